/*
 * Stores a two-element float array, such as a latitude and longitude, in one DBFlow column as
 * "a;b" and reads it back.
 */
package com.daldetec.v2.models.converters;

import com.raizlabs.android.dbflow.annotation.Converter;
import com.raizlabs.android.dbflow.converter.TypeConverter;

@Converter
public class FloatArrayTypeConverter extends TypeConverter<String, float[]> {

    @Override
    public String getDBValue(float[] model) {
        if (model != null && model.length == 2) {
            // The floats are widened to double before they are formatted, so 0.1f is written as
            // 0.10000000149011612; parseFloat later rounds that text back to the same float.
            return Double.toString(model[0]) + ";" + Double.toString(model[1]);
        } else {
            return null;
        }
    }

    @Override
    public float[] getModelValue(String data) {
        if (data != null) {
            final String[] locationTokens = data.split(";");
            // Anything but exactly two tokens gives null, just as getDBValue gives null for a null
            // array or one with another length.
            if (locationTokens.length == 2) {
                final float lat = Float.parseFloat(locationTokens[0]);
                final float lng = Float.parseFloat(locationTokens[1]);

                return new float[]{lat, lng};
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
}
