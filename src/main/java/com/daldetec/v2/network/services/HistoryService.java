/*
 * Reads, marks and deletes entries of one user's notification history; every call needs that
 * user's id.
 */
package com.daldetec.v2.network.services;

import com.daldetec.core.models.retrofit.body.HistoryReadBody;
import com.daldetec.v2.models.History;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit endpoints for a user's notification history, under /v1/users/{userId}/history.
 */
public interface HistoryService {

  /**
   * limit is an int, so it is always sent as a query parameter; there is no paging offset here.
   */
  @GET("/v1/users/{userId}/history")
  Observable<List<History>> retrieve(@Path("userId") String userId, @Query("limit") int limit);

  @PUT("/v1/users/{userId}/history/{historyId}")
  Observable<History> markRead(@Path("userId") String userId, @Path("historyId") String historyId, @Body HistoryReadBody body);

  /**
   * Deletes a single entry; removeAll below clears the whole history, and both give back only the
   * HTTP status.
   */
  @DELETE("/v1/users/{userId}/history/{historyId}")
  Observable<Response<Void>> remove(@Path("userId") String userId, @Path("historyId") String historyId);

  @DELETE("/v1/users/{userId}/history")
  Observable<Response<Void>> removeAll(@Path("userId") String userId);

}
