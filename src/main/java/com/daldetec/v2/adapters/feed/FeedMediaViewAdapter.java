/*
 * Pages through feed media full screen, one fragment per Feed. The pager list starts empty and
 * fills only through add, which appends and refreshes the pager. Each fragment reads its Feed from
 * its arguments, loads the image at the display's size, and shows the caption if there is one.
 * Tapping the caption switches it between three ellipsized lines and up to twenty scrolling lines.
 */
package com.daldetec.v2.adapters.feed;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daldetec.R;
import com.daldetec.legacy.util.ImageLoader;
import com.daldetec.v2.models.feed.Feed;
import com.daldetec.v2.views.fresco.zoomable.ZoomableDraweeView;

import java.util.ArrayList;
import java.util.List;

public class FeedMediaViewAdapter extends FragmentStatePagerAdapter {

    /**
     * Pages come only from this list; it starts empty and is changed only by add.
     */
    private final List<Feed> mFeedList;

    public FeedMediaViewAdapter(FragmentManager fm, Feed feed) {
        super(fm);
        mFeedList = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created each time the pager asks for a position, with the Feed copied
        // into its arguments.
        return FeedMediaViewFragment.newInstance(mFeedList.get(position));
    }

    @Override
    public int getCount() {
        return mFeedList.size();
    }

    /**
     * Appends in order without checking for duplicates, then refreshes the page count.
     */
    public void add(List<Feed> list) {
        mFeedList.addAll(list);
        notifyDataSetChanged();
    }

    public static class FeedMediaViewFragment extends Fragment implements View.OnClickListener {

        private static final String ARG_FEED = "arg_feed";

        @BindView(R.id.picture)
        ZoomableDraweeView mPicture;
        /**
         * Set in onCreateView from the arguments, and read in onViewCreated.
         */
        private Feed mFeed;
        @BindView(R.id.caption)
        TextView mCaption;

        public static FeedMediaViewFragment newInstance(Feed feed) {
            FeedMediaViewFragment feedMediaViewFragment = new FeedMediaViewFragment();
            // The feed goes in the arguments, so a fragment recreated by the system shows it too.
            Bundle args = new Bundle();
            // The Feed is stored as a Parcelable under ARG_FEED, and onCreateView reads it back
            // with the same key.
            args.putParcelable(ARG_FEED, feed);
            feedMediaViewFragment.setArguments(args);
            return feedMediaViewFragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container,
                                 Bundle savedInstanceState) {
            // Read here rather than in onViewCreated so the Feed is set before the view is filled.
            mFeed = getArguments().getParcelable(ARG_FEED);
            View view = inflater.inflate(R.layout.fragment_feed_media_view, container, false);
            // Fills mPicture and mCaption through the view-binding class; both are null before
            // this call.
            ButterKnife.bind(this, view);
            mCaption.setOnClickListener(this);
            return view;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // The full display size is used as the target size for the image load.
            Display display = getActivity().getWindowManager()
                                           .getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;

            if (mFeed != null) {
                // Source precedence here is url, then path, then uri.
                if (mFeed.getUrl() != null) {
                    String url = mFeed.getUrl();
                    // Remote URLs pass this watermark value to the loader, and local paths pass
                    // null.
                    String watermark = "_720";
                    ImageLoader.newLoad(url,
                                        watermark,
                                        mPicture,
                                        width,
                                        height);
                } else if (mFeed.getPath() != null) {
                    //  local file
                    String path = mFeed.getPath();
                    String watermark = null;
                    ImageLoader.newLoad(path,
                                        watermark,
                                        mPicture,
                                        width,
                                        height);
                } else if (mFeed.getUri() != null) {
                    ImageLoader.newLoad(mFeed.getUri(), mPicture, width, height);
                }
                // The caption view is hidden when the Feed has no caption.
                if (mFeed.getCaption() != null) {
                    mCaption.setVisibility(View.VISIBLE);
                    mCaption.setText(mFeed.getCaption());
                } else {
                    mCaption.setVisibility(View.GONE);
                }

            }

        }

        @Override
        public void onClick(View v) {
            toggleCaptionSize();

        }

        private void toggleCaptionSize() {
            // The tag holds the caption state; with no tag yet, the first tap takes the shrink
            // branch. Example: no tag, then a tap gives 3 ellipsized lines, and a second tap gives
            // up to 20 scrolling lines.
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
            // Ellipsizing with a line limit cuts the text after the third line and adds an
            // ellipsis.
            mCaption.setMaxLines(3);
        }

        private void expandCaption() {
            mCaption.setTag("expanded");
            mCaption.setEllipsize(null);
            // Lets text beyond twenty lines scroll inside the view.
            mCaption.setMovementMethod(new ScrollingMovementMethod());
            mCaption.setMaxLines(20);
        }
    }
}
