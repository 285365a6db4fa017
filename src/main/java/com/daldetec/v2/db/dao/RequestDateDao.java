/*
 * Looks up the RequestDate row for a given project and note pair.
 */
package com.daldetec.v2.db.dao;

import com.daldetec.v2.models.RequestDate;
import com.daldetec.v2.models.RequestDate_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class RequestDateDao {

    private RequestDateDao(){}

    public static RequestDate read(String projectId, String noteId){

        // Both projectId and noteId must match; querySingle yields null when no row does.
        RequestDate requestDate = SQLite.select()
                .from(RequestDate.class)
                .where(RequestDate_Table.projectId.eq(projectId))
                .and(RequestDate_Table.noteId.eq(noteId))
                .querySingle();

        return requestDate;
    }
}
