/*
 * Stores and reads Notification rows in ConstructDB through DBFlow: a newest-first list, single
 * saves, a full clear and a count per action. Writes run inside executeTransaction.
 */
package com.daldetec.v2.db.dao;

import com.daldetec.v2.db.ConstructDB;
import com.daldetec.v2.models.Notification;
import com.daldetec.v2.models.Notification_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.List;

public class NotificationDao {
  private NotificationDao(){}

  /**
   * No filter; orderBy with false lists the newest createdAt first.
   */
  public static List<Notification> read(){
    return SQLite
            .select()
            .from(Notification.class)
            .orderBy(Notification_Table.createdAt,false)
            .queryList();
  }

  public static void cache(final Notification notification){
    FlowManager.getDatabase(ConstructDB.class)
            .executeTransaction(new ITransaction() {
              @Override
              public void execute(DatabaseWrapper databaseWrapper) {
                  // save inserts the notification or updates an existing row with the same key.
                  notification.save(databaseWrapper);
              }
            });
  }

  public static void clear(){
    FlowManager.getDatabase(ConstructDB.class)
            .executeTransaction(new ITransaction() {
              @Override
              public void execute(DatabaseWrapper databaseWrapper) {
                  // The empty where() matches everything, so the table is emptied.
                  SQLite.delete().from(Notification.class)
                          .where()
                          .execute(databaseWrapper);
              }
            });
  }

  /**
   * Counts by loading every matching row and taking the list size, not with SQL COUNT; an action
   * with no rows gives 0.
   */
  public static int count(String action){
    return SQLite
            .select()
            .from(Notification.class)
            .where(Notification_Table.action.eq(action))
            .queryList()
            .size();
  }
}
