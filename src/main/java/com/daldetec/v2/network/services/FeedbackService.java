package com.daldetec.v2.network.services;

import com.daldetec.core.models.retrofit.body.FeedbackBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit endpoint for the user's feedback about the app.
 */
public interface FeedbackService {

  /**
   * Only the status comes back; the Response holds no body.
   */
  @POST("/v1/feedback")
  Observable<Response<Void>> send(@Body FeedbackBody body);

}
