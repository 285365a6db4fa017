/*
 * Compares two snapshots of Chat lists for RecyclerView's DiffUtil. Items are matched by id and
 * their contents by equals. For a matched pair whose contents differ, it builds a Bundle holding
 * only the changed fields, so a bound view can update in part instead of being rebound. The
 * constructor copies both lists, so later adds or removes on the caller's lists do not affect a
 * diff in progress.
 */
package com.daldetec.v2.adapters.entities.chats;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.daldetec.v2.models.entities.chat.Chat;
import com.daldetec.v2.models.user.UserResource;

import java.util.ArrayList;
import java.util.List;

public class ChatDiffCallback extends DiffUtil.Callback {
    private final List<Chat> mOldItems;
    private final List<Chat> mNewItems;

    /**
     * Both arguments must be non-null, since addAll throws on a null collection.
     */
    public ChatDiffCallback(List<Chat> oldItems, List<Chat> newItems) {
        mOldItems = new ArrayList<>();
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
        Chat oldItem = mOldItems.get(oldItemPosition);
        Chat newItem = mNewItems.get(newItemPosition);
        // Only ids decide identity, so a chat keeps its row even when every other field changes. A
        // null id on the old item would throw here.
        return oldItem.getId().equals(newItem.getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Chat oldProduct = mOldItems.get(oldItemPosition);
        Chat newProduct = mNewItems.get(newItemPosition);
        return oldProduct.equals(newProduct);

    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        Chat oldItem = mOldItems.get(oldItemPosition);
        Chat newItem = mNewItems.get(newItemPosition);
        Bundle diff = new Bundle();

        // The old title must be non-null.
        if (!oldItem.getTitle().equals(newItem.getTitle())) {
            diff.putString("title", newItem.getTitle());
        }
        if(oldItem.getCreatedBy() != null) {
            if(!oldItem.getCreatedBy().equals(newItem.getCreatedBy())) {
                diff.putParcelable("createdBy", newItem.getCreatedBy());
            }
        } else {
            if(newItem.getCreatedBy() != null) {
                diff.putParcelable("createdBy", newItem.getCreatedBy());
            }
        }
        // The "completed" flag is false only when completion was cleared. If completion was set or
        // its time changed, the flag is true and the new time is added in milliseconds. For
        // example, old null and new time T give completed=true and completedAt=T.getTime().
        if(oldItem.getCompletedAt() != null) {
            if(newItem.getCompletedAt() == null) {
                diff.putBoolean("completed", false);
            } else if(!oldItem.getCompletedAt().equals(newItem.getCompletedAt())) {
                diff.putBoolean("completed", true);
                diff.putLong("completedAt", newItem.getCompletedAt().getTime());
            }
        } else {
            if(newItem.getCompletedAt() != null) {
                diff.putBoolean("completed", true);
                diff.putLong("completedAt", newItem.getCompletedAt().getTime());
            }
        }
        if (!UserResource.equals(oldItem.getUsers(), newItem.getUsers())) {
            diff.putString("members", UserResource.members(newItem.getUsers()));
        }

        if(oldItem.getProjectName() != null) {
            if(!oldItem.getProjectName().equals(newItem.getProjectName())) {
                diff.putString("projectName", newItem.getProjectName());
            }
        } else {
            if(newItem.getProjectName() != null) {
                diff.putString("projectName", newItem.getProjectName());
            }
        }

        // Feeds are compared by id alone. A cleared feed is stored as a null value under its key,
        // so receivers can tell "removed" (key present, null) from "unchanged" (key absent).
        if(oldItem.getLastFeed() == null) {
            if(newItem.getLastFeed() != null) {
                diff.putParcelable("lastFeed", newItem.getLastFeed());
            }
        } else {
            if(newItem.getLastFeed() != null) {
                if(!oldItem.getLastFeed().getId().equals(newItem.getLastFeed().getId())) {
                    diff.putParcelable("lastFeed", newItem.getLastFeed());
                }
            } else {
                diff.putParcelable("lastFeed", null);
            }
        }

        // Both counts are sent when either one changes. For example, read 3→5 with feed 10
        // unchanged gives feedSize=10 and read_count=5.
        if(oldItem.getReadCount() != newItem.getReadCount() || oldItem.getFeedCount() != newItem.getFeedCount()) {
            diff.putInt("feedSize", newItem.getFeedCount());
            diff.putInt("read_count", newItem.getReadCount());
        }

        if(oldItem.getAttachments() != null) {
            if(!oldItem.getAttachments().equals(newItem.getAttachments())) {
                // The attachments list must really be an ArrayList, or this cast throws
                // ClassCastException.
                diff.putParcelableArrayList("files", (ArrayList)newItem.getAttachments());
            }
        } else {
            if(newItem.getAttachments() != null) {
                diff.putParcelableArrayList("files", (ArrayList)newItem.getAttachments());
            }
        }

        // The Bundle is empty when only fields not tracked above differ.
        return diff;
    }
}
