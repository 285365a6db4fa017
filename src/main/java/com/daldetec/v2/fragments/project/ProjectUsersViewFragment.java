/*
 * Shows the users of one project that carry a given tag in a vertical list, with a text filter
 * passed on to the list adapter. newInstance filters and stores the users, onCreateView inflates
 * the layout and binds the RecyclerView, and onActivityCreated builds the adapter from the stored
 * list, so filter can only be called after that point.
 */
package com.daldetec.v2.fragments.project;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daldetec.R;
import com.daldetec.core.enums.UserTag;
import com.daldetec.v2.adapters.projects.ProjectUsersAdapter;
import com.daldetec.v2.models.user.UserProject;

import java.util.List;

public class ProjectUsersViewFragment extends Fragment {

    private ProjectUsersAdapter adapter;
    private List<UserProject> users;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    public ProjectUsersViewFragment() {}

    /**
     * Callers must build the fragment here, since the no-argument constructor leaves users null
     * and onActivityCreated would then hand a null list to the adapter.
     */
    public static ProjectUsersViewFragment newInstance(UserTag tag,List<UserProject> users){

        ProjectUsersViewFragment fragment = new ProjectUsersViewFragment();
        // The list is filtered when the fragment is built and kept only in this field, not in the
        // arguments bundle; the fragment is retained, so the field outlives a recreation of the
        // activity in the same process.
        fragment.users = UserProject.extractByTag(users,tag);
        fragment.setRetainInstance(true);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_users_view,container,false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Built here rather than in onCreateView, after ButterKnife has bound recyclerView, so the
        // list and its layout manager are attached to a view that already exists.
        adapter = new ProjectUsersAdapter(getContext(),users);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Hands the query straight to the adapter, which only exists once onActivityCreated has run.
     */
    public void filter(String query) {
        adapter.filter(query);
    }
}
