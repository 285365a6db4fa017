/*
 * Stores an array of TaskCustomField.FieldValues as a single JSON string through Gson and rebuilds
 * the typed array from that string, letting DBFlow keep the nested records in one TEXT column.
 */
package com.daldetec.v2.models.entities.task.CustomField;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.lang.reflect.Type;

public class FieldArrayListConverter extends TypeConverter<String, TaskCustomField.FieldValues[]> {

    @Override
    public String getDBValue(TaskCustomField.FieldValues[] s) {
        Gson gson = new Gson();
        return gson.toJson(s);
    }

    @Override
    public TaskCustomField.FieldValues[] getModelValue(String s) {
        // The TypeToken gives Gson the full array element type, so parsing yields FieldValues
        // objects.
        Type listType = new TypeToken<TaskCustomField.FieldValues[]>() {
        }.getType();
        return new Gson().fromJson(s, listType);
    }

}
