/*
 * Immutable event describing a finished copy. It is built either for a project resource with an
 * attachment or for a feed item, and the fields of the case not used are set to null.
 */
package com.daldetec.v2.events;

import androidx.annotation.Nullable;

import com.daldetec.v2.models.Attachment;
import com.daldetec.v2.models.feed.Feed;

public class CopySuccessEvent {
    public final int mNextMode; // the mode we should use after the copy was successful
    @Nullable public final String mProjectId;
    @Nullable public final String mResourceId;
    @Nullable public final Attachment mAttachment;
    @Nullable public final Feed mFeed;

    /**
     * Project or resource form: mFeed is always null here.
     */
    public CopySuccessEvent(int nextMode, @Nullable String projectId, @Nullable String resourceId, @Nullable Attachment file)
    {
        mNextMode = nextMode;
        mProjectId = projectId;
        mResourceId = resourceId;
        mAttachment = file;
        mFeed = null;
    }

    /**
     * Feed form: the project, resource and attachment fields are all null.
     */
    public CopySuccessEvent(int nextMode, @Nullable Feed feedItem)
    {
        mNextMode = nextMode;
        mProjectId = null;
        mResourceId = null;
        mAttachment = null;
        mFeed = feedItem;
    }
}
