/*
 * Converts a String[] model value to a JSON text string with Gson and parses it back, so DBFlow
 * can keep the whole array in one TEXT column.
 */
package com.daldetec.v2.models.entities.task.CustomField;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.lang.reflect.Type;

public class ArrayListConverter extends TypeConverter<String, String[]> {

    @Override
    public String getDBValue(String[] s) {
        Gson gson = new Gson();
        return gson.toJson(s);
    }

    @Override
    public String[] getModelValue(String s) {
        Type listType = new TypeToken<String[]>() {}.getType();
        return new Gson().fromJson(s, listType);
    }


}
