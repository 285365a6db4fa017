/*
 * Keeps the queue of pending uploads in the ConstructDB database through DBFlow. Entries are saved
 * inside a transaction, listed by creation time, repointed to a copied file and deleted by id. The
 * update and delete run as single statements without a transaction and match only the row with the
 * given id, so an unknown id changes nothing.
 */
package com.daldetec.v2.db.dao;

import com.daldetec.v2.db.ConstructDB;
import com.daldetec.v2.models.UploadQueue;
import com.daldetec.v2.models.UploadQueue_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.List;

/**
 * Static data-access helpers for the queue of pending uploads.
 */
public class UploadQueueDao {
  private UploadQueueDao(){}

  /**
   * Oldest first.
   */
  public static List<UploadQueue> read(){
    return SQLite.select()
            .from(UploadQueue.class)
            .orderBy(UploadQueue_Table.createdAt, true)
            .queryList();
  }

  /**
   * DBFlow's save() inserts the row, or updates it if it already exists, so caching an entry twice
   * keeps one row.
   */
  public static void cache(final UploadQueue item){
    FlowManager.getDatabase(ConstructDB.class)
            .executeTransaction(new ITransaction() {
              @Override
              public void execute(DatabaseWrapper databaseWrapper) {
                item.save(databaseWrapper);
              }
            });
  }

  /**
   * Points the entry at its copy in the cache dir, which marks it as copied.
   */
  public static void update(String id, String path){
    SQLite.update(UploadQueue.class)
            .set(UploadQueue_Table.path.eq(path), UploadQueue_Table.copy.eq(true))
            .where(UploadQueue_Table.id.eq(id))
            .execute();
  }

  public static void remove(String id){
    SQLite.delete().from(UploadQueue.class).where(UploadQueue_Table.id.eq(id)).execute();
  }
}
