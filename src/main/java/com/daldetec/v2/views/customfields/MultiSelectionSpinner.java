/*
 * Keeps the option labels in mItems and a parallel boolean array mSelection of the same length. A
 * one-entry ArrayAdapter serves as the spinner's display, holding the chosen labels joined with ",
 * ". performClick opens a multi-choice dialog that edits a copy of the selection; OK commits the
 * copy and notifies the listener, while Cancel drops it. setCustomFieldItems must run before
 * setSelection, because with the initial empty arrays every index is ignored.
 */
package com.daldetec.v2.views.customfields;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import com.daldetec.R;
import com.daldetec.v2.models.project.Project;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Spinner that opens a multiple-choice dialog over the options of a custom field. It shows the
 * chosen option texts joined by ", " and reports the choice to its listener when the dialog is
 * confirmed.
 */
public class MultiSelectionSpinner extends AppCompatSpinner implements DialogInterface.OnMultiChoiceClickListener {

    public interface OnMultipleItemsSelectedListener {
        void selectedIndices(List<Integer> indices);

        void selectedStrings(List<String> strings);
    }

    /**
     * The labels and the selection are rebuilt together in setCustomFieldItems, so they always
     * have the same length.
     */
    private String[] mItems = new String[0];
    private boolean[] mSelection = new boolean[0];
    /**
     * The dialog's working copy; it becomes mSelection only when OK is pressed.
     */
    private boolean[] mDialogSelection;
    private String mTitle;
    private OnMultipleItemsSelectedListener mListener;
    /**
     * Holds a single entry, the joined text, which is what the closed spinner shows.
     */
    private final ArrayAdapter<String> mDisplay;

    public MultiSelectionSpinner(Context context) {
        this(context, null);
    }

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDisplay = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        // super.setAdapter installs the display adapter; the spinner never lists the options
        // themselves.
        super.setAdapter(mDisplay);
    }

    public void setListener(OnMultipleItemsSelectedListener listener) {
        mListener = listener;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setCustomFieldItems(Project.CustomFieldOption[] options) {
        mItems = new String[options.length];
        for (int i = 0; i < options.length; i++) {
            // An option with null text is labelled by its value instead.
            mItems[i] = options[i].getText() != null ? options[i].getText() : options[i].getValue();
        }
        // A new option set starts with nothing selected.
        mSelection = new boolean[options.length];
        refreshDisplay();
    }

    /**
     * Indices outside the options are ignored.
     */
    public void setSelection(List<Integer> indices) {
        // Replaces the selection rather than adding to it. For example, with 3 options, [0, 5,
        // null] selects only option 0.
        Arrays.fill(mSelection, false);
        for (Integer index : indices) {
            if (index != null && index >= 0 && index < mSelection.length) {
                mSelection[index] = true;
            }
        }
        refreshDisplay();
    }

    public List<Integer> getSelectedIndices() {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < mSelection.length; i++) {
            if (mSelection[i]) indices.add(i);
        }
        return indices;
    }

    public List<String> getSelectedStrings() {
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < mSelection.length; i++) {
            if (mSelection[i]) strings.add(mItems[i]);
        }
        return strings;
    }

    @Override
    public boolean performClick() {
        // Cloned so that ticks made in a cancelled dialog leave mSelection unchanged.
        mDialogSelection = mSelection.clone();
        new AlertDialog.Builder(getContext())
                .setTitle(mTitle)
                .setMultiChoiceItems(mItems, mDialogSelection, this)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The edited copy itself becomes the selection; the next click clones it
                        // again, so the dialog never shares it.
                        mSelection = mDialogSelection;
                        refreshDisplay();
                        if (mListener != null) {
                            // The listener always hears the indices first, then the labels, both
                            // read from the just-committed selection.
                            mListener.selectedIndices(getSelectedIndices());
                            mListener.selectedStrings(getSelectedStrings());
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
        // super.performClick is not called, so this dialog is the only chooser that opens.
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // Ticks arriving before any dialog has opened, or beyond the copy's length, are dropped.
        if (mDialogSelection != null && which < mDialogSelection.length) {
            mDialogSelection[which] = isChecked;
        }
    }

    private void refreshDisplay() {
        mDisplay.clear();
        // With options "A", "B", "C" and the first and last chosen, this shows "A, C"; with
        // nothing chosen, it shows one empty entry.
        mDisplay.add(TextUtils.join(", ", getSelectedStrings()));
        mDisplay.notifyDataSetChanged();
    }
}
