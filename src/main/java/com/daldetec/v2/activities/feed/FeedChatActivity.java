/*
 * Adapts the feed screen to chats by installing a FeedChatViewModel as the shared view model and
 * keeping the options menu in step with it. After the base setup, onCreate subscribes to the view
 * model's chat changes, and every emitted chat re-runs updateMenuOptions. The menu items only
 * exist after onCreateOptionsMenu, so updates that arrive earlier do nothing until the menu is
 * inflated and refreshed there.
 */
package com.daldetec.v2.activities.feed;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.daldetec.R;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.entities.chats.ChatEditionActivity;
import com.daldetec.v2.models.entities.chat.Chat;
import com.daldetec.v2.utils.MyLog;
import com.daldetec.v2.viewmodel.feed.FeedChatViewModel;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Feed screen for a chat, with edit shown only when the view model allows editing the resource and
 * bookmark/unbookmark matching the chat's current state.
 */
public class FeedChatActivity extends FeedActivity {

    private FeedChatViewModel mChatViewModel;
    private MenuItem mEdit;
    private MenuItem mBookmark;
    private MenuItem mUnBookmark;

    @Override
    protected void initViewModel(String projectId, String projectName, String resourceId, String resourceName, String resourceKind) {
        // Built with the application's component and the current user's id.
        mChatViewModel = new FeedChatViewModel(
                ((App) this.getApplication()).getComponent(),
                mUser.getId(),
                projectId, projectName, resourceId, resourceName, resourceKind
        );
        // The same instance is stored in the inherited field, so base-class code and this class
        // talk to one view model.
        mViewModel = mChatViewModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a chat view model after the base setup, no subscription is made and
        // updateMenuOptions leaves the menu as inflated.
        if (mChatViewModel == null) return;
        // The subject must exist before a bookmark result arrives, so it is subscribed here.
        mChatViewModel.subscribeResourceChanges()
                .compose(this.<Chat>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Chat>() {
                    @Override
                    public void call(Chat chat) {
                        // Runs on the main thread and only until DESTROY, so menu items are never
                        // touched from a background thread or after the activity is gone.
                        updateMenuOptions();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        MyLog.e(TAG, "Error on chat changes", throwable);
                    }
                });
    }

    @Override
    protected void updateMenuOptions() {
        // mEdit is null until the menu is inflated, so chat changes that arrive earlier are
        // skipped; onCreateOptionsMenu calls this again to catch up.
        if (mChatViewModel != null && mEdit != null) {
            mEdit.setVisible(mChatViewModel.canEditResource());
            // Before the chat has loaded, both bookmark items stay hidden; afterwards exactly one
            // shows, e.g. a bookmarked chat shows only unBookmark.
            boolean loaded = mChatViewModel.hasResource();
            mBookmark.setVisible(loaded && !mChatViewModel.isBookmarked());
            mUnBookmark.setVisible(loaded && mChatViewModel.isBookmarked());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.feed_chat_view, menu);
        mEdit = menu.findItem(R.id.edit);
        mBookmark = menu.findItem(R.id.bookmark);
        mUnBookmark = menu.findItem(R.id.unBookmark);
        updateMenuOptions();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.edit:
                ChatEditionActivity.startForResult(this, mViewModel.getProjectId(), mViewModel.getProjectName(), mViewModel.getResourceId(), null);
                return false;
            case R.id.bookmark:
                // The menu is not changed here; its visibility follows the next chat emitted to
                // the onCreate subscription.
                mChatViewModel.bookmark();
                return true;
            case R.id.unBookmark:
                mChatViewModel.unBookmark();
                return true;
            // The info item closes this screen and then falls through to return false.
            case R.id.info:
                finish();
                break;
        }

        return false;
    }
}
