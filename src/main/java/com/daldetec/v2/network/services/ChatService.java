/*
 * Declares the chat routes as two kinds of calls: chat reads, edits, bookmarks and completion
 * return rx Observables, while attachment and marker upload and deletion return Retrofit Calls,
 * which send nothing until the caller executes or enqueues them.
 */
package com.daldetec.v2.network.services;

import com.daldetec.v2.models.Attachment;
import com.daldetec.v2.models.Marker;
import com.daldetec.v2.models.entities.chat.Chat;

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

import rx.Observable;

/**
 * Retrofit endpoint definitions for project chats, the counterpart of TaskService: every path is
 * rooted at the project the chat belongs to, except the user's bookmarks.
 */
public interface ChatService {

  /**
   * Lists the project's chats; the trailing slash is part of the route, as in create.
   */
  @GET("/v3/projects/{projectId}/chats/")
  Observable<List<Chat>> read(@Path("projectId") String projectId);

  /**
   * Reads one chat; id fills the chatId segment.
   */
  @GET("/v3/projects/{projectId}/chats/{chatId}")
  Observable<Chat> read(@Path("projectId") String projectId, @Path("chatId") String id);

  @POST("/v3/projects/{projectId}/chats/")
  Observable<Chat> create(@Path("projectId") String projectId, @Body Chat edit);

  @PUT("/v3/projects/{projectId}/chats/{chatId}")
  Observable<Chat> update(@Path("projectId") String projectId, @Path("chatId") String id, @Body Chat edit);

  /**
   * Sends no body; the reply is the chat after the change.
   */
  @PUT("/v3/projects/{projectId}/chats/{chatId}/complete")
  Observable<Chat> toggle(@Path("projectId") String projectId, @Path("chatId") String id);

  @DELETE("/v3/projects/{projectId}/chats/{chatId}")
  Observable<Chat> delete(@Path("projectId") String projectId, @Path("chatId") String id);

  /**
   * The signed-in user's bookmarked chats, across all projects.
   */
  @GET("/v3/bookmarks")
  Observable<List<Chat>> bookmarks();

  @PUT("/v3/projects/{projectId}/chats/{chatId}/bookmark")
  Observable<Chat> bookmark(@Path("projectId") String projectId, @Path("chatId") String id);

  /**
   * Gives back only the HTTP status, so the caller gets no updated chat to store, unlike bookmark.
   */
  @DELETE("/v3/projects/{projectId}/chats/{chatId}/bookmark")
  Observable<Response<Void>> unBookmark(@Path("projectId") String projectId, @Path("chatId") String id);

  /**
   * Sends the raw file as the body and its metadata in cn-* headers; Retrofit leaves out any
   * header whose value is null, so a file without GPS or caption simply omits those headers.
   */
  @POST("/v3/projects/{projectId}/chats/{chatId}/files")
  Call<Attachment> attachmentSync(@Header("Content-Type") String type,
                                  @Header("cn-client-id") String cnClientId,
                                  @Header("cn-filename") String fileName,
                                  @Header("cn-caption") String caption,
                                  @Header("cn-md5") String md5,
                                  @Header("cn-taken-at") String taken_at,
                                  @Header("cn-gps-lat") String gps_lat,
                                  @Header("cn-gps-lon") String gps_lon,
                                  @Path("projectId") String projectId,
                                  @Path("chatId") String id,
                                  @Body RequestBody file);

  /**
   * Posts a marker to the chat; id fills the chatId segment.
   */
  @POST("/v3/projects/{projectId}/chats/{chatId}/markers")
  Call<Marker> markerSync(@Path("projectId") String projectId, @Path("chatId") String id, @Body Marker marker);

  /**
   * id fills the resourceId segment, which sits where the chat id does in the other routes.
   */
  @DELETE("/v3/projects/{projectId}/chats/{resourceId}/files/{fileId}")
  Call<Void> deleteFile(@Path("projectId") String projectId, @Path("resourceId") String id, @Path("fileId") String fileId);

  @DELETE("/v3/projects/{projectId}/chats/{resourceId}/markers/{markerId}")
  Call<Void> deleteMarker(@Path("projectId") String projectId, @Path("resourceId") String id, @Path("markerId") String markerId);

}
