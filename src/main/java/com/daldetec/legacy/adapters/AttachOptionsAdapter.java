/*
 * Feeds a list view with rows that pair each string from a resource array with the icon at the
 * same index. The constructor loads the strings and checks both arrays. getView inflates a row
 * only when it gets no recycled view, and it caches the row's text and image views in a holder
 * stored as the view's tag.
 */
package com.daldetec.legacy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetec.R;

public class AttachOptionsAdapter extends ArrayAdapter<String> {

    private final int[] icons;

    public AttachOptionsAdapter(Context context, int optionsResourceArrayId, int[] icons) {
        super(context, R.layout.adapter_attach_options);
        String[] resources = context.getResources().getStringArray(optionsResourceArrayId);
        if (resources == null || icons == null) {
            throw new IllegalArgumentException("String array or icons array can't be null");
        }
        addAll(resources);
        this.icons = icons;
        // This check lets getView index icons by the same position it passes to getItem. For
        // example, three strings with two icons throws here instead of failing later with an
        // out-of-bounds index.
        if (resources.length != this.icons.length) {
            throw new IllegalArgumentException("String array must be same size as icons array");
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.adapter_attach_options, parent, false);

            TextView tvOption = (TextView) view.findViewById(R.id.attachOptionsText);
            ImageView ivIcon = (ImageView) view.findViewById(R.id.attachOptionsIcon);
            view.setTag(new ViewHolder(tvOption, ivIcon));
        }

        // A recycled view reaches this point with its holder already set by the inflate branch, so
        // only the text and image are rebound for each position.
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.option.setText(getItem(position));
        holder.icon.setImageResource(icons[position]);
        return view;
    }

    private class ViewHolder {
        public final TextView option;
        public final ImageView icon;

        private ViewHolder(TextView tv, ImageView img) {
            this.option = tv;
            this.icon = img;
        }
    }
}
