/*
 * Queries Marker rows by parent task, by parent chat or by sync flag, and deletes by id. The two
 * parent lookups share one private query that takes the filter condition.
 */
package com.daldetec.v2.db.dao;

import com.daldetec.v2.models.Marker;
import com.daldetec.v2.models.Marker_Table;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class MarkersDao {
  private MarkersDao(){}

  public static List<Marker> readByTaskId(String taskId){
    return read(Marker_Table.parentTask_id.eq(taskId));
  }

  public static List<Marker> readByChatId(String chatId){
    return read(Marker_Table.parentChat_id.eq(chatId));
  }

  /**
   * Shared select; the caller supplies the single condition, and no order is applied.
   */
  private static List<Marker> read(SQLOperator operator){
    return SQLite.select()
            .from(Marker.class)
            .where(operator)
            .queryList();
  }

  public static void remove(String id){
    // Runs outside any explicit transaction.
    SQLite.delete().from(Marker.class).where(Marker_Table._id.eq(id)).execute();
  }

  /**
   * Selects markers with to_sync set, grouped on parentChat_id and parentTask_id, so SQLite
   * returns one row per distinct parent pair rather than every flagged marker.
   */
  public static List<Marker> readToSync() {
    return SQLite.select().from(Marker.class).where(Marker_Table.to_sync.eq(true)).groupBy(Marker_Table.parentChat_id).groupBy(Marker_Table.parentTask_id).queryList();
  }
}
