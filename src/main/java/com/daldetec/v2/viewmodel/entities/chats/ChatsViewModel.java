/*
 * List view model for the chats of one project. It hands the project id, sync, name, closed flag
 * and the caller's filter to the base class, with a per-project ChatFilter as the default, then
 * reads chats through ChatProvider on background threads. It also supports undoing a completion:
 * showUndoCompletedAction takes a chat from an Intent extra, undoCompleted toggles that chat's
 * state and refreshes from cache, and clearUndo forgets it.
 */
package com.daldetec.v2.viewmodel.entities.chats;

import android.content.Context;
import android.content.Intent;

import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.analytics.Analytics;
import com.daldetec.v2.analytics.AnalyticsAttributes;
import com.daldetec.v2.dagger.ConstructComponent;
import com.daldetec.v2.models.entities.chat.Chat;
import com.daldetec.v2.models.entities.chat.ChatFilter;
import com.daldetec.v2.providers.ChatProvider;
import com.daldetec.v2.utils.MyLog;
import com.daldetec.v2.viewmodel.entities.AbstractEntitiesViewModel;
import com.google.gson.Gson;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChatsViewModel extends AbstractEntitiesViewModel<Chat, ChatFilter> {

    private static final String TAG = ChatsViewModel.class.getSimpleName();

    @Inject
    ChatProvider mProvider;

    private Chat mUndoChat;

    public ChatsViewModel(ConstructComponent constructComponent, String projectId, String projectSync, String projectName,
                          boolean showClosed, ChatFilter chatFilter) {
        super(constructComponent, projectId, projectSync, projectName, showClosed, chatFilter,
                new ChatFilter(projectId, showClosed, false));
        MyLog.i(TAG, "init ChatsViewModel");
        // Logs the incoming filter serialized to JSON with Gson.
        MyLog.i(TAG,""+ new Gson().toJson(chatFilter));
        // Injection runs after super(), so mProvider is unset while the base constructor executes.
        constructComponent.inject(this);
    }

    @Override
    public void load() {
        MyLog.i(TAG, "load called");
        // load and loadForce send the same server read for this project with the current filter
        // cast to ChatFilter.
        mProvider.read(mProjectId, (ChatFilter) mFilter, Integer.MAX_VALUE)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(onNext(), onError());
    }

    @Override
    public void loadForce() {
        MyLog.i(TAG, "Force load called");
        mProvider.read(mProjectId, (ChatFilter) mFilter, Integer.MAX_VALUE)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(onNext(), onError());
    }

    @Override
    public void resetFilter() {
        // Resets to the per-project default while keeping mShowClosed; super.resetFilter runs
        // after the new filter is in place.
        mFilter = new ChatFilter(mProjectId, mShowClosed, false);
        super.resetFilter();
    }

    @Override
    public void loadCacheOnly() {
        // Cache-only read with the same filter; the trailing false is passed straight to
        // readCached.
        mProvider.readCached(mProjectId, (ChatFilter) mFilter, Integer.MAX_VALUE, false)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(onNext(), onError());
    }

    @Override
    public String getResourceKind() {
        // Yields "chat" from the class name; this is the "mode" value in the sort analytics
        // attributes.
        return Chat.class.getSimpleName().toLowerCase();
    }


    @Override
    public void sendAnalyticsEvent(String type) {
        if (mFilter != null) {

            if (MainActivity.trial.isEmpty()) {
                Analytics.sendEvent("FILTER_APPLIED", AnalyticsAttributes.builder()
                        .add("company", MainActivity.queryName)
                        .add("trial","false")
                        .add("user",MainActivity.userEmail)
                );
            } else {
                Analytics.sendEvent("FILTER_APPLIED", AnalyticsAttributes.builder()
                        .add("company", MainActivity.queryName)
                        .add("trial",MainActivity.trial)
                        .add("user",MainActivity.userEmail)
                );
            }
        }
    }


    @Override
    public void sortChanged(Context context, int position) {
        // The filter type is set before the base sort handling runs, so the base sees it;
        // saveSearch follows the same order.
        setFilterType(12);
        super.sortChanged(context, position);
    }

    @Override
    public void saveSearch(Context context, String query) {
        setFilterType(12);
        super.saveSearch(context, query);
    }

    @Override
    public AnalyticsAttributes generateAttributesSortChanged(int position) {
        String sort = position == 0 ? "last_updated" : "oldest";
        return AnalyticsAttributes.builder()
                .add("mode", getResourceKind())
                .add("sort", sort);
    }

    public boolean showUndoCompletedAction(Intent intent) {
        if (intent != null) {
            // A missing extra sets mUndoChat to null, while a null intent keeps any earlier undo
            // chat.
            mUndoChat = intent.getParcelableExtra("extra_chat");
        }

        // Refreshes the list from cache whether or not an undo chat was found.
        loadCacheOnly();

        return mUndoChat != null;
    }

    public void undoCompleted(Context context, String accountId) {
        if (mUndoChat != null) {
            // No subscribeOn is applied here, unlike the other reads; once the toggled chat
            // arrives the list reloads from cache, and mUndoChat stays set until clearUndo.
            mProvider.toggleState(context, mUndoChat, accountId)
                    .observeOn(Schedulers.newThread())
                    .subscribe(new Action1<Chat>() {
                        @Override
                        public void call(Chat chat) {
                            loadCacheOnly();
                        }
                    }, onError());
        }
    }

    public void clearUndo() {
        mUndoChat = null;
    }

}
