package com.daldetec.v2.network.services;

import com.daldetec.v2.models.feed.Feed;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit endpoints for the feed (comments, media, markers) of a task or chat. resourceKind is
 * the resource's route, "tasks" or "chats", so the paths sit beside those of TaskService and
 * ChatService.
 */
public interface FeedService {

  /**
   * A resource's feed, under a "data" field.
   */
  class FeedResponse {
    /**
     * The list sits under "data". The single-item read returns a bare Feed.
     */
    public final List<Feed> data;

    public FeedResponse(List<Feed> data) {
      this.data = data;
    }
  }

  /**
   * resourceKind fills a path segment. Retrofit encodes it, so a value with a slash does not reach
   * a deeper path; it must be exactly "tasks" or "chats".
   */
  @GET("/v3/projects/{projectId}/{resourceKind}/{resourceId}/feed")
  Observable<FeedResponse> read(@Path("projectId") String projectId, @Path("resourceKind") String resourceKind, @Path("resourceId") String resourceId);

  @GET("/v3/projects/{projectId}/{resourceKind}/{resourceId}/feed/{feedId}")
  Observable<Feed> read(@Path("projectId") String projectId, @Path("resourceKind") String resourceKind, @Path("resourceId") String resourceId, @Path("feedId") String feedId);

  /**
   * populate asks for the updated feed item in the reply, as for like and disLike.
   */
  @PUT("/v3/projects/{projectId}/{resourceKind}/{resourceId}/feed/{feedId}/read")
  Observable<Feed> markRead(@Path("projectId") String projectId, @Path("resourceKind") String resourceKind, @Path("resourceId") String resourceId, @Path("feedId") String feedId, @Query("populate") boolean populate);

  /**
   * populate is sent as "true" or "false" in the query.
   */
  @PUT("/v3/projects/{projectId}/{resourceKind}/{resourceId}/feed/{feedId}/like")
  Observable<Feed> like(@Path("projectId") String projectId, @Path("resourceKind") String resourceKind, @Path("resourceId") String resourceId, @Path("feedId") String feedId, @Query("populate") boolean populate);

  /**
   * Same path as like, with DELETE; it undoes the like.
   */
  @DELETE("/v3/projects/{projectId}/{resourceKind}/{resourceId}/feed/{feedId}/like")
  Observable<Feed> disLike(@Path("projectId") String projectId, @Path("resourceKind") String resourceKind, @Path("resourceId") String resourceId, @Path("feedId") String feedId, @Query("populate") boolean populate);

  /**
   * Only the status comes back, unlike like and disLike.
   */
  @DELETE("/v3/projects/{projectId}/{resourceKind}/{resourceId}/feed/{feedId}")
  Observable<Response<Void>> delete(@Path("projectId") String projectId, @Path("resourceKind") String resourceKind, @Path("resourceId") String resourceId, @Path("feedId") String feedId);

  /**
   * feedId is the id the client gave the item, so a retried upload is not stored twice.
   */
  @POST("/v3/projects/{projectId}/{resourceKind}/{resourceId}/feed")
  Call<Feed> createSync(@Header("cn-client-id") String feedId, @Path("projectId") String projectId, @Path("resourceKind") String resourceKind, @Path("resourceId") String resourceId, @Body Feed feed);

  /**
   * Files go to feed/files, not feed. cn-client-id plays the same role as in createSync. Null
   * headers are left out.
   */
  @POST("/v3/projects/{projectId}/{resourceKind}/{resourceId}/feed/files")
  Call<Feed> uploadFileSync(@Header("Content-Type") String type,
                            @Header("cn-client-id") String feedId,
                            @Header("cn-caption") String caption,
                            @Header("cn-md5") String md5,
                            @Header("cn-filename") String fileName,
                            @Header("cn-taken-at") String takenAt,
                            @Header("cn-gps-lat") String gpsLat,
                            @Header("cn-gps-lon") String gpsLon,
                            @Path("projectId") String projectId,
                            @Path("resourceKind") String resourceKind,
                            @Path("resourceId") String resourceId,
                            @Body RequestBody file);

}
