/*
 * Converts Project.Options to Gson JSON text for a database column, and parses that JSON back into
 * Project.Options when a row is read.
 */
package com.daldetec.v2.models.project;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.lang.reflect.Type;

public class ProjectOptionConverter extends TypeConverter<String, Project.Options> {

    @Override
    public String getDBValue(Project.Options model) {
        return new Gson().toJson(model);
    }

    @Override
    public Project.Options getModelValue(String data) {
        // The TypeToken gives Gson the exact target type to build.
        Type type = new TypeToken<Project.Options>(){}.getType();
        return new Gson().fromJson(data, type);
    }
}
