/*
 * Retrofit declaration of the v3 task endpoints. Every path except the current user's task list is
 * scoped under a project id. Read, toggle, update, delete, checklist, custom-field and progress
 * calls return RxJava Observables, which run only when subscribed. createTask and the file, marker
 * and my-tasks calls return Call objects, which the caller must execute or enqueue itself. Each
 * {projectId}, {taskId}, {resourceId}, {fileId}, {markerId} and {checkId} placeholder is filled
 * from the @Path argument with the same name.
 */
package com.daldetec.v2.network.services;

import com.daldetec.v2.activities.entities.tasks.MyTasks;
import com.daldetec.v2.models.Attachment;
import com.daldetec.v2.models.Marker;
import com.daldetec.v2.models.entities.task.Checklist;
import com.daldetec.v2.models.entities.task.Task;
import com.daldetec.v2.models.feed.Feed;
import com.daldetec.v2.views.customfields.CustomFieldupdate;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface TaskService {

  /**
   * The third argument, though named creationDate, is sent as the limit query parameter; both from
   * and limit go out as strings exactly as given.
   */
  @GET("/v3/projects/{projectId}/tasks/")
  Observable<List<Task>> read(@Path("projectId") String projectId, @Query("from") String from, @Query("limit") String creationDate);

  @GET("/v3/projects/{projectId}/tasks/{taskId}")
  Observable<Task> read(@Path("projectId") String projectId, @Path("taskId") String id);

  @PUT("/v3/projects/{projectId}/tasks/{taskId}/complete")
  Observable<Task> toggle(@Path("projectId") String projectId, @Path("taskId") String id);

  /**
   * This is the same POST as create below, but it returns a Call for callers that need a blocking
   * execute() instead of an Observable.
   */
  @POST("/v3/projects/{projectId}/tasks/")
  Call<Task> createTask(@Path("projectId") String projectId, @Body Task edit);

  @POST("/v3/projects/{projectId}/tasks/")
  Observable<Task> create(@Path("projectId") String projectId, @Body Task edit);

  @PUT("/v3/projects/{projectId}/tasks/{taskId}")
  Observable<Task> update(@Path("projectId") String projectId, @Path("taskId") String id, @Body Task edit);

  @DELETE("/v3/projects/{projectId}/tasks/{taskId}")
  Observable<Task> delete(@Path("projectId") String projectId, @Path("taskId") String id);

  /**
   * The upload metadata travels in cn-* request headers and the body is the raw file. Content-Type
   * is whatever the first argument holds.
   */
  @POST("/v3/projects/{projectId}/tasks/{taskId}/files")
  Call<Attachment> attachmentSync(@Header("Content-Type") String type,
                                  @Header("cn-client-id") String cnClientId,
                                  @Header("cn-filename") String fileName,
                                  @Header("cn-caption") String caption,
                                  @Header("cn-md5") String md5,
                                  @Header("cn-taken-at") String taken_at,
                                  @Header("cn-gps-lat") String gps_lat,
                                  @Header("cn-gps-lon") String gps_lon,
                                  @Path("projectId") String projectId,
                                  @Path("taskId") String id,
                                  @Body RequestBody file);

  @POST("/v3/projects/{projectId}/tasks/{taskId}/markers")
  Call<Marker> markerSync(@Path("projectId") String projectId, @Path("taskId") String id, @Body Marker marker);

  /**
   * The task id binds to the {resourceId} placeholder here and in deleteMarker.
   */
  @DELETE("/v3/projects/{projectId}/tasks/{resourceId}/files/{fileId}")
  Call<Void> deleteFile(@Path("projectId") String projectId, @Path("resourceId") String id, @Path("fileId") String fileId);

  @DELETE("/v3/projects/{projectId}/tasks/{resourceId}/markers/{markerId}")
  Call<Void> deleteMarker(@Path("projectId") String projectId, @Path("resourceId") String id, @Path("markerId") String markerId);

  @GET("/v3/my_tasks")
  Call<MyTasks> getMyTasks();

  /**
   * This hits the same PUT path with the same body type as update; only the method name differs.
   */
  @PUT("/v3/projects/{projectId}/tasks/{taskId}")
  Observable<Task> updateLinkProgressCheckBox(@Path("projectId") String projectId, @Path("taskId") String id, @Body Task edit);

  @PUT("/v3/projects/{projectId}/tasks/{taskId}/check/{checkId}")
  Observable<Checklist> toggleChecklist(@Path("projectId") String projectId, @Path("taskId") String id, @Path("checkId") String checkId);

  @PUT("/v3/projects/{projectId}/tasks/{taskId}/custom_field")
  Observable<Task> updateCustomField(@Path("projectId") String projectId, @Path("taskId") String id, @Body CustomFieldupdate customField);

  /**
   * Progress is posted as a Feed to the task's feed path, and the response is parsed as a Feed.
   */
  @POST("/v3/projects/{projectId}/tasks/{taskId}/feed")
  Observable<Feed> updateTaskProgress(@Path("projectId") String projectId, @Path("taskId") String id, @Body Feed feed);

}
