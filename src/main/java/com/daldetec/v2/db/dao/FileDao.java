/*
 * Keeps File rows in the ConstructDB database with DBFlow: reads by id, saves one file or a
 * project's batch, moves files between collections and rewrites stored paths. Every write except
 * remove runs inside executeTransaction, so a batch commits as one unit. The move update treats a
 * file's row id as its collection id and file id joined by a dash, and rebuilds that id for the
 * destination.
 */
package com.daldetec.v2.db.dao;

import android.util.Log;

import com.daldetec.v2.db.ConstructDB;
import com.daldetec.v2.models.Collection;
import com.daldetec.v2.models.Collection_Table;
import com.daldetec.v2.models.File;
import com.daldetec.v2.models.File_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.List;

public class FileDao {
    /**
     * Log tag, used only by the path update.
     */
    private static final String TAG = FileDao.class.getSimpleName();

    private FileDao(){}

    /**
     * Returns the matching row, or null from querySingle when no row has this id.
     */
    public static File read(final String id){
        File file = SQLite.select()
                .from(File.class)
                .where(File_Table.id.eq(id))
                .querySingle();

        return file;
    }

    /**
     * save inserts the row or updates an existing one, inside its own transaction.
     */
    public static void cache(final File file){

        FlowManager.getDatabase(ConstructDB.class)
                .executeTransaction(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper databaseWrapper) {
                        file.save(databaseWrapper);
                    }
                });

    }

    /**
     * For colOriginId "A", fileIds ["f1"] and colDestId "B", the row "A-f1" becomes "B-f1" with
     * parentCollection_id "B". A file id with no matching row updates nothing and raises no error,
     * and all files move in one transaction.
     */
    public static void update(final String colOriginId, final List<String> fileIds, final String colDestId){

        FlowManager.getDatabase(ConstructDB.class)
                .executeTransaction(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper databaseWrapper) {
                        for (String fileId : fileIds) {
                            // The id is rewritten along with the parent so the dash-joined id
                            // keeps naming the collection the file now belongs to.
                            SQLite.update(File.class)
                                    .set(File_Table.id.eq(colDestId + "-" + fileId),
                                            File_Table.parentCollection_id.eq(colDestId))
                                    .where(File_Table.id.eq(colOriginId + "-" + fileId))
                                    .execute(databaseWrapper);
                        }

                    }
                });

    }

    public static void update(final String id, final String newPath){

        FlowManager.getDatabase(ConstructDB.class)
                .executeTransaction(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper databaseWrapper) {

                        SQLite.update(File.class)
                                .set(File_Table.path.eq(newPath))
                                .where(File_Table.id.eq(id))
                                .execute(databaseWrapper);

                        // Logged after the update runs, whether or not a row matched the id.
                        Log.i(TAG, "Updated path[" + newPath + "] of file[" + id + "]");
                    }
                });

    }

    public static void remove(final String id){
        // Runs directly rather than through executeTransaction, unlike the other writes here.
        SQLite.delete(File.class).where(File_Table.id.eq(id)).execute();
    }

    /**
     * Saves only files whose collection id matches a Collection of the given project; the
     * project's collections are loaded once before the loop.
     */
    public static void cache(final String projectId, final List<File> files){
        FlowManager.getDatabase(ConstructDB.class)
                .executeTransaction(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper databaseWrapper) {
                        List<Collection> collections = SQLite.select()
                                .from(Collection.class)
                                .where(Collection_Table.projectId.eq(projectId))
                                .queryList();

                        // One probe Collection is reused for every file; indexOf finds the match
                        // through Collection's equals with only the id set on the probe.
                        Collection searchCollection = new Collection();
                        for(File folder : files){
                            searchCollection.setId(folder.getCollectionId());
                            int position = collections.indexOf(searchCollection);

                            // Files whose collection is not in this project are skipped and never
                            // written.
                            if(position != -1) {
                                // The parent and projectId are set before save so the stored row
                                // carries both links.
                                folder.associateParent(collections.get(position));
                                folder.setProjectId(projectId);
                                folder.save(databaseWrapper);
                            }

                        }

                    }
                });
    }

}
