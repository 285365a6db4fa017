/*
 * Compares an old and a new task list for DiffUtil: rows match on task id, and contents match on
 * Task.equals. For a changed row, getChangePayload builds a Bundle that holds only the fields that
 * differ, under string keys that the row binder reads. Nullable fields go through paired null
 * checks, so a value being added, removed or changed is each reported. The constructor copies both
 * lists into its own ArrayLists, so if the caller later changes its lists, a running diff still
 * sees the snapshot.
 */
package com.daldetec.v2.adapters.entities.tasks;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.daldetec.v2.models.entities.task.Task;
import com.daldetec.v2.models.user.UserResource;

import java.util.ArrayList;
import java.util.List;

public class TaskDiffCallback extends DiffUtil.Callback {
	/**
	 * Shallow snapshot of the old list, filled in the constructor; the Task objects themselves are
	 * shared with the caller.
	 */
	private final List<Task> mOldItems = new ArrayList<>();
	private final List<Task> mNewItems;

	public TaskDiffCallback(@NonNull List<Task> oldItems, @NonNull List<Task> newItems) {
		mOldItems.addAll(oldItems);
		mNewItems = new ArrayList<>();
		mNewItems.addAll(newItems);
	}

	@Override
	public int getOldListSize() {
		return mOldItems != null ? mOldItems.size() : 0;
	}

	@Override
	public int getNewListSize() {
		return mNewItems != null ? mNewItems.size() : 0;
	}

	@Override
	public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
		// The old task's id must be non-null, because equals is called on it.
		return mOldItems.get(oldItemPosition).getId().equals(mNewItems.get(newItemPosition).getId());
	}

	@Override
	public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
		// A false result here is what makes DiffUtil ask getChangePayload for the same pair.
		return mOldItems.get(oldItemPosition).equals(mNewItems.get(newItemPosition));
	}

	@Nullable
	@Override
	public Object getChangePayload(int oldItemPosition, int newItemPosition) {
		Task oldItem = mOldItems.get(oldItemPosition);
		Task newItem = mNewItems.get(newItemPosition);
		// Starts empty and stays empty when none of the checked fields differ.
		Bundle diff = new Bundle();

		// The old title must be non-null, because equals is called on it.
		if (!oldItem.getTitle().equals(newItem.getTitle())) {
			diff.putString("title", newItem.getTitle());
		}

		if (oldItem.getPriority() != newItem.getPriority()) {
			diff.putInt("priority", newItem.getPriority());
		}

		// The createdBy key is set when the old creator differs from the new one, including a
		// non-null creator becoming null, or when a creator appears where there was none.
		if (null != oldItem.getCreatedBy()) {
			if (!oldItem.getCreatedBy().equals(newItem.getCreatedBy())) {
				diff.putParcelable("createdBy", newItem.getCreatedBy());
			}
		} else if (null != newItem.getCreatedBy()) {
			diff.putParcelable("createdBy", newItem.getCreatedBy());
		}

		// A null old assignee still reports a new non-null one.
		if (null != oldItem.getAssignee()) {
			if (!oldItem.getAssignee().equals(newItem.getAssignee())) {
				diff.putParcelable("assignee", newItem.getAssignee());
			}
		} else if (null != newItem.getAssignee()) {
			diff.putParcelable("assignee", newItem.getAssignee());
		}

		// The dueDate flag is false when the date was removed. It is true, with due_date in epoch
		// millis, when a date was set or changed. For example, old null and new date D give
		// dueDate=true and due_date=D.getTime(). An unchanged date adds no key.
		if (null != oldItem.getDueDate()) {
			if (null == newItem.getDueDate()) {
				diff.putBoolean("dueDate", false);
			} else {
				if (!oldItem.getDueDate().equals(newItem.getDueDate())) {
					diff.putBoolean("dueDate", true);
					diff.putLong("due_date", newItem.getDueDate().getTime());
				}
			}
		} else {
			if (null != newItem.getDueDate()) {
				diff.putBoolean("dueDate", true);
				diff.putLong("due_date", newItem.getDueDate().getTime());
			}
		}

		// Clearing completedAt (reopening the task) sends completed=false plus the current
		// priority. Setting or changing it sends completed=true with completedAt in millis.
		if (null != oldItem.getCompletedAt()) {
			if (null == newItem.getCompletedAt()) {
				diff.putBoolean("completed", false);
				diff.putInt("priority", newItem.getPriority());
			} else {
				if (!oldItem.getCompletedAt().equals(newItem.getCompletedAt())) {
					diff.putBoolean("completed", true);
					diff.putLong("completedAt", newItem.getCompletedAt().getTime());
				}
			}
		} else {
			if (null != newItem.getCompletedAt()) {
				diff.putBoolean("completed", true);
				diff.putLong("completedAt", newItem.getCompletedAt().getTime());
			}
		}

		// Users are compared through UserResource.equals, and the new members are sent as the
		// string from UserResource.members.
		if (!UserResource.equals(oldItem.getUsers(), newItem.getUsers())) {
			diff.putString("members", UserResource.members(newItem.getUsers()));
		}

		if (null != oldItem.getAttachments()) {
			if (!oldItem.getAttachments().equals(newItem.getAttachments())) {
				// The cast needs the attachments to be an ArrayList at run time; any other List
				// type throws ClassCastException here.
				diff.putParcelableArrayList("files", (ArrayList<? extends Parcelable>) newItem.getAttachments());
			}
		} else if (null != newItem.getAttachments()) {
			diff.putParcelableArrayList("files", (ArrayList<? extends Parcelable>) newItem.getAttachments());
		}

		// If either count changes, both counts are sent together, so the binder always gets a
		// matching pair.
		if (oldItem.getReadCount() != newItem.getReadCount() || oldItem.getFeedCount() != newItem.getFeedCount()) {
			diff.putInt("feedSize", newItem.getFeedCount());
			diff.putInt("read_count", newItem.getReadCount());
		}

		if (oldItem.getProgress() != newItem.getProgress()) {
			diff.putInt("progress", newItem.getProgress());
		}

		return diff;
	}
}
