/*
 * Marker sync job for markers that belong to a chat: once the server accepts the marker, the
 * returned copy is linked to a Chat built from the resource id.
 */
package com.daldetec.v2.jobs.marker;

import com.daldetec.v2.models.Marker;
import com.daldetec.v2.models.entities.chat.Chat;
import com.daldetec.v2.providers.AttachmentProvider;

public class ChatSyncMarkerJob extends SyncMarkerJob {

    public ChatSyncMarkerJob(AttachmentProvider provider, String projectId, String resourceId, Marker marker) {
        super(provider, projectId, resourceId, marker);
    }

    @Override
    void associateParent(Marker marker) {
        marker.associateParent(new Chat(mResourceId));
    }
}
