/*
 * Shows a project's categories as editable rows with a task count and a delete button, and sends
 * renames and deletes to ViewCategoriesActivity. The Context passed in must be that activity,
 * because both actions cast it and call SendNetworkRequest with an action code: 2 for a rename and
 * 3 for a delete. A delete is allowed only for a category with no tasks, and it also removes the
 * row locally. A rename is sent when Enter is pressed in the name field, after checks for an empty
 * name or one already in use. Clicks on the name field can also be forwarded to a listener set
 * through setOnItemClickListener.
 */
package com.daldetec.v2.adapters.categories;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.activities.categories.ViewCategoriesActivity;
import com.daldetec.v2.models.category.Category2;
import com.daldetec.v2.models.category.SendCategory;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    private Context mContext;
    private List<Category2> categoryList;

    /**
     * Optional. It stays null until setOnItemClickListener is called, and until then clicks on the
     * name field are ignored.
     */
    private onRecyclerViewItemClickListener mItemClickListener;

    private Category2 category;

    public interface onRecyclerViewItemClickListener {
        public void onItemClickListener(View v, int position);
    }

    public CategoryAdapter(Context mContext, List<Category2> categoryList) {
        this.mContext = mContext;
        this.categoryList = categoryList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;

        public EditText nameCategory;

        public ImageView add_remove_btn;

        public TextView count;

        public MyViewHolder(View view) {
            super(view);

            nameCategory =  view.findViewById(R.id.edittext_category);
            add_remove_btn = view.findViewById(R.id.add_remove);
            count = view.findViewById(R.id.count);

            nameCategory.setOnClickListener(this);
        }

        /**
         * getAdapterPosition gives the row's current position, which can be
         * RecyclerView.NO_POSITION (-1) while the row is being removed.
         */
        @Override
        public void onClick(View v) {
            if(mItemClickListener != null){
                mItemClickListener.onItemClickListener(v,getAdapterPosition());
            }

        }
    }



    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_category, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        category = categoryList.get(position);

        holder.nameCategory.setText(category.getName());

        // Kept so the field can be reset to the stored name when a rename is rejected.
        final String previousName = category.getName();

        // Counts under 10 get a leading space and two trailing spaces: for example, 7 shows as " 7
        // " while 12 shows as "12".
        if(category.getTasks() < 10){
            holder.count.setText(" " + Integer.toString(category.getTasks()) + "  ");
        }else {
            holder.count.setText(Integer.toString(category.getTasks()));
        }

        holder.add_remove_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name sent is whatever the field holds now. After the request the row is
                // dropped and the rows after it are rebound, because this listener and the key
                // listener use the position captured at bind time.
                if(categoryList.get(position).getTasks() == 0){
                    SendCategory send = new SendCategory(holder.nameCategory.getText().toString());
                    ((ViewCategoriesActivity)mContext).SendNetworkRequest(categoryList.get(position).getProjectId(),3,categoryList.get(position).get_id(), send);
                    categoryList.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, categoryList.size());
                }else{
                    Toast.makeText(mContext,mContext.getResources().getString(R.string.delete_used_category),Toast.LENGTH_LONG).show();
                }
            }
        });

        holder.nameCategory.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent){

                // Only the key-down of Enter starts a rename, and returning true consumes it;
                // every other key returns false and reaches the field as usual.
                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    System.out.println("Entrou no adapter!!");
                    Category2 c = new Category2();
                    if(!holder.nameCategory.getText().toString().isEmpty()) {
                        c.setName(holder.nameCategory.getText().toString());
                        boolean flag = false;
                        // The new name is compared, case-sensitively, against every category, this
                        // row's own included. So pressing Enter without changing the name counts
                        // as a duplicate and restores previousName with a toast.
                        for(int i = 0; i < categoryList.size(); i++){
                            if((categoryList.get(i).getName()).equals(holder.nameCategory.getText().toString())){
                                System.out.println("É igual!");
                                flag = true;
                            }
                        }
                        if(flag == false){
                            // The local list entry keeps its old name; only the request carries
                            // the new one.
                            SendCategory send = new SendCategory(holder.nameCategory.getText().toString());
                            ((ViewCategoriesActivity)mContext).SendNetworkRequest(categoryList.get(position).getProjectId(),2,categoryList.get(position).get_id(), send);

                        }else{
                            holder.nameCategory.setText(previousName);
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.category_different_name), Toast.LENGTH_LONG).show();
                        }
                    }else{
                        holder.nameCategory.setText(previousName);
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.empty_category_name), Toast.LENGTH_LONG).show();
                    }

                    // hide the keyboard
                    InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(holder.nameCategory.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });


    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }




    //designate onItemClickListener
    public void setOnItemClickListener(onRecyclerViewItemClickListener listener){
        this.mItemClickListener = listener;
    }

}
