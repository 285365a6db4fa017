package com.daldetec.v2.network.services;

import com.daldetec.core.models.file.ConstructFile;
import com.daldetec.v2.activities.entities.GeneralProject;
import com.daldetec.v2.models.project.Project;
import com.daldetec.v2.models.project.ProjectMatrix;

import java.util.List;
import java.util.Map;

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
 * Retrofit endpoints for projects under /v3/projects.
 */
public interface ProjectService {

  /**
   * Sends a project under a "project" field.
   */
  class ProjectBody {
    public final Project project;

    public ProjectBody(Project project) {
      this.project = project;
    }
  }

  /**
   * The projects whose progress matrix is asked for.
   */
  class ProjectIds {
    public final List<String> projectIds;

    public ProjectIds(List<String> projectIds) {
      this.projectIds = projectIds;
    }
  }

  /**
   * Single project by id. The list overload below takes query parameters instead.
   */
  @GET("/v3/projects/{projectId}")
  Observable<Project> retrieve(@Path("projectId") String projectId);

  /**
   * Projects changed since requestDate (all of them when it is null), sorted by sortField.
   */
  @GET("/v3/projects")
  Observable<List<Project>> retrieve(@Query("from") String requestDate, @Query("sort") String sortField);

  /**
   * Gson writes the body as an object with one "project" field. The reply is the created project.
   */
  @POST("/v3/projects")
  Observable<Project> create(@Body ProjectBody body);

  /**
   * Same call as create, made with the body built by the company set-up screen.
   */
  @POST("/v3/projects")
  Call<ProjectBody> createProject(@Body GeneralProject body);

  /**
   * Sends the whole project wrapped like create. The id in the path picks which project is
   * replaced.
   */
  @PUT("/v3/projects/{projectId}")
  Observable<Project> update(@Path("projectId") String projectId, @Body ProjectBody body);

  @DELETE("/v3/projects/{projectId}")
  Observable<Project> delete(@Path("projectId") String projectId);

  /**
   * The body is raw JPEG bytes. The file name and its MD5 digest go as headers, and the reply is
   * the updated project.
   */
  @Headers("Content-Type: image/jpeg")
  @PUT("/v3/projects/{projectId}/files")
  Observable<Project> upload(@Path("projectId") String projectId, @Header("X-File-Name") String name, @Header("Content-MD5") String md5, @Body RequestBody file);

  /**
   * Progress matrix of each project, keyed by project id.
   */
  @POST("/v3/projects/matrix")
  Observable<Map<String, ProjectMatrix>> getProjectMatrix(@Body ProjectIds body);

  /**
   * Same endpoint as PlanService.retrieve.
   */
  @GET("/v3/projects/{projectId}/plans/{planId}")
  Observable<ConstructFile> readPlan(@Path("projectId") String projectId, @Path("planId") String planId);

}
