/*
 * Immutable display model of a note, holding ids, text, dates, people, files, markers, a bookmark
 * flag and counts. Media and marker counts are derived from the list sizes at construction, while
 * the users count and comment count are stored as given. A change of bookmark state is made by
 * building a copy with the second constructor. Equality looks only at the note and project ids, so
 * such a copy still equals its source.
 */
package com.daldetec.v2.viewmodel.models;

import com.daldetec.v2.models.File;
import com.daldetec.v2.models.Marker;

import java.util.Date;
import java.util.List;

public class NoteVM {

    private final String mId;

    private final String mProjectId;

    private final String mTitle;

    private final String mDescription;

    private final String mType;

    private final String mPriority;

    private final Date mCreatedAt;

    private final Date mCompletedAt;

    private final Date mDueDate;

    private final int commentCount;

    private final UserVM mCreator;

    private final UserVM mAssignee;

    private final List<UserVM> mUsers;

    private final List<File> mFiles;

    private final List<Marker> mMarkers;

    private final boolean mBookmarked;

    private final String mProjectName;

    /**
     * Passed in by the caller rather than taken from mUsers, so it can differ from that list's
     * size.
     */
    private final int mUsersCount;

    private final int mMediaCount;

    private final int mMarkersCount;

    public NoteVM(String id, String projectId, String title, String description, String type,
                  String priority, Date createdAt, Date completedAt, Date dueDate, int commentCount,
                  UserVM creator, UserVM assignee, List<UserVM> users, List<File> file,
                  List<Marker> markers, boolean bookmarked, int usersCount, String projectName) {
        mId = id;
        mProjectId = projectId;
        mTitle = title;
        mDescription = description;
        mType = type;
        mPriority = priority;
        mCreatedAt = createdAt;
        mCompletedAt = completedAt;
        mDueDate = dueDate;
        this.commentCount = commentCount;
        mCreator = creator;
        mAssignee = assignee;
        mUsers = users;
        mFiles = file;
        mMarkers = markers;
        mBookmarked = bookmarked;
        mUsersCount = usersCount;
        // A null list counts as zero. For example, three files give 3 and a null file list gives
        // 0.
        mMediaCount = mFiles != null ? mFiles.size() : 0;
        mMarkersCount = mMarkers != null ? mMarkers.size() : 0;
        mProjectName = projectName;
    }

    /**
     * Copies every field except the bookmark flag. The assignee is read through getAssignee(), so
     * when the source had none, the copy stores the creator as its assignee. Counts are recomputed
     * from the same lists.
     */
    public NoteVM(NoteVM note, boolean bookmarked) {
        this(note.getId(), note.getProjectId(), note.getTitle(), note.getDescription(),
                note.getType(), note.getPriority(), note.getCreatedAt(), note.getCompletedAt(),
                note.getDueDate(), note.getCommentCount(), note.getCreator(), note.getAssignee(),
                note.getUsers(), note.getFiles(), note.getMarkers(), bookmarked, note
                .getUsersCount(), note.getProjectName());
    }

    public String getId() {
        return mId;
    }

    public String getProjectId() {
        return mProjectId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getType() {
        return mType;
    }

    public String getPriority() {
        return mPriority;
    }

    public Date getCreatedAt() {
        return mCreatedAt;
    }

    public Date getCompletedAt() {
        return mCompletedAt;
    }

    public Date getDueDate() {
        return mDueDate;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public UserVM getCreator() {
        return mCreator;
    }

    public UserVM getAssignee() {
        // Falls back to the creator when no assignee is set, so the result is null only if both
        // are null.
        return mAssignee == null ? mCreator : mAssignee;
    }

    public List<UserVM> getUsers() {
        return mUsers;
    }

    public List<File> getFiles() {
        return mFiles;
    }

    public List<Marker> getMarkers() {
        return mMarkers;
    }

    public boolean isBookmarked() {
        return mBookmarked;
    }

    public int getUsersCount() {
        return mUsersCount;
    }

    public int getMediaCount() {
        return mMediaCount;
    }

    public int getMarkersCount() {
        return mMarkersCount;
    }

    public String getProjectName() {
        return mProjectName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null || getClass() != obj.getClass())
            return false;

        NoteVM note = (NoteVM) obj;

        // Compares only mId and mProjectId, each null-safe. Two notes with the same ids but
        // different titles or bookmark states are equal.
        if (mId != null ? !mId.equals(note.mId) : note.mId != null)
            return false;

        return mProjectId != null ? mProjectId.equals(note.mProjectId) : note.mProjectId == null;

    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, with 31 as the multiplier. With both ids null the
        // hash is 0.
        int result = mId != null ? mId.hashCode() : 0;
        result = 31 * result + (mProjectId != null ? mProjectId.hashCode() : 0);
        return result;
    }

}
