/*
 * Lets DBFlow keep a String array in one text column by writing it as a Gson JSON array and
 * parsing that array back on load.
 */
package com.daldetec.v2.models.entities.task;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.lang.reflect.Type;

public class StringTypeConverter extends TypeConverter<String, String[]> {

  @Override
  public String getDBValue(String[] model) {
    Gson gson = new Gson();
    return gson.toJson(model);
  }

  @Override
  public String[] getModelValue(String data) {
    // The TypeToken tells Gson to build a String[] from the JSON text.
    Type arrayType = new TypeToken<String[]>() {
    }.getType();

    Gson gson = new Gson();
    return gson.fromJson(data, arrayType);
  }
}
