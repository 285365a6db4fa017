/*
 * Builds a Retrofit instance for a base URL whose OkHttp client runs the supplied interceptor and
 * then a Stetho interceptor, and whose calls can be returned as RxJava observables.
 */
package com.daldetec.v2.network;

import android.util.Log;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.security.InvalidParameterException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class NetworkUtils {

  private static final String TAG = NetworkUtils.class.getSimpleName();

  public static Retrofit build(String endpoint, Converter.Factory converterFactory,
                               Interceptor interceptor) {

    // A null endpoint is rejected before any client is built.
    if (endpoint == null) {
      Log.e(TAG, "Endpoint can't be null");
      throw new InvalidParameterException("Endpoint can't be null");
    }

    OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .addInterceptor(new StethoInterceptor())
            .build();


    Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl(endpoint)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(client);

    // Without a converter factory, only Retrofit's built-in converters are available for bodies.
    if (converterFactory != null) {
      retrofitBuilder.addConverterFactory(converterFactory);
    }

    return retrofitBuilder.build();
  }
}
