/*
 * Stores an array of Project.CustomFieldOption as one JSON text value and rebuilds the array from
 * that text, creating a new Gson instance on each call.
 */
package com.daldetec.v2.models.project;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.lang.reflect.Type;

public class CustomFieldConverter extends TypeConverter<String, Project.CustomFieldOption[]> {
    @Override
    public String getDBValue(Project.CustomFieldOption[] model) {
        return new Gson().toJson(model);
    }

    @Override
    public Project.CustomFieldOption[] getModelValue(String data) {
        // The TypeToken captures the array type so Gson builds CustomFieldOption elements and not
        // generic maps.
        Type listType = new TypeToken<Project.CustomFieldOption[]>() {
        }.getType();
        return new Gson().fromJson(data, listType);
    }
}
