/*
 * Holds one user's action on a feed item: the user's id, an optional user resource, when the item
 * was liked and when it was read, plus a link to its parent feed that is kept outside JSON. The
 * nested Gson adapter builds an instance from a JSON object carrying a required userId and an
 * optional actions object that holds both timestamps. The storage adapter in FeedUserAction_Table
 * reads and writes these fields directly.
 */
package com.daldetec.v2.models.feed;

import com.daldetec.v2.models.user.UserResource;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Feed User Action
 */
public class FeedUserAction extends BaseModel {

    /**
     * ID
     */
    private String mId;

    /**
     * User ID
     */
    private String mUserId;

    /**
     * Parent Feed object
     */
    transient Feed mParent;

    /**
     * When it was liked
     */
    private Date mLikedAt;

    /**
     * When it was read/seen
     */
    private Date mReadAt;

    /**
     * User
     */
    private UserResource mUser;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * The parent field is transient, so Gson skips it; FeedUserAction_Table stores only the
     * parent's mId in the mParent_id column, so the parent must be attached here before saving.
     */
    public void associateParent(Feed parent) {
        mParent = parent;
    }

    public Date getLikedAt() {
        return mLikedAt;
    }

    public void setLikedAt(Date likedAt) {
        mLikedAt = likedAt;
    }

    public Date getReadAt() {
        return mReadAt;
    }

    public void setReadAt(Date readAt) {
        mReadAt = readAt;
    }

    public UserResource getUser() {
        return mUser;
    }

    public void setUser(UserResource user) {
        mUser = user;
    }

    public static class FeedUserActionGSON implements JsonSerializer<FeedUserAction>,
        JsonDeserializer<FeedUserAction> {
        @Override
        public FeedUserAction deserialize(
            final JsonElement json,
            final Type typeOfT,
            final JsonDeserializationContext context) throws JsonParseException {
            // A null element yields a null action; any non-object element makes getAsJsonObject
            // throw instead.
            if (json == null) {
                return null;
            }
            JsonObject jsonObject = json.getAsJsonObject();

            // The JSON carries no id, so mId stays null unless set later with setId.
            FeedUserAction action = new FeedUserAction();
            // userId is required: when the key is absent, get returns null and getAsString throws
            // a NullPointerException.
            action.mUserId = jsonObject.get("userId").getAsString();
            // Both timestamps are optional and sit under "actions"; for
            // {"userId":"u1","actions":{"readAt":...}} only mReadAt is filled and mLikedAt stays
            // null.
            if (jsonObject.has("actions")) {
                JsonObject actionsSub = jsonObject.get("actions").getAsJsonObject();
                if (actionsSub.has("readAt")) {
                    // Delegating to the context uses whatever Date adapter the calling Gson
                    // instance has registered.
                    action.mReadAt = (Date) context.deserialize(actionsSub.get("readAt"),
                        Date.class);
                }
                if (actionsSub.has("likedAt")) {
                    action.mLikedAt = (Date) context.deserialize(actionsSub.get("likedAt"),
                        Date.class);
                }
            }
            return action;
        }

        //CHECKSTYLE:OFF
        @Override
        public JsonElement serialize(final FeedUserAction src, final Type typeOfSrc,
                                     final JsonSerializationContext context) {
            return null;
        }
        //CHECKSTYLE:ON

    }
}
