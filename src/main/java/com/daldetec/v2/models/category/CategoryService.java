/*
 * Declares Retrofit endpoints to list, fetch, create, rename and delete categories, most of them
 * scoped to a project id placed in the path. Each method returns a Call that the caller must
 * execute or enqueue before any request is sent.
 */
package com.daldetec.v2.models.category;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface CategoryService {
    @GET("/v3/categories")
    Call<ArrayList<Category2>> getAllCategories();

    @GET("/v3/projects/{projectId}/categories/")
    Call<ArrayList<Category2>> getProjectCategories(@Path("projectId") String projectId);

    /**
     * Expects the body as a list even though a single category id is given in the path.
     */
    @GET("/v3/projects/{projectId}/categories/{categoryId}")
    Call<ArrayList<Category2>> getCategoryName(@Path("projectId") String projectId, @Path("categoryId") String categoryId);

    /**
     * Uses the v2 company check path, sending a SendCategory as the body and reading back the
     * exists flag in SendCompany.
     */
    @POST("/v2/companies/check")
    Call<SendCompany> checkCompanyName(@Body SendCategory selectedCompanyName);

    @POST("/v3/projects/{projectId}/categories/")
    Call<Category2> addCategory(@Path("projectId") String projectId, @Body SendCategory newCat);

    @PUT("/v3/projects/{projectId}/categories/{categoryId}")
    Call<Category2> editCategory(@Path("projectId") String projectId, @Path("categoryId") String categoryId, @Body SendCategory updateCat);

    /**
     * The response body is read as a plain String.
     */
    @DELETE("/v3/projects/{projectId}/categories/{categoryId}")
    Call<String> deleteCategory(@Path("projectId") String projectId, @Path("categoryId") String categoryId);

}
