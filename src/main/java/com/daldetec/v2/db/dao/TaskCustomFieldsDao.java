/*
 * Reads TaskCustomField rows that belong to one task, matched on the parent task id.
 */
package com.daldetec.v2.db.dao;

import com.daldetec.v2.models.entities.task.CustomField.TaskCustomField;
import com.daldetec.v2.models.entities.task.CustomField.TaskCustomField_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class TaskCustomFieldsDao {

    private TaskCustomFieldsDao(){}

    public static List<TaskCustomField> read(String taskId) {
        // Returns an empty list, not null, when the task has no custom fields.
        return SQLite.select()
                .from(TaskCustomField.class)
                .where(TaskCustomField_Table.parentTask_id.eq(taskId))
                .queryList();

    }
}
