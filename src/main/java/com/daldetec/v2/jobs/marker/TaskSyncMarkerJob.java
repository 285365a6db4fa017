/*
 * Marker sync job for markers that belong to a task: once the server accepts the marker, the
 * returned copy is linked to a Task built from the resource id.
 */
package com.daldetec.v2.jobs.marker;

import com.daldetec.v2.models.Marker;
import com.daldetec.v2.models.entities.task.Task;
import com.daldetec.v2.providers.AttachmentProvider;

public class TaskSyncMarkerJob extends SyncMarkerJob {

    public TaskSyncMarkerJob(AttachmentProvider provider, String projectId, String resourceId, Marker marker) {
        super(provider, projectId, resourceId, marker);
    }

    @Override
    void associateParent(Marker marker) {
        marker.associateParent(new Task(mResourceId));
    }
}
