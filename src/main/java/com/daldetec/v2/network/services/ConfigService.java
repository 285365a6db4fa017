package com.daldetec.v2.network.services;

import com.daldetec.core.models.retrofit.body.DeviceBody;
import com.daldetec.core.models.retrofit.response.ConstructVersion;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;

import rx.Observable;

/**
 * Retrofit endpoints for app configuration: the minimum supported version and the device record.
 */
public interface ConfigService {

  /**
   * Takes no arguments, so the request is the same for every caller. ConstructVersion carries the
   * version data.
   */
  @GET("/v1/versions")
  Observable<ConstructVersion> versions();

  /**
   * Registers or updates this device (including its push token) for the signed-in user.
   */
  @PUT("/v1/devices")
  Observable<Response<Void>> update(@Body DeviceBody body);

}
