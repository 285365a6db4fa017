/*
 * Binds one plan page in the page chooser: the page's thumbnail, loaded through ImageLoader with a
 * transparent color resource, and its page number as text.
 */
package com.daldetec.v2.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.legacy.util.ImageLoader;
import com.daldetec.v2.fragments.plan.PlanPageChooserFragment;
import com.facebook.drawee.view.SimpleDraweeView;

public class PlanPageHolder extends RecyclerView.ViewHolder {

    private final TextView page;
    private final SimpleDraweeView thumbnail;

    public PlanPageHolder(View itemView) {
        super(itemView);
        page = itemView.findViewById(R.id.page);
        thumbnail = itemView.findViewById(R.id.thumbnail);
    }

    public void onBind(PlanPageChooserFragment.PlanPagesInfo info) {
        ImageLoader.load(info.thumbnail, thumbnail, android.R.color.transparent);
        // The number is turned into a String first, because setText(int) would read it as a string
        // resource id.
        page.setText(Integer.toString(info.pageNum));
    }

}
