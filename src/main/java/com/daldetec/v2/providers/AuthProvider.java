/*
 * Wraps AuthService for login, password reset, logout, verification mail and email validation.
 * Login sends the credentials as HTTP Basic auth and emits the server's user with the issued token
 * attached. The other calls forward to the service, adding the device language or device id from
 * AndroidUtils.
 */
package com.daldetec.v2.providers;

import android.content.Context;
import android.util.Base64;

import com.daldetec.core.models.retrofit.body.DeviceIdBody;
import com.daldetec.core.models.retrofit.body.EmailBody;
import com.daldetec.core.models.retrofit.response.LoginResponse;
import com.daldetec.core.models.user.User;
import com.daldetec.v2.network.services.AuthService;
import com.daldetec.v2.network.services.UserService;
import com.daldetec.v2.utils.AndroidUtils;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

public class AuthProvider {
  private final AuthService service;

  public AuthProvider(AuthService service) {
    this.service = service;
  }

  public Observable<User> login(final User user) {
    String credentials = user.getEmail() + ':' + user.getPassword();
    String auth = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);

    return service.login("Basic " + auth).flatMap(new Func1<LoginResponse, Observable<User>>() {
      @Override
      public Observable<User> call(LoginResponse res) {
        // The token arrives beside the user in LoginResponse, so it is copied onto the user before
        // the user alone is emitted.
        res.user.setToken(res.token);

        return Observable.just(res.user);
      }
    });
  }

  public Observable<Response<Void>> forgotPassword(Context context, String email) {
    return service.forgot(new EmailBody(email), AndroidUtils.Device.deviceLanguage(context));
  }

  public Observable<Response<Void>> logout(Context context) {
    return service.signOut(new DeviceIdBody(AndroidUtils.Device.deviceId(context)));
  }

  public Observable<Response<Void>> resendVerificationEmail(Context context, String email) {
    return service.resendVerificationEmail(new EmailBody(email), AndroidUtils.Device.deviceLanguage(context));
  }

  public Observable<UserService.ResponseUserCompany> validateEmail(String token, String language) {
    return service.validateEmail(token, language);
  }
}
