/*
 * Read-only list of categories that shows each name and its task count, with no click handling.
 * Long names are shortened and counts are padded or capped so they fit the row.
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

public class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.MyViewHolder> {

    private Context mContext;
    private List<Category2> categoryList;
    /**
     * Set to the current row on each bind.
     */
    private Category2 category;

    public CategoryAdapter2(Context mContext, List<Category2> categoryList) {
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
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_category2, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        category = categoryList.get(position);

        // A null or empty name shows the no_category string. Names over 25 characters keep their
        // first 24 characters plus "...", so a 30-character name shows 27 characters in all.
        if(category.getName() != null && !category.getName().isEmpty()){
            if(category.getName().length() > 25){
                holder.nameCategory.setText(category.getName().substring(0,24)+"...");
            }else{
                holder.nameCategory.setText(category.getName());
            }
        }else{
            holder.nameCategory.setText(mContext.getResources().getString(R.string.no_category));
        }

        // Counts below 10 get one leading and two trailing spaces, counts from 10 to 99 get one
        // trailing space, and 100 or more show as "99+". For example, 5 becomes " 5  ", 42 becomes
        // "42 " and 150 becomes "99+"; a negative count falls into the first branch.
        if(category.getTasks() < 10){
            holder.count.setText(" " + Integer.toString(category.getTasks()) + "  ");
        }else if(category.getTasks() >= 10 && category.getTasks() < 100){
            holder.count.setText(Integer.toString(category.getTasks()) + " ");
        }else {
            holder.count.setText("99+");
        }
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }


}
