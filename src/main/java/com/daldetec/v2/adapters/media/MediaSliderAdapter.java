/*
 * Builds one full-screen page per file for a view pager, finding the file's author in the user
 * list and its collection's name in the collection list. Each page loads the image at screen size
 * and shows its caption, collection and dates. On a page the caption can be edited, expanded or
 * shrunk, and an info panel can be toggled. Move, archive and caption changes go to a listener.
 * Share downloads the picture in a background task, stores it in the media store and opens a
 * chooser. Page fields survive recreation through the saved-state bundle, while instantiateItem
 * hands the listener to each page again.
 */
package com.daldetec.v2.adapters.media;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldetec.R;
import com.daldetec.core.utils.DateUtils;
import com.daldetec.legacy.util.BundleHelper;
import com.daldetec.legacy.util.ImageLoader;
import com.daldetec.v2.models.Collection;
import com.daldetec.v2.models.File;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.utils.AndroidUtils;
import com.daldetec.v2.views.fresco.zoomable.ZoomableDraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class MediaSliderAdapter extends FragmentStatePagerAdapter {
    /**
     * This is static so the background task can reach the dialog that share() created. Each new
     * share replaces it.
     */
    public static ProgressDialog progress;
    private final List<File> mFiles;
    private final List<Collection> mCollections;
    private final List<UserProject> mUserProjects;
    /**
     * This is a single probe object, reused on every getItem call. Its id is set and then it is
     * matched with indexOf, so the match depends on how Collection.equals treats an object whose
     * only field set is its id.
     */
    private final Collection mColHelper;
    private MediaSliderCollectionMethodsInterface mListener;
    /**
     * The flag is passed unchanged to every page, where true hides the archive button.
     */
    private final boolean mArchived;

    public MediaSliderAdapter(FragmentManager fm, final List<File> files, final List<Collection> collections, final List<UserProject> mUserProjects, MediaSliderCollectionMethodsInterface listener, final boolean archived) {
        super(fm);
        mFiles = files;
        this.mCollections = collections;
        mListener = listener;
        this.mUserProjects = mUserProjects;
        mColHelper = new Collection();
        mArchived = archived;
    }

    @Override
    public Fragment getItem(final int position) {
        // The position comes from the pager and ranges from 0 to getCount() - 1.
        final File file = mFiles.get(position);
        UserProject user = null;
        if (mUserProjects != null) {
            // The author is the first member whose userId is the creator id, whatever its email. An
            // unknown creator leaves user null and the name and picture stay unset.
            for (UserProject iUser : mUserProjects) {
                // A file whose creator is null never matches, so its user stays null.
                if (file.getCreatedBy() != null && file.getCreatedBy().equals(iUser.getUserId())) {
                    user = iUser;
                    break;
                }
            }
        }
        String collectionId = file.getCollectionId();
        mColHelper.setId(collectionId);
        // A null collection list is treated as no match. For example, with collections null, index
        // is -1, the name is null and the page hides its buttons.
        int index = mCollections != null ? mCollections.indexOf(mColHelper) : -1;
        String collectionName = index != -1 ? mCollections.get(index).getName() : null;
        return MediaFragment.newInstance(file, user, collectionName, collectionId, mListener, mArchived);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages restored by the manager come back without the listener, so it is handed on again.
        MediaFragment page = (MediaFragment) super.instantiateItem(container, position);
        page.mListener = mListener;
        return page;
    }

    @Override
    public int getCount() {
        // A null file list yields zero pages, not an exception.
        return mFiles != null ? mFiles.size() : 0;
    }

    /**
     * One page of the slider. Its fields are set directly by newInstance and kept in the saved
     * state; after the system recreates the fragment the adapter hands the listener on again.
     */
    public static class MediaFragment extends Fragment {
        /**
         * These keys are written in onSaveInstanceState and read back in onCreateView.
         */
        private static final String FILE_BUNDLE = "FILE_BUNDLE_MediaFragment";
        private static final String USER_BUNDLE = "USER_BUNDLE_MediaFragment";
        private static final String COLLECTION_NAME_BUNDLE = "COLLECTION_NAME_BUNDLE_MediaFragment";
        private static final String COLLECTION_ID_BUNDLE = "COLLECTION_ID_BUNDLE_MediaFragment";
        private static final String ARCHIVE_BUNDLE = "ARCHIVE_BUNDLE_MediaFragment";
        @BindView(R.id.layoutButtons)
        LinearLayout mButtonsLayout;
        protected File mFile;
        protected MediaSliderCollectionMethodsInterface mListener;
        private UserProject mUser;
        private String mCollectionName;
        private String mCollectionId;
        private boolean mArchive;
        @BindView(R.id.editCaption)
        EditText mEditCaption;
        @BindView(R.id.caption)
        TextView mCaption;
        @BindView(R.id.picture)
        ZoomableDraweeView mView;
        @BindView(R.id.infoLayout)
        View mInfoLayout;
        @BindView(R.id.bottomLayout)
        LinearLayout mBottomLayout;
        @BindView(R.id.userPicture)
        SimpleDraweeView mUserPicture;
        @BindView(R.id.name)
        TextView mName;
        @BindView(R.id.uploadedAt)
        TextView mUploadedAt;
        @BindView(R.id.collection)
        TextView mCollection;

        @BindView(R.id.takenAt)
        TextView mTakenAt;
        @BindView(R.id.archive)
        TextView mArchiveTextView;
        @BindView(R.id.share)
        TextView mShareTextView;
        /**
         * These hold the screen size in pixels. It is measured in onViewCreated and used as the
         * target size when loading the image.
         */
        private int mWidth;
        private int mHeight;

        /**
         * No arguments bundle is used; the values go straight into fields, and onSaveInstanceState
         * persists them.
         */
        static MediaFragment newInstance(File file, UserProject user, String collectionName, String collectionId, MediaSliderCollectionMethodsInterface listener, final boolean archive) {
            MediaFragment sliderFragment = new MediaFragment();
            sliderFragment.mFile = file;
            sliderFragment.mCollectionName = collectionName;
            sliderFragment.mCollectionId = collectionId;
            sliderFragment.mListener = listener;
            sliderFragment.mUser = user;
            sliderFragment.mArchive = archive;
            return sliderFragment;
        }

        /**
         * This blocking network read must run off the main thread; here it is called from
         * doInBackground. An IOException gives null, and so does a stream BitmapFactory cannot
         * decode.
         */
        public static Bitmap getBitmapFromURL(String src) {
            try {
                URL url = new URL(src);
                // The connection is wrapped by Firebase Performance, so the request is recorded as
                // a network trace.
                HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                return myBitmap;
            } catch (IOException e) {
                return null;
            }
        }

        @Nullable
        @Override
        public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
            // Restores the fields saved in onSaveInstanceState. If no file was saved, the one set by
            // newInstance is kept.
            if (savedInstanceState != null) {
                final File file = BundleHelper.extract(savedInstanceState, FILE_BUNDLE, File.class);
                if (file != null) {
                    mFile = file;
                }
                // Unlike the file, these fields are overwritten even when the saved value is null.
                mUser = savedInstanceState.getParcelable(USER_BUNDLE);
                mCollectionName = savedInstanceState.getString(COLLECTION_NAME_BUNDLE);
                mCollectionId = savedInstanceState.getString(COLLECTION_ID_BUNDLE);
                mArchive = savedInstanceState.getBoolean(ARCHIVE_BUNDLE);
            }
            final View view = inflater.inflate(R.layout.fragment_media_slider, container, false);
            // Binding fails if the inflated layout lacks any of the bound ids.
            ButterKnife.bind(this, view);
            return view;
        }

        @Override
        public void onViewCreated(final View view, final Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            final Display display = getActivity().getWindowManager().getDefaultDisplay();
            final Point size = new Point();
            display.getSize(size);
            mWidth = size.x;
            mHeight = size.y;

            // The image is requested at the full screen size measured above.
            ImageLoader.newLoad(mFile, "", mView, mWidth, mHeight);
            String caption = mFile.getCaption();
            // Only a null caption hides the bottom layout; an empty string still shows it.
            if (caption != null) {
                mBottomLayout.setVisibility(View.VISIBLE);
                mCaption.setText(caption);
            } else {
                mBottomLayout.setVisibility(View.GONE);
            }
            // A known collection name turns on editing. For example, with the name set and caption
            // null, the edit box is shown and the text view is hidden, even though the branch
            // above hid the bottom layout.
            if (mCollectionName != null) {
                mBottomLayout.setVisibility(View.VISIBLE);
                mButtonsLayout.setVisibility(View.VISIBLE);
                if (caption == null) {
                    mEditCaption.setVisibility(View.VISIBLE);
                    mCaption.setVisibility(View.GONE);
                } else {
                    mEditCaption.setVisibility(View.GONE);
                    mCaption.setVisibility(View.VISIBLE);
                }
                mCaption.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(final View v) {
                        mCaption.setVisibility(View.GONE);
                        // The long press swaps the text view for the edit box, prefilled with the
                        // current text.
                        mEditCaption.setText(mCaption.getText());
                        mEditCaption.setVisibility(View.VISIBLE);
                        mEditCaption.requestFocus();
                        return true;
                    }
                });
            } else {
                // Without a collection name, the bottom layout keeps the visibility chosen from
                // the caption above.
                mButtonsLayout.setVisibility(View.GONE);
                mEditCaption.setVisibility(View.GONE);
            }
            mEditCaption.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A tap on the right-hand drawable saves the caption
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Index 2 of getCompoundDrawables is the right-hand drawable. For example,
                        // with getRight() 1080 and a 64-pixel-wide drawable, a release at raw x
                        // 1016 or more saves.
                        if (event.getRawX() >= (mEditCaption.getRight() - mEditCaption.getCompoundDrawables()[2].getBounds().width())) {
                            updateCaption();
                            return true;
                        }
                    }
                    // Returning false leaves every other touch to the EditText, such as placing
                    // the cursor.
                    return false;
                }
            });

            mCaption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleCaptionSize();
                }
            });

            // The date taken is optional; when it is null the line is hidden.
            if (mFile.getTakenAt() != null) {
                mTakenAt.setText(getString(R.string.taken_at_s, DateUtils.formatDate(mFile.getTakenAt(), "dd-MM-yyyy")));
            } else {
                mTakenAt.setVisibility(View.GONE);
            }
            mCollection.setText(getString(R.string.collection_s, mCollectionName));
            mUploadedAt.setText(getString(R.string.uploaded_at_s, DateUtils.formatDate(mFile.getCreatedAt(), "dd-MM-yyyy")));
            // With an unknown author, the name and picture keep whatever the layout shows.
            if (mUser != null) {
                mName.setText(mUser.getName());
                ImageLoader.load("_48", mUser.getImageURL(), R.drawable.unknown_user, mUserPicture);
            }

            // Pages of archived files hide the archive button.
            mArchiveTextView.setVisibility(mArchive ? View.GONE : View.VISIBLE);
        }

        /**
         * The caption is sent to the listener first and then applied to the local file and the
         * text view, so the page shows it without a reload. Without a listener nothing changes
         * except that the keyboard is hidden.
         */
        protected void updateCaption() {
            if (mListener != null) {
                String caption = mEditCaption.getText().toString();
                mListener.updateCaption(mFile.get_id(), mCollectionId, caption);
                mFile.setCaption(caption);
                mCaption.setText(caption);
                mCaption.setVisibility(View.VISIBLE);
                mCaption.requestFocus();
                mEditCaption.setVisibility(View.GONE);
            }
            AndroidUtils.hideKeyboard(mEditCaption, mEditCaption.getContext());
        }

        /**
         * The view's tag records the caption state. An untagged caption counts as expanded, so the
         * first tap shrinks it to three lines and the second expands it.
         */
        protected void toggleCaptionSize() {
            Object tag = mCaption.getTag();
            if ("shrink".equals(tag)) {
                expandCaption();
            } else {
                shrinkCaption();
            }
        }

        private void shrinkCaption() {
            mCaption.setTag("shrink");
            mCaption.setEllipsize(TextUtils.TruncateAt.END);
            // At most three lines are shown, ending in an ellipsis.
            mCaption.setMaxLines(3);
        }

        private void expandCaption() {
            mCaption.setTag("expanded");
            mCaption.setEllipsize(null);
            // Up to twenty lines are shown, and longer text scrolls inside the view.
            mCaption.setMovementMethod(new ScrollingMovementMethod());
            mCaption.setMaxLines(20);
        }

        /**
         * Opening the info panel also expands the caption, and closing it shrinks the caption,
         * which overrides whatever state the tap toggle set.
         */
        @OnClick(R.id.info)
        public void showInfo() {
            if (mInfoLayout.getVisibility() == View.GONE) {
                mInfoLayout.setVisibility(View.VISIBLE);
                expandCaption();
            } else {
                mInfoLayout.setVisibility(View.GONE);
                shrinkCaption();
            }
        }

        @OnClick(R.id.move)
        public void moveCollection() {
            // Move and archive pass only the file and collection ids; the listener performs the
            // action.
            if (mListener != null) {
                mListener.move(mFile.get_id(), mCollectionId);
            }
        }

        @OnClick(R.id.archive)
        public void archive() {
            if (mListener != null) {
                mListener.archive(mFile.get_id(), mCollectionId);
            }
        }

        @OnClick(R.id.share)
        public void share() {
            if (mListener != null) {
                // The task is started after the dialog is shown, so doInBackground cancels this
                // dialog and not a missing or older one.
                progress = new ProgressDialog(getActivity());
                progress.setTitle(getActivity().getResources().getString(R.string.please_wait));
                progress.setCancelable(true);
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.show();
                // The task takes no parameters; it reads the file from the enclosing page.
                new LongOperation().execute();
            }
        }

        /**
         * As an inner class it reads the page's mFile and the static dialog at run time.
         */
        private class LongOperation extends AsyncTask<String, Void, String> {

            // Taken when the task is made, so the share still goes out if the page is detached
            // while the picture downloads.
            private final Activity activity = getActivity();

            @Override
            protected String doInBackground(String... params) {
                Intent share = new Intent(Intent.ACTION_SEND);
                // Writes the downloaded bitmap into the shared image store so that other apps can
                // receive a content Uri. A null bitmap or a failed insert gives a null string; then
                // the dialog is closed and nothing is shared.
                String inserted = MediaStore.Images.Media.insertImage(
                        activity.getContentResolver(), getBitmapFromURL(mFile.getUrl()), "", null);
                if (inserted == null) {
                    progress.cancel();
                    return null;
                }
                // insertImage returns the new image's content Uri as a string, which is parsed
                // here for the share intent.
                Uri uri = Uri.parse(inserted);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.setType("image/*");
                // Runs on the background thread through the activity kept above.
                activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share_image_to)));
                // The dialog is closed after the chooser is launched.
                progress.cancel();
                return null;
            }

            /**
             * These hooks are left empty; all the work happens in doInBackground.
             */
            @Override
            protected void onPreExecute() {

            }

            @Override
            protected void onPostExecute(String result) {

            }

            @Override
            protected void onProgressUpdate(Void... values) {
            }
        }

        /**
         * This saves the same keys that onCreateView restores, so a recreated page shows the same
         * file, author and collection.
         */
        @Override
        public void onSaveInstanceState(final Bundle outState) {
            super.onSaveInstanceState(outState);
            // The listener is not saved. See the note on the class.
            BundleHelper.save(outState, mFile, FILE_BUNDLE);
            outState.putParcelable(USER_BUNDLE, mUser);
            outState.putString(COLLECTION_NAME_BUNDLE, mCollectionName);
            outState.putString(COLLECTION_ID_BUNDLE, mCollectionId);
            outState.putBoolean(ARCHIVE_BUNDLE, mArchive);
        }
    }

    /**
     * The host implements these callbacks. Every call carries the file id and the id of its
     * current collection.
     */
    public interface MediaSliderCollectionMethodsInterface {
        void move(String fileId, String collectionId);

        void archive(String fileId, String collectionId);

        void updateCaption(String fileId, String collectionId, String caption);
    }

}
