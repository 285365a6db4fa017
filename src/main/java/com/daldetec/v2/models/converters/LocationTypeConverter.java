/*
 * Stores a two-element double array, read as latitude and longitude, in one DBFlow column as
 * "lat;lng" and parses it back.
 */
package com.daldetec.v2.models.converters;

import com.raizlabs.android.dbflow.annotation.Converter;
import com.raizlabs.android.dbflow.converter.TypeConverter;

@Converter
public class LocationTypeConverter extends TypeConverter<String, double[]> {

    @Override
    public String getDBValue(double[] model) {
        if (model != null && model.length == 2) {
            // Example: {52.5, 13.4} gives "52.5;13.4"; a null array or one of another length is
            // stored as null.
            return Double.toString(model[0]) + ";" + Double.toString(model[1]);
        } else {
            return null;
        }
    }

    @Override
    public double[] getModelValue(String data) {
        if (data != null) {
            final String[] locationTokens = data.split(";");
            // Any other token count gives null rather than a partial array.
            if (locationTokens.length == 2) {
                final double lat = Double.parseDouble(locationTokens[0]);
                final double lng = Double.parseDouble(locationTokens[1]);

                return new double[]{lat, lng};
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
}
