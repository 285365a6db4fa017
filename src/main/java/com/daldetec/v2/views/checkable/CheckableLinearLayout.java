/*
 * Stores a checked flag and refreshes the drawable state only when the flag really changes. On
 * each refresh Android rebuilds the state in onCreateDrawableState, which appends state_checked
 * while the flag is set, so selectors in the background and in children that duplicate the parent
 * state follow it.
 */
package com.daldetec.v2.views.checkable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * LinearLayout that keeps a checked state and adds state_checked to its drawable state, so its
 * background, foreground and children with duplicateParentState show the checked look.
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {

    /**
     * The single state appended while checked.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean mChecked;

    public CheckableLinearLayout(Context context) {
        super(context);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        // Skips the refresh when the value is unchanged, avoiding needless drawable work.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        // Uses setChecked so toggling refreshes the drawables too.
        setChecked(!mChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asking the parent for one more slot than requested leaves space for state_checked, which
        // mergeDrawableStates writes into the first free slot.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (mChecked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
