/*
 * Shows one checklist custom field as a list in which each option row has a spinner of the field's
 * shared sub-options, and records the user's picks in a static list of field values. onCreate
 * reads the field and project id from the intent and titles the screen, marking required fields
 * with a red asterisk. It restores the list from saved state only when the static list is null.
 * Each spinner pick adds or updates the entry for that row's option, stamped with the current user
 * and a UTC time. Leaving by back or the toolbar arrow hands the list to
 * CustomFieldVH.updateFieldValuesArray and finishes.
 */
package com.daldetec.v2.activities.project;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.daldetec.R;
import com.daldetec.core.utils.DateUtils;
import com.daldetec.v2.activities.base.BaseActivity;
import com.daldetec.v2.models.entities.task.CustomField.TaskCustomField.FieldValues;
import com.daldetec.v2.models.project.Project;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.views.customfields.CustomFieldVH;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Objects;

/**
 * Lets the user pick a sub-option for each checklist option of a custom field.
 */
public class CustomFieldChecklistActivity extends BaseActivity {

    /**
     * Holds one row per option of customField and is filled by the matching view binding.
     */
    @BindView(R.id.usersRecyclerView)
    RecyclerView usersRecyclerView;

    /**
     * Read from the intent's extraData bundle. The adapter constructor and onBackPressed both
     * dereference it, so the screen needs that extra.
     */
    private Project.CustomField customField;

    private CheckListAdapter adapter;

    /**
     * Static, so it keeps its last value across instances. It is set from the projectId extra,
     * then overwritten from extraData (empty string if that bundle has no id) when the bundle is
     * present.
     */
    public static String projectId = "";

    /**
     * Static working copy of the chosen values; populateFieldValues is called before this
     * screen opens, and the list is kept in the saved state so a restored screen can rebuild it.
     */
    private static ArrayList<FieldValues> newlist;

    /**
     * Found by id in initToolbar rather than bound, so it can be null; initToolbar checks for that
     * before using it.
     */
    Toolbar toolbar;


    public CustomFieldChecklistActivity() {
        super(R.layout.activity_custom_field_checklist);
    }

    /**
     * The list is new and mutable, so adds neither touch the caller's array nor hit
     * Arrays.asList's fixed size. Its FieldValues objects are the caller's own, so the in-place
     * updates in the spinner listener change them too. A null array gives an empty list, so the
     * adapter and onBackPressed can iterate without null checks.
     */
    public static void populateFieldValues(FieldValues[] list){
        if(list!=null){
            newlist = new ArrayList<>(Arrays.asList(list));
        }
        else{
            newlist = new ArrayList<>();
        }
    }

    @Override
    protected void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The navigation arrow goes through onBackPressed, so leaving by the toolbar also hands
        // the selections back.
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_action_back_black);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();

                }
            });
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getIntent().hasExtra("projectId")){
            projectId = getIntent().getStringExtra("projectId");
        }

        if (getIntent().hasExtra("extraData")) {
            final Bundle bundle = getIntent().getBundleExtra("extraData");
            projectId = bundle.getString("projectId","");
            // Example: for a required field named Size, the title is built as "Size *", with s=5
            // and e=6, so only the asterisk is red.
            customField = bundle.getParcelable("customField");
            SpannableStringBuilder ss = new SpannableStringBuilder();

            ss.append(customField.getName());
            if (customField.isRequired()) {
                ss.append(" ");
                int s = ss.length();
                ss.append("*");
                int e = ss.length();
                ss.setSpan(new ForegroundColorSpan(Color.RED), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            setTitle(ss);
            // Throws NullPointerException if the activity has no support action bar at this point.
            Objects.requireNonNull(getSupportActionBar()).setSubtitle(customField.getDescription());
        }
        // The static list outlives this activity, so it is rebuilt from the saved JSON only when
        // it is null. With no saved state, Gson is not called and the list starts empty.
        if (newlist == null) {
            populateFieldValues(savedInstanceState != null
                    ? new Gson().fromJson(savedInstanceState.getString("newlist"), FieldValues[].class) : null);
        }
        initAdapter();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as JSON so that onCreate's restore path can parse it back into an array.
        outState.putString("newlist", new Gson().toJson(newlist));
    }

    private void initAdapter() {

        // The adapter reads customField's options in its constructor, so this must run after
        // onCreate has set customField.
        adapter = new CheckListAdapter(this);

        usersRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        usersRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void extractIntentData(Intent intent) {
    }


    @Override
    public void onBackPressed() {
        // Hands over the list as an array keyed by the field id. The static list is not cleared,
        // so a later open that skips populateFieldValues starts from these values.
        CustomFieldVH.updateFieldValuesArray(this.customField.get_id(),
                newlist.toArray(new FieldValues[0]),customField.isRequired());
        finish();
    }

    /**
     * One row per option. Each row's spinner lists a placeholder first, then every sub-option of
     * the field.
     */
    private class CheckListAdapter extends RecyclerView.Adapter<CheckListVH>{

        Project.CustomFieldOption[] customFieldOptions;

        private Context context;

        public CheckListAdapter(Context context) {
            this.customFieldOptions = customField.getOptions();
            this.context = context;
        }

        @NonNull
        @Override
        public CheckListVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.custom_checklist,parent,false);
            return new CheckListVH(v);
        }

        @Override
        public void onBindViewHolder(@NonNull CheckListVH holder, int position) {
            final Project.CustomFieldOption customFieldOption = customFieldOptions[position];
            holder.checkListOptionName.setText(customFieldOption.getText());
            ArrayList<Project.CustomFieldOption> datalist = new ArrayList<>();
            Project.CustomFieldOption v = new Project.CustomFieldOption();
            v.setText("-----");
            datalist.add(v);
            // Because the placeholder sits at position 0, sub-option j shows at spinner position
            // j+1. getSelectablePosition and the listener's pos==0 check both rely on this offset.
            datalist.addAll(Arrays.asList(customField.getSubOptions()));
            final int selectPosition = getSelectablePosition(customFieldOption.getValue());
            final OptionsAdapter optAdapter = new OptionsAdapter(context, R.layout.options_spinner_row,datalist);

            holder.isSpinnerInitial = true;
            holder.checkListSubOptions.setAdapter(optAdapter);
            holder.checkListSubOptions.setTag(customFieldOption.get_id());
            Log.e("selectPosition", "s =>" + selectPosition);
            // Example: with sub-options A, B, C and a saved sub-option B for this option, position
            // 2 is selected; with no saved entry, the placeholder at 0 is selected.
            holder.checkListSubOptions.setSelection(selectPosition);


            // Rows with a saved value are styled as selected when bound; other rows get the
            // holder's original style back.
            if(contains(newlist, customFieldOption.getValue())){
                // Every entry with this option value is styled in turn, each overwriting the last,
                // so the last match in the list decides the text shown.
                for(int i=0;i<newlist.size();i++){
                    FieldValues values = newlist.get(i);
                    if(values.getOptionValue().equals(customFieldOption.getValue())){
                        updateColor(holder,values);
                    }
                }
            }
            else{
                // Restoring the captured defaults matters because holders are recycled and may
                // still carry another row's selected style.
                holder.checkListOptionDesc.setText("");
                holder.checkListOptionDesc.setVisibility(holder.defaultDescVisibility);
                holder.checkListSubOptions.setBackground(holder.defaultSubOptionsBg);
            }

            holder.checkListSubOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View mylist, int pos, long id) {
                    // Setting the adapter and selection fires one callback on its own; the flag
                    // skips that first call so it is not saved as a user choice. The flag is
                    // reset on every bind, so a recycled holder skips its automatic callback too.
                    if (holder.isSpinnerInitial) {
                        holder.isSpinnerInitial = false;
                    } else {
                        Project.CustomFieldOption item = ((Project.CustomFieldOption) parent.getItemAtPosition(pos));
                        FieldValues fieldValue = new FieldValues();
                        fieldValue.setOptionValue(customFieldOption.getValue());
                        // Picking the placeholder records no sub-option for this option.
                        if (pos == 0)
                            fieldValue.setSubOptionValue("");
                        else
                            fieldValue.setSubOptionValue(item.getValue());
                        fieldValue.setUserId(getUser_2().getId());
                        // UTC in the same pattern that updateColor later parses back into local
                        // time.
                        String date = DateUtils.toUTC(new Date(),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        fieldValue.setUpdatedAt(date);
                        // The row is restyled as selected even when the placeholder is picked.
                        updateColor(holder,fieldValue);
                        // Each entry already holding this option is updated in place; otherwise
                        // the new entry is appended, so an option added here gets one entry.
                        boolean flag = contains(newlist,customFieldOption.getValue());
                        if(flag){
                            for(int i=0;i<newlist.size();i++){
                                if(newlist.get(i).getOptionValue().equals(customFieldOption.getValue())){
                                    newlist.get(i).setOptionValue(customFieldOption.getValue());
                                    if(pos==0){
                                        newlist.get(i).setSubOptionValue(null);
                                    }
                                    else{
                                        newlist.get(i).setSubOptionValue(item.getValue());
                                    }
                                    newlist.get(i).setUserId(getUser_2().getId());
                                    newlist.get(i).setUpdatedAt(date);
                                }
                            }
                        }
                        else{
                            newlist.add(fieldValue);
                        }
                        Log.e("test", "is => " + new Gson().toJson(newlist));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    Log.e("Custom field option", "Nothing selected");
                }
            });


        }

        public Spanned fromHtml(String html) {
            if (html == null) {
                // return an empty spannable if the html is null
                return new SpannableString("");
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // FROM_HTML_MODE_LEGACY is the behaviour that was used for versions below android N
                // we are using this flag to give a consistent behaviour
                return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
            } else {
                return Html.fromHtml(html);
            }
        }

        /**
         * Formats the checklist_updated_at string with the entry's time, converted to the local
         * checklist date format, and the name looked up for its user id. It renders the result as
         * HTML, then switches the row to the selected text color and spinner background.
         */
        private void updateColor(CheckListVH vh,FieldValues fieldValue){
            //updated date and user id
            String text = String.format(getString(R.string.checklist_updated_at),DateUtils.convertDateFormatToLocal(fieldValue.getUpdatedAt(),
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", getString(R.string.date_format_checklist_custom_field)),
                    UserProject.getNameById(fieldValue.getUserId()));
            vh.checkListOptionDesc.setText(Html.fromHtml(text));
            vh.checkListOptionDesc.setVisibility(View.VISIBLE);
            vh.checkListOptionDesc.setTextColor(ContextCompat.getColor(context,R.color.checkist_selected));
            vh.checkListSubOptions.setBackground(ContextCompat.getDrawable(context,
                    R.drawable.custom_checklist_spinner_bg_selected));
        }

        /**
         * Linear scan that returns true on the first entry whose option value equals str. Every
         * entry needs a non-null option value, since equals is called on it.
         */
        boolean contains(final ArrayList<FieldValues> l,final String str){
            for(FieldValues values: l){
                if(values.getOptionValue().equals(str)){
                    return true;
                }
            }
            return false;
        }

        @Override
        public int getItemCount() {
            return customFieldOptions.length;
        }

        /**
         * Returns the spinner position of the saved sub-option for this option: its index among
         * the field's sub-options plus one for the placeholder. It returns 0 when no entry matches
         * or the saved sub-option is null, empty or not among the sub-options.
         */
        private int getSelectablePosition(final String value){
            Log.e("value", "is => " + value);
            for(FieldValues values: newlist){
                    if(values.getOptionValue().equals(value)){
                        String subOption = values.getSubOptionValue();
                        for(int j=0;j<customField.getSubOptions().length;j++){
                            if(customField.getSubOptions()[j].getValue().equals(subOption)){
                                return j+1;
                            }
                        }
                }
            }
            return 0;
        }
    }

    /**
     * The default background and description visibility are captured once from the freshly
     * inflated row, so rows without a saved value can be restored after reuse.
     */
    private class CheckListVH extends RecyclerView.ViewHolder{
        boolean isSpinnerInitial = true;
        TextView checkListOptionName,checkListOptionDesc;
        AppCompatSpinner checkListSubOptions;
        Drawable defaultSubOptionsBg;
        int defaultDescVisibility;
        public CheckListVH(@NonNull View v){
            super(v);
            checkListOptionName = v.findViewById(R.id.checkListOptionName);
            checkListOptionDesc = v.findViewById(R.id.checkListOptionDesc);
            checkListSubOptions = v.findViewById(R.id.checkListSubOptions);
            defaultSubOptionsBg = checkListSubOptions.getBackground();
            defaultDescVisibility = checkListOptionDesc.getVisibility();
        }
    }

    /**
     * Spinner adapter that inflates options_spinner_row and shows each option's text, reusing the
     * row through the tag it stores.
     */
    class OptionsAdapter extends ArrayAdapter<Project.CustomFieldOption> {

        /**
         * Reassigned on every getView call; it only carries the holder of the row being built.
         */
        private ViewHolder viewHolder;

        public OptionsAdapter(Context context, int resource, ArrayList<Project.CustomFieldOption> datalist) {
            super(context, resource, datalist);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.options_spinner_row, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.itemView = convertView.findViewById(R.id.text1);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Project.CustomFieldOption option = getItem(position);
            if (option != null)
                viewHolder.itemView.setText(option.getText());
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            // The base class builds the dropdown row from the adapter's resource; the cast assumes
            // that row is a TextView.
            View view = super.getDropDownView(position, convertView, parent);
            TextView tv = (TextView) view;
            if (position == 0) {
                // Gray text for the placeholder item
                tv.setTextColor(Color.GRAY);
            } else {
                tv.setTextColor(Color.BLACK);
            }
            return view;
        }

        @Override
        public boolean isEnabled(int position) {
            // Every item, including the placeholder, can be picked, which is how a selection is
            // cleared.
            return true;
        }

        private class ViewHolder {
            private TextView itemView;
        }
    }

    /**
     * Adapter over a fixed array that shows each option's text in black. getView's cast needs the
     * row view to be an AppCompatCheckedTextView.
     */
    public class SubOptionsAdapter extends ArrayAdapter<Project.CustomFieldOption> {
        private Context context;
        private Project.CustomFieldOption values[];

        SubOptionsAdapter(Context context, int textViewResourceId, Project.CustomFieldOption[] values) {
            super(context, textViewResourceId, values);
            this.context = context;
            this.values = values;
        }

        public int getCount(){
            return values.length;
        }

        public Project.CustomFieldOption getItem(int position){
            return values[position];
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppCompatCheckedTextView view = (AppCompatCheckedTextView) super.getView(position, convertView, parent);
            view.setTextColor(Color.BLACK);// Set the text color of spinner item
            view.setText(values[position].getText());
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) super.getDropDownView(position, convertView, parent);
            view.setTextColor(Color.BLACK); // Set the item text color in drop down
            view.setText(values[position].getText());
            return view;
        }

        /**
         * The position itself serves as the item id.
         */
        public long getItemId(int position){
            return position;
        }
    }
}
