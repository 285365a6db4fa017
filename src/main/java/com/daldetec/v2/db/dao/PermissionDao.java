/*
 * Reads Permission rows for a parent task or a parent chat. Both lookups pass their condition to
 * one private select.
 */
package com.daldetec.v2.db.dao;

import com.daldetec.v2.models.Permission;
import com.daldetec.v2.models.Permission_Table;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class PermissionDao {
  private PermissionDao(){}

  public static List<Permission> readByTaskId(String taskId){
    return read(Permission_Table.mParentTask_id.eq(taskId));
  }

  public static List<Permission> readByChatId(String chatId){
    return read(Permission_Table.mParentChat_id.eq(chatId));
  }

  /**
   * Shared select with the caller's single condition and no ordering.
   */
  private static List<Permission> read(SQLOperator operator){
    return SQLite.select()
            .from(Permission.class)
            .where(operator)
            .queryList();
  }
}
