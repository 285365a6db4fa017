/*
 * Binds one feed card in a RecyclerView and reports taps back to a listener by adapter position.
 * Three onBind overloads fill the card. One takes a single Feed. One takes a list whose first
 * entry supplies the header and whose two or more entries become a picture grid. One takes a list
 * plus a Bundle payload and updates only the keys that Bundle contains. The feed type string
 * chooses the text, picture, file, marker, audio or progress layout, and most layout helpers hide
 * the views the others use, because a recycled holder keeps whatever the previous bind left
 * visible.
 */
package com.daldetec.v2.adapters.feed;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.core.utils.DateUtils;
import com.daldetec.legacy.util.AndroidUtils;
import com.daldetec.legacy.util.ImageLoader;
import com.daldetec.v2.models.feed.Feed;
import com.daldetec.v2.models.user.UserResource;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Registered as the click and long-click listener on several child views; onClick tells them apart
 * by view id.
 */
public class FeedHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private final CardView mCardView;
    private final SimpleDraweeView mAvatar;
    private final TextView mCreator;
    private final TextView mDate;
    private final TextView mText;
    private final TextView mLike;
    /**
     * Shows the single picture and also serves as the first grid cell; mPicture2 to mPicture4 are
     * set only by setPictures.
     */
    private final SimpleDraweeView mPicture;
    private final SimpleDraweeView mPicture2;
    private final SimpleDraweeView mPicture3;
    private final SimpleDraweeView mPicture4;
    /**
     * Count overlay on the fourth grid cell for the entries that did not fit, for example "+3"
     * when there are seven entries.
     */
    private final TextView number;



    private final View mAudioLayout;
    private final ImageButton mAudioAction;
    private final SeekBar mAudioBar;
    private final TextView mAudioLength;

    /**
     * Payload keys read by the payload onBind: SEEK_BAR_PROGRESS_BUNDLE must be sent together with
     * an ACTION_ICON_BUNDLE drawable id, and RESET_AUDIO calls resetAudio with the boolean stored
     * under "mine".
     */
    public static final String SEEK_BAR_PROGRESS_BUNDLE = "bundle_seek_bar_progress";
    public static final String RESET_AUDIO = "bundle_reset_audio";
    public static final String ACTION_ICON_BUNDLE = "bundle_icon";

    /**
     * May be null (FeedInfoAdapter passes null), so each click handler checks it before calling.
     */
    private final FeedHolderListener mListener;
    /**
     * Passed to the image loader as both width and height for every picture cell.
     */
    private final int mSize;
    /**
     * Format string for setProgress; it must accept the progress int as its first argument.
     */
    private final String mProgressString;

    /**
     * MINE_* resources are used for entries created by the logged user, THEIR_* for everyone
     * else's.
     */
    private static final int MINE_FILE_ICON = R.drawable.ic_file_white_18dp;
    private static final int MINE_PLAY_ICON = R.drawable.ic_play_white_24dp;
    private static final int THEIR_FILE_ICON = R.drawable.ic_file_black_18dp;
    private static final int THEIR_PLAY_ICON = R.drawable.ic_play_black_24dp;
    private static final int MINE_BG_COLOR = R.color.feed_mine_bg;
    private static final int MINE_TEXT_COLOR = R.color.feed_mine_text;
    private static final int THEIR_BG_COLOR = R.color.feed_others_bg;
    private static final int THEIR_TEXT_COLOR = R.color.feed_others_text;

    /**
     * Looks up every child view once and wires the listeners. The card and picture take both
     * clicks and long clicks, the like and audio views take clicks, and itemView takes long
     * clicks.
     */
    public FeedHolder(View itemView, FeedHolderListener listener, int size, String progressString) {
        super(itemView);

        mAvatar = itemView.findViewById(R.id.avatar);
        mCreator = itemView.findViewById(R.id.creator);
        mDate = itemView.findViewById(R.id.date);
        mCardView = itemView.findViewById(R.id.card);
        mCardView.setOnLongClickListener(this);
        mCardView.setOnClickListener(this);
        mText = itemView.findViewById(R.id.text);
        mLike = itemView.findViewById(R.id.like);
        mPicture = itemView.findViewById(R.id.picture);
        mPicture2 = itemView.findViewById(R.id.picture2);
        mPicture3 = itemView.findViewById(R.id.picture3);
        mPicture4 = itemView.findViewById(R.id.picture4);
        number = itemView.findViewById(R.id.number);
        mLike.setOnClickListener(this);
        mAudioLayout = itemView.findViewById(R.id.audioLayout);
        mAudioAction = itemView.findViewById(R.id.audioAction);
        mAudioBar = itemView.findViewById(R.id.audioBar);
        mAudioLength = itemView.findViewById(R.id.length);
        mAudioAction.setOnClickListener(this);

        // The whole row also takes long clicks, so a press outside the card still reaches
        // onLongClick.
        itemView.setOnLongClickListener(this);
        mPicture.setOnLongClickListener(this);
        mPicture.setOnClickListener(this);

        mListener = listener;
        mSize = size;

        mProgressString = progressString;
    }

    @Override
    public void onClick(final View v) {
        // Dispatch is by the id of the tapped view, so the like and audio views must keep the ids
        // R.id.like and R.id.audioAction.
        int id = v.getId();
        if (id == R.id.like) {
            // The like view stays disabled for 1000 ms after a tap, so a quick second tap cannot
            // send a second toggle for the same position.
            v.setEnabled(false);
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setEnabled(true);
                }
            }, 1000);

            if (mListener != null) {
                mListener.toggleLike(getAdapterPosition());
            }

        } else if (id == R.id.audioAction) {
            if (mListener != null) {
                // The listener gets the seek bar's current progress as the audio position and
                // returns the drawable resource id the button shows next.
                mAudioAction.setImageResource(mListener.onAudioActionClicked(getAdapterPosition(), mAudioBar.getProgress()));
            }

        } else {
            if (mListener != null) {
                // Reached by the card and the picture, the remaining click-registered views.
                mListener.onClick(getAdapterPosition());
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so no click follows it; without a listener it
        // returns false and default handling continues.
        if (mListener != null) {
            mListener.onLongClick(getAdapterPosition(), v);
            return true;
        }
        return false;
    }

    /**
     * Creator, date, like state, like count and colors all come from the first entry. The list
     * must hold at least one entry, and that entry's creator id must be non-null for the equals
     * call.
     */
    public void onBind(List<Feed> feed, String userId, int avatarSize) {
        setCreatedBy(feed.get(0).getCreatedBy(), avatarSize);
        setCreatedAt(feed.get(0).getCreatedAt());
        setLiked(feed.get(0).isLiked(userId));
        setLikedCount(feed.get(0).getLikedCount());
        // Ownership compares the creator id with the logged user id; it drives the colors and the
        // file and audio icons.
        boolean mine = feed.get(0).getCreatedById().equals(userId);
        setColors(mine);

        // A group of two or more entries becomes the grid; cells beyond the group are left blank.
        if (feed.size() > 1) {
            setPictures(feed);
        } else {
            // A single entry goes through the same type switch as the single-Feed onBind.
            switch (feed.get(0).getFeedType()) {
                case "comment":
                    setText(feed.get(0).getShowingText());
                    hideUnusedViews();
                    break;
                case "filePicture":
                    setText(feed.get(0).getCaption());
                    setPicture(feed.get(0).getUrl(), feed.get(0).getPath(), feed.get(0).getUri());
                    break;
                case "file":
                    setFile(feed.get(0), mine);
                    break;
                case "planMarker":
                    setMarker();
                    break;
                case "fileAudio":
                    setAudio(feed.get(0).getLength(), mine);
                    break;
                case "progress":
                    setProgress(feed.get(0).getProgress(), mine);
                    break;
                case "complete":
                    setText((feed.get(0).isCompleted()) ?
                            mCardView.getContext().getString(R.string.comment_feed_complete) :
                            mCardView.getContext().getString(R.string.comment_feed_incomplete)
                    );
                    hideUnusedViews();
                    break;
                case "update":
                    setText(mCardView.getContext().getString(R.string.comment_feed_update));
                    hideUnusedViews();
                    break;
                default:
                    setText(mCardView.getContext().getString(R.string.comment_feed_unknow));
                    hideUnusedViews();
                    break;
            }

        }


    }

    /**
     * Hides the picture and audio views but leaves the text, so text-only layouts call it after
     * setText.
     */
    private void hideUnusedViews() {
        mPicture.setVisibility(View.GONE);
        mAudioLayout.setVisibility(View.GONE);
    }

    /**
     * Uses the same header steps as the list overload, then picks the layout by feed type; an
     * unrecognised type shows the unknown-type string.
     */
    public void onBind(Feed feed, String userId, int avatarSize) {
        setCreatedBy(feed.getCreatedBy(), avatarSize);
        setCreatedAt(feed.getCreatedAt());
        setLiked(feed.isLiked(userId));
        setLikedCount(feed.getLikedCount());
        boolean mine = feed.getCreatedById().equals(userId);
        setColors(mine);

        switch (feed.getFeedType()) {
            case "comment":
                setText(feed.getShowingText());
                hideUnusedViews();
                break;
            case "filePicture":
                setText(feed.getCaption());
                setPicture(feed.getUrl(), feed.getPath(), feed.getUri());
                break;
            case "file":
                setFile(feed, mine);
                break;
            case "planMarker":
                setMarker();
                break;
            case "fileAudio":
                setAudio(feed.getLength(), mine);
                break;
            case "progress":
                setProgress(feed.getProgress(), mine);
                break;
            case "complete":
                setText((feed.isCompleted()) ?
                        mCardView.getContext().getString(R.string.comment_feed_complete) :
                        mCardView.getContext().getString(R.string.comment_feed_incomplete)
                );
                hideUnusedViews();
                break;
            case "update":
                setText(mCardView.getContext().getString(R.string.comment_feed_update));
                hideUnusedViews();
                break;
            default:
                setText(mCardView.getContext().getString(R.string.comment_feed_unknow));
                hideUnusedViews();
                break;
        }
    }


    /**
     * Partial rebind: payload.get(0) must be a Bundle whose keys name the fields that changed.
     * Most values come from the Bundle, but createdAt and text are read from the first list entry.
     * Keys with no matching case are ignored.
     */
    public void onBind(List<Feed> feed, List<Object> payload, String userId, int avatarSize) {
        Bundle diff = (Bundle) payload.get(0);

        UserResource user = diff.getParcelable("createdBy");
        boolean isOwner = (user != null) && user.getUserId().equals(userId);

        for (String key : diff.keySet()) {
            switch (key) {
                case "createdAt":
                    setCreatedAt(feed.get(0).getCreatedAt());
                    break;
                case "createdBy":
                    if (user != null) {
                        setCreatedBy(user, avatarSize);
                        // Colors are recomputed, because a new creator can change whether the
                        // entry is the logged user's.
                        setColors(userId.equals(user.getUserId()));
                    }
                    break;
                case "text":
                    setText(feed.get(0).getShowingText());
                    break;
                case "count":
                    setLikedCount(diff.getInt("count", 0));
                    break;
                case "logged_user_liked":
                    setLiked(diff.getBoolean("logged_user_liked", false));
                    break;
                case "length":
                    // Ownership of the play icon comes from a createdBy user in the same Bundle;
                    // with no createdBy in the payload, the audio is drawn as someone else's.
                    setAudio(diff.getLong("length", 0), (user != null) && user.getUserId().equals(userId));
                    break;
                case "planId":
                    setMarker();
                    break;
                case "caption":
                    setText(diff.getString("caption"));
                    break;
                case "url":
                case "path":
                    // url and path share one branch that reads both keys. The picture reloads only
                    // when the Bundle also carries a mimetype containing "image", and the uri
                    // source is not used here.
                    String mime = diff.getString("mimetype");
                    if (mime != null && mime.contains("image")) {
                        setPicture(diff.getString("url"), diff.getString("path"), null);
                    }
                    break;

                case SEEK_BAR_PROGRESS_BUNDLE:
                    // Restores a playback position and button icon, so a row rebound during
                    // playback matches the player state.
                    mAudioBar.setProgress(diff.getInt(SEEK_BAR_PROGRESS_BUNDLE));
                    mAudioAction.setImageResource(diff.getInt(ACTION_ICON_BUNDLE));
                    break;

                case RESET_AUDIO:
                    // If the Bundle has no "mine" key, getBoolean returns false and the other-user
                    // icon is used.
                    resetAudio(diff.getBoolean("mine"));
                    break;
            }
        }

    }


    /**
     * A null creator leaves the avatar and name from the previous bind in place.
     */
    private void setCreatedBy(UserResource createdBy, int avatarSize) {
        if (createdBy != null) {
            ImageLoader.newLoad(createdBy.getUrl(), "_72", mAvatar, avatarSize, avatarSize, R.drawable.unknown_user);
            mCreator.setText(createdBy.getName());
        }
    }

    private void setCreatedAt(Date createdAt) {
        // Shown as day-month-year with 24-hour hours and minutes.
        mDate.setText(DateUtils.formatDate(createdAt, "dd-MM-yyyy HH:mm"));
    }


    /**
     * Newlines become <br> before HTML parsing, because Html.fromHtml collapses plain line breaks;
     * "a\nb" therefore renders on two lines. API 24 and later use the flags overload with 0, which
     * is legacy mode, and older versions use the one-argument form. A null text hides the view.
     */
    private void setText(String text) {
        if (text != null) {
            mText.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mText.setText(Html.fromHtml(text.replace("\n", "<br>"), 0), TextView.BufferType.SPANNABLE);
            } else {
                mText.setText(Html.fromHtml(text.replace("\n", "<br>")), TextView.BufferType.SPANNABLE);
            }
        } else {
            mText.setVisibility(View.GONE);
        }
    }

    /**
     * Only the card background and the text and audio-length colors change; icons are chosen
     * separately by the layout helpers.
     */
    private void setColors(boolean isMine) {
        Context context = mCardView.getContext();
        if (isMine) {
            mCardView.setBackgroundColor(ContextCompat.getColor(context, MINE_BG_COLOR));
            mText.setTextColor(ContextCompat.getColor(context, MINE_TEXT_COLOR));
            mAudioLength.setTextColor(ContextCompat.getColor(context, MINE_TEXT_COLOR));
        } else {
            mCardView.setBackgroundColor(ContextCompat.getColor(context, THEIR_BG_COLOR));
            mText.setTextColor(ContextCompat.getColor(context, THEIR_TEXT_COLOR));
            mAudioLength.setTextColor(ContextCompat.getColor(context, THEIR_TEXT_COLOR));
        }
    }

    private void setLikedCount(int count) {
        // Formatting with the default locale shows digits in that locale's numerals.
        mLike.setText(String.format(Locale.getDefault(), "%d", count));
    }

    private void setLiked(boolean liked) {
        if (liked) {
            // The like icon is drawn on the right of the count text.
            mLike.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_like, 0);
        } else {
            mLike.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_like_empty, 0);
        }
    }

    /// Picture //////////////////////////////////////////////////////////////

    private void setPicture(String url, String path, Uri uri) {
        // Sources are tried in the order url, path, uri, and the first non-null one is loaded; if
        // all three are null the picture is hidden. The audio layout is always hidden, and text
        // visibility is left to the caller.
        mAudioLayout.setVisibility(View.GONE);
        if (url != null) {
            mPicture.setVisibility(View.VISIBLE);
            mPicture.invalidate();
            ImageLoader.newLoad(url, "_480", mPicture, mSize, mSize, R.color.white);
        } else if (path != null) {
            mPicture.setVisibility(View.VISIBLE);
            mPicture.invalidate();
            ImageLoader.newLoad(path, mPicture, mSize, mSize, R.color.white);
        } else if (uri != null) {
            mPicture.setVisibility(View.VISIBLE);
            mPicture.invalidate();
            ImageLoader.newLoad(uri, mPicture, mSize, mSize);
        } else {
            mPicture.setVisibility(View.GONE);
        }
    }


    /**
     * Each grid cell loads its url with the "_480" variant; a cell with no entry shows the white
     * default. Extra entries beyond four are shown only as a count on the fourth cell.
     */
    private void setPictures(List<Feed> feeds) {
        String url=feeds.get(0).getUrl();
        ImageLoader.newLoad(url, "_480", mPicture, mSize, mSize, R.color.white);
        String url2=feeds.get(1).getUrl();
        ImageLoader.newLoad(url2, "_480", mPicture2, mSize, mSize, R.color.white);
        // With three entries, url3 is the third entry's url and url4 is null, so the fourth cell
        // shows the white default.
        String url3=feeds.size()>2 ? feeds.get(2).getUrl() : null;
        ImageLoader.newLoad(url3, "_480", mPicture3, mSize, mSize, R.color.white);
        String url4=feeds.size()>3 ? feeds.get(3).getUrl() : null;
        ImageLoader.newLoad(url4, "_480", mPicture4, mSize, mSize, R.color.white);

        if (feeds.size()>4)
        {
            // Dims the fourth cell so the count drawn over it stays readable; seven entries give
            // "+3".
            mPicture4.setColorFilter(Color.parseColor("#99000000"));
            number.setVisibility(View.VISIBLE);
            number.setText("+"+Integer.toString(feeds.size()-4));
        }
        else{
            // The if branch sets number back to VISIBLE, so a recycled holder that hid it shows
            // the count again.
            number.setVisibility(View.INVISIBLE);
            // Clears the dimming left by an earlier bind that had more than four entries.
            mPicture4.setColorFilter(null);
        }
    }

    ////////////////////////////////////////// FILES  //////////////////////////////////////////

    private void setFile(Feed feed, boolean mine) {
        // Shows the file name with a file icon; plain setText replaces any HTML text left from an
        // earlier bind.
        mPicture.setVisibility(View.GONE);
        mText.setVisibility(View.VISIBLE);
        mAudioLayout.setVisibility(View.GONE);
        if (mine) {
            // Relative drawables put the icon on the start side, so it moves to the right in
            // right-to-left layouts.
            mText.setCompoundDrawablesRelativeWithIntrinsicBounds(MINE_FILE_ICON, 0, 0, 0);
        } else {
            mText.setCompoundDrawablesRelativeWithIntrinsicBounds(THEIR_FILE_ICON, 0, 0, 0);
        }
        mText.setText(feed.getName());
    }

    ////////////////////////////////////////// MARKERS  //////////////////////////////////////////

    private void setMarker() {
        // Shows a fixed placeholder text with a plan icon; nothing from the entry is displayed.
        mPicture.setVisibility(View.GONE);
        mText.setVisibility(View.VISIBLE);
        mAudioLayout.setVisibility(View.GONE);

        mText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_plan_gray, 0, 0, 0);
        mText.setText(R.string.feed_marker_placeholder);
    }

    ////////////////////////////////////////// AUDIO  //////////////////////////////////////////

    private void setAudio(long length, boolean mine) {
        // Switches the card to the audio layout: text and picture hidden, play icon chosen by
        // ownership, length label set and seek bar reset.
        mPicture.setVisibility(View.GONE);
        mText.setVisibility(View.GONE);
        mAudioLayout.setVisibility(View.VISIBLE);
        if (mine) {
            mAudioAction.setImageResource(MINE_PLAY_ICON);
        } else {
            mAudioAction.setImageResource(THEIR_PLAY_ICON);
        }
        mAudioLength.setText(AndroidUtils._String.audioLength(length));
        // For example, a length of 65400 gives a max of 65000, and any length under 1000 gives 0.
        mAudioBar.setMax(((int) (length / 1000)) * 1000); // Adjust to fit a 1000 multiple interval
        // New audio always starts with the bar at the beginning.
        mAudioBar.setProgress(0);
    }

    /**
     * Restores the play icon and moves the bar back to 0, leaving its max and the length label
     * unchanged.
     */
    public void resetAudio(boolean mine) {
        if (mine) {
            mAudioAction.setImageResource(MINE_PLAY_ICON);
            mAudioBar.setProgress(0);
        } else {
            mAudioAction.setImageResource(THEIR_PLAY_ICON);
            mAudioBar.setProgress(0);
        }
    }

    ////////////////////////////////////////// PROGRESS  //////////////////////////////////////////

    private void setProgress(int progress, boolean mine) {
        // The text is shown first and hideUnusedViews then removes the picture and audio views;
        // for example, a format of "%d%%" with progress 40 yields "40%".
        mText.setVisibility(View.VISIBLE);
        mText.setText(
                String.format(mProgressString, progress)
        );

        hideUnusedViews();
    }

    ////////////////////////////////////////// SKELETON //////////////////////////////////////////

    public void setHolderSkeleton(int userPlaceholder, int color) {
        // Placeholder look while data loads: empty texts on colored backgrounds, a placeholder
        // avatar, no like icon, and the picture and audio views hidden.
        mAvatar.setImageResource(userPlaceholder);
        mCreator.setText("");
        mCreator.setBackgroundColor(color);
        mDate.setText("");
        mDate.setBackgroundColor(color);
        mText.setText("");
        mText.setBackgroundColor(color);
        hideUnusedViews();
        mLike.setText("");
        mLike.setBackgroundColor(color);
        mLike.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Resets only the backgrounds to 0, fully transparent; the texts, avatar and like icon are
     * restored by the next full onBind.
     */
    public void clearHolderSkeleton() {
        mCreator.setBackgroundColor(0);
        mDate.setBackgroundColor(0);
        mText.setBackgroundColor(0);
        mLike.setBackgroundColor(0);
    }


    /**
     * Callbacks receive getAdapterPosition(), so the implementer maps the position back to its own
     * data.
     */
    interface FeedHolderListener {
        void toggleLike(int position);

        void onLongClick(int position, View v);

        void onClick(int position);

        /**
         * Returns the drawable resource id for the audio button after the tap.
         */
        int onAudioActionClicked(int position, int audioPosition);
    }
}
