/*
 * Lists one row for each project custom field, in the order of the fields list. getItemViewType
 * maps the field's kind string, plus isMulti for "select", to one of eight view type constants.
 * onCreateViewHolder inflates the matching layout and holder class for that type. Binding for
 * every type goes through one shared CustomFieldVH, which is handed the context, the values list,
 * the row's field, the delegate and the current error flag. The fields list fixes the row count
 * and each row's type, so it must not change without notifying the adapter.
 */
package com.daldetec.v2.views.customfields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.models.entities.task.CustomField.TaskCustomField;
import com.daldetec.v2.models.project.Project;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a project's custom fields with the task's values, one CustomFieldVH holder per field kind:
 * "text", "long_text", "phone", "select" (single or multi), "date", "user" and "checklist". Every
 * change is written into the values list and reported to the delegate.
 */
public class CustomFieldAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Told whenever a value or its validity changes; changed is true for a new value, false for a
     * validity update only.
     */
    public interface CustomFields {
        void customFieldUpdated(ArrayList<TaskCustomField> values, boolean changed);
    }

    /**
     * View type ids. Any kind not matched below, including a null kind, falls to TEXT_SHORT; for
     * example, the kind "number" gives 1.
     */
    private static final int TEXT_SHORT = 1, TEXT_LONG = 2, TEXT_PHONE = 3, SINGLE_SELECT = 4,
            MULTI_SELECT = 5, DATE = 6, USER = 7, CHECKLIST = 8;

    private final Context mContext;
    private final List<Project.CustomField> mFields;
    /**
     * Stored as passed in, not copied, so the binder works on the caller's own list.
     */
    private final ArrayList<TaskCustomField> mValues;
    private final CustomFields mDelegate;
    /**
     * One binder instance serves every row; each call receives the holder to fill, so the binder
     * keeps no per-row state here.
     */
    private final CustomFieldVH mBinder = new CustomFieldVH();
    private boolean mShowError;

    public CustomFieldAdapter(Context context, List<Project.CustomField> fields, ArrayList<TaskCustomField> values, CustomFields delegate) {
        mContext = context;
        // A null fields list becomes an empty one, so getItemCount returns 0 and no row is ever
        // typed or bound.
        mFields = fields != null ? fields : new ArrayList<Project.CustomField>();
        mValues = values;
        mDelegate = delegate;
    }

    /**
     * Rebinds every row with mandatory-field errors shown (or hidden).
     */
    public void setShowError(boolean showError) {
        mShowError = showError;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Project.CustomField field = mFields.get(position);
        // A null kind is turned into "" because a Java switch on a null String throws
        // NullPointerException.
        String kind = field.getKind() != null ? field.getKind() : "";
        switch (kind) {
            case "long_text":
                return TEXT_LONG;
            case "phone":
                return TEXT_PHONE;
            case "select":
                // One kind, "select", splits into two view types, so single and multi selects
                // never share a recycled holder.
                return field.isMulti() ? MULTI_SELECT : SINGLE_SELECT;
            case "date":
                return DATE;
            case "user":
                return USER;
            case "checklist":
                return CHECKLIST;
            default:
                return TEXT_SHORT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TEXT_LONG:
                return new CustomFieldVH.TextLong(inflater.inflate(R.layout.custom_field_text_long, parent, false));
            case TEXT_PHONE:
                return new CustomFieldVH.TextPhone(inflater.inflate(R.layout.custom_field_text_phone, parent, false));
            case SINGLE_SELECT:
                return new CustomFieldVH.SingleSelect(inflater.inflate(R.layout.custom_field_single_select, parent, false));
            case MULTI_SELECT:
                return new CustomFieldVH.MultiSelect(inflater.inflate(R.layout.custom_field_multi_select, parent, false));
            case DATE:
            // Date and user rows share one layout and holder class; setViewType tells the holder
            // which of the two it shows.
            case USER: {
                CustomFieldVH.DataField holder = new CustomFieldVH.DataField(inflater.inflate(R.layout.custom_field_data, parent, false));
                holder.setViewType(viewType);
                return holder;
            }
            case CHECKLIST: {
                // Checklist rows inflate the same data layout as date and user rows, but they use
                // their own holder class.
                CustomFieldVH.CheckListField holder = new CustomFieldVH.CheckListField(inflater.inflate(R.layout.custom_field_data, parent, false));
                holder.setViewType(viewType);
                return holder;
            }
            default:
                // The short text holder is the only one given the delegate at construction; the
                // others get it at bind time.
                return new CustomFieldVH.TextShort(inflater.inflate(R.layout.custom_field_text_short, parent, false), mDelegate);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The field is looked up again by position on every bind, so a recycled holder always
        // shows its current field.
        mBinder.bindViewHolder(mContext, mValues, holder, mFields.get(position), mDelegate, mShowError);
    }

    @Override
    public int getItemCount() {
        return mFields.size();
    }
}
