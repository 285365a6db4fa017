package com.daldetec.v2.activities.teams;

import com.daldetec.v2.activities.entities.UserGeneral;
import com.daldetec.v2.models.Team.Team;
import com.daldetec.v2.models.user.UserProject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Retrofit endpoints for the team and participant pickers, built ad hoc by those screens with their
 * own client. The company-wide calls act on the signed-in user's company.
 */
public interface TeamService {

  /**
   * Paths start with "/", so Retrofit resolves them from the host root and drops any path in the
   * client's base URL.
   */
  @GET("/v3/projects/{projectId}/users")
  Call<ArrayList<UserProject>> getProjectUsers(@Path("projectId") String projectId);

  /**
   * The teams of the user's company.
   */
  @GET("/v1/teams")
  Call<ArrayList<Team>> getProjectTeams();

  /**
   * Despite its name, the users of the company (the list UserService.retrieveCompanyUsers reads).
   */
  @GET("/v1/users/company")
  Call<ArrayList<UserProject>> getProjectCategories();

  /**
   * The same company users, read with the fields of UserGeneral.
   */
  @GET("/v1/users/company")
  Call<ArrayList<UserGeneral>> getCompanyUsers();

}
