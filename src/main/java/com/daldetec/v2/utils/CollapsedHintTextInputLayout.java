package com.daldetec.v2.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Text input layout whose hint always stays collapsed above the field, so a custom field shows its
 * name and, inside the box, its description as the edit text's own hint.
 */
public class CollapsedHintTextInputLayout extends TextInputLayout {

    public CollapsedHintTextInputLayout(Context context) {
        super(context);
        // Every constructor turns the expanded hint off, so the hint never drops into the empty
        // field, whichever constructor inflation uses.
        setExpandedHintEnabled(false);
    }

    public CollapsedHintTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setExpandedHintEnabled(false);
    }

    public CollapsedHintTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setExpandedHintEnabled(false);
    }
}
