/*
 * Chat variant of the filter screen: it supplies the chat layout, is built through newInstance
 * with a ChatFilter argument, and its Apply button asks an enclosing EntitiesFragment to apply the
 * chat filter type. Edits already live in mFilter through the base class, so apply only signals
 * the parent.
 */
package com.daldetec.v2.fragments.entities.filter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.OnClick;

import com.daldetec.R;
import com.daldetec.v2.fragments.entities.EntitiesFragment;
import com.daldetec.v2.helper.Pref;
import com.daldetec.v2.models.entities.chat.ChatFilter;
import com.google.gson.Gson;

public class ChatFilterFragment extends AbstractFilterFragment<ChatFilter> {

    private static final String TAG = ChatFilterFragment.class.getSimpleName();


    /**
     * Code passed to EntitiesFragment.applyFilter to say which filter is being applied.
     */
    public static final int TYPE_CHATS_FILTER = 12;

    /**
     * Passes a null tag, so users added by the assignee editor carry a null tag.
     */
    public ChatFilterFragment() {
        super(null);
    }

    /**
     * The no-argument constructor plus a Bundle lets the system recreate the fragment; onCreate
     * reads the filter back from ARG_FILTER.
     */
    public static ChatFilterFragment newInstance(ChatFilter project) {
        ChatFilterFragment fragment = new ChatFilterFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_FILTER, project);
        fragment.setArguments(args);
        return fragment;
    }



    @OnClick(R.id.apply)
    public void apply() {
        // Only an EntitiesFragment parent is notified; hosted anywhere else, Apply does nothing.
        Fragment parent = getParentFragment();
        if(parent != null && parent instanceof EntitiesFragment) {
            ((EntitiesFragment)parent).applyFilter(TYPE_CHATS_FILTER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout must contain the apply button and every view the base binding requires.
        return inflater.inflate(R.layout.fragment_chat_filter, container, false);
    }


    @Override
    protected void setViews() {
        super.setViews();
        // After the base refresh it only logs the current filter and the "FILTER_CHAT" preference;
        // no view changes.
        Log.e("checked status ",""+new Gson().toJson(mFilter));
        Log.e("saved filter is ",""+Pref.getString(getActivity(),"FILTER_CHAT",""));

    }

}
