/*
 * Stores a list of tags in one DBFlow column by joining them with semicolons, and splits that text
 * to read them back.
 */
package com.daldetec.v2.models.converters;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.annotation.Converter;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.Arrays;
import java.util.List;

@Converter
public class TagsTypeConverter extends TypeConverter<String, List<String>> {

    @Override
    public String getDBValue(List<String> tag) {
        // An empty list is stored as null, so it comes back as null rather than as an empty list.
        return tag != null && tag.size() > 0 ? TextUtils.join(";", tag) : null;
    }

    @Override
    public List<String> getModelValue(String tag) {
        // Arrays.asList gives a fixed-size list, so add or remove on the result throws
        // UnsupportedOperationException.
        return TextUtils.isEmpty(tag) ? null : Arrays.asList(tag.split(";"));
    }
}
