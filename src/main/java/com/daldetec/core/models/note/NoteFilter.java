/*
 * Note filter criteria: type, priority and status arrays, a date range, user ids and a user tag,
 * plus an optional sort column. The criteria are fixed at construction, while the sort can be set
 * afterwards. Callers check valid before use, use isDirty to tell a real filter from a
 * single-status default, and read the enum arrays back either raw or as ";"-terminated key strings
 * built from each enum's getKey.
 */
package com.daldetec.core.models.note;

import com.daldetec.core.enums.NotePriority;
import com.daldetec.core.enums.NoteStatus;
import com.daldetec.core.enums.NoteType;

import java.util.Date;
import java.util.List;

public class NoteFilter {

    /**
     * The arrays are stored exactly as passed, so null and empty both mean "no criterion" to the
     * checks below.
     */
    private final NoteType[] mNoteTypes;
    private final NotePriority[] mNotePriorities;
    private final NoteStatus[] mStatus;
    private final Date mFrom;
    private final Date mTo;

    private List<String> userIds;
    private String userTag;

    private String columnName;
    private boolean columnAscending;

    public NoteFilter(NoteType[] types, NotePriority[] priorities, NoteStatus[] status, Date from,
                      Date to, List<String> userIds, String userTag) {
        this.mNoteTypes = types;
        this.mNotePriorities = priorities;
        this.mStatus = status;
        this.mFrom = from;
        this.mTo = to;

        this.userIds = userIds;
        this.userTag = userTag;
    }

    public NoteType[] getNoteTypes() {
        return mNoteTypes;
    }

    public NotePriority[] getNotePriorities() {
        return mNotePriorities;
    }

    public NoteStatus[] getNoteStatus() {
        return mStatus;
    }

    public Date getFrom() {
        return mFrom;
    }

    public Date getTo() {
        return mTo;
    }

    /**
     * True when at least one criterion is set. The date range counts only when both ends are
     * present. Example: with only mFrom set and all arrays null or empty, the result is false.
     * userIds and userTag are not consulted.
     */
    public boolean valid() {
        return !((mNoteTypes == null || mNoteTypes.length <= 0)
                && (mNotePriorities == null || mNotePriorities.length <= 0)
                && (mFrom == null || mTo == null)
                && (mStatus == null || mStatus.length <= 0));
    }

    /**
     * Joins each type key followed by ";". Two types with keys a and b give "a;b;". Returns null
     * rather than an empty string when there are no types. getPriorities and getStatus follow the
     * same pattern.
     */
    public String getTypes() {
        if (mNoteTypes != null && mNoteTypes.length > 0) {
            StringBuilder types = new StringBuilder();
            for (NoteType type : mNoteTypes) {
                types.append(type.getKey()).append(";");
            }
            return types.toString();
        }
        return null;
    }

    public String getPriorities() {
        if (mNotePriorities != null && mNotePriorities.length > 0) {
            StringBuilder priorities = new StringBuilder();
            for (NotePriority priority : mNotePriorities) {
                priorities.append(priority.getKey()).append(";");
            }
            return priorities.toString();
        }
        return null;
    }

    public String getStatus() {
        if (mStatus != null && mStatus.length > 0) {
            StringBuilder status = new StringBuilder();
            for (NoteStatus status1 : mStatus) {
                status.append(status1.getKey()).append(";");
            }
            return status.toString();
        }
        return null;
    }

    /**
     * False only when no dates, types or priorities are set and status holds exactly the one given
     * value. Either date alone makes the filter dirty, unlike valid. A status array of two values
     * also counts as dirty.
     */
    public boolean isDirty(NoteStatus status) {
        return !(mFrom == null && mTo == null
                && (mNoteTypes == null || mNoteTypes.length <= 0)
                && (mNotePriorities == null || mNotePriorities.length <= 0)
                && (mStatus != null && mStatus.length == 1 && mStatus[0] == status));
    }

    /**
     * Depends only on columnName. columnAscending defaults to false, so a column set without a
     * direction sorts descending.
     */
    public boolean hasSort() {
        return columnName != null;
    }

    public String getSortColumnName() {
        return columnName;
    }

    public boolean isSortColumnAscending() {
        return columnAscending;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setColumnAscending(boolean columnAscending) {
        this.columnAscending = columnAscending;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public String getTag() {
        return userTag;
    }

    /**
     * Sets the column and the direction together. A null column turns sorting off again.
     */
    public void setSorting(String columnName, boolean columnAscending) {
        this.columnName = columnName;
        this.columnAscending = columnAscending;
    }

}
