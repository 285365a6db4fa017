/*
 * Builds one Gson instance when the class loads and shares it three ways: as a Retrofit converter
 * factory, through toJson and through fromJson. Its Date adapter writes ISO-8601 with milliseconds
 * and reads null, a number or a string. Task and FeedUserAction are handled by their own nested
 * adapters.
 */
package com.daldetec.v2.utils;

import com.daldetec.v2.models.entities.task.Task;
import com.daldetec.v2.models.feed.FeedUserAction;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.util.ISO8601Utils;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Gson setup shared by the REST converter, bundles and cached preferences: dates as the
 * server's UTC ISO-8601 ("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") and the custom Task and FeedUserAction
 * adapters.
 */
public class GsonHelper {

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
                @Override
                public void write(JsonWriter out, Date value) throws IOException {
                    // A null date is written as JSON null rather than passed to the formatter.
                    if (value == null) out.nullValue();
                    else out.value(ISO8601Utils.format(value, true));
                }

                @Override
                public Date read(JsonReader in) throws IOException {
                    // The null token must be consumed with nextNull, or the reader stays on it and
                    // the next read fails.
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    // A numeric date is taken as milliseconds since the epoch, e.g. 0 reads as
                    // 1970-01-01T00:00:00.000Z.
                    if (in.peek() == JsonToken.NUMBER) return new Date(in.nextLong());
                    String value = in.nextString();
                    try {
                        // Parsing starts at the first character. Text that ISO8601Utils rejects
                        // ends in a ParseException.
                        return ISO8601Utils.parse(value, new ParsePosition(0));
                    } catch (ParseException e) {
                        // Rethrown unchecked with the raw text as the message, so the whole parse
                        // fails instead of giving a null date.
                        throw new JsonParseException(value, e);
                    }
                }
            })
            .registerTypeAdapter(Task.class, new Task.TaskGSON())
            .registerTypeAdapter(FeedUserAction.class, new FeedUserAction.FeedUserActionGSON())
            .create();

    /**
     * Retrofit bodies use this same instance, so requests and replies get the same Date, Task and
     * FeedUserAction handling as cached JSON.
     */
    public static Converter.Factory buildGsonConverter() {
        return GsonConverterFactory.create(GSON);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * A null json gives null.
     */
    public static <T> T fromJson(String json, Type type) {
        // Type allows generic targets, such as a list type built with a TypeToken.
        return GSON.fromJson(json, type);
    }
}
