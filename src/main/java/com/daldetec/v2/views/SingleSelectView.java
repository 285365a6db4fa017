/*
 * setAdapter installs a HintAdapter around the adapter it receives, so the spinner itself only
 * ever holds the wrapper. The hint text stays in this view and is read by the wrapper each time
 * the first row is built, which is why setHint only asks the wrapper to refresh. Selection
 * callbacks go through a wrapper listener that shifts the position. The error is stored, tints the
 * background and is set as the content description; no text of it is drawn.
 */
package com.daldetec.v2.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.daldetec.R;

/**
 * Spinner whose first row is a hint: the adapter given is shown from position 1, setSelection
 * counts the hint row, and the item listener gets positions of the given adapter, -1 meaning the
 * hint. An error tints the spinner red until it is cleared with null.
 */
public class SingleSelectView extends AppCompatSpinner {

    /**
     * Read when the hint row is built, so a change shows after the next refresh.
     */
    private CharSequence mHint;
    private CharSequence mError;
    /**
     * The wrapper the spinner actually holds; getAdapter returns it, not the adapter that was
     * passed in.
     */
    private HintAdapter mHintAdapter;

    public SingleSelectView(Context context) {
        super(context);
    }

    public SingleSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        // A null adapter also drops the wrapper, so setHint no longer has anything to refresh.
        mHintAdapter = adapter != null ? new HintAdapter(adapter) : null;
        super.setAdapter(mHintAdapter);
    }

    public void setHint(CharSequence hint) {
        mHint = hint;
        // Without an adapter the hint is only stored, and it shows once an adapter is set.
        if (mHintAdapter != null) mHintAdapter.notifyDataSetChanged();
    }

    /**
     * Title of the drop-down dialog.
     */
    public void setFloatingLabelText(CharSequence label) {
        setPrompt(label);
    }

    public void setError(CharSequence error) {
        mError = error;
        // Null removes the tint and restores the background's own colours.
        ViewCompat.setBackgroundTintList(this, error != null
                ? ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.error_color)) : null);
        // The error text reaches accessibility services only; nothing draws it.
        setContentDescription(error);
    }

    public CharSequence getError() {
        return mError;
    }

    /**
     * A plain pass-through to setPadding.
     */
    public void setPaddingSafe(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    @Override
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        // Null clears the listener instead of wrapping it, which would fail on the first
        // selection.
        if (listener == null) {
            super.setOnItemSelectedListener(null);
            return;
        }
        super.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the hint row, position 0, reports -1. The id is passed on unchanged and
                // is -1 for the hint row.
                listener.onItemSelected(parent, view, position - 1, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }
        });
    }

    private class HintAdapter extends BaseAdapter {
        private final SpinnerAdapter mInner;

        HintAdapter(SpinnerAdapter inner) {
            mInner = inner;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go to both adapters, so the wrapper's own notify from setHint and changes
            // in the wrapped data both reach the spinner.
            super.registerDataSetObserver(observer);
            mInner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            // Removed from both, mirroring registration, so the wrapped adapter keeps no stale
            // observer.
            mInner.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            // One extra row. An empty wrapped adapter still gives a count of 1, showing the hint.
            return mInner.getCount() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Row 0 has no item; row 3 maps to item 2 of the wrapped adapter.
            return position == 0 ? null : mInner.getItem(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position == 0 ? -1 : mInner.getItemId(position - 1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The hint row is inflated anew each time and never reuses convertView.
            if (position == 0) return hintView(parent, android.R.layout.simple_spinner_item);
            // A recycled hint row is never handed to the wrapped adapter.
            return mInner.getView(position - 1, convertView != null && convertView.getTag() == this ? null : convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (position == 0) return hintView(parent, android.R.layout.simple_spinner_dropdown_item);
            // Same rule as getView: a recycled hint row is not passed on as convertView.
            return mInner.getDropDownView(position - 1, convertView != null && convertView.getTag() == this ? null : convertView, parent);
        }

        private View hintView(ViewGroup parent, int layout) {
            TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            view.setText(mHint);
            // The hint colour sets the prompt apart from a real choice.
            view.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.hint_text_color));
            // The tag marks the view as a hint row, so getView and getDropDownView can refuse it
            // as convertView.
            view.setTag(this);
            return view;
        }
    }
}
