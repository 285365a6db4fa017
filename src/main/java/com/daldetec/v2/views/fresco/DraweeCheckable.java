/*
 * A plain View with no image view of its own. It owns a DraweeHolder and forwards the window
 * attach and detach calls, the temporary detach calls and touches to it, so the image loads and
 * releases with the view. Each draw paints three layers in order: the image, an overlay across the
 * whole view, then the mark when the view is selectable. setChecked pushes state_checked through
 * the drawable state into the overlay and the mark.
 */
package com.daldetec.v2.views.fresco;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

import androidx.core.content.ContextCompat;

import com.daldetec.R;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeHolder;

/**
 * Checkable image cell drawn from its own DraweeHolder (loaded through getDraweeHolder). While
 * selectable it shows a selection mark in the top end corner; while checked it is tinted and the
 * mark is filled.
 */
public class DraweeCheckable extends View implements Checkable {

    /**
     * The state merged in when checked; it is one slot long, matching the extra space reserved in
     * onCreateDrawableState.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    /**
     * Created once in init; every image request goes through this holder, from getDraweeHolder.
     */
    private DraweeHolder<GenericDraweeHierarchy> mDraweeHolder;
    /**
     * Drawn over the whole view on every frame; only its state selector decides how it looks.
     */
    private Drawable mOverlay;
    private Drawable mMark;
    /**
     * Pixel sizes taken from 22dp and 6dp; at density 2 they are 44px and 12px.
     */
    private int mMarkSize;
    private int mMarkMargin;

    private boolean mChecked;
    private boolean mSelectable;

    public DraweeCheckable(Context context) {
        super(context);
        init(context);
    }

    public DraweeCheckable(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DraweeCheckable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The loaded image is centre-cropped to fill the cell, while the placeholder is centred
        // inside it unscaled.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setPlaceholderImage(R.drawable.ic_photos_placeholder, ScalingUtils.ScaleType.CENTER_INSIDE)
                .build();
        mDraweeHolder = DraweeHolder.create(hierarchy, context);
        // Loaded images invalidate through this callback, accepted by verifyDrawable.
        mDraweeHolder.getTopLevelDrawable().setCallback(this);

        mOverlay = ContextCompat.getDrawable(context, R.drawable.li_checked_fg);
        mMark = ContextCompat.getDrawable(context, R.drawable.li_selector_check);
        float density = getResources().getDisplayMetrics().density;
        // Math.round keeps fractional densities from shrinking the mark; at density 1.5, 22 × 1.5
        // gives 33px.
        mMarkSize = Math.round(22 * density);
        mMarkMargin = Math.round(6 * density);
    }

    public DraweeHolder<GenericDraweeHierarchy> getDraweeHolder() {
        return mDraweeHolder;
    }

    /**
     * Shows or hides the selection mark.
     */
    public void setSelectable(boolean selectable) {
        // Redraws only on a real change, so repeated calls during binding cost nothing.
        if (mSelectable != selectable) {
            mSelectable = selectable;
            invalidate();
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            // Rebuilds the drawable state, which runs onCreateDrawableState and then
            // drawableStateChanged; that is how the overlay and mark learn of the change.
            refreshDrawableState();
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room for state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (mChecked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The tint and the mark are selectors on state_checked.
        int[] state = getDrawableState();
        // Only stateful drawables react to setState; for any other kind the call is skipped.
        if (mOverlay != null && mOverlay.isStateful()) {
            mOverlay.setState(state);
        }
        if (mMark != null && mMark.isStateful()) {
            mMark.setState(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable image = mDraweeHolder.getTopLevelDrawable();
        // Bounds are set on every draw, so a size change needs no separate handling.
        image.setBounds(0, 0, getWidth(), getHeight());
        image.draw(canvas);

        if (mOverlay != null) {
            mOverlay.setBounds(0, 0, getWidth(), getHeight());
            mOverlay.draw(canvas);
        }

        if (mSelectable && mMark != null) {
            // In right-to-left layouts the mark goes to the left corner. With width 200, size 44
            // and margin 12, it spans 144 to 188 left-to-right, or 12 to 56 right-to-left.
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            int left = rtl ? mMarkMargin : getWidth() - mMarkMargin - mMarkSize;
            mMark.setBounds(left, mMarkMargin, left + mMarkSize, mMarkMargin + mMarkSize);
            mMark.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Tap to retry of the loaded image first, then the ordinary click handling.
        return mDraweeHolder.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching lets the holder start or resume its image request; the detach calls below
        // release it.
        mDraweeHolder.onAttach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mDraweeHolder.onDetach();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        // A temporary detach, such as during a list's layout, releases the holder as a full detach
        // does; onFinishTemporaryDetach attaches it again.
        mDraweeHolder.onDetach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        mDraweeHolder.onAttach();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepting the holder's top drawable lets its invalidations, set up in init, redraw this
        // view.
        return who == mDraweeHolder.getTopLevelDrawable() || super.verifyDrawable(who);
    }
}
