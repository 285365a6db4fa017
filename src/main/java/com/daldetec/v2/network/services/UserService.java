/*
 * Retrofit declaration of the v1 user endpoints. ResponseUserCompany is the shape of replies that
 * carry a user together with its company. Some calls fix Content-Type through @Headers, and the
 * photo upload sends its file name and MD5 as headers beside a raw body. Observable methods run on
 * subscription, while Call methods must be executed or enqueued by the caller.
 */
package com.daldetec.v2.network.services;

import com.daldetec.core.models.retrofit.body.CreateUserBody;
import com.daldetec.core.models.retrofit.body.UserBody;
import com.daldetec.core.models.user.User;
import com.daldetec.v2.models.company.Company;
import com.daldetec.v2.models.invitation.UserInvitations;
import com.daldetec.v2.models.user.UserProject;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface UserService {

  /**
   * Immutable pair parsed from the /v1/users/complete reply; AuthProvider's validateEmail also
   * emits this type.
   */
  class ResponseUserCompany {
    public final User user;
    public final Company company;

    public ResponseUserCompany(User user, Company company) {
      this.user = user;
      this.company = company;
    }
  }

  @PUT("/v1/users/{id}")
  @Headers("Content-Type: application/json")
  Observable<User> update(@Path("id") String id, @Body UserBody edit);

  @GET("/v1/users/{id}")
  @Headers("Content-Type: application/json")
  Observable<User> retrieve(@Path("id") String id);

  /**
   * This is the same GET as retrieve, but as a Call and without the fixed JSON header.
   */
  @GET("/v1/users/{id}")
  Call<User> getUsers(@Path("id") String id);

  @Headers("Content-Type: image/jpeg")
  @PUT("/v1/users/{id}/files")
  Observable<User> upload(@Path("id") String id, @Header("X-File-Name") String name, @Header("Content-MD5") String md5, @Body RequestBody base64Content);


  @POST("/v1/users")
  @Headers("Content-Type: application/json")
  Observable<User> create(@Body CreateUserBody edit, @Query("lang") String language);

  @GET("/v1/users/company")
  Observable<List<UserProject>> retrieveCompanyUsers();

  @GET("/v1/users/complete")
  Observable<ResponseUserCompany> retrieveUserCompany();

  @GET("/v1/users/{id}/invites")
  Call<UserInvitations> getUserInvitations(@Path("id") String id);

  /**
   * withCompany is sent as the wc query flag.
   */
  @GET("/v1/users")
  Call<List<UserProject>> search(@Query("search") String search, @Query("wc") boolean withCompany);

}
