/*
 * Turns a project list into cards on top of BaseSkeletonAdapter, which holds mItems and calls the
 * skeleton hooks and onBind here. Items enter through addAll and leave through remove. Both match
 * projects by server id, or by identity when a shown project has no id. mStatus, updated by
 * addAll, decides the empty placeholder's title, so a closed-projects list gets its own title.
 */
package com.daldetec.v2.adapters.projects;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.core.enums.ProjectStatus;
import com.daldetec.v2.adapters.BaseSkeletonAdapter;
import com.daldetec.v2.adapters.viewholders.EmptyPlaceholderViewHolder;
import com.daldetec.v2.adapters.viewholders.ProjectHolder;
import com.daldetec.v2.models.project.Project;

import java.util.List;

/**
 * Project cards for the project list (isPublic false: options and menu shown) and the project
 * picker (isPublic true). Shows skeleton cards while loading and a placeholder when empty.
 */
public class ProjectAdapter extends BaseSkeletonAdapter<Project> {

    private final ProjectHolder.OnProjectHolderClickListener mListener;
    private final String mUserId;
    private final boolean mPublic;
    private ProjectStatus mStatus = ProjectStatus.OPEN;

    public ProjectAdapter(ProjectHolder.OnProjectHolderClickListener listener, String userId, boolean isPublic) {
        super(3);
        mListener = listener;
        mUserId = userId;
        mPublic = isPublic;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == HOLDER_EMPTY) {
            View view = inflater.inflate(R.layout.adapter_empty, parent, false);
            // The title is read when the holder is created, and onBind sets it again, so a status
            // change after creation still shows.
            return new EmptyPlaceholderViewHolder(view, placeholderTitle(), R.string.sp_projects_empty, R.drawable.ic_project_placeholder);
        }
        return new ProjectHolder(inflater.inflate(R.layout.adapter_project, parent, false), mListener, mUserId, mPublic);
    }

    /**
     * OPEN and every status other than CLOSED use the generic empty title.
     */
    private int placeholderTitle() {
        return mStatus == ProjectStatus.CLOSED ? R.string.sp_projects_closed_empty_title : R.string.sp_projects_empty_title;
    }

    @Override
    protected void setHolderSkeleton(RecyclerView.ViewHolder holder) {
        // Placeholder rows get no skeleton.
        if (holder instanceof ProjectHolder) ((ProjectHolder) holder).setSkeletonVisibility(true);
    }

    @Override
    protected void clearHolderSkeleton(RecyclerView.ViewHolder holder) {
        if (holder instanceof ProjectHolder) {
            ((ProjectHolder) holder).setSkeletonVisibility(false);
            // Public cards never show the options row, even after a skeleton pass.
            if (mPublic) holder.itemView.findViewById(R.id.optionsLayout).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        onBind(holder, position);
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position) {
        // Positions at or beyond mItems.size() are left unbound, so a ProjectHolder row there
        // never reads past the list.
        if (holder instanceof ProjectHolder && position < mItems.size()) {
            ((ProjectHolder) holder).bind(mItems.get(position));
        } else if (holder instanceof EmptyPlaceholderViewHolder) {
            ((EmptyPlaceholderViewHolder) holder).bind(placeholderTitle(), R.string.sp_projects_empty, R.drawable.ic_project_placeholder);
        }
    }

    /**
     * replace drops the current cards first (a fresh first page); sorted means the list is the
     * shown projects in a new order, so it replaces them too. Otherwise the page is appended,
     * skipping projects already shown.
     */
    public void addAll(List<Project> projects, boolean replace, ProjectStatus status, boolean sorted) {
        // A null status keeps the previous one, so the placeholder title only changes when a
        // status is given.
        if (status != null) mStatus = status;
        // For example, with [A, B] shown and both flags false, a page [B, C] gives [A, B, C]; with
        // either flag true the result is [B, C].
        if (replace || sorted) mItems.clear();
        if (projects != null) {
            for (Project project : projects) {
                // indexOf searches mItems as it grows, so duplicates within the same page are
                // dropped too.
                if (indexOf(project) == -1) mItems.add(project);
            }
        }
        // The whole list is redrawn rather than notifying a range.
        notifyDataSetChanged();
    }

    /**
     * When the project is not shown nothing changes and no notify is sent.
     */
    public void remove(Project project) {
        int index = indexOf(project);
        if (index != -1) {
            mItems.remove(index);
            notifyDataSetChanged();
        }
    }

    private int indexOf(Project project) {
        if (project == null) return -1;
        for (int i = 0; i < mItems.size(); i++) {
            String id = mItems.get(i).get_id();
            // The stored item's id decides the comparison. If it has an id, the ids are compared
            // with equals, and a project without an id never matches it. If it has none, only the
            // same object matches.
            if (id != null ? id.equals(project.get_id()) : mItems.get(i) == project) return i;
        }
        return -1;
    }
}
