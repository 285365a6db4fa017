/*
 * Reads, saves and deletes History rows in ConstructDB through DBFlow. Reads come back newest
 * first, and each write (batch save, full clear and delete by id) runs inside one
 * executeTransaction.
 */
package com.daldetec.v2.db.dao;

import com.daldetec.v2.db.ConstructDB;
import com.daldetec.v2.models.History;
import com.daldetec.v2.models.History_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.List;

public class HistoryDao {

    private HistoryDao(){}

    /**
     * orderBy with false sorts descending, so the most recently updated entry comes first; an
     * empty table gives an empty list.
     */
    public static List<History> read(){
        List<History> historyList = SQLite.select()
                .from(History.class)
                .where()
                .orderBy(History_Table.updatedAt, false)
                .queryList();

        return historyList;
    }

    /**
     * Every entry is saved, inserted or updated, in one transaction; an empty list writes nothing.
     */
    public static void cache(final List<History> historyList){
        FlowManager.getDatabase(ConstructDB.class)
                .executeTransaction(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper databaseWrapper) {
                        for (History history : historyList) {
                            history.save(databaseWrapper);
                        }
                    }
                });
    }

    public static void clear(){
        FlowManager.getDatabase(ConstructDB.class)
                .executeTransaction(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper databaseWrapper) {
                        // The empty where() adds no condition, so every History row is deleted.
                        SQLite.delete().from(History.class).where().execute(databaseWrapper);
                    }
                });
    }

    public static void remove(final String id){
        FlowManager.getDatabase(ConstructDB.class)
                .executeTransaction(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper databaseWrapper) {
                        // Matches on _id; an id with no row deletes nothing.
                        SQLite.delete().from(History.class)
                                .where(History_Table._id.eq(id))
                                .execute(databaseWrapper);
                    }
                });
    }
}
