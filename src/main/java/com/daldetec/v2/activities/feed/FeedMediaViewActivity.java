/*
 * Pages through the feed items that the provider returns for a target item's parent, opening on
 * the target itself. start puts the Feed into the intent, extractIntentData reads it back into
 * mTarget, and onCreate closes the screen when it is missing. Otherwise onCreate injects
 * dependencies and builds the adapter around the target. It then loads the cached list, hands the
 * list to the adapter, and moves the pager to the target's position.
 */
package com.daldetec.v2.activities.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.daldetec.R;
import com.daldetec.core.models.user.User;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.base.UltraBaseActivity;
import com.daldetec.v2.adapters.feed.FeedMediaViewAdapter;
import com.daldetec.v2.models.Resource;
import com.daldetec.v2.models.feed.Feed;
import com.daldetec.v2.providers.FeedProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FeedMediaViewActivity extends UltraBaseActivity {

    @BindView(R.id.contentLayout)
    ViewPager mViewPager;
    @Inject
    FeedProvider mProvider;

    private Feed mTarget;
    private FeedMediaViewAdapter mAdapter;

    public FeedMediaViewActivity() {
        super(R.layout.activity_feed_media_view);
    }


    public static void start(Context context, Feed file) {
        Intent intent = new Intent(context, FeedMediaViewActivity.class);
        intent.putExtra("extra_feed", file);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mTarget is assigned only in extractIntentData; if it is still null here, nothing is
        // injected or loaded and the activity closes.
        if (mTarget == null) {
            finish();
            return;
        }

        ((App) this.getApplication()).getComponent().inject(this);
        showLoading(true);

        // The adapter is created before the subscription, so onNext finds it ready.
        initAdapter();

        mProvider.readCached(
                mTarget.getProjectId(),
                mTarget.getParentKind(),
                mTarget.getParentId(),
                "file", "image")
                .compose(this.<Resource<List<Feed>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext(), rxHandleOnError(null), rxHandleOnComplete(null, null));
    }

    private Action1<? super Resource<List<Feed>>> onNext() {
        return new Action1<Resource<List<Feed>>>() {
            @Override
            public void call(Resource<List<Feed>> listResource) {

                showLoading(false);

                if (listResource != null && listResource.data != null && listResource.data.size() > 0) {

                    int target = -1;
                    // Searches from the end for the item whose id matches the target. With five
                    // items and the match at index 2, c runs 4, 3, 2 and target becomes 2. With no
                    // match, setCurrentItem is not called and the pager keeps its current page.
                    for (int c = listResource.data.size() - 1; c >= 0; c--) {
                        if (listResource.data.get(c).getId().equals(mTarget.getId())) {
                            target = c;
                            break;
                        }
                    }

                    if (mAdapter != null) {
                        mAdapter.add(listResource.data);

                        if (target != -1) {
                            mViewPager.setCurrentItem(target);
                        }
                    }
                }

            }
        };
    }

    @Override
    protected void extractIntentData(Intent intent) {
        super.extractIntentData(intent);
        if (intent != null) mTarget = intent.getParcelableExtra("extra_feed");
    }

    @OnClick(R.id.exit)
    public void onExit() {
        finish();
    }

    private void initAdapter() {

        mAdapter = new FeedMediaViewAdapter(getSupportFragmentManager(), mTarget);
        mViewPager.setAdapter(mAdapter);
        // Keeps one page on each side of the visible one alive.
        mViewPager.setOffscreenPageLimit(1);
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    protected void userUpdated(User user) {

    }
}
