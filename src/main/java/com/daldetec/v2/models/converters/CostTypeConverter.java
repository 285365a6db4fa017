/*
 * Stores a Cost in one DBFlow column as text with the id, value and currency separated by
 * semicolons, and rebuilds it by splitting that text.
 */
package com.daldetec.v2.models.converters;

import com.daldetec.v2.models.entities.task.Cost;
import com.raizlabs.android.dbflow.annotation.Converter;
import com.raizlabs.android.dbflow.converter.TypeConverter;

@Converter
public class CostTypeConverter extends TypeConverter<String,Cost> {

    @Override
    public String getDBValue(Cost model) {
        // Example: id c1, value 12.5 and currency EUR give "c1;12.5;EUR"; a null id or currency is
        // written as the text null.
        return model.getId() + ";" +model.getValue() + ";" +model.getCurrency();
    }

    @Override
    public Cost getModelValue(String data) {
        if(data != null) {
            // Tokens are read by position, so their order must match getDBValue.
            final String[] locationTokens = data.split(";");
            final Cost cost = new Cost();
            cost.setId(locationTokens[0]);
            cost.setValue(Double.parseDouble(locationTokens[1]));
            cost.setCurrency(locationTokens[2]);
            return cost;
        }else {
            return null;
        }
    }

}
