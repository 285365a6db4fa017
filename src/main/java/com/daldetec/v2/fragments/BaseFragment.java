package com.daldetec.v2.fragments;

import android.content.Context;
import android.os.Bundle;

import com.daldetec.core.models.user.User;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * Base for the fragments MainActivity hosts (drawer, projects, history, feedback): RxLifecycle
 * binding (bindUntilEvent), a TAG for logs, the host as listener, the signed-in user, and a hook
 * to write state when the fragment saves it.
 */
public abstract class BaseFragment extends RxFragment {

    /**
     * getClass() gives each subclass its own name in the logs.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * The host while attached to a MainActivity, else null.
     */
    protected MainActivity listener;
    /**
     * Read from the cache on attach, since a restored host has not read its own user yet.
     */
    protected User user;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a MainActivity leaves listener null.
        if (context instanceof MainActivity) {
            listener = (MainActivity) context;
        }
        // Null when no user is cached.
        user = SharedPrefsHelper.getCachedUser(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment holds no reference to the activity.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super, so the subclass writes into the same bundle.
        saveBundleInfo(outState);
    }

    /**
     * Subclasses write their own state to outState here.
     */
    protected abstract void saveBundleInfo(Bundle outState);
}
