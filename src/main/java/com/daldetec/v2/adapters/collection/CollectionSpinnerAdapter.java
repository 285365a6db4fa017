/*
 * Spinner adapter over collections in which entry 0 always shows the supplied inbox label,
 * whatever that collection's own text is. In the drop-down, entry 0 gets a disabled-text
 * background colour to set it apart.
 */
package com.daldetec.v2.adapters.collection;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.daldetec.R;
import com.daldetec.v2.models.Collection;

import java.util.List;

public class CollectionSpinnerAdapter extends ArrayAdapter<Collection> {

    private final String mInbox;

    public CollectionSpinnerAdapter(Context context, int layout, List<Collection> objects, String inbox) {
        super(context, layout, objects);
        mInbox = inbox;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) super.getView(position, convertView, parent);
        if (position == 0) {
            tv.setText(mInbox);
        }
        return tv;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        CheckedTextView tv = (CheckedTextView) super.getDropDownView(position, convertView, parent);
        if (position == 0) {
            tv.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.disabled_text));
            tv.setText(mInbox);
        } else {
            // Resets the background on other rows, because a recycled view may have been entry 0
            // before and would keep its grey background.
            tv.setBackgroundColor(Color.WHITE);
        }

        return tv;
    }
}
