package com.daldetec.v2.views.customfields;

import com.daldetec.v2.models.entities.task.CustomField.TaskCustomField;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of TaskService.updateCustomField: the task's custom field values, under the same
 * "customFields" key the task itself uses.
 */
public class CustomFieldupdate {

    /**
     * Gson writes the list under this key; by Gson's default a null list is left out of the body.
     */
    @SerializedName("customFields")
    private List<TaskCustomField> taskCustomFields;

    public void setTaskCustomFields(List<TaskCustomField> taskCustomFields) {
        this.taskCustomFields = taskCustomFields;
    }
}
