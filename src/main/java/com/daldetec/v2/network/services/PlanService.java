/*
 * Declares Retrofit calls that fetch a project's plans as ConstructFile models: the whole list or
 * one plan by id, each delivered through an RxJava 1 Observable.
 */
package com.daldetec.v2.network.services;

import com.daldetec.core.models.file.ConstructFile;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Retrofit endpoints for a project's floor plans.
 */
public interface PlanService {

  @GET("/v3/projects/{projectId}/plans")
  Observable<List<ConstructFile>> projectPlans(@Path("projectId") String projectId);

  /**
   * Same request and path as ProjectService.readPlan.
   */
  @GET("/v3/projects/{projectId}/plans/{planId}")
  Observable<ConstructFile> retrieve(@Path("projectId") String projectId, @Path("planId") String planId);

}
