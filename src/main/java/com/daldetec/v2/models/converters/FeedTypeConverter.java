/*
 * Flattens a Feed into one semicolon-separated DBFlow column holding eight fields, and rebuilds a
 * Feed from those fields by position. The creator survives only as a name.
 */
package com.daldetec.v2.models.converters;

import com.daldetec.v2.models.feed.Feed;
import com.daldetec.v2.models.user.UserResource;
import com.raizlabs.android.dbflow.annotation.Converter;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.Date;

@Converter
public class FeedTypeConverter extends TypeConverter<String,Feed> {

    @Override
    public String getDBValue(Feed model) {
        // createdAt is stored as epoch milliseconds through getTime; only the creator's name is
        // kept, so a Feed read back has a creator with no other data.
        return model.getId() + ";" + model.getCreatedBy().getName() + ";" + model.getCreatedAt().getTime() + ";" + model.getType() + ";" + model.getMimeType() + ";" + model.getName() + ";" + model.getLength() + ";" + model.getShowingText();
    }

    @Override
    public Feed getModelValue(String data) {
        if(data != null) {
            // A limit of -1 keeps trailing empty tokens, so an empty showing text still yields
            // eight tokens; without it, index 7 would throw.
            final String[] locationTokens = data.split(";", -1);
            final Feed feed = new Feed();
            feed.setId(locationTokens[0]);
            // The creator is rebuilt with only its name set.
            final UserResource creator = new UserResource();
            creator.setName(locationTokens[1]);
            feed.setCreatedBy(creator);
            feed.setCreatedAt(new Date(Long.parseLong(locationTokens[2])));
            feed.setType(locationTokens[3]);
            feed.setMimeType(locationTokens[4]);
            feed.setName(locationTokens[5]);
            feed.setLength(Long.parseLong(locationTokens[6]));
            feed.setShowingText(locationTokens[7]);

            return feed;
        }else {
            return null;
        }
    }

}
