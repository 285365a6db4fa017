/*
 * Adds an API version header and a bearer token to each outgoing OkHttp request, sends it, and
 * turns any unsuccessful response into a typed exception. Before sending, it waits 800 ms and
 * checks the ConnectionManager. With no connection it throws NoConnectionException without sending
 * anything. For 403 and 430 responses, intercept first parses the body into the result, restricted
 * and companyTime fields. handleError then reads those fields to choose the exception, so they
 * carry state from intercept into handleError for the same response.
 */
package com.daldetec.v2.network;

import android.content.Context;
import android.util.Log;

import com.daldetec.R;
import com.daldetec.core.models.retrofit.response.CompanyRestrictionTimeResponse;
import com.daldetec.core.models.retrofit.response.error.ValidationResponseError;
import com.daldetec.legacy.exceptions.AuthException;
import com.daldetec.legacy.exceptions.BadRequestException;
import com.daldetec.legacy.exceptions.NoConnectionException;
import com.daldetec.legacy.service.ConnectionManager;
import com.daldetec.v2.exceptions.BlockeduserException;
import com.daldetec.v2.exceptions.ForbiddenRequestException;
import com.daldetec.v2.exceptions.InvalidApiVersion;
import com.daldetec.v2.exceptions.NotModifiedException;
import com.daldetec.v2.exceptions.OutDatedClientException;
import com.daldetec.v2.exceptions.ProjectLimitException;
import com.daldetec.v2.exceptions.RestrictedUserException;
import com.daldetec.v2.exceptions.ServerError;
import com.daldetec.v2.exceptions.SubscriptionLimitError;
import com.daldetec.v2.exceptions.TrialExpiredException;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.BlockResponse;
import com.daldetec.v2.models.RestrictedResponse;
import com.daldetec.v2.utils.MyLog;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkRequestInterceptor implements Interceptor {

  private final static String TAG = NetworkRequestInterceptor.class.getSimpleName();
  private final ConnectionManager mConnectionManager;
  private String token;
  /**
   * Set only when a 403 body is parsed; handleError's 403 case reads it.
   */
  BlockResponse result;
  RestrictedResponse restricted;
  /**
   * Parsed from the same 430 body as restricted and passed into RestrictedUserException.
   */
  CompanyRestrictionTimeResponse companyTime;

  private Context context;

  public NetworkRequestInterceptor(Context context, ConnectionManager connectionManager) {
    // Starts from the token saved in shared preferences under this key; setToken replaces it for
    // later requests.
    token = SharedPrefsHelper.getString(context, "CONSTRUCT_API_TOKEN_v3");
    mConnectionManager = connectionManager;
    this.context = context;

  }

  public void setToken(String token) {
    this.token = token;
  }

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    try {
      // Each call pauses the calling thread for 800 ms; an interrupt is only logged and the
      // request still goes ahead.
      Thread.sleep(800);
    } catch (InterruptedException e) {
      Log.e("error ", e.getLocalizedMessage() + "");
    }

    if (mConnectionManager.isConnected()) {
      Request original = chain.request();
      Request.Builder builder = original.newBuilder();

      builder.addHeader("construct-api-ver", "0");
      // With a null token the request is sent without an Authorization header.
      if (token != null) {
        builder.addHeader("Authorization", "Bearer " + token);
      }

      Request compressedRequest = builder.build();
      Response response = chain.proceed(compressedRequest);
      // A 2xx response is returned untouched, with its body left open for the caller.
      if (response.isSuccessful()) {
        return response;
      }
      else if (response.code() == 403){
        System.out.println("Entrou");
        // string() reads the whole body into one string so it can be parsed into the field that
        // handleError checks.
        String bodyString = response.body().string();
        Gson gson = new Gson();
        result = gson.fromJson(bodyString, BlockResponse.class);
      }else if(response.code()==430){
        String bodyString = response.body().string();
        Gson gson = new Gson();
        restricted = gson.fromJson(bodyString, RestrictedResponse.class);
        // The same JSON text is parsed into two types, and each keeps only the fields it declares.
        companyTime = gson.fromJson(bodyString, CompanyRestrictionTimeResponse.class);

      }
      System.out.println(response.code() + "");
      // handleError always throws; the body is closed in the finally block, and the connection
      // exception below runs only if it does not throw.
      try {
        handleError(response);
      } finally {
        System.out.println("URL: " + response.headers());
        response.body().close();
      }
    }
    throw new NoConnectionException(R.string.error_no_connection);
  }

  @SuppressWarnings("ThrowableResultOfMethodCallIgnored")
  private void handleError(Response response) throws IOException {
    ValidationResponseError errorModel = null;
    try {
      // A body that fails to parse leaves errorModel null, and the 401 and 400 checks then fall
      // back to their generic exceptions.
      errorModel = new Gson().fromJson(response.body().charStream(), ValidationResponseError.class);
    } catch (RuntimeException e) {

      MyLog.e(TAG, "Error while getting body", e);
    }
    Log.e("server resp", errorModel + "");
    Log.e("server resp code", response.code() + "");
    // 304 is handled before the switch and always throws NotModifiedException.
    if (response.code() == 304) {
      throw new NotModifiedException(null);
    }
    switch (response.code()) {

      case 403: {
        // A missing parsed 403 body, or one whose toString is empty, gives a plain
        // ForbiddenRequestException.
        if(result == null || result.toString().isEmpty()){
          throw new ForbiddenRequestException(null);
        }
        // er is tested before name, so a body with er "manualBlock" and name
        // "SubscriptionLimitError" throws BlockeduserException.
        if (result.er != null) {
          if (result.er.equals("manualBlock"))
            throw new BlockeduserException("User blocked",null);
          if (result.er.equals("trialExpiration"))
            throw new TrialExpiredException("Trial expired", null);
        }
        // A 403 that matches none of these names throws ForbiddenRequestException.
        if(result.name != null){
          if(result.name.equals("SubscriptionLimitError"))
            throw new ProjectLimitException(null);

        }
        throw new ForbiddenRequestException(null);
      }
      case 430: {
        throw new RestrictedUserException("User restricted outside his working hours", null, companyTime);

      }case 431: {
      throw new OutDatedClientException("Client not supported", null);
    }
      case 401:
        // Only these auth and subscription names get their own exception here; a 401 with a null
        // errorModel falls through to the 400 case.
        if (errorModel != null && ("UnauthorizedError".equals(errorModel.getName()) || "AuthError".equals(errorModel.getName()))) {
          throw new AuthException(null, errorModel);
        } else if (errorModel != null && "SubscriptionLimitError".equals(errorModel.getName())) {
          throw new SubscriptionLimitError(null, errorModel);
        }
        // other 401 errors are handled like a bad request
      case 400: {
        Log.e("serverResponse", new Gson().toJson(errorModel) + "");
        // The name is compared in lower case, so "INVALID_API_VERSION" also throws
        // InvalidApiVersion with the server's message.
        if (errorModel != null && errorModel.getName() != null && errorModel.getName().toLowerCase().equals("invalid_api_version")) {
          throw new InvalidApiVersion(errorModel.getMessage());
        }
        throw new BadRequestException(null, errorModel);
      }
    }

    // Codes outside the switch, such as 404 or 500, end here in a ServerError that carries the
    // code.
    MyLog.e(TAG, "Server error: " + response.code());
    throw new ServerError(response.code(), "Server error: " + response.code());
  }

}
