/*
 * Compares two flat Feed lists for DiffUtil: rows match on id, and contents match on Feed.equals.
 * For a changed row, getChangePayload first checks the feed type. If the type changed,
 * addFeedTypeInfo writes a full description of the new entry. If the type is the same, the
 * comparer for that type writes only the differing fields. compareLike then always adds the like
 * count and the like state for mUserId. The lists are kept by reference, not copied, so they must
 * not change while a diff runs.
 */
package com.daldetec.v2.adapters.feed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.daldetec.v2.models.feed.Feed;

import java.util.List;

public class FeedDiffCallback extends DiffUtil.Callback {
    private final List<Feed> mOldItems;
    private final List<Feed> mNewItems;
    /**
     * The user whose like state is reported under logged_user_liked.
     */
    private final String mUserId;

    public FeedDiffCallback(@NonNull List<Feed> oldItems, @NonNull List<Feed> newItems, String userId) {
        mOldItems = oldItems;
        mNewItems = newItems;
        mUserId = userId;
    }

    @Override
    public int getOldListSize() {
        return mOldItems != null ? mOldItems.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return mNewItems != null ? mNewItems.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return mOldItems.get(oldItemPosition).getId().equals(mNewItems.get(newItemPosition).getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return mOldItems.get(oldItemPosition).equals(mNewItems.get(newItemPosition));
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        Feed oldItem = mOldItems.get(oldItemPosition);
        Feed newItem = mNewItems.get(newItemPosition);

        Bundle diff = new Bundle();

        // The old feed type must be non-null, because equals and the switch both use it.
        if (!oldItem.getFeedType().equals(newItem.getFeedType())) {
            addFeedTypeInfo(diff, newItem);
        } else {
            // A type outside these cases adds no type-specific keys, and only the like keys can
            // appear.
            switch (oldItem.getFeedType()) {
                case "comment":
                    compareComments(diff, oldItem, newItem);
                    break;

                case "file":
                case "fileAudio":
                case "filePicture":
                    compareFiles(diff, oldItem, newItem);
                    break;

                case "planMarker":
                    compareMarkers(diff, oldItem, newItem);
                    break;
            }
        }

        compareLike(diff, oldItem, newItem);
        return diff;
    }

    /**
     * Writes kind, creator and creation time, plus the fields of the new type, so a row that
     * changed type can be rebuilt from the payload alone. The new entry's createdAt must be
     * non-null.
     */
    private void addFeedTypeInfo(Bundle diff, Feed item) {
        String feedType = item.getFeedType();
        diff.putString("kind", feedType);
        diff.putParcelable("createdBy", item.getCreatedBy());
        diff.putLong("createdAt", item.getCreatedAt().getTime());

        // For example, "filePicture" writes url, mimetype, caption and length, while "fileAudio"
        // writes only the last three.
        switch (feedType) {
            case "comment":
                diff.putString("text", item.getShowingText());
                break;
            case "filePicture":
            case "file":
                diff.putString("url", item.getUrl());
                // audio entries share the remaining file fields but not the url
            case "fileAudio":
                diff.putString("mimetype", item.getMimeType());
                diff.putString("caption", item.getCaption());
                diff.putLong("length", item.getLength());
                break;
            case "planMarker":
                diff.putString("planId", item.getPlanId());
                diff.putInt("width", item.getWidth());
                diff.putInt("height", item.getHeight());
                diff.putInt("page", item.getPage());
                break;
        }
    }

    /**
     * The old entry's creator and creation date must both be non-null; the new ones may be null
     * and are then reported.
     */
    private void compareCreatorAndCreatedAt(Bundle diff, Feed oldItem, Feed newItem) {
        if (!oldItem.getCreatedBy().equals(newItem.getCreatedBy())) {
            diff.putParcelable("createdBy", newItem.getCreatedBy());
        }
        if (!oldItem.getCreatedAt().equals(newItem.getCreatedAt())) {
            diff.putLong("createdAt", newItem.getCreatedAt().getTime());
        }
    }

    private void compareComments(Bundle diff, Feed oldItem, Feed newItem) {
        compareCreatorAndCreatedAt(diff, oldItem, newItem);

        if (!oldItem.getShowingText().equals(newItem.getShowingText()))
            diff.putString("text", newItem.getShowingText());
    }

    private void compareFiles(Bundle diff, Feed oldItem, Feed newItem) {
        compareCreatorAndCreatedAt(diff, oldItem, newItem);

        // When the old entry has a path, path is sent only if the new path equals it. A missing or
        // different new path sends the new url instead, if there is one.
        if (null != oldItem.getPath()) {
            if (null != newItem.getPath() && oldItem.getPath().equals(newItem.getPath())) {
                diff.putString("path", newItem.getPath());
            } else if (null != newItem.getUrl()) {
                diff.putString("url", newItem.getUrl());
            }
        } else if (null != oldItem.getUrl()) {
            if (!oldItem.getUrl().equals(newItem.getUrl())) {
                diff.putString("url", newItem.getUrl());
            }
        } else {
            // With neither value on the old entry, each of the new url and path that is present is
            // sent.
            if (null != newItem.getUrl()) {
                diff.putString("url", newItem.getUrl());
            }
            if (null != newItem.getPath()) {
                diff.putString("path", newItem.getPath());
            }
        }

        // The old MIME type must be non-null.
        if (!oldItem.getMimeType().equals(newItem.getMimeType()))
            diff.putString("mimetype", newItem.getMimeType());

        // Caption follows the same null-safe pattern: a change, a removal or a newly added caption
        // is sent.
        if (null != oldItem.getCaption()) {
            if (!oldItem.getCaption().equals(newItem.getCaption()))
                diff.putString("caption", newItem.getCaption());
        } else if (null != newItem.getCaption()) {
            diff.putString("caption", newItem.getCaption());
        }

        if (oldItem.getLength() != newItem.getLength())
            diff.putLong("length", newItem.getLength());
    }

    private void compareMarkers(Bundle diff, Feed oldItem, Feed newItem) {
        compareCreatorAndCreatedAt(diff, oldItem, newItem);

        if (!oldItem.getPlanId().equals(newItem.getPlanId()))
            diff.putString("planId", newItem.getPlanId());

        if (oldItem.getWidth() != newItem.getWidth())
            diff.putInt("width", newItem.getWidth());

        if (oldItem.getHeight() != newItem.getHeight())
            diff.putInt("height", newItem.getHeight());

        if (oldItem.getPage() != newItem.getPage())
            diff.putInt("page", newItem.getPage());
    }

    private void compareLike(Bundle diff, Feed oldItem, Feed newItem) {
        // The count key carries the new total whenever the number of likes differs.
        if (oldItem.getLikedCount() != newItem.getLikedCount())
            diff.putInt("count", newItem.getLikedCount());

        // The like state is checked for mUserId on both entries, so a like from another user
        // changes only the count key.
        if ((oldItem.isLiked(mUserId) != newItem.isLiked(mUserId)))
            diff.putBoolean("logged_user_liked", newItem.isLiked(mUserId));
    }
}
