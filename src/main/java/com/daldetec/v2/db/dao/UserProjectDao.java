package com.daldetec.v2.db.dao;

import com.daldetec.v2.db.ConstructDB;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.models.user.UserProject_Table;
import com.daldetec.v2.models.user.UserResource;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.List;

/**
 * Static data-access helpers for project members (UserProject rows, saved with their Project).
 */
public class UserProjectDao {
  /**
   * No instances; every helper is static.
   */
  private UserProjectDao(){}

  /**
   * Keeps the users' names and pictures as UserResource rows, in one transaction.
   */
  public static void cacheAsMetadata(final List<UserProject> users){
    // A null list does nothing; an empty one opens a transaction that saves nothing.
    if (users == null) {
      return;
    }
    FlowManager.getDatabase(ConstructDB.class)
            .executeTransaction(new ITransaction() {
              @Override
              public void execute(DatabaseWrapper databaseWrapper) {
                for (UserProject user : users) {
                  new UserResource(user).save(databaseWrapper);
                }
              }
            });
  }

  public static List<UserProject> readAllProjectUsers(String projectId){
    // Every member, invited ones included.
    return SQLite.select()
            .from(UserProject.class)
            .where(UserProject_Table.parentProject__id.eq(projectId))
            .queryList();
  }

  /**
   * The members who joined, leaving out those only invited.
   */
  public static List<UserProject> readAvailableProjectUsers(String projectId){
    // Only rows with invite false are returned.
    return SQLite.select()
            .from(UserProject.class)
            .where(UserProject_Table.parentProject__id.eq(projectId))
            .and(UserProject_Table.invite.eq(false))
            .queryList();
  }

  /**
   * The user's membership of the project when it carries the tag (e.g. owner), otherwise null.
   */
  public static UserProject readPermission(String projectId, String userId, String tag){
    // The single membership of the user in the project, or null when there is none.
    UserProject user = SQLite.select()
            .from(UserProject.class)
            .where(UserProject_Table.parentProject__id.eq(projectId))
            .and(UserProject_Table.userId.eq(userId))
            .querySingle();
    // Null both when the user is not a member and when the membership lacks the tag.
    return user != null && user.hasTag(tag) ? user : null;
  }
}
