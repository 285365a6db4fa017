/*
 * Shows the attachments of a task or a chat as swipeable pages. start packs the resource kind, id
 * and start index into the intent. extractIntentData, or extractBundleInfo after recreation, reads
 * them back into fields, and onCreate closes the activity when the kind or id is missing.
 * loadAttachments picks TaskProvider for "tasks" or ChatProvider for "chats" and loads on a new
 * thread. onNext then fills the pager adapter on the main thread and jumps to the stored index.
 * saveBundleInfo records the page being viewed so a recreated activity reopens on it.
 */
package com.daldetec.v2.activities.entities;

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
import com.daldetec.v2.adapters.MediaViewStatePagerAdapter;
import com.daldetec.v2.models.Attachment;
import com.daldetec.v2.providers.ChatProvider;
import com.daldetec.v2.providers.TaskProvider;
import com.daldetec.v2.utils.MyLog;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AttachmentMediaViewActivity extends UltraBaseActivity {
    @Inject
    TaskProvider mTaskProvider;
    @Inject
    ChatProvider mChatProvider;
    @BindView(R.id.contentLayout)
    ViewPager mViewPager;
    /**
     * Page to open once attachments arrive. It defaults to 0 and is applied only when it fits
     * inside the loaded list.
     */
    private int mPos;
    private MediaViewStatePagerAdapter<Attachment> mAdapter;
    private String mResourceKind;
    private String mResourceId;

    public AttachmentMediaViewActivity() {
        super(R.layout.activity_attachment_media_view);
    }

    public static void start(Context context, String resourceKind, String resourceId, int pos) {
        Intent i = new Intent(context, AttachmentMediaViewActivity.class);
        i.putExtra("extra_resource_kind", resourceKind);
        i.putExtra("extra_resource_id", resourceId);
        i.putExtra("extra_index", pos);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an id and a kind there is nothing to load, so the activity logs and closes
        // before any injection or loading takes place.
        if (mResourceId == null || mResourceKind == null) {
            MyLog.e(TAG, "Error while opening attachment media, no id or resource kind");
            finish();
            return;
        }
        // The adapter is created before loading starts so that onNext never finds mAdapter null.
        initAdapter();
        ((App) getApplication()).getComponent().inject(this);
        showLoading(true);
        loadAttachments();
    }

    @Override
    protected void extractIntentData(Intent intent) {
        super.extractIntentData(intent);
        if (intent != null) {
            mPos = intent.getIntExtra("extra_index", 0);
            mResourceKind = intent.getStringExtra("extra_resource_kind");
            mResourceId = intent.getStringExtra("extra_resource_id");
        }
    }

    @Override
    protected void extractBundleInfo(Bundle savedInstanceState) {
        super.extractBundleInfo(savedInstanceState);
        if (savedInstanceState != null) {
            mPos = savedInstanceState.getInt("extra_index", 0);
            mResourceKind = savedInstanceState.getString("extra_resource_kind");
            mResourceId = savedInstanceState.getString("extra_resource_id");
        }
    }

    @Override
    protected void saveBundleInfo(Bundle outState) {
        super.saveBundleInfo(outState);
        // If pages are loaded, this saves the page currently shown; otherwise it saves the
        // original mPos, so rotating before the load finishes keeps the requested index. Example:
        // opened at 3, swiped to 5, rotated: the recreated activity restores mPos 5.
        outState.putInt("extra_index", mAdapter != null && mAdapter.getCount() > 0 ? mViewPager.getCurrentItem() : mPos);
        outState.putString("extra_resource_kind", mResourceKind);
        outState.putString("extra_resource_id", mResourceId);
    }

    @Override
    protected void userUpdated(User me) {

    }

    @Override
    protected void initToolbar() {

    }

    /**
     * The two providers' calls are held in a raw Observable, and the subscriber assumes each
     * emitted item is a List of Attachment. Any other kind closes the activity without loading.
     */
    private void loadAttachments() {
        Observable call;
        if ("tasks".equals(mResourceKind)) {
            call = mTaskProvider.readAttachments(mResourceId);
        } else if ("chats".equals(mResourceKind)) {
            call = mChatProvider.readAttachments(mResourceId);
        } else {
            MyLog.e(TAG, "Invalid resourceKind " + mResourceKind);
            finish();
            return;
        }
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so results
        // do not reach a dead screen. Work runs on a new thread and results return on the main
        // thread, where views may be touched. Errors and completion go to the base handlers.
        call.compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext(), rxHandleOnError(null), rxHandleOnComplete(null, null));
    }

    private Action1<? super List<Attachment>> onNext() {
        return new Action1<List<Attachment>>() {
            @Override
            public void call(List<Attachment> attachmentList) {
                showLoading(false);
                if (attachmentList != null) {
                    mAdapter.add(attachmentList);
                    // The index is checked against this list's size, not against the adapter's
                    // total. For example, mPos 4 with 3 attachments leaves the pager on its
                    // current page instead of jumping.
                    if (mPos >= 0 && mPos < attachmentList.size()) {
                        mViewPager.setCurrentItem(mPos);
                    }
                }
            }
        };
    }

    private void initAdapter() {
        mAdapter = new MediaViewStatePagerAdapter<>(getSupportFragmentManager(), new ArrayList<Attachment>());
        mViewPager.setAdapter(mAdapter);
        // Keeps one page on each side of the current one alive, which bounds how many attachment
        // fragments exist at once.
        mViewPager.setOffscreenPageLimit(1);
    }

    @OnClick(R.id.exit)
    public void onExit() {
        finish();
    }
}
