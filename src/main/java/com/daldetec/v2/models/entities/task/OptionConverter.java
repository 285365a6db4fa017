/*
 * Lets DBFlow keep a Task.Options value in one text column: it is written as Gson JSON and read
 * back from that JSON.
 */
package com.daldetec.v2.models.entities.task;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.lang.reflect.Type;

public class OptionConverter extends TypeConverter<String, Task.Options> {

  @Override
  public String getDBValue(Task.Options model) {
    Gson gson = new Gson();
    return gson.toJson(model);
  }

  @Override
  public Task.Options getModelValue(String data) {
    // The TypeToken gives Gson the Task.Options target type for parsing.
    Type optionType = new TypeToken<Task.Options>() {
    }.getType();
    Gson gson = new Gson();
    return gson.fromJson(data, optionType);
  }
}
