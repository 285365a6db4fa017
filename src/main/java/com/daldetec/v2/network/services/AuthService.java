package com.daldetec.v2.network.services;

import com.daldetec.core.models.retrofit.body.DeviceIdBody;
import com.daldetec.core.models.retrofit.body.EmailBody;
import com.daldetec.core.models.retrofit.response.LoginResponse;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit endpoints for signing in and out and for the account e-mails, under /v1/auth.
 */
public interface AuthService {

  /**
   * authorization is "Basic " + base64(email:password); the reply carries the session token.
   */
  @POST("/v1/auth/login")
  Observable<LoginResponse> login(@Header("Authorization") String authorization);

  /**
   * Response<Void> gives only the status. A null language is left out of the query string, because
   * Retrofit drops null query values.
   */
  @POST("/v1/auth/forgot")
  Observable<Response<Void>> forgot(@Body EmailBody body, @Query("lang") String language);

  /**
   * This takes the same body and lang query as forgot. The outcome shows only in the status of the
   * Response.
   */
  @POST("/v1/auth/resend")
  Observable<Response<Void>> resendVerificationEmail(@Body EmailBody body, @Query("lang") String language);

  /**
   * Ends the session of the device given in the body only.
   */
  @POST("/v1/auth/logout")
  Observable<Response<Void>> signOut(@Body DeviceIdBody body);

  /**
   * token is the one from the validation link in the e-mail.
   */
  @GET("/v1/auth/validate/{token}")
  Observable<UserService.ResponseUserCompany> validateEmail(@Path("token") String token, @Query("lang") String language);

}
