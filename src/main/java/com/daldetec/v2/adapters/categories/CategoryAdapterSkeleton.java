/*
 * Binds categories into the skeleton category row layout, showing each name and task count with no
 * click handling. Unlike CategoryAdapter2, it shows the name exactly as stored, with no shortening
 * and no fallback text, and it does not cap large counts.
 */
package com.daldetec.v2.adapters.categories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.models.category.Category2;

import java.util.List;

public class CategoryAdapterSkeleton extends RecyclerView.Adapter<CategoryAdapterSkeleton.MyViewHolder> {

    private Context mContext;
    private List<Category2> categoryList;
    /**
     * Reassigned on each bind and read only within that bind.
     */
    private Category2 category;

    public CategoryAdapterSkeleton(Context mContext, List<Category2> categoryList) {
        this.mContext = mContext;
        this.categoryList = categoryList;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public TextView nameCategory;

        public TextView count;

        public MyViewHolder(View view) {
            super(view);

            nameCategory =  view.findViewById(R.id.edittext_category);
            count = view.findViewById(R.id.count);

        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_category_skeleton, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        category = categoryList.get(position);


        holder.nameCategory.setText(category.getName());

        // Counts under 10 are padded, so 3 becomes " 3  "; larger counts, even 150, are shown in
        // full and unpadded.
        if(category.getTasks() < 10){
            holder.count.setText(" " + Integer.toString(category.getTasks()) + "  ");
        }else {
            holder.count.setText(Integer.toString(category.getTasks()));
        }
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }
}
