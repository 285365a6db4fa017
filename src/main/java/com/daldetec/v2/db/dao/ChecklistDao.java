package com.daldetec.v2.db.dao;

import com.daldetec.v2.models.entities.task.Checklist;
import com.daldetec.v2.models.entities.task.Checklist_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

/**
 * Static read and delete helpers for the check items of tasks.
 */
public class ChecklistDao {
  private ChecklistDao(){}

  /**
   * Returns an empty list when the task has no cached items.
   */
  public static List<Checklist> read(String taskId){
    // No ORDER BY, so items come in whatever order SQLite returns them.
    return SQLite.select()
            .from(Checklist.class)
            .where(Checklist_Table.parentTask_id.eq(taskId))
            .queryList();
  }

  public static void delete(String taskId){
    SQLite.delete().from(Checklist.class).where(Checklist_Table.parentTask_id.eq(taskId)).execute();
  }

  /**
   * The items of all the given tasks go in one statement.
   */
  public static void deleteMultiple(List<String> taskIds){
    // Matches on parentTask_id, as delete() does for a single task.
    SQLite.delete().from(Checklist.class).where(Checklist_Table.parentTask_id.in(taskIds)).execute();
  }
}
