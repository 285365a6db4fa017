package com.daldetec.v2.models.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A task category of a project; tasks is the number of tasks filed under it. Parcelable for the
 * task filter, and Serializable because the task edition screen sends its list with
 * putSerializable.
 */
public class Category2 implements Parcelable, Serializable {

    @SerializedName("_id")
    private String _id;
    @SerializedName("name")
    private String name;
    @SerializedName("projectId")
    private String projectId;
    /**
     * A count of tasks, not the tasks themselves.
     */
    @SerializedName("tasks")
    private int tasks;
    /** Picked in the category picker; local only, never sent. */
    private transient boolean selected;

    public Category2() {
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    protected Category2(Parcel in) {
        // selected is not read, so it starts false.
        _id = in.readString();
        name = in.readString();
        projectId = in.readString();
        tasks = in.readInt();
    }

    public static final Creator<Category2> CREATOR = new Creator<Category2>() {
        @Override
        public Category2 createFromParcel(Parcel in) {
            return new Category2(in);
        }

        @Override
        public Category2[] newArray(int size) {
            return new Category2[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(name);
        dest.writeString(projectId);
        dest.writeInt(tasks);
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public int getTasks() {
        return tasks;
    }

    public void setTasks(int tasks) {
        this.tasks = tasks;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
