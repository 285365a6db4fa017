/*
 * Holds one custom field of a Task: an id, a _id, an array of selected string values, an array of
 * FieldValues records, and validation state (isValid, error). DBFlow persists it through
 * TaskCustomField_Table, which stores the two arrays as JSON text with the converters and keeps
 * parentTask only as its id. Parcelable support carries only _id and values. Equality and hashing
 * go by _id alone, so two instances with different id but the same _id compare equal.
 */
package com.daldetec.v2.models.entities.task.CustomField;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.daldetec.v2.models.entities.AbstractFilter;
import com.daldetec.v2.models.entities.task.Task;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TaskCustomField extends BaseModel implements Parcelable
{
    /**
     * Primary key of the TaskCustomField table: updates, deletes and exists() all match rows on
     * this value, not on _id.
     */
    public String id;
    private String _id;
    /**
     * Transient, so Java serialization and Gson's default settings skip it; the table adapter
     * stores only its id in the parentTask_id column.
     */
    transient Task parentTask;

    /**
     * Starts as an empty array, but loading a row whose values column is NULL replaces it with
     * null, so callers may see either.
     */
    private String[] values = new String[]{};



    /**
     * Stays false until setValid is called; the Parcel and copy constructors leave it at Java's
     * default false as well.
     */
    private boolean isValid;
    private String error;

    private FieldValues[] fieldValues = new FieldValues[]{};

    public TaskCustomField()
    {
        isValid = false;
    }

    /**
     * Reads fields in the same order writeToParcel writes them, _id then values; id, fieldValues
     * and validation state are not carried and keep their defaults.
     */
    public TaskCustomField(Parcel in)
    {
        this._id = in.readString();
        this.values = in.createStringArray();
    }

    /**
     * Copies id and the values array reference, so both instances share one array; _id,
     * fieldValues and parentTask keep their defaults.
     */
    public TaskCustomField(TaskCustomField customField)
    {
        this.id = customField.id;
        this.values = customField.values;
    }

    public void associateParent(Task parentTask)
    {
        this.parentTask = parentTask;
    }

    public String getid()
    {
        return id;
    }

    public void setid(String id)
    {
        this.id = id;
    }

    public String get_id()
    {
        return _id;
    }

    public void set_id(String id)
    {
        this._id = id;
    }

    public String[] getValues()
    {
        return values;
    }

    public void setValues(String[] values)
    {
        this.values = values;
    }

    /**
     * Returns null, not an empty list, when the input is null or empty; otherwise each element is
     * copied through the copy constructor.
     */
    public static List<TaskCustomField> copy(List<TaskCustomField> taskCustomFields)
    {
        List<TaskCustomField> fields = null;
        if (taskCustomFields != null && taskCustomFields.size() > 0)
        {
            fields = new ArrayList<>(taskCustomFields.size());
            for (TaskCustomField taskCustomField : taskCustomFields)
            {
                fields.add(new TaskCustomField(taskCustomField));
            }
        }
        return fields;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this._id);
        dest.writeStringArray(this.values);
    }

    public static final Creator<TaskCustomField> CREATOR = new Creator<TaskCustomField>()
    {
        @Override
        public TaskCustomField createFromParcel(Parcel in)
        {
            return new TaskCustomField(in);
        }

        @Override
        public TaskCustomField[] newArray(int size)
        {
            return new TaskCustomField[size];
        }
    };

    @Override
    public boolean equals(Object o)
    {
        Log.e("reached","here");
        if (this == o) return true;

        if (o == null || getClass() != o.getClass())
            return false;

        if (o instanceof TaskCustomField)
        {
            TaskCustomField that = (TaskCustomField) o;
            // Two fields are equal when their _id values match, or when both are null.
            return _id != null ? _id.equals(that._id) : that._id == null;
        } else if (o instanceof AbstractFilter.CF_Filter)
        {
            AbstractFilter.CF_Filter filter = (AbstractFilter.CF_Filter) o;
            if(_id != null)
            {
                return _id.equals(filter.getCfId()) && !Collections.disjoint(Arrays.asList(this.getValues()), filter.getCfOptionsId());
            }else
            {
                return filter.getCfId() == null;
            }
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        // Hashes only _id, matching the _id comparison in equals; a null _id hashes to 0.
        return _id != null ? _id.hashCode() : 0;
    }

    public boolean isValid()
    {
        return isValid;
    }

    public void setValid(boolean valid)
    {
        isValid = valid;
    }

    public void setError(String  error)
    {
        this.error = error;
    }

    public String getError()
    {
        return error;
    }

    public FieldValues[] getFieldValues()
    {
        return fieldValues;
    }

    public void setFieldValues(FieldValues[] fieldValues)
    {
        this.fieldValues = fieldValues;
    }

    /**
     * One stored answer record; FieldArrayListConverter writes an array of these as JSON, with the
     * public field names as the JSON keys.
     */
    public static class FieldValues
    {
        public String optionValue;
        public String subOptionValue;
        public String userId;
        public String updatedAt;

        public String getOptionValue()
        {
            return optionValue;
        }

        public void setOptionValue(String optionValue)
        {
            this.optionValue = optionValue;
        }

        public String getSubOptionValue()
        {
            return subOptionValue;
        }

        public void setSubOptionValue(String subOptionValue)
        {
            this.subOptionValue = subOptionValue;
        }

        public String getUserId()
        {
            return userId;
        }

        public void setUserId(String userId)
        {
            this.userId = userId;
        }

        public String getUpdatedAt()
        {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt)
        {
            this.updatedAt = updatedAt;
        }
    }
}
