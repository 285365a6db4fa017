/*
 * Shows bookmarked chats. newInstance sets only the bookmarked flag, so the base class calls
 * initViewModel with null values. This override ignores those values and builds a
 * ChatsBookmarkedViewModel from the application's component. Tapping a chat row opens its feed.
 * clearAll and clearClosed start the refresh spinner and then hand off to the view model.
 */
package com.daldetec.v2.fragments.entities;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.daldetec.v2.App;
import com.daldetec.v2.activities.feed.FeedActivity;
import com.daldetec.v2.models.entities.chat.Chat;
import com.daldetec.v2.viewmodel.entities.chats.ChatsBookmarkedViewModel;

public class ChatsBookmarkedFragment extends ChatsFragment {

    public static ChatsBookmarkedFragment newInstance() {
        ChatsBookmarkedFragment fragment = new ChatsBookmarkedFragment();
        Bundle args = new Bundle();
        // This flag alone sends extractData down its bookmarked path.
        args.putBoolean(ARG_BOOKMARKED, true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected void initViewModel(String projectId, String lastUpdateDate, String projectName, boolean withClosedChats) {
        // The parameters are ignored. The base class calls this from onCreate, so getActivity is
        // already set.
        mViewModel = new ChatsBookmarkedViewModel(((App) getActivity().getApplication()).getComponent());
    }

    @Override
    protected void openFeed(int position) {
        int viewType = mAdapter.getItemViewType(position);
        // 1 = chat item row
        if (viewType == 1) {
            Chat chat = mAdapter.get(position);
            // The project id and name come from the chat itself, since this view model was built
            // without a project.
            FeedActivity.start("note", getContext(),
                    chat.getProjectId(), chat.getProjectName(), chat.getId(),
                    chat.getTitle(),"chats");
        }
    }

    public void clearAll() {
        if (mViewModel != null) {
            // The spinner starts before the view model call. Nothing happens while mViewModel is
            // null.
            mSwipeRefreshLayout.setRefreshing(true);
            ((ChatsBookmarkedViewModel) mViewModel).clearAll();
        }
    }

    public void clearClosed() {
        if (mViewModel != null) {
            // Same guard and spinner handling as clearAll.
            mSwipeRefreshLayout.setRefreshing(true);
            ((ChatsBookmarkedViewModel) mViewModel).clearClosed();
        }
    }

    @Override
    protected int getPlaceholderEmpty() {
        return 13;
    }

}
