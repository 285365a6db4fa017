package com.daldetec.v2.db.dao;

import com.daldetec.v2.models.user.UserResource;
import com.daldetec.v2.models.user.UserResource_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

/**
 * Read-only lookups of the cached user metadata (names, pictures) of the company's users.
 */
public class UserResourceDao {
  /**
   * No instances; every lookup is static.
   */
  private UserResourceDao(){}

  /**
   * Every cached user, by name.
   */
  public static List<UserResource> read(){
    // Ascending by name.
    return SQLite.select()
            .from(UserResource.class)
            .orderBy(UserResource_Table.name, true)
            .queryList();
  }

  /**
   * Returns null when the user is not cached.
   */
  public static UserResource readById(String userId){
    return SQLite.select()
            .from(UserResource.class)
            .where(UserResource_Table.userId.eq(userId))
            .querySingle();
  }

  public static List<UserResource> readIdIn(List<String> userIds){
    // Ids with no cached row are left out, so the list can be shorter than userIds.
    return SQLite.select()
            .from(UserResource.class)
            .where(UserResource_Table.userId.in(userIds))
            .queryList();
  }
}
