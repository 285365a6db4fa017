/*
 * Binds a plan file row: the filename, the page count formatted through the plan_pages string, and
 * a thumbnail. ConstructFileUtils derives the thumbnail URL from the file URL, and ImageLoader
 * loads it into the SimpleDraweeView with a transparent color resource.
 */
package com.daldetec.v2.adapters.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.core.models.file.ConstructFile;
import com.daldetec.core.utils.ConstructFileUtils;
import com.daldetec.legacy.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

public class PlanHolder extends RecyclerView.ViewHolder {

    private final TextView title;
    private final TextView pages;
    private final SimpleDraweeView thumbnail;

    public PlanHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
        pages = itemView.findViewById(R.id.planPages);
        thumbnail = itemView.findViewById(R.id.thumbnail);
    }

    public void onBind(Context context, ConstructFile file) {
        title.setText(file.getFilename());
        // The page count fills the format argument of the plan_pages string.
        pages.setText(context.getString(R.string.plan_pages, file.getPages()));
        String thumbnailUrl = ConstructFileUtils.getThumbnail(file.getUrl());
        ImageLoader.load(thumbnailUrl, thumbnail, android.R.color.transparent);
    }

}
