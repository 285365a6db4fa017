/*
 * Abstract base screen that shows the feed of one task or chat in a project and plays its audio
 * messages. The static start methods choose the concrete subclass from the resource kind and pass
 * the project and resource ids and names as extras. onCreate builds the view model from those
 * extras or from saved state, then subscribes to its stream. Each emitted list is diffed against
 * the adapter's items and pushed into the RecyclerView, and the activity finishes when the stream
 * completes. Adapter callbacks drive likes, a long-press context menu, file and picture opening,
 * and playback through one shared MediaPlayer whose progress is pushed to the playing row every
 * 100 ms.
 */
package com.daldetec.v2.activities.feed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.daldetec.R;
import com.daldetec.core.models.user.User;
import com.daldetec.legacy.util.AndroidUtils;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.base.UltraBaseActivity;
import com.daldetec.v2.activities.plan.PlanViewActivity;
import com.daldetec.v2.adapters.WrapContentLinearLayoutManager;
import com.daldetec.v2.adapters.feed.FeedAdapter;
import com.daldetec.v2.adapters.feed.FeedDiffCallback;
import com.daldetec.v2.analytics.Analytics;
import com.daldetec.v2.analytics.AnalyticsAttributes;
import com.daldetec.v2.fragments.feed.FeedCreateFragment;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.Marker;
import com.daldetec.v2.models.Resource;
import com.daldetec.v2.models.Status;
import com.daldetec.v2.models.feed.Feed;
import com.daldetec.v2.utils.DownloaderHelper;
import com.daldetec.v2.utils.MyLog;
import com.daldetec.v2.viewmodel.feed.FeedViewModel;
import com.daldetec.view.DialogHelper;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Subclasses must supply initViewModel and updateMenuOptions. The activity also listens for audio
 * focus changes, player errors and playback completion so it can pause, duck or release the single
 * player it owns.
 */
public abstract class FeedActivity extends UltraBaseActivity implements FeedAdapter.FeedItemListener,
        AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    /**
     * These keys are used both as intent extras and as saved-state keys, so init can rebuild the
     * view model from either source with the same names.
     */
    private static final String EXTRA_PROJECT_ID = "extra_project_id";
    private static final String EXTRA_PROJECT_NAME = "extra_project_name";
    private static final String EXTRA_RESOURCE_ID = "extra_resource_id";
    private static final String EXTRA_RESOURCE_NAME = "extra_resource_name";
    private static final String EXTRA_RESOURCE_KIND = "extra_resource_kind";

    /**
     * Static, so it is shared by every instance: the most recent call to start or startForResult
     * sets it, and createFeedComment reports it with the analytics event.
     */
    public static String source = "";

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.feedCreateFragment)
    View mFeedCreateLayout;
    @BindView(R.id.mic)
    ImageView mMicView;

    protected FeedViewModel mViewModel;
    protected FeedAdapter mAdapter;
    protected WrapContentLinearLayoutManager mLayoutManager;
    /**
     * -1 means scroll to the last item after the next list update. Any other value is a position
     * captured before a like or delete, so the list stays near where the user was.
     */
    protected int mScrollTo = -1;
    /**
     * Weak, so this field alone does not keep the fragment alive; a cleared reference makes
     * initFeedFragment look for or add a fragment again.
     */
    private WeakReference<FeedCreateFragment> mFeedCreateFragment;
    private Toolbar mToolbar;
    /**
     * The feed that was long-pressed, kept until a context-menu choice reads it. Info and copy
     * clear it at once; delete clears it only after the confirmation dialog's positive button.
     */
    private Feed mLongClick;

    /**
     * Play and pause icons are reset on every audio click: white for the current user's own
     * messages, black for everyone else's.
     */
    private int mActionResourcePause = R.drawable.ic_pause_black_24dp;
    private int mActionResourcePlay = R.drawable.ic_play_black_24dp;
    private AudioManager mAudioManager;
    /**
     * Adapter position of the row that is playing. It is set only at the end of
     * onAudioActionClicked, so the notifications before that still target the previous row. It is
     * -1 after playback completes.
     */
    private int mPlayingPos;
    /**
     * Compared with the clicked feed's id to tell a pause or resume of the same message from a
     * switch to a different one.
     */
    private String mPlayingFeedId;
    private MediaPlayer mPlayer;
    /**
     * Created in onCreate on the main thread, so the progress runnable posted to it runs there and
     * can touch the adapter.
     */
    protected android.os.Handler mAudioHandler;

    /**
     * An unsupported resource kind makes setIntent return null, so nothing is launched and the
     * call only sets source.
     */
    public static void start(String source, Context context, String projectId, String projectName, String resourceId, String resourceName, String resourceKind) {
        FeedActivity.source = source;
        Intent intent = setIntent(context, projectId, projectName, resourceId, resourceName, resourceKind);
        if (intent == null)
            return;
        context.startActivity(intent);
    }

    /**
     * Launches through the fragment with request code 356 so the result comes back to that
     * fragment.
     */
    public static void startForResult(String source, Fragment fragment, String projectId, String projectName, String resourceId, String resourceName, String resourceKind) {
        FeedActivity.source = source;
        Intent intent = setIntent(fragment.getContext(), projectId, projectName, resourceId, resourceName, resourceKind);
        if (intent == null)
            return;
        fragment.startActivityForResult(intent, 356);
    }

    /**
     * "tasks" maps to FeedTaskActivity and "chats" to FeedChatActivity. Any other kind is logged
     * and gives null. resourceKind must be non-null, because equals is called on it.
     */
    protected static Intent setIntent(Context context, String projectId, String projectName, String resourceId, String resourceName, String resourceKind) {
        Intent intent;
        if (resourceKind.equals("tasks")) {
            intent = new Intent(context, FeedTaskActivity.class);
        } else if (resourceKind.equals("chats")) {
            intent = new Intent(context, FeedChatActivity.class);
        } else {
            MyLog.e(TAG, "Error invalid resource Kind - " + resourceKind);
            return null;
        }
        intent.putExtra(EXTRA_PROJECT_ID, projectId);
        intent.putExtra(EXTRA_PROJECT_NAME, projectName);
        intent.putExtra(EXTRA_RESOURCE_ID, resourceId);
        intent.putExtra(EXTRA_RESOURCE_NAME, resourceName);
        intent.putExtra(EXTRA_RESOURCE_KIND, resourceKind);
        return intent;
    }

    /**
     * Hands the feed layout to the base activity, which all subclasses share.
     */
    public FeedActivity() {
        super(R.layout.activity_feed);
    }

    @Override
    protected void userUpdated(User user) {
        /* do nothing */
    }

    /**
     * The view model is built before super.onCreate, and the adapter, audio manager and handler
     * after it; initToolbar checks mViewModel for null in case it is not set yet.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isLogged();
        init(getIntent(), savedInstanceState);
        super.onCreate(savedInstanceState);
        initAdapter();
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mAudioHandler = new android.os.Handler();
        // Events are diffed and applied on the main thread. The subscription ends at
        // DESTROY, and completion of the stream finishes the activity.
        mViewModel.subscribe()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(flatMapDiffUtils())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext(), onError(), onCompleted());
    }

    /**
     * Emits nothing while the view model has no resource yet, so the adapter is left alone during
     * the first server load. Otherwise it diffs the adapter's current items against the new data
     * for the current user and sets skeleton mode only when the status is LOADING and the list is
     * null or empty. For example, LOADING with 0 items gives skeleton true, LOADING with 5 items
     * gives false, and a successful empty list gives false.
     */
    private Func1<Resource<List<Feed>>, Observable<FeedViewModel.Pipe>> flatMapDiffUtils() {
        return new Func1<Resource<List<Feed>>, Observable<FeedViewModel.Pipe>>() {
            @Override
            public Observable<FeedViewModel.Pipe> call(Resource<List<Feed>> listResource) {
                if (!mViewModel.hasResource()) {
                    MyLog.i(TAG, "Loading resource from server");
                    return Observable.empty();
                }
                // The adapter's current items serve as the old list for the diff, so the result
                // describes the change from what is on screen.
                List<Feed> list = mAdapter.getItems();
                MyLog.i(TAG, "New length: " + (listResource.data != null ? listResource.data.size() : 0) + " - Old: " + list.size());
                final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new FeedDiffCallback(list, listResource.data, mUser.getId()));
                return Observable.just(new FeedViewModel.Pipe(listResource.data, result, listResource.status == Status.LOADING && (listResource.data == null || listResource.data.size() == 0)));
            }
        };
    }

    /**
     * Runs on the main thread for each pipe. It makes sure the create fragment exists, stops the
     * refresh spinner, dispatches the diff, sets skeleton mode, swaps in the regrouped list and
     * refreshes everything. It then scrolls either to the last row (10 items gives position 9) or
     * to the position saved in mScrollTo, and finally updates the menu and hides loading.
     */
    private Action1<? super FeedViewModel.Pipe> onNext() {
        return new Action1<FeedViewModel.Pipe>() {
            @Override
            public void call(FeedViewModel.Pipe pipe) {
                if (pipe != null) {
                    initFeedFragment();
                    mRefreshLayout.setRefreshing(false);
                    pipe.mDiffResult.dispatchUpdatesTo(mAdapter);
                    mAdapter.setSkeletonMode(pipe.mSkeletonMode);
                    mAdapter.swap(transformList(pipe.mList));
                    mAdapter.notifyDataSetChanged();
                    if (mScrollTo == -1) {
                        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                    } else {
                        mRecyclerView.scrollToPosition(mScrollTo);
                    }
                    updateMenuOptions();
                    showLoading(false);
                }
            }
        };
    }

    /**
     * Called after every list update so subclasses can adjust their menu to the new data.
     */
    protected abstract void updateMenuOptions();

    /**
     * When the view model's stream completes, the feed screen closes by default. Subclasses may
     * override this to do something else.
     */
    protected Action0 onCompleted() {
        return new Action0() {
            @Override
            public void call() {
                MyLog.i(TAG, "Finishing feed activity");
                finish();
            }
        };
    }

    /**
     * Errors are logged, then handed to the base handler with the refresh layout as the view to
     * show them against.
     */
    protected Action1<Throwable> onError() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                MyLog.e(TAG, "Error", throwable);
                handleException(throwable, mRefreshLayout, -1, null);
            }
        };
    }

    /**
     * Must leave mViewModel set, because onCreate subscribes to it right after this call returns.
     */
    protected abstract void initViewModel(String projectId, String projectName, String resourceId, String resourceName, String resourceKind);

    /**
     * The title and subtitle come from the view model when it exists. setSupportActionBar runs
     * even when no toolbar is found. The navigation icon acts like the back button.
     */
    @Override
    protected void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        if (null != mToolbar) {
            if (null != mViewModel) {
                mToolbar.setTitle(mViewModel.getProjectName());
                mToolbar.setSubtitle(mViewModel.getResourceName());
            }
            mToolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.palette_black));
            mToolbar.setNavigationIcon(R.drawable.ic_action_back_black);
        }
        setSupportActionBar(mToolbar);
        if (null != mToolbar) {
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Re-reads the project and resource names, for when they change after the toolbar was built.
     */
    protected void updateTitle() {
        if (null != mToolbar) {
            if (null != mViewModel) {
                mToolbar.setTitle(mViewModel.getProjectName());
                mToolbar.setSubtitle(mViewModel.getResourceName());
            }
        }
    }

    /**
     * Intent extras are preferred over saved state. If neither is present the activity finishes
     * without a view model.
     */
    private void init(Intent intent, Bundle savedInstanceState) {
        if (intent != null) {
            initViewModel(intent.getStringExtra(EXTRA_PROJECT_ID), intent.getStringExtra(EXTRA_PROJECT_NAME), intent.getStringExtra(EXTRA_RESOURCE_ID), intent.getStringExtra(EXTRA_RESOURCE_NAME), intent.getStringExtra(EXTRA_RESOURCE_KIND));
        } else if (savedInstanceState != null) {
            initViewModel(savedInstanceState.getString(EXTRA_PROJECT_ID), savedInstanceState.getString(EXTRA_PROJECT_NAME), savedInstanceState.getString(EXTRA_RESOURCE_ID), savedInstanceState.getString(EXTRA_RESOURCE_NAME), savedInstanceState.getString(EXTRA_RESOURCE_KIND));
        } else {
            MyLog.i(TAG, "Error while initializing view model");
            finish();
        }
    }

    /**
     * Saves the same five values under the extra keys, so init can restore them when the activity
     * is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_PROJECT_ID, mViewModel.getProjectId());
        outState.putString(EXTRA_PROJECT_NAME, mViewModel.getProjectName());
        outState.putString(EXTRA_RESOURCE_ID, mViewModel.getResourceId());
        outState.putString(EXTRA_RESOURCE_NAME, mViewModel.getResourceName());
        outState.putString(EXTRA_RESOURCE_KIND, mViewModel.getResourceKind());
    }

    /**
     * Message width is capped at 60% of the screen width; for example, 1080 px gives 648.
     * Pull-to-refresh resets mScrollTo to -1, so the reloaded feed jumps to its newest, last item.
     */
    private void initAdapter() {
        mAdapter = new FeedAdapter(this, mUser.getId(),
                getResources().getDimensionPixelSize(R.dimen.task_avatar_size),
                (int) (AndroidUtils.getScreenWidth(this) * 0.6),
                ContextCompat.getColor(this, R.color.bg_skeleton), getString(R.string.progress_updated_d));
        mRefreshLayout.setColorSchemeResources(R.color.yellow, android.R.color.darker_gray, R.color.yellow_edit_note, android.R.color.background_dark);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mScrollTo = -1;
                mViewModel.reload();
            }
        });
        mLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Called on every list update. The first branch adopts a fragment the manager already holds.
     * The second adds a new one only when none is attached, using commitAllowingStateLoss because
     * an update can arrive after the state has been saved. In both branches the container is
     * visible only when the view model allows creating feed items.
     */
    private void initFeedFragment() {
        // A fragment restored after recreation is kept rather than a second one added over it.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.feedCreateFragment);
        if (restored instanceof FeedCreateFragment && (mFeedCreateFragment == null || mFeedCreateFragment.get() == null)) {
            mFeedCreateFragment = new WeakReference<>((FeedCreateFragment) restored);
            mFeedCreateLayout.setVisibility(mViewModel.canCreateFeed() ? View.VISIBLE : View.GONE);
        }
        if (mFeedCreateFragment == null || mFeedCreateFragment.get() == null
                || !(getSupportFragmentManager().findFragmentById(R.id.feedCreateFragment) instanceof FeedCreateFragment)) {
            mFeedCreateFragment = new WeakReference<>(FeedCreateFragment.newInstance(mViewModel.getProjectId(), mViewModel.getResourceId(), mViewModel.getResourceKind(), mViewModel.getResourceUsers()));
            getSupportFragmentManager().beginTransaction().add(R.id.feedCreateFragment, mFeedCreateFragment.get()).commitAllowingStateLoss();
            if (mViewModel.canCreateFeed()) {
                mFeedCreateLayout.setVisibility(View.VISIBLE);
            } else {
                mFeedCreateLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Saves the last visible position before the like, so the next update scrolls back there
     * instead of to the bottom.
     */
    @Override
    public void toggleLike(Feed feed) {
        mScrollTo = mLayoutManager.findLastVisibleItemPosition();
        mViewModel.toggleLike(feed, mUser.getId());
    }

    /**
     * Registers this activity as the row's context-menu creator and opens the menu;
     * onCreateContextMenu and onContextItemSelected read the stored feed.
     */
    @Override
    public void onLongClick(Feed feed, View view) {
        mLongClick = feed;
        view.setOnCreateContextMenuListener(this);
        view.showContextMenu();
    }

    /**
     * Chooses the action by feed type; any type other than the three listed does nothing.
     */
    @Override
    public void onClick(final Feed feed) {
        switch (feed.getFeedType()) {
            // A file with no URL yet is treated as still uploading, so a message is shown instead
            // of the download dialog.
            case "file": {
                if (feed.getUrl() != null) {
                    DialogHelper.show2Buttons(this, getString(R.string.download), getString(R.string.download_confirmation, feed.getName()), getString(R.string.ok), getString(R.string.cancel), new DialogHelper.Dialog2ButtonsCallback() {
                        @Override
                        public void onPositiveButton() {
                            Uri uri = Uri.parse(feed.getUrl());
                            if (uri != null) {
                                DownloaderHelper.download(FeedActivity.this, feed.getName(), uri);
                            }
                        }

                        @Override
                        public void onNegativeButton() {
                            /* do nothing */
                        }
                    });
                } else
                    snackMessage(R.string.error_download_before_upload_finished, -1);
                break;
            }
            case "filePicture": {
                FeedMediaViewActivity.start(this, feed);
                break;
            }
            // Builds a one-marker list from the feed's plan id, width, height and page, and opens
            // the plan view for that project.
            case "planMarker": {
                List<Marker> list = new ArrayList<>();
                list.add(new Marker(feed.getPlanId(), feed.getWidth(), feed.getHeight(), feed.getPage()));
                PlanViewActivity.startForResult(this, feed.getProjectId(), list, false);
                break;
            }
        }
    }

    /**
     * @param position
     * @param feed
     * @param progress
     * @return resId - play / pause (UI)
     */
    @Override
    public int onAudioActionClicked(int position, Feed feed, int progress) {

        // Picks the icon colour by authorship, so the returned icon matches the row's style.
        if (feed.getCreatedById().equals(mUser.getId())) {
            mActionResourcePlay = R.drawable.ic_play_white_24dp;
            mActionResourcePause = R.drawable.ic_pause_white_24dp;
        } else {
            mActionResourcePlay = R.drawable.ic_play_black_24dp;
            mActionResourcePause = R.drawable.ic_pause_black_24dp;
        }

        int resId = mActionResourcePlay;

        // Four cases follow. If the same message is playing, it is paused and the play icon is
        // returned. If another message is playing, the previous row is reset and the new one
        // starts. If the same message is loaded but stopped, it resumes at the given progress.
        // Otherwise the previous row is set back to 0 and the new message starts. The last three
        // cases return the pause icon.
        if (mPlayer != null && mPlayer.isPlaying()) {
            if (mPlayingFeedId != null && mPlayingFeedId.equals(feed.getId())) {
                pause();
                resId = mActionResourcePlay;
            } else {
                notifyAdapterResetPreviousAudio();
                mPlayingFeedId = feed.getId();
                play(feed, progress);
                resId = mActionResourcePause;
            }
        } else {
            if (mPlayer != null && mPlayingFeedId != null && mPlayingFeedId.equals(feed.getId())) {
                resume(progress);
            } else {
                // mPlayingPos still holds the previous row here, so that row is set back to 0
                // progress with a play icon before the new message starts.
                notifyAdapterAudioUpdate(0, mActionResourcePlay);
                mPlayingFeedId = feed.getId();
                play(feed, progress);
            }
            resId = mActionResourcePause;
        }

        // Recorded only after the notifications above, so they reached the previous row and later
        // progress updates reach this one.
        mPlayingPos = position;

        return resId;
    }

    /**
     * Copy is shown only when the feed has non-empty text, and delete only when the current user
     * is its author.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (mLongClick != null) {
            menu.clear();

            getMenuInflater().inflate(R.menu.feed_long_click, menu);

            menu.findItem(R.id.copy).setVisible(mLongClick.getShowingText() != null && mLongClick.getShowingText().length() > 0);
            menu.findItem(R.id.delete).setVisible(mUser != null && mUser.getId().equals(mLongClick.getCreatedById()));
        }
    }

    /**
     * Info and copy consume the event and clear the stored feed. Delete returns false and keeps
     * the stored feed, because the confirmation callback needs it later.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.info: {
                if (mLongClick != null) {
                    FeedInfoActivity.start(FeedActivity.this, mViewModel.getProjectId(), mViewModel.getResourceKind(), mViewModel.getResourceId(), mLongClick.getId());
                }
                mLongClick = null;
                return true;
            }
            case R.id.copy: {
                if (mLongClick != null) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip;
                    // Converts the HTML text to plain text before copying, using the flagged
                    // fromHtml from API 24 on and the older overload below that.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        clip = ClipData.newPlainText(getString(R.string.comment), Html.fromHtml(mLongClick.getShowingText(), Html.FROM_HTML_MODE_LEGACY).toString());
                    } else {
                        clip = ClipData.newPlainText(getString(R.string.comment), Html.fromHtml(mLongClick.getShowingText()).toString());
                    }
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(FeedActivity.this, R.string.copy_text_successfully, Toast.LENGTH_SHORT).show();
                }
                mLongClick = null;
                return true;
            }
            case R.id.delete: {
                if (mLongClick != null) {
                    DialogHelper.showConfirmDeleteDialog(this, R.string.comment, new DialogHelper.Dialog2ButtonsCallback() {
                        @Override
                        public void onPositiveButton() {
                            // Keeps the first visible position so the list stays in place after
                            // the item is removed.
                            mScrollTo = mLayoutManager.findFirstVisibleItemPosition();
                            mViewModel.deleteFeed(mLongClick);
                            mLongClick = null;
                        }

                        @Override
                        public void onNegativeButton() {
                            /* do nothing */
                        }
                    });
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Write a Comment with the given text.
     */
    public void createFeedComment(String comment) {
        if (null != mViewModel) {
            if (MainActivity.trial.isEmpty())
                Analytics.sendEvent("NEW_COMMENT", AnalyticsAttributes.builder().add("company", MainActivity.queryName).add("trial", SharedPrefsHelper.getString(this, "")).add("user", MainActivity.userEmail).add("source", source));
            else
                Analytics.sendEvent("NEW_COMMENT", AnalyticsAttributes.builder().add("company", MainActivity.queryName).add("trial", MainActivity.trial).add("user", MainActivity.userEmail).add("source", source));
            mViewModel.sendComment(this, comment, mUser.getId());
        }
    }

    /**
     * Passes a new file item to the view model; nothing happens when there is no view model.
     */
    public void createFeedFile(Feed feed) {
        if (null != mViewModel) {
            mViewModel.createFeedFile(this, feed);
        }
    }

    /**
     * Passes a new plan-marker item to the view model; nothing happens when there is no view
     * model.
     */
    public void createFeedMarker(Feed feed) {
        if (null != mViewModel) {
            mViewModel.createFeedMarker(this, feed);
        }
    }

    /**
     * For request 354 the result carries a parcelable feed list plus clip data. The URI of clip
     * item i is put on feed i, and each feed is then created. The list must have at least as many
     * entries as the clip data has items.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 354 && data != null) {
                List<Feed> list = data.getParcelableArrayListExtra("extra_feed");
                ClipData clipData = data.getClipData();
                if (clipData != null && clipData.getItemCount() > 0) {
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        list.get(i).setUri(clipData.getItemAt(i).getUri());
                        mViewModel.createFeedFile(this, list.get(i));
                    }
                }
            }
        }
    }

    /**
     * Playback is stopped whenever the screen stops, and releasePlayer also gives up audio focus.
     */
    @Override
    protected void onStop() {
        super.onStop();
        releasePlayer();
    }

    /**
     * Gaining focus restores full volume and resumes a stopped player at its current position. A
     * permanent loss releases the player. A transient loss pauses. A loss that allows ducking
     * drops the volume to 10%.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                setVolume(1.0f, 1.0f);
                if (mPlayer != null && !mPlayer.isPlaying()) {
                    resume(mPlayer.getCurrentPosition());
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                mAudioManager.abandonAudioFocus(this);
                releasePlayer();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Log.i(TAG, "AUDIO FOCUS Loss transient");
                pause();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                setVolume(0.1f, 0.1f);
                break;
        }
    }

    /**
     * Clears keep-screen-on and gives up audio focus every time, even when there is no player to
     * release. Errors from stop or release are only logged.
     */
    private void releasePlayer() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
            } catch (Exception e) {
                MyLog.e(TAG, "Error while releasing player", e);
            }
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mAudioManager.abandonAudioFocus(this);
    }

    /**
     * A player in the wrong state for setVolume is released instead of being left in use.
     */
    public void setVolume(float leftVolume, float rightVolume) {
        // Sets the volume of the media player if it is active.
        if (mPlayer != null) {
            try {
                mPlayer.setVolume(leftVolume, rightVolume);
            } catch (IllegalStateException e) {
                Log.e(TAG, "Illegal State Exception while setting volume", e);
                releasePlayer();
            }
        }
    }

    /**
     * Any previous player is released first, so only one exists at a time. The remote URL is
     * preferred over the local path; with neither, nothing is played. Playback starts only when
     * preparation finishes and transient audio focus is granted, then resume seeks to the
     * requested position.
     */
    private void play(Feed feed, final int position) {
        releasePlayer();

        try {
            mPlayer = new MediaPlayer();
            mPlayer.setOnErrorListener(this);
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            if (feed.getUrl() != null) {
                mPlayer.setDataSource(this, Uri.parse(feed.getUrl()));
            } else if (feed.getPath() != null) {
                mPlayer.setDataSource(this, Uri.parse(feed.getPath()));
            } else {
                return;
            }

            mPlayer.prepareAsync();

            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    int result = mAudioManager.requestAudioFocus(FeedActivity.this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                    if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        MyLog.i(TAG, "Could not get audio focus");
                        toastMessage(R.string.error_getting_audio, Toast.LENGTH_SHORT);
                    } else {
                        resume(position);
                    }
                }
            });
            mPlayer.setOnCompletionListener(this);

        } catch (IOException e) {
            MyLog.e(TAG, "Could not get audio focus", e);
            toastMessage(R.string.error_getting_audio, Toast.LENGTH_SHORT);
            releasePlayer();
        }
    }

    /**
     * Clamps the start position into the track: a negative value becomes 0, and a value past the
     * duration becomes duration minus 1, so 45000 in a 30000 ms track starts at 29999. Starting
     * also begins the 100 ms progress loop and warns with a centred toast when the music stream
     * volume is 0.
     */
    private void resume(int position) {
        if (mPlayer != null) {
            try {
                int duration = mPlayer.getDuration();

                if (position < 0) {
                    position = 0;
                } else if (position > duration) {
                    position = duration - 1;
                }

                setVolume(1.0F, 1.0F);
                mPlayer.seekTo(position);
                mPlayer.start();
                mAudioHandler.postDelayed(mUpdateAudioHolderRunnable, 100);

                if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                    Toast audioAlert = Toast.makeText(this, R.string.audio_volume_up, Toast.LENGTH_SHORT);
                    audioAlert.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    audioAlert.show();
                }

                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } catch (IllegalStateException e) {
                MyLog.e(TAG, "Error while resuming audio", e);
                releasePlayer();
            }
        }
    }

    /**
     * Pausing keeps the player and its position, so a later resume can continue from there.
     */
    private void pause() {
        if (mPlayer != null) {
            try {
                mPlayer.pause();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } catch (IllegalStateException e) {
                MyLog.e(TAG, "Illegal State Exception while pausing audio", e);
                releasePlayer();
            }
        }
    }

    /**
     * While the player is playing, it pushes the position and the pause icon to the playing row
     * and reposts itself every 100 ms. It stops the loop once playback ends or the player throws.
     */
    protected Runnable mUpdateAudioHolderRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (mPlayer != null && mPlayer.isPlaying()) {
                    notifyAdapterAudioUpdate(mPlayer.getCurrentPosition(), mActionResourcePause);
                    mAudioHandler.postDelayed(this, 100);
                } else {
                    mAudioHandler.removeCallbacks(mUpdateAudioHolderRunnable);
                }
            } catch (IllegalStateException e) {
                MyLog.e(TAG, "Error while updating seed bar", e);
                mAudioHandler.removeCallbacks(mUpdateAudioHolderRunnable);
            }
        }
    };

    /**
     * The first code is the error kind and the second its extra detail; both are only logged.
     * Returning false makes MediaPlayer call onCompletion, which resets the player and the row.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        switch (i) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                MyLog.e(TAG, "Media player error unknown");
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                MyLog.e(TAG, "Media player error server died");
                break;
        }

        switch (i1) {
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                MyLog.e(TAG, "Media player error time out");
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                MyLog.e(TAG, "Media player error unsupported");
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                MyLog.e(TAG, "Media player error malformed");
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                MyLog.e(TAG, "Media player error io");
                break;
        }

        return false;
    }

    /**
     * The row is reset to 0 with a play icon before mPlayingPos is cleared, so the notification
     * still reaches the finished row.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        releasePlayer();
        notifyAdapterAudioUpdate(0, mActionResourcePlay);
        mAudioManager.abandonAudioFocus(this);
        mPlayingPos = -1;
        mPlayingFeedId = null;
    }

    /**
     * Sends a partial-update payload holding progress and icon to the playing row, only for a
     * position above 0 and below the item count.
     */
    protected void notifyAdapterAudioUpdate(int progress, int res) {
        if (mPlayingPos > 0 && mPlayingPos < mAdapter.getItemCount()) {
            Bundle bundle = new Bundle();
            bundle.putInt("bundle_seek_bar_progress", progress);
            bundle.putInt("bundle_icon", res);
            mAdapter.notifyItemChanged(mPlayingPos, bundle);
        }
    }

    /**
     * Asks the previous row to reset its audio view, and says whether the current user wrote it so
     * the row can pick its icon colour.
     */
    private void notifyAdapterResetPreviousAudio() {
        if (mPlayingPos > 0 && mPlayingPos < mAdapter.getItemCount()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("bundle_reset_audio", true);
            bundle.putBoolean("mine", mAdapter.getItems().get(mPlayingPos).getCreatedById().equals(mUser.getId()));
            mAdapter.notifyItemChanged(mPlayingPos, bundle);
        }
    }

    public ImageView getMicView() {
        return mMicView;
    }

    /**
     * Wraps each feed in its own one-element list, keeping the order, so [a, b, c] becomes [[a],
     * [b], [c]]. A null input gives an empty list. Each feed type and the final size are also
     * printed to standard output.
     */
    private List<List<Feed>> transformList(List<Feed> feedList){

        if (feedList == null)
            return new ArrayList<>();

        for (int i = 0; i < feedList.size(); i++)
            System.out.println(feedList.get(i).getFeedType());

        List<List<Feed>> list = new ArrayList<>();

        System.out.println("Entrou no método novo");

        for (int j = 0; j < feedList.size(); j++) {
            List<Feed> aux = new ArrayList<>();
            aux.add(feedList.get(j));

            list.add(aux);
        }

        System.out.println(list.size());

        return list;
    }

    /**
     * Returns true only for two or more items where each neighbouring pair has the same author and
     * a gap of at most 10 minutes. Empty and one-item lists give false. The milliseconds are
     * divided as integers before rounding, so a gap of 10 min 59 s counts as 10 and passes, while
     * 11 min fails. A negative gap, where an item is older than the one before it, also passes.
     */
    public Boolean isListValid(List<Feed> list){
        Boolean result = false;

        for(int i = 0; i < list.size(); i++){

            if(i != 0){

                long listDif = list.get(i).getCreatedAt().getTime() - list.get(i - 1).getCreatedAt().getTime();
                long minutes = Math.round(listDif/(1000 * 60));

                if(!(minutes > 10)) {
                    //check users equals
                    if ((list.get(i).getCreatedById()).equals(list.get(i - 1).getCreatedById())) {
                        //List is Valid;
                        result = true;
                    }
                    else{
                        return false;
                    }
                }
                else{
                    return false;
                }

            }
        }

        System.out.println("Resposta: " + result);
        return result;
    }

}
