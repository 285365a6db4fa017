/*
 * Stores a Duration in one DBFlow column as text with the id, value and unit separated by
 * semicolons, and parses that text back into a new Duration.
 */
package com.daldetec.v2.models.converters;

import com.daldetec.v2.models.entities.task.Duration;
import com.raizlabs.android.dbflow.annotation.Converter;
import com.raizlabs.android.dbflow.converter.TypeConverter;

@Converter
public class DurationTypeConverter extends TypeConverter<String,Duration> {

    @Override
    public String getDBValue(Duration model) {
        // Example: id d1, value 3 and unit u give "d1;3;u".
        return model.getId() + ";" +model.getValue() + ";" + model.getUnit();
    }

    @Override
    public Duration getModelValue(String data) {
        if(data != null) {
            // The value token must parse as an int, or parseInt throws NumberFormatException; a
            // semicolon inside the id or unit would shift every later token.
            final String[] locationTokens = data.split(";");
            final Duration duration = new Duration();
            duration.setId(locationTokens[0]);
            duration.setValue(Integer.parseInt(locationTokens[1]));
            duration.setUnit(locationTokens[2]);
            return duration;
        }else {
            return null;
        }
    }

}
