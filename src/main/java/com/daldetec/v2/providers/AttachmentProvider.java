/*
 * Blocking contract for pushing a parent resource's files and markers to the server and removing
 * them. Each method returns the raw Retrofit Response and lets an IOException from the network
 * call propagate.
 */
package com.daldetec.v2.providers;

import com.daldetec.v2.models.Attachment;
import com.daldetec.v2.models.Marker;

import java.io.File;
import java.io.IOException;

import retrofit2.Response;

public interface AttachmentProvider {
    Response<Attachment> uploadSync(String type, String cnClientId, String fileName, String caption, String md5, String taken_at, String gps_lat, String gps_lon, String projectId, String id, File file) throws IOException;

    Response<Marker> markerSync(String projectId, String parentId, Marker marker) throws IOException;

    Response removeAttachment(String projectId, String parentId, String id) throws IOException;

    Response<Void> removeMarker(String projectId, String parentId, String id) throws IOException;
}
