/*
 * Shows a caller-owned category list as rows with a name and a checkbox. The selection lives in
 * each Category2's selected flag, so toggling a row changes the caller's objects directly. A tap
 * on the row or on its checkbox flips that flag and syncs the box. It then calls listenerMethod
 * with the tapped category's name and id, followed by slectedCategories with every category now
 * selected, in list order.
 */
package com.daldetec.v2.adapters.categories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.models.category.Category2;

import java.util.ArrayList;
import java.util.List;

/**
 * Category list with a checkbox per row for picking a task's categories. Every tap reports the
 * tapped category and the whole current selection to the callback.
 */
public class SelectCategoryAdapter extends RecyclerView.Adapter<SelectCategoryAdapter.MyViewHolder> {

    /**
     * Both methods are called on every tap, listenerMethod first. The callback may be null; taps
     * still toggle then.
     */
    public interface MyCallBack {
        void listenerMethod(String name, String id);

        void slectedCategories(List<Category2> categories);
    }

    private final Context mContext;
    private final List<Category2> categoryList;
    private final MyCallBack mCallBack;

    public SelectCategoryAdapter(Context context, List<Category2> categoryList, MyCallBack callBack) {
        this.mContext = context;
        this.categoryList = categoryList;
        this.mCallBack = callBack;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public CheckBox check;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            check = view.findViewById(R.id.check);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_select_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        final Category2 category = categoryList.get(position);
        // Null or empty names show the no_category string. Longer names are cut to 24 characters
        // plus "...": a 30-character name shows 24 characters and three dots, while a 25-character
        // name is shown whole.
        if (category.getName() != null && !category.getName().isEmpty()) {
            // Same 25/24 cut as the other category lists.
            holder.name.setText(category.getName().length() > 25 ? category.getName().substring(0, 24) + "..." : category.getName());
        } else {
            holder.name.setText(mContext.getString(R.string.no_category));
        }
        // Set on every bind, since a recycled row still carries the previous category's check
        // state.
        holder.check.setChecked(category.isSelected());
        // One listener serves both the row and the checkbox. A click on the checkbox has already
        // toggled it, and setChecked from the new flag keeps box and model in agreement.
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                category.setSelected(!category.isSelected());
                holder.check.setChecked(category.isSelected());
                if (mCallBack != null) {
                    mCallBack.listenerMethod(category.getName(), category.get_id());
                    mCallBack.slectedCategories(getSelected());
                }
            }
        };
        holder.itemView.setOnClickListener(toggle);
        holder.check.setOnClickListener(toggle);
    }

    /**
     * Walks the whole list on each tap, so categories that arrived already selected are reported
     * as well.
     */
    private List<Category2> getSelected() {
        List<Category2> selected = new ArrayList<>();
        for (Category2 category : categoryList) {
            if (category.isSelected()) selected.add(category);
        }
        return selected;
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }
}
