package com.daldetec.v2.network.services;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit endpoint that generates a PDF report of a project's tasks or chats.
 */
public interface ReportService {

  /**
   * Report request and reply: the client leaves _id and url null, the server fills them in for
   * the generated report. resource is the kind of entries reported (tasks or chats), resourceIds
   * and userIds narrow them down, timezone is used for the dates printed.
   */
  class ReportBody {
    public final String _id;
    public final String projectId;
    public final String url;
    public final String resource;
    public final String title;
    public final String layout;
    public final List<String> resourceIds;
    public final List<String> userIds;
    public final String timezone;

    /**
     * Arguments follow the field order, so _id and url come first and url third. Pass null for
     * both when requesting a report.
     */
    public ReportBody(String _id, String projectId, String url, String resource, String title, String layout,
                      List<String> resourceIds, List<String> userIds, String timezone) {
      this._id = _id;
      this.projectId = projectId;
      this.url = url;
      this.resource = resource;
      this.title = title;
      this.layout = layout;
      this.resourceIds = resourceIds;
      this.userIds = userIds;
      this.timezone = timezone;
    }
  }

  /**
   * The reply has the same shape as the request, so read url from the returned body.
   */
  @POST("/v3/reports")
  Observable<ReportBody> generate(@Body ReportBody body);

}
