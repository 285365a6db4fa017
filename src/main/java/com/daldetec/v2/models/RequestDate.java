/*
 * Stores a UTC date string for each (projectId, noteId) pair, where "-" fills any level that does
 * not apply, and DBFlow keeps it through RequestDate_Table. The three builders create rows for the
 * general, per-project and per-note scopes, setRequest saves a row in a ConstructDB transaction,
 * and getRequestDate reads one back with a fixed fallback.
 */
package com.daldetec.v2.models;

import com.daldetec.core.utils.DateUtils;
import com.daldetec.v2.db.ConstructDB;
import com.daldetec.v2.db.dao.RequestDateDao;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.Date;

@SuppressWarnings("WeakerAccess")
public class RequestDate extends BaseModel {

    private String projectId;
    private String noteId;

    private String date;

    public RequestDate() {
    }

    protected RequestDate(String projectId, String noteId, String date) {
        this.projectId = projectId;
        this.noteId = noteId;
        this.date = date;
    }

    /**
     * Both keys are "-", so this row is the one that the no-argument getRequestDate looks up.
     */
    public static RequestDate BuilderProject(Date date) {
        return new RequestDate(
                "-",
                "-",
                DateUtils.toUTC(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
    }

    public static RequestDate BuilderNote(String projectId, Date date) {
        return new RequestDate(
                projectId,
                "-",
                DateUtils.toUTC(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
    }

    public static RequestDate BuilderComment(String projectId, String noteId, Date date) {
        return new RequestDate(
                projectId,
                noteId,
                DateUtils.toUTC(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
    }

    /**
     * save inserts the row or updates the one sharing its composite key, so each scope keeps one
     * date that later calls overwrite.
     */
    public static void setRequest(final RequestDate requestDate) {
        FlowManager.getDatabase(ConstructDB.class).executeTransaction(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                requestDate.save(databaseWrapper);
            }
        });
    }

    public static String getRequestDate() {
        return getRequestDate("-", "-");
    }

    public static String getRequestDate(String projectId) {
        return getRequestDate(projectId, "-");
    }

    /**
     * Returns "1900-01-01T00:00:00.000Z", which has the same shape as the builders' pattern, when
     * no row exists or the stored date is null; for example, an unseen project gives that value.
     */
    public static String getRequestDate(String projectId, String noteId) {
        RequestDate requestDate = RequestDateDao.read(projectId, noteId);
        if (requestDate != null && requestDate.getDate() != null)
            return requestDate.getDate();
        return "1900-01-01T00:00:00.000Z";
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
