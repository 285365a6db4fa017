package com.daldetec.v2.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Switch of the task form that links the task progress to its checklist (task option
 * linkChecklistProgress).
 */
public class LinkToProgress extends SwitchCompat {

    /**
     * Adds nothing to SwitchCompat. All three constructors only pass through, so the switch can be
     * inflated from XML like any other.
     */
    public LinkToProgress(Context context) {
        super(context);
    }

    public LinkToProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkToProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
