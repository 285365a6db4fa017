/*
 * Shows the details of one feed item in a pull-to-refresh list. start packs the project, resource
 * kind, resource id and feed item id into intent extras. onCreate rebuilds a FeedInfoViewModel
 * from those extras or from saved state, subscribes to its stream of Feed values on a new thread,
 * and handles the results on the main thread. Each non-null Feed either builds the adapter or
 * swaps its data in, and a swipe re-subscribes if needed and asks the view model to reload. When
 * the stream completes, the screen closes, and onSaveInstanceState writes the same four keys back.
 */
package com.daldetec.v2.activities.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.daldetec.R;
import com.daldetec.core.models.user.User;
import com.daldetec.legacy.util.AndroidUtils;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.base.UltraBaseActivity;
import com.daldetec.v2.adapters.WrapContentLinearLayoutManager;
import com.daldetec.v2.adapters.feed.FeedInfoAdapter;
import com.daldetec.v2.models.feed.Feed;
import com.daldetec.v2.utils.MyLog;
import com.daldetec.v2.viewmodel.feed.FeedInfoViewModel;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FeedInfoActivity extends UltraBaseActivity {

    private final static String TAG = FeedInfoActivity.class.getSimpleName();
    @BindView(R.id.contentLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private FeedInfoViewModel mViewModel;
    private FeedInfoAdapter mAdapter;
    /**
     * Current subscription to the view model; the refresh listener checks it to decide whether a
     * new subscription is needed before reloading.
     */
    private Subscription mSubscription;
    Feed Feed;

    public FeedInfoActivity() {
        super(R.layout.activity_feed_info);
    }

    /**
     * The extras written here use the same keys that initViewModel and onSaveInstanceState read,
     * so renaming a key means renaming it in all three places.
     */
    public static void start(Context context,
                             String projectId,
                             String resourceKind,
                             String resourceId,
                             String feedItemId
    ) {
        Intent intent = new Intent(context, FeedInfoActivity.class);
        intent.putExtra("extra_project_id", projectId);
        intent.putExtra("extra_resource_kind", resourceKind);
        intent.putExtra("extra_resource_id", resourceId);
        intent.putExtra("extra_feed_item_id", feedItemId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is built before the refresh listener or subscribeToViewModel use it.
        initViewModel(getIntent(), savedInstanceState);
        showLoading(true);

        mRefreshLayout.setColorSchemeResources(
                R.color.yellow,
                android.R.color.darker_gray,
                R.color.yellow_edit_note,
                android.R.color.background_dark
        );

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After an error or completion the subscription is unsubscribed, so a new one is
                // made before reload is requested, letting reloaded values reach onNext again.
                if (mSubscription == null || mSubscription.isUnsubscribed()) {
                    subscribeToViewModel();
                }
                mViewModel.reload();
            }
        });

        subscribeToViewModel();


    }

    private void subscribeToViewModel() {
        // bindUntilEvent ties the subscription to the activity so it is dropped on DESTROY; work
        // runs on a new thread, while callbacks run on the main thread because they touch views.
        mSubscription = mViewModel.subscribe()
                .compose(this.<Feed>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext(), onError(), onCompleted());
    }

    private Action1<Feed> onNext() {
        return new Action1<Feed>() {
            @Override
            public void call(Feed cl) {
                // Null values are skipped, so they neither replace the stored Feed nor hide the
                // loading indicator.
                if (cl != null) {
                    Feed = cl;
                    System.out.println(Feed.getFeedType());
                    iniAdapter(cl);
                }

            }
        };
    }

    private Action1<Throwable> onError() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                MyLog.e(TAG, "Error ", throwable);
                // Errors are logged and then handed to handleException together with the refresh
                // layout.
                handleException(throwable, mRefreshLayout, -1, null);
            }
        };
    }

    private Action0 onCompleted() {
        return new Action0() {
            @Override
            public void call() {
                MyLog.i(TAG, "On completed, finishing FeedInfoActivity");
                // Completion of the view model's stream closes this whole screen, not just the
                // subscription.
                finish();
            }
        };
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(R.string.feed_info_title);
            toolbar.setNavigationIcon(R.drawable.ic_action_back_black);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onBackPressed();
                }
            });

        }
    }

    @Override
    protected void userUpdated(User user) {

    }

    private void iniAdapter(Feed feedInfo) {
        // The first Feed creates the adapter and attaches it with its layout manager; later ones
        // only swap data into it. The width argument is 60% of the screen, so a 1080 px screen
        // gives (int) 648.0 = 648 px.
        if (mAdapter == null) {
            mAdapter = new FeedInfoAdapter(
                    feedInfo, mUser.getId(),
                    getResources().getDimensionPixelSize(R.dimen.task_avatar_size),
                    ContextCompat.getColor(this, R.color.feed_others_bg),
                    ContextCompat.getColor(this, R.color.feed_others_text),
                    (int) (AndroidUtils.getScreenWidth(this) * 0.6), getString(R.string.progress_updated_d)
            );
            mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
            mRecyclerView.setAdapter(mAdapter);
        } else
        mAdapter.swap(feedInfo);
        // The loading indicator is hidden on both paths, so it stays visible until the first
        // non-null Feed arrives.
        showLoading(false);
    }

    private void initViewModel(Intent intent, Bundle saveInstance) {
        // Intent extras take precedence over saved state: the bundle is read only when there is no
        // intent, and with neither the activity finishes. Both branches pass project id, resource
        // id, resource kind, feed item id in that order, which differs from the parameter order of
        // start.
        if (intent != null) {
            mViewModel = new FeedInfoViewModel(((App) getApplication()).getComponent(),
                    intent.getStringExtra("extra_project_id"),
                    intent.getStringExtra("extra_resource_id"),
                    intent.getStringExtra("extra_resource_kind"),
                    intent.getStringExtra("extra_feed_item_id"));
        } else if (saveInstance != null) {
            mViewModel = new FeedInfoViewModel(((App) getApplication()).getComponent(),
                    saveInstance.getString("extra_project_id"),
                    saveInstance.getString("extra_resource_id"),
                    saveInstance.getString("extra_resource_kind"),
                    saveInstance.getString("extra_feed_item_id"));
        } else {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("extra_project_id", mViewModel.getProjectId());
        outState.putString("extra_resource_id", mViewModel.getResourceId());
        outState.putString("extra_resource_kind", mViewModel.getResourceKind());
        outState.putString("extra_feed_item_id", mViewModel.getFeedItemId());
    }
}
