/*
 * Pages through media items, one fragment per position, with each item passed to its fragment as a
 * Parcelable argument. On view creation the fragment loads the image at screen size, trying the
 * URL first, then the local path, then the Uri, and shows the caption if there is one. Tapping the
 * caption switches it between a three-line ellipsized form and a taller scrollable form. add
 * appends items and refreshes the pager.
 */
package com.daldetec.v2.adapters;

import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daldetec.R;
import com.daldetec.legacy.util.ImageLoader;
import com.daldetec.v2.views.fresco.zoomable.ZoomableDraweeView;

import java.util.List;

/**
 * T must be both a FileInterface, for the image source and caption, and Parcelable, so it can
 * travel in a Bundle.
 */
public class MediaViewStatePagerAdapter<T extends MediaViewStatePagerAdapter.FileInterface & Parcelable> extends FragmentStatePagerAdapter {


    /**
     * The caller's list is kept by reference, so add changes that same list.
     */
    private final List<T> mItems;

    public MediaViewStatePagerAdapter(FragmentManager fm, List<T> items) {
        super(fm);
        mItems = items;
    }

    @Override
    public Fragment getItem(int position) {
        MediaViewFragment<T> fragment = new MediaViewFragment<>();
        // The item goes in the arguments, so a fragment recreated by the system shows it too.
        Bundle args = new Bundle();
        args.putParcelable(MediaViewFragment.ARG_ITEM, mItems.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    public void add(List<T> items) {
        mItems.addAll(items);
        // Makes the pager recount pages so the appended items can be reached.
        notifyDataSetChanged();
    }

    public interface FileInterface {
        String getUrl();

        String getPath();

        Uri getUri();

        String getCaption();
    }


    public static class MediaViewFragment<T extends FileInterface & Parcelable> extends Fragment implements View.OnClickListener {

        private static final String ARG_ITEM = "arg_item";

        @BindView(R.id.picture)
        ZoomableDraweeView mPicture;
        @BindView(R.id.caption)
        TextView mCaption;
        private T mItem;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Expects the arguments set in getItem; a fragment created without them has no Bundle
            // to read.
            mItem = getArguments().getParcelable(ARG_ITEM);
            View v = inflater.inflate(R.layout.fragment_feed_media_view, container, false);

            // Fills mPicture and mCaption through the view binding, so it must run before the
            // caption listener is set.
            ButterKnife.bind(this, v);

            mCaption.setOnClickListener(this);
            return v;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // The screen's pixel width and height are passed to ImageLoader as the display size
            // for the picture.
            WindowManager wm = getActivity().getWindowManager();
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int mScreenWidth = size.x;
            int mScreenHeight = size.y;

            if (mItem != null) {

                // The source order is URL, then path, then Uri. Only the URL load passes the extra
                // argument "_720". With no source at all, the picture is left unloaded.
                if (mItem.getUrl() != null) {
                    ImageLoader.newLoad(mItem.getUrl(), "_" + 720, mPicture, mScreenWidth, mScreenHeight);

                } else if (mItem.getPath() != null) {
                    ImageLoader.newLoad(mItem.getPath(), null, mPicture, mScreenWidth, mScreenHeight);
                } else if (mItem.getUri() != null) {
                    ImageLoader.newLoad(mItem.getUri(), mPicture, mScreenWidth, mScreenHeight);
                }


                // A missing caption hides the view entirely, so it takes no space under the
                // picture.
                if (mItem.getCaption() != null) {
                    mCaption.setVisibility(View.VISIBLE);
                    mCaption.setText(mItem.getCaption());
                } else {
                    mCaption.setVisibility(View.GONE);
                }

            }
        }

        @Override
        public void onClick(View v) {
            toggleCaptionSize();
        }

        /**
         * The caption's state lives in its view tag. Only "shrink" leads to expanding, so the
         * initial null tag makes the first tap shrink to 3 lines and the second tap expand.
         */
        private void toggleCaptionSize() {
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
            mCaption.setMaxLines(3);
        }

        private void expandCaption() {
            mCaption.setTag("expanded");
            mCaption.setEllipsize(null);
            // The scrolling movement method lets text longer than 20 lines be scrolled inside the
            // expanded caption.
            mCaption.setMovementMethod(new ScrollingMovementMethod());
            mCaption.setMaxLines(20);
        }
    }

}
