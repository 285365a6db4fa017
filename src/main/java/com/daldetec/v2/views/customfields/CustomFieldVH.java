/*
 * Binds task custom-field rows of a RecyclerView to a shared list of stored field values and
 * writes user edits back into that list. bindViewHolder branches on the holder type: it restores
 * the stored value, shows the hint and error state, and attaches a listener. Every listener goes
 * through updateValue, which stamps each value with the current user id and one UTC time.
 * updateFieldValuesArray then replaces or appends the field's entry and sets its validity, while
 * setError records an error text on the same entries. The context, value list and delegate are
 * static and overwritten by each bind, so every static update acts on the list from the latest
 * bind, and bindViewHolder must run before any of them.
 */
package com.daldetec.v2.views.customfields;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daldetec.R;
import com.daldetec.core.models.user.User;
import com.daldetec.core.utils.DateUtils;
import com.daldetec.v2.activities.entities.tasks.TaskViewActivity;
import com.daldetec.v2.activities.project.CustomFieldChecklistActivity;
import com.daldetec.v2.activities.project.CustomFieldUserSelectionActivity;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.entities.task.CustomField.TaskCustomField;
import com.daldetec.v2.models.project.Project;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.utils.CollapsedHintTextInputLayout;
import com.daldetec.v2.utils.DataFieldDatePicker;
import com.daldetec.v2.views.SingleSelectView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CustomFieldVH {
    /**
     * These fields are static, so each bind overwrites them for every instance. A listener from an
     * earlier bind keeps its own captured field definition but reads the latest context, value
     * list and delegate.
     */
    private static Context context;
    private static List<TaskCustomField> valuesArrayList;
    private static RecyclerView.ViewHolder holder;
    private static Project.CustomField customField;
    private static CustomFieldAdapter.CustomFields customFieldsDelegate;
    private boolean showError = false;

    /**
     * Binds one custom field row and its stored value into the matching holder type. It first
     * marks the field invalid when it is required and has no stored value, so an untouched
     * mandatory field already counts as an error before any input arrives.
     */
    void bindViewHolder(final Context context1, final List<TaskCustomField> customFieldValuesArrayList, RecyclerView.ViewHolder holder1,
                        Project.CustomField customField1, CustomFieldAdapter.CustomFields customFieldsDelegate, boolean showError) {
        // The static fields are assigned before anything else, because getTextValue, setError and
        // the listeners read them rather than the parameters.
        context = context1;
        valuesArrayList = customFieldValuesArrayList;
        holder = holder1;
        customField = customField1;
        CustomFieldVH.customFieldsDelegate = customFieldsDelegate;
        this.showError = showError;
        // setError notifies the delegate with false on both branches, so every bind reports the
        // whole list once at this point, even when nothing changed.
        if (customField1.isRequired() && TextUtils.isEmpty(getTextValue(customField1.get_id()))) {
            String err = customField1.getName() + " is mandatory";
            setError(customField1.get_id(), err);
        } else {
            setError(customField1.get_id(), "");
        }

        if (holder1 instanceof TextShort) {
            final TextShort textShort = (TextShort) holder1;

            // This branch marks any required field as mandatory when showError is set, whatever
            // its stored value. The watcher below clears that layout error on the next non-empty
            // edit.
            if (showError) {
                if (customField1.isRequired()) {
                    textShort.customTextShortLayout.setError((context.getString(R.string.mandatory)));
                } else {
                    textShort.customTextShortLayout.setError("");
                }
            }

            if (!customField1.isRequired()) {
                textShort.customTextShortLayout.setHint(customField1.getName());
            } else {
                textShort.customTextShortLayout.setHint(setMandatoryHintData(customField1.getName()));
            }
            textShort.customTextShort.setHint(customField1.getDescription());
            textShort.customTextShort.setTag(customField1.get_id());
            if (textShort.textWatcher != null) {
                textShort.customTextShort.removeTextChangedListener(textShort.textWatcher);
            }
            // No watcher is attached while the stored value is written back. Restoring the text
            // therefore does not call updateValue, which would put a fresh user id and timestamp
            // on an unchanged value.
            textShort.customTextShort.setText(getTextValue(customField1.get_id()));
            textShort.itemView.setTag(customField1.get_id());
            // The watcher from the previous bind is removed before setText, so only the watcher
            // for the current field fires on later edits.
            textShort.textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    Log.e("Tect change", "called");
                    // The field id comes from the itemView tag set during this bind. The order of
                    // the calls matters. A required field cleared to "" is stored as one empty
                    // value, which updateFieldValuesArray counts as valid because the array length
                    // is 1. The setError call that follows then turns it invalid with the message.
                    updateValue(textShort.itemView.getTag().toString(), new String[]{s.toString()}, customField1.isRequired());
                    if (customField1.isRequired() && s.toString().isEmpty()) {
                        final String hint = customField1.getName() + " should not blank";
                        setError(customField1.get_id(), hint);
                    } else {
                        setError(customField1.get_id(), "");
                        textShort.customTextShortLayout.setError("");
                    }
                }
            };
            textShort.customTextShort.addTextChangedListener(textShort.textWatcher);
        } else if (holder1 instanceof TextLong) {
            final TextLong textLong = (TextLong) holder1;


            if (showError) {
                // Unlike TextShort, this branch checks the stored value before flagging.
                if (customField1.isRequired() && TextUtils.isEmpty(getTextValue(customField1.get_id()))) {
                    textLong.customTextLongLayout.setError(context.getString(R.string.mandatory));
                    setError(customField1.get_id(), context.getString(R.string.mandatory));
                } else {
                    setError(customField1.get_id(), "");
                    textLong.customTextLongLayout.setError("");
                }
            }

            if (customField1.isRequired()) {
                textLong.customTextLongLayout.setHint(setMandatoryHintData(customField1.getName()));
            } else {
                textLong.customTextLongLayout.setHint(customField1.getName());
            }
            textLong.customTextLong.setHint(customField1.getDescription());
            textLong.customTextLong.setTag(customField1.get_id());
            textLong.itemView.setTag(customField1.get_id());
            if (textLong.textWatcher != null) {
                textLong.customTextLong.removeTextChangedListener(textLong.textWatcher);
            }
            textLong.customTextLong.setText(getTextValue(customField1.get_id()));
            textLong.textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    Log.e("Tect change", "called");
                    updateValue(textLong.itemView.getTag().toString(), new String[]{s.toString()}, customField1.isRequired());
                    if (customField1.isRequired() && s.toString().isEmpty()) {
                        final String hint = customField1.getName() + " should not blank";
                        setError(customField1.get_id(), hint);
                    } else {
                        setError(customField1.get_id(), "");
                        textLong.customTextLongLayout.setError("");
                    }
                }
            };
            textLong.customTextLong.addTextChangedListener(textLong.textWatcher);
        } else if (holder1 instanceof TextPhone) {
            final TextPhone textPhone = (TextPhone) holder1;
            // Only the layout error changes here. The stored error and validity set by the
            // mandatory check at the start of the method stay as they were.
            if (showError) {
                if (customField1.isRequired() && TextUtils.isEmpty(getTextValue(customField1.get_id()))) {
                    textPhone.customTextPhoneLayout.setError(context.getString(R.string.mandatory));
                } else {
                    textPhone.customTextPhoneLayout.setError("");
                }
            }
            if (customField1.isRequired()) {
                textPhone.customTextPhoneLayout.setHint(setMandatoryHintData(customField1.getName()));
            } else {
                textPhone.customTextPhoneLayout.setHint(customField1.getName());
            }
            textPhone.customTextPhone.setHint(customField1.getDescription());
            textPhone.customTextPhone.setTag(customField1.get_id());
            textPhone.itemView.setTag(customField1.get_id());
            if (textPhone.textWatcher != null) {
                textPhone.customTextPhone.removeTextChangedListener(textPhone.textWatcher);
            }
            textPhone.customTextPhone.setText(getTextValue(customField1.get_id()));
            textPhone.textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    Log.e("Tect change", "called");
                    updateValue(textPhone.itemView.getTag().toString(), new String[]{s.toString()}, customField1.isRequired());
                    if (customField1.isRequired() && s.toString().isEmpty()) {
                        final String hint = customField1.getName() + " should not blank";
                        setError(customField1.get_id(), hint);
                    } else {
                        // In this branch a non-empty edit clears only the stored error, and the
                        // layout's error text is left as is.
                        setError(customField1.get_id(), "");
                    }
                }
            };
            textPhone.customTextPhone.addTextChangedListener(textPhone.textWatcher);
        } else if (holder1 instanceof SingleSelect) {
            final SingleSelect singleSelect = (SingleSelect) holder1;
            // getOptionValue returns "" when there is no entry or no value, so selected is never
            // null and the isEmpty check below cannot throw.
            final String selected = getOptionValue(customField1.get_id());
            Log.e("SingleSelectvalues", "is" + selected);
            if (customField1.isRequired()) {
                singleSelect.customSingleSelectSpinner.setHint(setMandatoryHintData(context.getString(R.string.select_an_option)));
            } else {
                singleSelect.customSingleSelectSpinner.setHint((context.getString(R.string.select_an_option)));
            }
            singleSelect.customSingleSelectSpinner.setFloatingLabelText(context.getString(R.string.select_an_option));
            singleSelect.nameTextView.setText(customField1.getName());
            singleSelect.descriptionTextView.setText(customField1.getDescription());

            if (showError) {
                if (customField1.isRequired() && selected.isEmpty()) {
                    singleSelect.customSingleSelectSpinner.setError(context.getString(R.string.mandatory));
                } else {
                    singleSelect.customSingleSelectSpinner.setError(null);
                }
            }

            // The options are copied into one list that both the adapter and the selection
            // listener index. When the field has no options, no adapter or listener is set in this
            // bind.
            if (customField1.getOptions() != null) {
                final List<Project.CustomFieldOption> customFieldOptionArrayList;
                customFieldOptionArrayList = new ArrayList<>(Arrays.asList(customField1.getOptions()));

                final ArrayAdapter<Project.CustomFieldOption> adapter = new ArrayAdapter<Project.CustomFieldOption>(context, android.R.layout.simple_spinner_dropdown_item, customFieldOptionArrayList);
                singleSelect.customSingleSelectSpinner.setAdapter(adapter);
                singleSelect.customSingleSelectSpinner.setTag(customField1.get_id());
                singleSelect.itemView.setTag(customField1.get_id());
                // selectedPos is the matching option's index plus one, and it stays 0 when nothing
                // matches. For options with values x, y, z and a stored y, the loop ends with 2.
                // When several options hold the stored value, the last one wins.
                int selectedPos = 0;
                for (int i = 0; i < customFieldOptionArrayList.size(); i++) {
                    Project.CustomFieldOption string = customFieldOptionArrayList.get(i);
                    Log.e("string.getId()", " " + string.getValue());
                    Log.e("selected ", "is " + selected);
                    if (String.valueOf(string.getValue()).equals(selected)) {
                        selectedPos = i + 1;
                    }
                }

                Log.e("selectedPos ", "is " + selectedPos);
                singleSelect.customSingleSelectSpinner.setPaddingSafe(0,0,0,0);
                singleSelect.customSingleSelectSpinner.setSelection(selectedPos);
                singleSelect.customSingleSelectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        Log.e("position", "" + position);
                        // A non-negative position indexes the option list directly, and that
                        // option's value becomes the field's only value. A negative position
                        // stores one empty value and, for a required field with showError set,
                        // marks it mandatory.
                        if (position >= 0) {
                            Log.e("value selected", "" + customFieldOptionArrayList.get(position).getValue());
                            updateValue(singleSelect.itemView.getTag().toString(), new String[]{customFieldOptionArrayList.get(position).getValue()}, customField1.isRequired());
                            setError(customField1.get_id(), "");
                            singleSelect.customSingleSelectSpinner.setError(null);
                        } else {
                            updateValue(singleSelect.itemView.getTag().toString(), new String[]{""}, customField1.isRequired());

                            if (customField1.isRequired() && showError) {
                                final String err = context.getString(R.string.mandatory);
                                setError(customField1.get_id(), err);
                                singleSelect.customSingleSelectSpinner.setError(context.getString(R.string.mandatory));
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // The error appears only when the field is required and showError was set
                        // for this bind. Otherwise both the spinner error and the stored error are
                        // cleared.
                        if (customField1.isRequired() && showError) {
                            final String err = "Please select " + customField1.getName();
                            setError(customField1.get_id(), err);
                            singleSelect.customSingleSelectSpinner.setError(context.getString(R.string.mandatory));
                        } else {
                            singleSelect.customSingleSelectSpinner.setError(null);
                            setError(customField1.get_id(), "");
                        }
                    }
                });
            } else {
                Log.e("customField", "is null");
            }
        } else if (holder1 instanceof MultiSelect) {
            final MultiSelect multiselect = (MultiSelect) holder1;
            // selectedValues is null when the list has no entry for this field, and it may be an
            // empty array when the entry exists without values.
            final TaskCustomField.FieldValues[] selectedValues = getMultiSelectValue(customField1.get_id());
            multiselect.customMultiSelectSpinner.setTag(customField1.get_id());
            multiselect.itemView.setTag(customField1.get_id());

            if (selectedValues != null) {
                Log.e("Multiselect ", "value count" + selectedValues.length);
            } else {
                Log.e("Multiselect ", "value is null");
            }

            if (customField1.isRequired()) {
                multiselect.customSingleSelectHint.setText(setMandatoryHintData(customField1.getName()));
            } else {
                multiselect.customSingleSelectHint.setText(customField1.getName());
            }

            if (customField1.getOptions() != null) {
                multiselect.customMultiSelectSpinner.setCustomFieldItems(customField1.getOptions());
                // The positions follow the option order, not the stored order. With options a, b,
                // c and stored values c then a, the list becomes 0, 2. A stored value that appears
                // twice adds its index twice, and a value that matches no option adds nothing.
                ArrayList<Integer> onSelectedPositions = new ArrayList<>();
                if (selectedValues != null) {
                    for (int i = 0; i < customField1.getOptions().length; i++) {
                        Project.CustomFieldOption value = customField1.getOptions()[i];
                        for (TaskCustomField.FieldValues selectedValue : selectedValues) {
                            if (value.getValue().equals(selectedValue.getOptionValue())) {
                                onSelectedPositions.add(i);
                            }
                        }
                    }
                }
                multiselect.customMultiSelectSpinner.setSelection(onSelectedPositions);
                multiselect.customMultiSelectSpinner.setTitle(customField1.getName());

                if (showError) {
                    // The check reads the spinner's indices after the setSelection above, so it
                    // reflects the restored selection and not the raw stored array.
                    if (customField1.isRequired() && multiselect.customMultiSelectSpinner.getSelectedIndices().size() == 0) {
                        multiselect.customMultiSelectErr.setText(context.getString(R.string.mandatory));
                        multiselect.customMultiSelectErr.setVisibility(View.VISIBLE);
                        setError(customField1.get_id(), context.getString(R.string.mandatory));
                        // View.setBackgroundTintList exists only from API 21, so older versions
                        // apply the tint through ViewCompat.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            multiselect.customMultiSelectSpinner.setBackgroundTintList(context.getResources().getColorStateList(R.color.error_color));
                        } else {
                            ViewCompat.setBackgroundTintList(multiselect.customMultiSelectSpinner, context.getResources().getColorStateList(R.color.error_color));
                        }
                    } else {
                        multiselect.customMultiSelectErr.setVisibility(View.GONE);
                        setError(customField1.get_id(), "");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            multiselect.customMultiSelectSpinner.setBackgroundTintList(context.getResources().getColorStateList(R.color.spinner_base_color));
                        } else {
                            ViewCompat.setBackgroundTintList(multiselect.customMultiSelectSpinner, context.getResources().getColorStateList(R.color.spinner_base_color));
                        }
                    }
                }
                multiselect.customMultiSelectSpinner.setListener(new MultiSelectionSpinner.OnMultipleItemsSelectedListener() {
                    @Override
                    public void selectedIndices(List<Integer> indices) {
                        // Indices at or beyond the option count are skipped, and the kept values
                        // follow the order of the indices. With options a, b, c, the indices 2, 0
                        // store c and then a.
                        if (indices != null && indices.size() > 0) {
                            List<String> selectedItems = new ArrayList<>();
                            for (Integer index : indices) {
                                if (index < customField1.getOptions().length) {
                                    selectedItems.add(customField1.getOptions()[index].getValue());
                                }
                            }
                            updateValue(multiselect.itemView.getTag().toString(), selectedItems, customField1.isRequired());
                            setError(customField1.get_id(), "");
                            multiselect.customMultiSelectErr.setVisibility(View.GONE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                multiselect.customMultiSelectSpinner.setBackgroundTintList(context.getResources().getColorStateList(R.color.spinner_base_color));
                            } else {
                                ViewCompat.setBackgroundTintList(multiselect.customMultiSelectSpinner, context.getResources().getColorStateList(R.color.spinner_base_color));
                            }
                        } else {
                            // An empty selection is stored as one empty string, which
                            // updateFieldValuesArray counts as valid. For a required field, the
                            // setError call that follows turns it invalid with the message.
                            updateValue(multiselect.itemView.getTag().toString(), new String[]{""}, customField1.isRequired());
                            if (customField1.isRequired()) {
                                final String err = "Please select at lease one of " + customField1.getName();
                                setError(customField1.get_id(), err);
                                multiselect.customMultiSelectErr.setText(context.getString(R.string.mandatory));
                                multiselect.customMultiSelectErr.setVisibility(View.VISIBLE);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    multiselect.customMultiSelectSpinner.setBackgroundTintList(context.getResources().getColorStateList(R.color.error_color));
                                } else {
                                    ViewCompat.setBackgroundTintList(multiselect.customMultiSelectSpinner, context.getResources().getColorStateList(R.color.error_color));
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
        } else if (holder1 instanceof DataField) {
            final DataField dataFiled = (DataField) holder1;
            // The text is cleared before the showError check, so that check reads the stored value
            // rather than the text.
            dataFiled.dataField.setText("");
            dataFiled.dataFieldHint.setText(customField1.getName());
            holder1.itemView.setTag(customField1.get_id());
            if (showError) {
                if (customField1.isRequired() && TextUtils.isEmpty(getTextValue(customField1.get_id()))) {
                    dataFiled.dataFieldErr.setText(context.getString(R.string.mandatory));
                    dataFiled.dataFieldErr.setVisibility(View.VISIBLE);
                    setError(customField1.get_id(), context.getString(R.string.mandatory));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        dataFiled.dataField.setBackgroundTintList(context.getResources().getColorStateList(R.color.error_color));
                    } else {
                        ViewCompat.setBackgroundTintList(dataFiled.dataField, context.getResources().getColorStateList(R.color.error_color));
                    }
                } else {
                    dataFiled.dataFieldErr.setVisibility(View.GONE);
                    setError(customField1.get_id(), "");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        dataFiled.dataField.setBackgroundTintList(context.getResources().getColorStateList(R.color.spinner_base_color));
                    } else {
                        ViewCompat.setBackgroundTintList(dataFiled.dataField, context.getResources().getColorStateList(R.color.spinner_base_color));
                    }
                }
            }
            // newDate starts at the current time and is moved to the stored date when there is
            // one. The click listener keeps this same Calendar, so the picker opens on the stored
            // date or on today, and each picked date overwrites it.
            final Calendar newDate = Calendar.getInstance();
            // Only view type 6 treats the stored value as a date. A holder whose type was never
            // set has 0 and takes the user-name path.
            if (dataFiled.getViewType() == 6) {
                String value = getTextValue(dataFiled.itemView.getTag().toString());
                if (value.isEmpty()) {
                    dataFiled.dataField.setText("");
                } else {
                    // The stored string is parsed with the same pattern that onDateSet writes, and
                    // it is shown as the day, the full month name and the year.
                    Date date = DateUtils.fromString(value, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    newDate.setTime(date);
                    dataFiled.dataField.setText(DateUtils.formatDate(date, "dd MMMM yyyy"));
                }
            } else {
                // getUserDataValue turns the stored ids into display text, and it returns "" when
                // the field has no entry.
                String placeholder = getUserDataValue(dataFiled.itemView.getTag().toString());
                dataFiled.dataField.setText(placeholder);
            }
            dataFiled.dataField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The action is chosen by the kind string of the captured field at click time.
                    // The view type used for display above plays no part in this choice.
                    if (customField1.getKind().equals("date")) {
                        final DataFieldDatePicker datePickerDialog = new DataFieldDatePicker(context,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                        // The picked day is set to 17:30:00 in the device time
                                        // zone. serverFormat then writes that instant in UTC with
                                        // a literal Z, while the shown text uses the local day.
                                        newDate.set(year, month, day, 17, 30, 0);

                                        final SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                                        serverFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                                        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.US);
                                        ((DataField) holder1).dataField.setText(dateFormat.format(newDate.getTime()));
                                        updateValue(holder1.itemView.getTag().toString(), new String[]{serverFormat.format(newDate.getTime())}, customField1.isRequired());
                                    }
                                },
                                newDate.get(Calendar.YEAR), newDate.get(Calendar.MONTH),
                                newDate.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.show();
                        // The listener on the neutral button is set after show. It stores one
                        // empty value, gives a required field its mandatory error, empties the
                        // text and closes the dialog. newDate keeps the last picked date, so the
                        // next picker opens on it.
                        datePickerDialog.getButton(DatePickerDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                updateValue(holder1.itemView.getTag().toString(), new String[]{""}, customField1.isRequired());
                                if (customField1.isRequired()) {
                                    setError(customField1.get_id(), customField1.getName() + " is mandatory");
                                }
                                ((DataField) holder1).dataField.setText("");
                                datePickerDialog.dismiss();
                            }
                        });
                    } else if (customField1.getKind().equals("user")) {
                        // The user picker receives the project id, field id, name, multi flag and
                        // required flag as extras. The currently stored users are passed through a
                        // static call before the activity starts. Without a TaskViewActivity
                        // context, nothing starts and a toast is shown.
                        Intent intent = new Intent(context, CustomFieldUserSelectionActivity.class);
                        if (context instanceof TaskViewActivity) {
                            intent.putExtra("projectId", ((TaskViewActivity) context).getProjectId());
                            intent.putExtra("id", customField1.get_id());
                            intent.putExtra("title", customField1.getName());
                            intent.putExtra("multi", customField1.isMulti());
                            intent.putExtra("mandatory", customField1.isRequired());
                            CustomFieldUserSelectionActivity.preselectItems(getUserDataList(((DataField) holder1).itemView.getTag().toString()));
                            ((TaskViewActivity) context).startActivityForResult(intent, 357);
                        } else {
                            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    } else if (customField1.getKind().equals("checklist")) {

                    }
                }
            });
        } else if (holder1 instanceof CheckListField) {
            final CheckListField checkListFieldVH = (CheckListField) holder1;
            checkListFieldVH.dataField.setText(customField1.getDescription());
            checkListFieldVH.dataFieldHint.setText(customField1.getName());
            holder1.itemView.setTag(customField1.get_id());
            if (showError) {
                // dataField shows the description text, so this check reads the stored values.
                TaskCustomField.FieldValues[] checkListValues = getCheckListFieldValue(customField1.get_id());
                // A missing entry and an entry with no values both count as empty.
                if (customField1.isRequired() && (checkListValues == null || checkListValues.length == 0)) {
                    checkListFieldVH.dataFieldErr.setText(context.getString(R.string.mandatory));
                    checkListFieldVH.dataFieldErr.setVisibility(View.VISIBLE);
                    setError(customField1.get_id(), context.getString(R.string.mandatory));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        checkListFieldVH.dataField.setBackgroundTintList(context.getResources().getColorStateList(R.color.error_color));
                    } else {
                        ViewCompat.setBackgroundTintList(checkListFieldVH.dataField, context.getResources().getColorStateList(R.color.error_color));
                    }
                } else {
                    checkListFieldVH.dataFieldErr.setVisibility(View.GONE);
                    setError(customField1.get_id(), "");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        checkListFieldVH.dataField.setBackgroundTintList(context.getResources().getColorStateList(R.color.spinner_base_color));
                    } else {
                        ViewCompat.setBackgroundTintList(checkListFieldVH.dataField, context.getResources().getColorStateList(R.color.spinner_base_color));
                    }
                }
            }

            checkListFieldVH.dataField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole field definition and the project id go into one Bundle under
                    // extraData. The stored checklist values are preloaded through a static call
                    // before the activity starts. Any other context only shows a toast.
                    Intent intent = new Intent(context, CustomFieldChecklistActivity.class);
                    if (context instanceof TaskViewActivity) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("customField", customField1);
                        bundle.putString("projectId", ((TaskViewActivity) context).getProjectId());
                        intent.putExtra("extraData", bundle);
                        CustomFieldChecklistActivity.populateFieldValues(getCheckListFieldValue(checkListFieldVH.itemView.getTag().toString()));
                        ((TaskViewActivity) context).startActivityForResult(intent, 357);
                    } else {
                        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }

    private Project.CustomFieldOption getSingleSelectPlaceHolder() {
        Project.CustomFieldOption placeHolder = new Project.CustomFieldOption();
        placeHolder.set_id(-1);
        placeHolder.setText("-- select --");
        placeHolder.setValue("");
        return placeHolder;
    }

    /**
     * The method returns the first value of the first matching entry that has values. An entry for
     * the same id with no values is skipped, and the search goes on. It returns "" when nothing
     * matches, so callers can test the result with isEmpty.
     */
    private String getTextValue(String customFieldId) {
        for (TaskCustomField customFieldValues : valuesArrayList) {
            if (customFieldValues.get_id().equals(customFieldId)) {
                if (customFieldValues.getFieldValues().length > 0) {
                    return customFieldValues.getFieldValues()[0].getOptionValue();
                }
            }
        }
        return "";
    }

    /**
     * The method returns the whole value array of the first entry whose id matches, and that array
     * may be empty. It returns null only when no entry has this id. It reads the static list, so
     * it reflects the latest bind.
     */
    public static TaskCustomField.FieldValues[] getMultiSelectValue(final String customFieldId) {
        Log.e("custom field id is ", "=> " + customFieldId);
        for (TaskCustomField customFieldValues : valuesArrayList) {
            if (customFieldValues.get_id().equals(customFieldId)) {
                return customFieldValues.getFieldValues();
            }
        }
        return null;
    }

    /**
     * This is the same lookup as getTextValue, but it is static and public, so it can be called
     * without an instance.
     */
    public static String getOptionValue(final String customFieldId) {
        Log.e("custom field id is ", "=> " + customFieldId);
        for (TaskCustomField customFieldValues : valuesArrayList) {
            if (customFieldValues.get_id().equals(customFieldId)) {
                if (customFieldValues.getFieldValues().length > 0) {
                    return customFieldValues.getFieldValues()[0].getOptionValue();
                }
            }
        }
        return "";
    }

    /**
     * The method collects every stored value of the first matching entry, which for user fields
     * are user ids, and passes them to UserProject.getNamesById to build the shown text. It
     * returns "" when the field has no entry.
     */
    private String getUserDataValue(String customFieldId) {
        ArrayList<String> names = new ArrayList<>();
        String name = "";
        for (TaskCustomField taskCustomField : valuesArrayList) {
            if (taskCustomField.get_id().equals(customFieldId)) {
                TaskCustomField.FieldValues[] fieldValues = taskCustomField.getFieldValues();
                for (TaskCustomField.FieldValues fieldValue : fieldValues) {
                    names.add(fieldValue.getOptionValue());
                }
                name = UserProject.getNamesById(names.toArray(new String[0]));
                return name;
            }
        }
        return name;
    }

    /**
     * This lookup matches getUserDataValue but returns what UserProject.getUsersId gives for the
     * ids, and the result is used to preselect users in the picker. A missing entry gives a new
     * empty list.
     */
    private ArrayList<UserProject> getUserDataList(String id) {
        ArrayList<String> ids = new ArrayList<>();
        for (TaskCustomField taskCustomField : valuesArrayList) {
            if (taskCustomField.get_id().equals(id)) {
                TaskCustomField.FieldValues[] fieldValues = taskCustomField.getFieldValues();
                for (TaskCustomField.FieldValues fieldValue : fieldValues) {
                    ids.add(fieldValue.getOptionValue());
                }
                return UserProject.getUsersId(ids.toArray(new String[0]));
            }
        }
        return new ArrayList<>();
    }

    /**
     * The method returns the value array of the first matching entry, or null when no entry
     * matches. The checklist callers treat null and empty the same way.
     */
    private TaskCustomField.FieldValues[] getCheckListFieldValue(final String customFieldId) {
        Log.e("custom field id is ", "=> " + customFieldId);
        for (TaskCustomField customFieldValues : valuesArrayList) {
            if (customFieldValues.get_id().equals(customFieldId)) {
                return customFieldValues.getFieldValues();
            }
        }
        return null;
    }

    /**
     * The method sets validity to whether the error is empty and stores the error text on every
     * entry with this id. The delegate is notified with false even when no entry matches. The cast
     * requires the bound list to be an ArrayList, or it throws ClassCastException, and the return
     * value is always "".
     */
    private String setError(String customFieldId, String error) {
        Log.e("custom field id is ", "=> " + customFieldId);
        for (int i = 0; i < valuesArrayList.size(); i++) {
            if (valuesArrayList.get(i).get_id().equals(customFieldId)) {
                valuesArrayList.get(i).setValid(error.isEmpty());
                valuesArrayList.get(i).setError(error);
            }
        }

        customFieldsDelegate.customFieldUpdated((ArrayList<TaskCustomField>) valuesArrayList, false);
        return "";
    }

    /**
     * The chosen user's id becomes the field's only value, with the usual user stamp and
     * timestamp.
     */
    public static void updateSingleUserField(String customFieldId, UserProject user, boolean required) {
        updateValue(customFieldId, new String[]{user.getUserId()}, required);
    }

    /**
     * The ids of the chosen users are stored in list order. An empty list stores an empty array,
     * which makes a required field invalid.
     */
    public static void updateMultiUserField(String customFieldId, List<UserProject> selectedUsers, boolean required) {
        ArrayList<String> ids = new ArrayList<>();
        for (UserProject userProject : selectedUsers) {
            ids.add(userProject.getUserId());
        }
        updateValue(customFieldId, ids, required);
    }

    private static void updateValue(String customFieldId, List<String> values, boolean required) {
        updateValue(customFieldId, values.toArray(new String[0]), required);
    }

    /**
     * The method builds one value per string, and all of them share one UTC timestamp computed
     * before the loop, so the values a and b get the same updatedAt. The user id comes from the
     * task activity's current user when the context is a TaskViewActivity, otherwise from the
     * cached user, otherwise "0". An empty input array produces an empty value array.
     */
    private static void updateValue(String customFieldId, String[] values, boolean required) {
        final ArrayList<TaskCustomField.FieldValues> fieldValueList = new ArrayList<>();
        final String utcDateForAPI = DateUtils.toUTC(new Date(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        for (String value : values) {
            final TaskCustomField.FieldValues fieldValues = new TaskCustomField.FieldValues();
            fieldValues.setOptionValue(value);
            if (context instanceof TaskViewActivity) {
                fieldValues.setUserId(((TaskViewActivity) context).getUser_2().getId());
            } else {
                User user = SharedPrefsHelper.getCachedUser(context);
                if (user != null) {
                    fieldValues.setUserId(user.getId());
                } else {
                    fieldValues.setUserId("0");
                }
            }
            fieldValues.setUpdatedAt(utcDateForAPI);
            fieldValueList.add(fieldValues);
        }
        updateFieldValuesArray(customFieldId, fieldValueList, required);
    }

    private static void updateFieldValuesArray(String customFieldId, ArrayList<TaskCustomField.FieldValues> selectedValues, boolean required) {
        updateFieldValuesArray(customFieldId, selectedValues.toArray(new TaskCustomField.FieldValues[0]), required);
    }

    /**
     * The method replaces the values of every entry with this id, or appends a new entry when none
     * exists. A required field is valid when the array has at least one element, so an array
     * holding only "" still counts as valid, and an optional field is always valid. The error text
     * is left unchanged, the delegate is notified with true, and the whole list is then logged as
     * JSON.
     */
    public static void updateFieldValuesArray(String customFieldId, TaskCustomField.FieldValues[] selectedValues, boolean required) {
        boolean found = false;
        for (TaskCustomField customFieldValues : valuesArrayList) {
            if (customFieldValues.get_id().equals(customFieldId)) {
                customFieldValues.setFieldValues(selectedValues);
                if (required) {
                    customFieldValues.setValid(selectedValues.length > 0);
                } else {
                    customFieldValues.setValid(true);
                }
                found = true;
            }
        }
        if (!found) {
            TaskCustomField customFieldValues = new TaskCustomField();
            customFieldValues.set_id(customFieldId);
            customFieldValues.setFieldValues(selectedValues);
            if (required) {
                customFieldValues.setValid(selectedValues.length > 0);
            } else {
                customFieldValues.setValid(true);
            }
            valuesArrayList.add(customFieldValues);
        }


        customFieldsDelegate.customFieldUpdated((ArrayList<TaskCustomField>) valuesArrayList, true);
        Log.e("values array => ", new Gson().toJson(valuesArrayList));
    }

    /**
     * The method appends a space and an asterisk after the name and colours only that suffix red.
     * For "Name", the builder holds "Name *" and the span covers positions 4 up to 6, meaning the
     * space and the asterisk.
     */
    private static SpannableStringBuilder setMandatoryHintData(String fieldName) {

        SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
        ssBuilder.append(fieldName);
        int start = ssBuilder.length();
        ssBuilder.append(" *");
        int end = ssBuilder.length();
        ssBuilder.setSpan(new ForegroundColorSpan((context.getResources().getColor(R.color.red))), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssBuilder;
    }

    static class TextShort extends RecyclerView.ViewHolder {
        @BindView(R.id.customTextShortLayout)
        CollapsedHintTextInputLayout customTextShortLayout;
        @BindView(R.id.customTextShort)
        TextInputEditText customTextShort;
        /**
         * This field holds the watcher added at the last bind, so the next bind can remove it
         * before adding a new one. It is null until the first bind.
         */
        TextWatcher textWatcher;
        private final CustomFieldAdapter.CustomFields customFields;

        TextShort(View view, final CustomFieldAdapter.CustomFields customFields) {
            super(view);
            this.customFields = customFields;
            // ButterKnife.bind fills the annotated view fields from the row view through this
            // holder's binding class.
            ButterKnife.bind(this, view);
        }
    }

    static class TextLong extends RecyclerView.ViewHolder {
        @BindView(R.id.customTextLongLayout)
        CollapsedHintTextInputLayout customTextLongLayout;
        @BindView(R.id.customTextLong)
        TextInputEditText customTextLong;
        /**
         * The watcher here plays the same role as in TextShort: the next bind removes it before
         * the new one is added.
         */
        TextWatcher textWatcher;

        TextLong(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class TextPhone extends RecyclerView.ViewHolder {
        @BindView(R.id.customTextPhoneLayout)
        CollapsedHintTextInputLayout customTextPhoneLayout;
        @BindView(R.id.customTextPhone)
        TextInputEditText customTextPhone;
        /**
         * The next bind detaches this watcher before the stored phone value is written back.
         */
        TextWatcher textWatcher;

        TextPhone(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public static class SingleSelect extends RecyclerView.ViewHolder {
        @BindView(R.id.nameTextView)
        public TextView nameTextView;
        @BindView(R.id.descriptionTextView)
        public TextView descriptionTextView;

        @BindView(R.id.customSingleSelectSpinner)
        public SingleSelectView customSingleSelectSpinner;

        public SingleSelect(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * This holder uses the same view ids as DataField and CheckListField, but the value view must
     * be a MultiSelectionSpinner.
     */
    public static class MultiSelect extends RecyclerView.ViewHolder {
        @BindView(R.id.customDataField)
        public MultiSelectionSpinner customMultiSelectSpinner;
        @BindView(R.id.customDataFieldHint)
        TextView customSingleSelectHint;
        @BindView(R.id.customMultiSelectErr)
        TextView customMultiSelectErr;

        public MultiSelect(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class DataField extends RecyclerView.ViewHolder {
        @BindView(R.id.customDataField)
        TextView dataField;
        @BindView(R.id.customDataFieldHint)
        TextView dataFieldHint;
        @BindView(R.id.customMultiSelectErr)
        TextView dataFieldErr;

        DataField(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * This value is set from outside the class. bindViewHolder reads it to choose between date
         * text and user names, and it stays 0 if it is never set.
         */
        private int viewType;

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }
    }

    static class CheckListField extends RecyclerView.ViewHolder {
        @BindView(R.id.customDataField)
        TextView dataField;
        @BindView(R.id.customDataFieldHint)
        TextView dataFieldHint;
        @BindView(R.id.customMultiSelectErr)
        TextView dataFieldErr;

        CheckListField(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        private int viewType;

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }
    }

}
