/*
 * Keeps a grid of Feed items, one per picture, that the user edits before they go back to the
 * caller. Pictures arrive through the launching intent, the camera (writing to a
 * FileProvider-backed file) or the gallery picker. Each is turned into a Feed by newFeed and added
 * through the adapter, which was given mFeeds. Tapping or marking up a picture records it in
 * mClicked and opens a sub-screen whose result is applied to that feed. Feeds and uris are saved
 * as two lists and paired again by index on restore.
 */
package com.daldetec.v2.activities.feed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daldetec.R;
import com.daldetec.core.models.user.User;
import com.daldetec.legacy.exceptions.ExternalStorageException;
import com.daldetec.legacy.util.Constants;
import com.daldetec.v2.activities.DrawingActivity;
import com.daldetec.v2.activities.PictureConfirmationActivity;
import com.daldetec.v2.activities.base.UltraBaseActivity;
import com.daldetec.v2.adapters.feed.FeedMediaAdapter;
import com.daldetec.v2.models.feed.Feed;
import com.daldetec.v2.utils.AndroidUtils;
import com.daldetec.v2.utils.ExifUtils;
import com.daldetec.v2.utils.FileUtils;
import com.daldetec.v2.utils.MediaUtils;
import com.daldetec.v2.utils.MyLog;
import com.daldetec.v2.views.GridSpacingItemDecoration;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Reviews the pictures about to be sent to a feed: each can get a caption, be marked up or removed,
 * and more can be added from camera or gallery. Save returns request 354 with "extra_feed" and a
 * ClipData whose item i holds the uri of feed i (the uri is not parcelled with the feed).
 */
public class FeedCreateMediaActivity extends UltraBaseActivity implements FeedMediaAdapter.FeedMediaAdapterListener {

    private static final String EXTRA_PROJECT_ID = "extra_project_id";
    private static final String EXTRA_RESOURCE_ID = "extra_resource_id";
    private static final String EXTRA_RESOURCE_KIND = "extra_resource_kind";
    /**
     * Key for the incoming single feed and for the returned feed list; it is also the label of the
     * result ClipData.
     */
    private static final String EXTRA_FEED = "extra_feed";
    private static final String EXTRA_URIS = "extra_uris";
    private static final String BUNDLE_FEEDS = "BUNDLE_FEEDS_FeedCreateMediaActivity";
    private static final String BUNDLE_URIS = "BUNDLE_URIS_FeedCreateMediaActivity";
    private static final String BUNDLE_CAMERA = "BUNDLE_CAMERA_FeedCreateMediaActivity";

    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.fab) FloatingActionButton mFab;
    @BindView(R.id.fabCamera) FloatingActionButton mFabCamera;
    @BindView(R.id.fabGallery) FloatingActionButton mFabGallery;

    private String mProjectId;
    private String mResourceId;
    private String mResourceKind;
    private ArrayList<Feed> mFeeds = new ArrayList<>();
    private FeedMediaAdapter mAdapter;
    private ActionMode mActionMode;
    /** The feed that opened picture confirmation or drawing; their results apply to it. */
    private Feed mClicked;
    /**
     * Target file of the pending camera capture; saved in the instance state so the capture result
     * can still build its feed after recreation.
     */
    private File mCamera;
    /**
     * Flipped by every toggle; the camera and gallery buttons toggle after launching, which closes
     * the mini buttons again.
     */
    private boolean mShowingFabMinis;

    public FeedCreateMediaActivity() {
        super(R.layout.activity_feed_create_media);
    }

    /**
     * Wraps one feed and its uri into the paired lists that restoreFeeds reads at index 0.
     */
    public static void startForResult(Activity activity, String projectId, String resourceId, String resourceKind, Feed feed) {
        ArrayList<Feed> feeds = new ArrayList<>();
        feeds.add(feed);
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(feed.getUri());
        Intent intent = setIntent(activity, projectId, resourceId, resourceKind, uris);
        intent.putParcelableArrayListExtra(EXTRA_FEED, feeds);
        activity.startActivityForResult(intent, 354);
    }

    /**
     * No feed list is sent for raw uris, so restoreFeeds builds a fresh Feed for each one.
     */
    public static void startForResult(Activity activity, String projectId, String resourceId, String resourceKind, ArrayList<Uri> files) {
        activity.startActivityForResult(setIntent(activity, projectId, resourceId, resourceKind, files), 354);
    }

    private static Intent setIntent(Context context, String projectId, String resourceId, String resourceKind, ArrayList<Uri> uris) {
        Intent intent = new Intent(context, FeedCreateMediaActivity.class);
        intent.putExtra(EXTRA_PROJECT_ID, projectId);
        intent.putExtra(EXTRA_RESOURCE_ID, resourceId);
        intent.putExtra(EXTRA_RESOURCE_KIND, resourceKind);
        intent.putParcelableArrayListExtra(EXTRA_URIS, uris);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAdapter();

        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mini buttons only open while AndroidUtils reports room for one more
                // attachment beyond the current count; otherwise a snackbar explains that space
                // has run out.
                if (AndroidUtils.canAttachMoreFiles(FeedCreateMediaActivity.this, mFeeds.size(), null)) {
                    toggleFabMiniState();
                } else {
                    snackMessage(R.string.not_enough_space, Snackbar.LENGTH_SHORT);
                }
            }
        });
        mFabCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
                // Launches first, then collapses the mini buttons; they can only be tapped while
                // visible, so this toggle hides them.
                toggleFabMiniState();
            }
        });
        mFabGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery may return several pictures as ClipData or a single one as data;
                // onActivityResult handles both.
                MediaUtils.Image.openGallery(FeedCreateMediaActivity.this, true);
                toggleFabMiniState();
            }
        });
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(R.string.photos);
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_action_back_black);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    private void initAdapter() {
        int numColumns = getResources().getInteger(R.integer.gallery_num_columns);
        // Cell size is the screen width split evenly, e.g. 1080 px over 3 columns gives 360 px per
        // thumbnail.
        int size = AndroidUtils.Device.getScreenWidth(this) / numColumns;
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, numColumns));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(numColumns, getResources().getDimensionPixelOffset(R.dimen.grid_margin), false));
        mAdapter = new FeedMediaAdapter(this, mFeeds, size);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void extractIntentData(Intent intent) {
        super.extractIntentData(intent);
        if (intent != null) {
            mProjectId = intent.getStringExtra(EXTRA_PROJECT_ID);
            mResourceId = intent.getStringExtra(EXTRA_RESOURCE_ID);
            mResourceKind = intent.getStringExtra(EXTRA_RESOURCE_KIND);
            // Both lists are read from the intent together so restoreFeeds can pair them.
            restoreFeeds(intent.<Feed>getParcelableArrayListExtra(EXTRA_FEED), intent.<Uri>getParcelableArrayListExtra(EXTRA_URIS));
        }
    }

    @Override
    protected void extractBundleInfo(Bundle savedInstanceState) {
        super.extractBundleInfo(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString(BUNDLE_CAMERA) != null) {
            // Restored so that a capture result delivered after recreation still finds its file.
            mCamera = new File(savedInstanceState.getString(BUNDLE_CAMERA));
        }
        // saveBundleInfo always writes BUNDLE_URIS, even for an empty list, so any saved state
        // replaces whatever mFeeds held.
        if (savedInstanceState != null && savedInstanceState.containsKey(BUNDLE_URIS)) {
            restoreFeeds(savedInstanceState.<Feed>getParcelableArrayList(BUNDLE_FEEDS), savedInstanceState.<Uri>getParcelableArrayList(BUNDLE_URIS));
        }
    }

    @Override
    protected void saveBundleInfo(Bundle outState) {
        super.saveBundleInfo(outState);
        // Both lists are built from mFeeds in the same order, so index i of each still refers to
        // the same picture on restore.
        outState.putParcelableArrayList(BUNDLE_FEEDS, mFeeds);
        outState.putParcelableArrayList(BUNDLE_URIS, uris());
        if (mCamera != null) {
            outState.putString(BUNDLE_CAMERA, mCamera.getAbsolutePath());
        }
    }

    /**
     * Feeds and uris are paired by index; with no feeds, one is built for each uri.
     */
    private void restoreFeeds(ArrayList<Feed> feeds, ArrayList<Uri> uris) {
        // Example: 3 uris and 2 feeds give the two feeds with their uris set, plus a new Feed for
        // the third uri. Feeds beyond the uri count are dropped, and a null uri list leaves mFeeds
        // empty.
        mFeeds.clear();
        if (uris == null) return;
        for (int i = 0; i < uris.size(); i++) {
            if (feeds != null && i < feeds.size()) {
                feeds.get(i).setUri(uris.get(i));
                mFeeds.add(feeds.get(i));
            } else {
                mFeeds.add(newFeed(uris.get(i)));
            }
        }
    }

    private ArrayList<Uri> uris() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (Feed feed : mFeeds) {
            uris.add(feed.getUri());
        }
        return uris;
    }

    private Feed newFeed(Uri uri) {
        // The user id is null when no user is loaded; mime type and file name are read from the
        // uri.
        return new Feed(mUser != null ? mUser.getId() : null, mProjectId, mResourceId, mResourceKind, uri, null,
                MediaUtils.mimeType(this, uri), MediaUtils.filename(this, uri), false);
    }

    private void toggleFabMiniState() {
        mShowingFabMinis = !mShowingFabMinis;
        mFabCamera.setVisibility(mShowingFabMinis ? View.VISIBLE : View.GONE);
        mFabGallery.setVisibility(mShowingFabMinis ? View.VISIBLE : View.GONE);
    }

    private void openCamera() {
        try {
            // A new file is made for every capture and handed to the camera as a FileProvider uri.
            // On a storage or IO failure the error is logged, a toast is shown and no capture is
            // started.
            mCamera = FileUtils.generateCameraFile();
            MediaUtils.Image.openCamera(this, FileProvider.getUriForFile(this, "com.daldetec.provider", mCamera));
        } catch (ExternalStorageException | IOException e) {
            MyLog.e(TAG, "Error while opening camera", e);
            Toast.makeText(this, R.string.error_access_external_storage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the feeds with their uris in the ClipData, which also grants the caller read access.
     */
    @OnClick(R.id.save)
    void onSave() {
        // Closes any open selection action mode before the screen returns.
        finishActionMode();
        // With nothing left to send, the caller gets RESULT_CANCELED and no data.
        if (mFeeds.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ClipData clip = null;
        for (Feed feed : mFeeds) {
            ClipData.Item item = new ClipData.Item(feed.getUri());
            if (clip == null) {
                clip = new ClipData(EXTRA_FEED, new String[]{"image/*"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_FEED, mFeeds);
        data.setClipData(clip);
        data.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled sub-screens change nothing, and in that case mClicked keeps its value until
        // the next tap or markup sets it again.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case Constants.Intents.INTENT_IMAGE_CAMERA:
                // mCamera is null if no capture was started; in that case the result is ignored.
                // Otherwise EXIF data from the file is copied into the new feed before it is
                // added.
                if (mCamera != null) {
                    Feed feed = newFeed(FileProvider.getUriForFile(this, "com.daldetec.provider", mCamera));
                    ExifUtils.fillExifInfo(feed, mCamera);
                    mAdapter.add(feed);
                }
                break;
            case Constants.Intents.INTENT_IMAGE_GALLERY:
                if (data == null) break;
                ClipData clipData = data.getClipData();
                // Multiple selections arrive as ClipData and a single pick may arrive only as
                // getData; e.g. two selected images give two items and two new feeds.
                if (clipData != null) {
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        addFromGallery(clipData.getItemAt(i).getUri(), data);
                    }
                } else if (data.getData() != null) {
                    addFromGallery(data.getData(), data);
                }
                break;
            case 343:
                // The result applies to the feed recorded in mClicked; without one, or without
                // data, it is dropped.
                if (mClicked == null || data == null) break;
                // Either the picture is removed, or its caption is replaced and, if it was marked
                // up, its uri is swapped for the returned one.
                if (data.getBooleanExtra("extra_remove_image", false)) {
                    mAdapter.remove(mClicked);
                } else {
                    mClicked.setCaption(data.getStringExtra("extra_caption"));
                    if (data.getBooleanExtra("extra_image_marked_up", false)) {
                        replaceUri(mClicked, data.getData());
                    }
                    mAdapter.notifyItemChanged(mClicked);
                }
                // Cleared so a later result cannot be applied to the same feed again.
                mClicked = null;
                break;
            case 344:
                if (mClicked == null || data == null) break;
                // A null uri leaves the feed unchanged, but the item is still refreshed.
                replaceUri(mClicked, data.getData());
                mAdapter.notifyItemChanged(mClicked);
                mClicked = null;
                break;
        }
    }

    private void addFromGallery(Uri uri, Intent data) {
        // The picker's grant is made persistable, so the upload can still read the file later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // Only the read bit of the returned flags is requested. If a provider offers no
                // persistable grant, the SecurityException is logged and the picture is still
                // added.
                getContentResolver().takePersistableUriPermission(uri, data.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (SecurityException e) {
                MyLog.e(TAG, "No persistable permission", e);
            }
        }
        mAdapter.add(newFeed(uri));
    }

    private void replaceUri(Feed feed, Uri uri) {
        // A null uri leaves the feed untouched; otherwise its mime type and name follow the new
        // uri and it is flagged as marked up.
        if (uri == null) return;
        feed.setUri(uri);
        feed.setMimeType(MediaUtils.mimeType(this, uri));
        feed.setName(MediaUtils.filename(this, uri));
        feed.setMarkup(true);
    }

    /* Adapter listener ********************************************************************** */

    @Override
    public void click(Feed feed) {
        // Recorded so that onActivityResult knows which feed the confirmation result belongs to.
        mClicked = feed;
        PictureConfirmationActivity.startForResult(this, feed.getUri(), feed.getCaption());
    }

    @Override
    public void edit(Feed feed) {
        // Editing opens the same confirmation screen as a tap.
        click(feed);
    }

    @Override
    public void markup(Feed feed) {
        mClicked = feed;
        // Selection mode ends before drawing starts.
        finishActionMode();
        DrawingActivity.startForResult(this, feed.getUri());
    }

    @Override
    public void setActionMode(ActionMode.Callback callback) {
        // The mode started from the listener's callback is kept so finishActionMode can end it
        // later.
        mActionMode = startSupportActionMode(callback);
    }

    @Override
    public void finishActionMode() {
        // Cleared before finish(), because finishing calls back here through the adapter.
        ActionMode actionMode = mActionMode;
        mActionMode = null;
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Nothing on this screen depends on user changes.
     */
    @Override
    protected void userUpdated(User user) {
    }
}
