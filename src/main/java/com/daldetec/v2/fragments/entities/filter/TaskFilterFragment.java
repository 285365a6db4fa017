/*
 * Shows a task filter as editable widgets and writes every change straight back into mFilter.
 * setViews copies the filter into the priority and late toggles, the category button, the date
 * fields and the assignee chips, then calls displayCustomFields. That method reads the project on
 * an IO worker and posts a RecyclerView of its single-choice select fields back to the UI thread.
 * Toggles report through onCheckedChanged, spinner listeners edit cfFilterList, and categories
 * come back through onActivityResult. apply hands control to the parent EntitiesFragment with
 * TYPE_TASK_FILTER.
 */
package com.daldetec.v2.fragments.entities.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daldetec.R;
import com.daldetec.core.utils.DateUtils;
import com.daldetec.v2.activities.categories.SelectCategoryActivity;
import com.daldetec.v2.db.dao.ProjectDao;
import com.daldetec.v2.fragments.entities.EntitiesFragment;
import com.daldetec.v2.models.category.Category2;
import com.daldetec.v2.models.entities.AbstractFilter;
import com.daldetec.v2.models.entities.task.TaskFilter;
import com.daldetec.v2.models.project.Project;
import com.daldetec.v2.viewmodel.models.UserVM;
import com.daldetec.v2.views.chips.NoteUserCompleteTextView;
import com.daldetec.v2.views.customfields.CustomFieldVH;
import com.daldetec.v2.views.customfields.MultiSelectionSpinner;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.schedulers.Schedulers;

public class TaskFilterFragment extends AbstractFilterFragment<TaskFilter> {

    /**
     * Code passed to EntitiesFragment.applyFilter in apply, telling the parent which kind of
     * filter to run.
     */
    public static final int TYPE_TASK_FILTER = 13;

    private static final String TAG = TaskFilterFragment.class.getSimpleName();

    // Priority.
    @BindView(R.id.priority)
    LinearLayout mPriorityLayout;
    /**
     * The low, medium and high toggles stand for priority values 1, 2 and 3 in both setViews and
     * onCheckedChanged; mLate drives a separate late flag.
     */
    @BindView(R.id.toggleHigh)
    ToggleButton mHigh;
    @BindView(R.id.toggleLate)
    ToggleButton mLate;
    @BindView(R.id.toggleLow)
    ToggleButton mLow;
    @BindView(R.id.toggleMedium)
    ToggleButton mMedium;


    @BindView(R.id.categoryLayout)
    LinearLayout mCategorylayout;
    @BindView(R.id.category)
    Button categoryBtn;
    @BindView(R.id.autocomplete2)
    NoteUserCompleteTextView mAutoComplete2;

    @BindView(R.id.filter_CustomFieldParentLayout)
    LinearLayout customFieldParentLayout;
    @BindView(R.id.customFieldView)
    RecyclerView customFieldView;

    /**
     * Categories currently chosen, shown on categoryBtn by settingCatsBtn. setViews replaces it
     * with the filter's list when that list is non-empty, and onActivityResult replaces it with
     * the list returned by SelectCategoryActivity.
     */
    private List<Category2> selectedCats = new ArrayList<>();
    /**
     * Holds one entry per custom field id, each with the chosen option values. Adapter listeners
     * edit it in place. When the filter already has a non-empty list, setViews makes this field
     * that same list object, so edits reach the filter directly.
     */
    private List<AbstractFilter.CF_Filter> cfFilterList = new ArrayList<>();


    // Constructor.
    public TaskFilterFragment() {
        super("assignee");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_task_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fragment itself is the listener, so each toggle change goes to onCheckedChanged,
        // which updates the priority or late flag in mFilter.
        mLow.setOnCheckedChangeListener(this);
        mMedium.setOnCheckedChangeListener(this);
        mHigh.setOnCheckedChangeListener(this);
        mLate.setOnCheckedChangeListener(this);
    }

    /**
     * Loads the project for the filter's project id off the main thread, keeps its single-choice
     * select fields, and then on the UI thread either shows them in customFieldView or hides the
     * whole custom field section.
     */
    private void displayCustomFields() {

        // Filled only on the worker thread and read only inside the UI runnable, which is posted
        // after the loop ends.
        ArrayList<Project.CustomField> customFields = new ArrayList<>();

        Schedulers.io().createWorker().schedule(() -> {
            Project project = ProjectDao.read(((TaskFilter) mFilter).getProjectId());

            for (Project.CustomField customField : project.loadCustomfileds()) {
                // Only non-multi "select" fields are kept, so getFieldType gives every row of this
                // adapter view type 4 (single select).
                if (customField.getKind().equals("select") && !customField.isMulti()) {
                    customFields.add(customField);
                }
            }

            // Only the UI thread may touch the views. getActivity() is called from the worker, so
            // nothing is shown if the fragment is no longer attached when the read finishes.
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With no matching fields the parent layout is hidden, not left empty.
                    if (customFields.size() > 0) {
                        customFieldParentLayout.setVisibility(View.VISIBLE);
                        customFieldView.setLayoutManager(new LinearLayoutManager(activity));
                        CustomFieldFilterAdapter adapter = new CustomFieldFilterAdapter(activity, customFields);
                        customFieldView.setAdapter(adapter);
                    } else {
                        customFieldParentLayout.setVisibility(View.GONE);

                    }
                }
            });

        });


    }

    /**
     * One row per custom field. getItemViewType picks the single- or multi-select layout.
     * onBindViewHolder restores the stored choice from cfFilterList and installs listeners that
     * keep cfFilterList updated for that field id.
     */
    class CustomFieldFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Context context;
        private final ArrayList<Project.CustomField> customFields;

        public CustomFieldFilterAdapter(Context context, ArrayList<Project.CustomField> customFields) {
            this.context = context;
            this.customFields = customFields;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 4 and 5 are the codes returned by getFieldType for single- and multi-select fields.
            switch (viewType) {
                case 4: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_field_single_select, parent, false);
                    return new CustomFieldVH.SingleSelect(view);
                }
                case 5: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_field_multi_select, parent, false);
                    return new CustomFieldVH.MultiSelect(view);
                }
            }

            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            Project.CustomField customField = customFields.get(position);
            if (holder instanceof CustomFieldVH.SingleSelect) {

                CustomFieldVH.SingleSelect singleSelect = (CustomFieldVH.SingleSelect) holder;
                singleSelect.customSingleSelectSpinner.setFloatingLabelText(customField.getName());
                if (customField.getOptions() != null) {
                    // The options array is copied into a list so ArrayAdapter can back the spinner
                    // with it.
                    ArrayList<Project.CustomFieldOption> customFieldOptionArrayList = new ArrayList<Project.CustomFieldOption>(Arrays.asList(customField.getOptions()));
                    ArrayAdapter<Project.CustomFieldOption> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, customFieldOptionArrayList);
                    singleSelect.customSingleSelectSpinner.setAdapter(adapter);
                    // The field id is set as the tag on both the spinner and the row view, so
                    // either can be traced back to its custom field.
                    singleSelect.customSingleSelectSpinner.setTag(customField.get_id());
                    singleSelect.itemView.setTag(customField.get_id());
                    singleSelect.customSingleSelectSpinner.setHint(customField.getName());
                    // Takes the first stored option value for this field from cfFilterList; when
                    // no entry matches, the later loop finds nothing and pos stays 0.
                    String selected = "";
                    for (AbstractFilter.CF_Filter filter : cfFilterList) {
                        if (filter.getCfId().equals(customField.get_id())) {
                            if (filter.getCfOptionsId().size() > 0) {
                                selected = filter.getCfOptionsId().get(0);
                            }
                        }
                    }
                    // Spinner position 0 is the hint, so options start at 1
                    int pos = 0;
                    // Example: options A, B, C with stored value "B" give j = 1, so pos = 2 after
                    // the hint offset.
                    for (int j = 0; j < customFieldOptionArrayList.size(); j++) {
                        Project.CustomFieldOption string = customFieldOptionArrayList.get(j);
                        Log.e("string.getId()", " " + string.getValue());
                        Log.e("selected ", "is " + selected);
                        if (String.valueOf(string.getValue()).equals(selected)) {
                            pos = j + 1;
                        }
                    }

                    Log.e("filter ", "is " + new Gson().toJson(mFilter));
                    singleSelect.customSingleSelectSpinner.setPaddingSafe(0, 0, 0, 0);
                    // The restored position is applied before the listener below is attached.
                    singleSelect.customSingleSelectSpinner.setSelection(pos);
                    singleSelect.customSingleSelectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                            Log.e("position", "" + i);

                            // For a position of 0 or more, the value of option i becomes this
                            // field's only selected value. It replaces the values of an existing
                            // entry with the same field id, or a new entry is appended.
                            if (i >= 0) {
                                ArrayList<String> values = new ArrayList<>();
                                Log.e("value selected", "" + customFieldOptionArrayList.get(i).getValue());
                                singleSelect.customSingleSelectSpinner.setError(null);

                                values.add(customFieldOptionArrayList.get(i).getValue());

                                // found stops a second entry being appended for a field that
                                // already has one.
                                boolean found = false;
                                for (int j = 0; j < cfFilterList.size(); j++) {

                                    if (cfFilterList.get(j).getCfId().equals(customField.get_id())) {
                                        (cfFilterList.get(j)).setCfOptionsId(values);
                                        found = true;
                                    }
                                }
                                if (!found) {
                                    AbstractFilter.CF_Filter filter = new AbstractFilter.CF_Filter();
                                    filter.setCfId(customField.get_id());
                                    filter.setCfOptionsId(values);
                                    cfFilterList.add(filter);
                                }
                            } else {
                                for (int j = 0; j < cfFilterList.size(); j++) {
                                    if (cfFilterList.get(j).getCfId().equals(customField.get_id())) {
                                        cfFilterList.remove(cfFilterList.get(j));
                                    }
                                }
                            }

                            // The list is handed to the filter after every selection, so mFilter
                            // always refers to the current choices.
                            mFilter.setCfFilterList(cfFilterList);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                            // When nothing is selected, this field's entry is dropped and the
                            // filter updated.
                            for (int k = 0; k < cfFilterList.size(); k++) {
                                if (cfFilterList.get(k).getCfId().equals(customField.get_id())) {
                                    cfFilterList.remove(cfFilterList.get(k));
                                }
                            }
                            mFilter.setCfFilterList(cfFilterList);
                        }
                    });
                } else {
                    Log.e("customField", "is null");
                }


            } else if (holder instanceof CustomFieldVH.MultiSelect) {
                // Multi-select rows restore their checks by mapping the stored value strings back
                // to option indices.
                CustomFieldVH.MultiSelect multiselect = (CustomFieldVH.MultiSelect) holder;
                multiselect.customMultiSelectSpinner.setTag(customField.get_id());
                multiselect.itemView.setTag(customField.get_id());
                multiselect.customMultiSelectSpinner.setTitle(customField.getName());
                if (customField.getOptions() != null) {
                    multiselect.customMultiSelectSpinner.setCustomFieldItems(customField.getOptions());
                    ArrayList<Integer> values = new ArrayList<>();
                    ArrayList<String> value = new ArrayList<>();
                    for (AbstractFilter.CF_Filter filter : cfFilterList) {
                        if (filter.getCfId().equals(customField.get_id())) {
                            value = filter.getCfOptionsId();
                        }
                    }
                    if (value != null) {
                        // Options are scanned in order, so indices come out ascending. Example:
                        // options A, B, C with stored values "C" and "A" give values = [0, 2].
                        for (int i = 0; i < customField.getOptions().length; i++) {
                            Project.CustomFieldOption springsData = customField.getOptions()[i];
                            for (String st : value) {
                                if (springsData.getValue().equals(st)) {
                                    values.add(i);

                                }
                            }
                        }
                    }
                    multiselect.customMultiSelectSpinner.setSelection(values);
                    multiselect.customMultiSelectSpinner.setTitle(customField.getName());
                    multiselect.customMultiSelectSpinner.setListener(new MultiSelectionSpinner.OnMultipleItemsSelectedListener() {
                        @Override
                        public void selectedIndices(List<Integer> indices) {
                            // A non-empty choice is converted to option values; any index past the
                            // end of the options array is ignored.
                            if (indices != null && indices.size() > 0) {

                                ArrayList<String> values = new ArrayList<>();
                                for (Integer i : indices) {
                                    if (i < customField.getOptions().length) {
                                        values.add(customField.getOptions()[i].getValue());
                                    }
                                }
                                // On API 21 and above the view's own tint method is used; older
                                // versions go through ViewCompat.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    multiselect.customMultiSelectSpinner.setBackgroundTintList(context.getResources().getColorStateList(R.color.spinner_base_color));
                                }else{
                                    ViewCompat.setBackgroundTintList(multiselect.customMultiSelectSpinner, context.getResources().getColorStateList(R.color.spinner_base_color));
                                }

                                // Same update-or-append step as the single-select listener,
                                // keeping one entry per field id.
                                boolean found = false;
                                for (int j = 0; j < cfFilterList.size(); j++) {

                                    if (cfFilterList.get(j).getCfId().equals(customField.get_id())) {
                                        (cfFilterList.get(j)).setCfOptionsId(values);
                                        found = true;
                                    }
                                }
                                if (!found) {
                                    AbstractFilter.CF_Filter filter = new AbstractFilter.CF_Filter();
                                    filter.setCfId(customField.get_id());
                                    filter.setCfOptionsId(values);
                                    cfFilterList.add(filter);
                                }
                            } else {
                                // A null or empty choice removes this field's entry.
                                for (int j = 0; j < cfFilterList.size(); j++) {

                                    if (cfFilterList.get(j).getCfId().equals(customField.get_id())) {
                                        cfFilterList.remove(cfFilterList.get(j));
                                    }
                                }
                            }
                        }

                        @Override
                        public void selectedStrings(List<String> strings) {

                        }
                    });
                } else {
                    Log.e("customField", "is null");
                }

            }
        }

        @Override
        public int getItemCount() {
            // One row per field passed in from displayCustomFields.
            return customFields.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is chosen from the field's kind, so onCreateViewHolder can inflate the
            // matching layout.
            return getFieldType(position);
        }

        /**
         * Method to get the type of the field
         *
         * @param position of the field
         * @return the type of the field
         */
        private int getFieldType(int position) {
            // Maps a single "select" field to 4 and a multi "select" field to 5; any other kind
            // gives 0.
            if (position <= customFields.size()) {
                Project.CustomField field = customFields.get(position);
                if (field != null) {
                    switch (field.getKind()) {
                        case "select":
                            if (!field.isMulti()) {
                                return 4;
                            } else {
                                return 5;
                            }
                        default:
                            return 0;
                    }
                }
            }

            return 0;
        }


    }

    /**
     * The filter travels in the arguments bundle under "filter_fragment_arg_filter", so it is kept
     * when Android recreates the fragment.
     */
    public static TaskFilterFragment newInstance(final TaskFilter taskFilter) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("filter_fragment_arg_filter", taskFilter);

        TaskFilterFragment fragment = new TaskFilterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick(R.id.apply)
    public void apply() {
        // Does nothing unless this fragment is hosted as a child of EntitiesFragment.
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof EntitiesFragment) {
            ((EntitiesFragment) fragment).applyFilter(TYPE_TASK_FILTER);
        }
    }

    @Override
    protected void setViews() {
        super.setViews();

        // With no filter, no widget is changed.
        if (mFilter != null) {
            int[] prio = mFilter.getPriority();
            if (prio != null && prio.length > 0) {
                // Priority codes 1 to 3 check the matching toggle and any other code is skipped.
                // Toggles are only turned on here, never off.
                for (int i : prio) {
                    switch (i) {
                        case 1:
                            mLow.setChecked(true);
                            break;
                        case 2:
                            mMedium.setChecked(true);
                            break;
                        case 3:
                            mHigh.setChecked(true);
                            break;
                    }
                }
            }

            mLate.setChecked(mFilter.isLate());
            // Only a non-empty category list replaces selectedCats and relabels the button.
            if (((TaskFilter) mFilter).getSelectedCats() != null && ((TaskFilter) mFilter).getSelectedCats().size() != 0) {
                selectedCats = ((TaskFilter) mFilter).getSelectedCats();
                settingCatsBtn();


            }
            // Reusing the filter's list lets adapter edits show up in the filter without copying.
            if (((TaskFilter) mFilter).getCfFilterList() != null && ((TaskFilter) mFilter).getCfFilterList().size() != 0) {
                cfFilterList = ((TaskFilter) mFilter).getCfFilterList();

            }
            // Returns at once; the custom field rows appear later, after the IO read finishes.
            displayCustomFields();
            if (mFilter.getFrom() != null) {
                // Dates are shown as dd-MM-yyyy, and a missing date clears its field.
                mFrom.setText(DateUtils.formatDate(mFilter.getFrom(), "dd-MM-yyyy"));
            } else {
                mFrom.setText("");
            }
            if (mFilter.getTo() != null) {
                mTo.setText(DateUtils.formatDate(mFilter.getTo(), "dd-MM-yyyy"));
            } else {
                mTo.setText("");
            }
            // The chips are cleared before the assignees are added, so repeated calls do not
            // duplicate them; with no assignees the field is hidden.
            if (mAssignees != null && mAssignees.size() > 0) {
                mAutoComplete.setVisibility(View.VISIBLE);
                mAutoComplete.clear();
                for (UserVM v : mAssignees) {
                    mAutoComplete.addObject(v);
                }
            } else {
                mAutoComplete.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Routes the three priority toggles and the late toggle into the filter; any other button
        // goes to the base class.
        switch (buttonView.getId()) {
            case R.id.toggleLow:
                mFilter.editPriority(1, isChecked);
                break;
            case R.id.toggleMedium:
                mFilter.editPriority(2, isChecked);
                break;
            case R.id.toggleHigh:
                mFilter.editPriority(3, isChecked);
                break;
            case R.id.toggleLate:
                mFilter.setLate(isChecked);
                break;
            default:
                super.onCheckedChanged(buttonView, isChecked);
                break;
        }
    }


    @OnClick(R.id.category)
    public void editCategory() {
        // Opens SelectCategoryActivity with the project id and the current selection in a bundle
        // under "BUNDLE" / "SELECTED_CATS". Request code 1 is the value onActivityResult checks.
        Intent intent = new Intent(getContext(), SelectCategoryActivity.class);
        intent.putExtra("projectID", mFilter.getProjectId());
        Bundle bundle = new Bundle();
        bundle.putSerializable("SELECTED_CATS", (ArrayList<Category2>) selectedCats);
        intent.putExtra("BUNDLE", bundle);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //user selected some cats
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // An OK result replaces the selection with the returned list, clears the filter's
            // category, stores the new list in the filter and relabels the button.
            Bundle bundle = data.getBundleExtra("BUNDLE");
            selectedCats.clear();
            selectedCats = bundle.getParcelableArrayList("SELECTED_CATS");
            Log.e("selectedCats", "" + selectedCats.get(0).get_id());
            mFilter.clearCategory();
            ((TaskFilter) mFilter).setCategory(selectedCats);
            Log.e("Filters data", "" + ((TaskFilter) mFilter).getSelectedCats().size());
            settingCatsBtn();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Any cancelled result, whatever its request code, clears the categories in both the
            // filter and selectedCats and restores the default button text.
            mFilter.clearCategory();
            selectedCats.clear();
            ((TaskFilter) mFilter).setCategory(selectedCats);
            categoryBtn.setText(R.string.filter_choose_category);
        }
    }

    /**
     * One or two categories are joined with commas, as in "A,B". Three or more show the first two
     * names plus a count: five categories give "A, B, + 3". An empty or null list leaves the
     * button text unchanged.
     */
    private void settingCatsBtn() {
        if (selectedCats != null && selectedCats.size() > 0) {
            Log.e("cat size", "" + selectedCats.size());

            StringBuilder stringCats = new StringBuilder();
            if (selectedCats.size() < 3) {
                List<String> allNames = new ArrayList<>();
                for (Category2 cat : selectedCats) {
                    allNames.add(cat.getName());
                }
                stringCats.append(TextUtils.join(",", allNames));
            } else {
                stringCats.append(String.format("%s, %s, + %d", selectedCats.get(0).getName(), selectedCats.get(1).getName(), (selectedCats.size() - 2)));
            }
            categoryBtn.setText(stringCats.toString());
        }
    }
}
