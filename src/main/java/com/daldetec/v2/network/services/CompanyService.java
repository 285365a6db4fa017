package com.daldetec.v2.network.services;

import com.daldetec.core.models.retrofit.body.DemoCompanyDemo;
import com.daldetec.core.models.user.User;
import com.daldetec.v2.activities.entities.SendEmailsList;
import com.daldetec.v2.activities.entities.invitations.CompanyInvites;
import com.daldetec.v2.models.company.Company;
import com.daldetec.v2.models.company.OutsideCompany;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit endpoints for companies under /v1/companies: the company itself, the signed-in user's
 * requests to join one, and the invitations a company sends.
 */
public interface CompanyService {

  /**
   * Same endpoint as getCompanyDetails. This one is an Observable; the other is a Call the caller
   * executes itself.
   */
  @GET("/v1/companies/{companyId}")
  Observable<Company> retrieve(@Path("companyId") String companyId);

  @GET("/v1/companies/{companyId}")
  Call<Company> getCompanyDetails(@Path("companyId") String companyId);

  /**
   * The company whose domain matches the signed-in user's e-mail.
   */
  @GET("/v1/companies/match")
  Observable<Company> companyMatch();

  /**
   * Sends an OutsideCompany, not a Company.
   */
  @POST("/v1/companies")
  Call<Company> create(@Body OutsideCompany body);

  /**
   * Turns the demo the user tried into a company of their own, inviting the listed e-mails.
   */
  @POST("/v1/companies/demo")
  Observable<Company> demo(@Query("email") String email, @Body DemoCompanyDemo body);

  /**
   * The fixed Content-Type says PNG whatever the bytes are, so only PNG data fits. Content-MD5 is
   * sent as given.
   */
  @Headers("Content-Type: image/png")
  @PUT("/v1/companies/{companyId}/files")
  Observable<Company> upload(@Path("companyId") String companyId, @Body RequestBody png, @Header("X-File-Name") String name, @Header("Content-MD5") String md5);

  /**
   * The signed-in user asks to join the company; the reply is the user with the new pending entry.
   */
  @POST("/v1/companies/{companyId}/requests")
  Observable<User> userRequest(@Path("companyId") String companyId);

  /**
   * Withdraws the user's own join request; the reply is the user.
   */
  @DELETE("/v1/companies/{companyId}/requests")
  Observable<User> userRemoveRequest(@Path("companyId") String companyId);

  /**
   * The signed-in user accepts the company's invite.
   */
  @PUT("/v1/companies/{companyId}/accept")
  Observable<User> userAccept(@Path("companyId") String companyId);

  /**
   * Counterpart of userAccept: the signed-in user turns down the invite.
   */
  @PUT("/v1/companies/{companyId}/deny")
  Observable<User> userDeny(@Path("companyId") String companyId);

  /**
   * An admin accepts the join request of the user userId.
   */
  @PUT("/v1/companies/{companyId}/requests/{userId}/accept")
  Observable<Company> adminAccept(@Path("companyId") String companyId, @Path("userId") String userId);

  /**
   * Counterpart of adminAccept. Both reply with the company, not the user.
   */
  @PUT("/v1/companies/{companyId}/requests/{userId}/deny")
  Observable<Company> adminDeny(@Path("companyId") String companyId, @Path("userId") String userId);

  @GET("/v1/companies/{companyId}/invites")
  Call<CompanyInvites> getCompanyInvitations(@Path("companyId") String companyId);

  @POST("/v1/companies/{companyId}/invites")
  Call<SendEmailsList> inviteMembers(@Path("companyId") String companyId, @Body SendEmailsList emails);

  /**
   * The reply has the same type as getCompanyInvitations.
   */
  @DELETE("/v1/companies/{companyId}/invites/{inviteId}")
  Call<CompanyInvites> deleteInvitation(@Path("companyId") String companyId, @Path("inviteId") String inviteId);

  /**
   * Accepts the invitation the company sent to the signed-in user; the reply is the company joined.
   */
  @PUT("/v1/companies/{companyId}/invites/accept")
  Call<Company> acceptInvitation(@Path("companyId") String companyId);

  /**
   * Counterpart of acceptInvitation. Like userAccept and userDeny, it acts for the signed-in user.
   */
  @PUT("/v1/companies/{companyId}/invites/reject")
  Call<Company> rejectInvitation(@Path("companyId") String companyId);

}
