/*
 * A value object compared field by field: equals and hashCode both use id, value and unit. Two
 * durations with the same amount but different ids are therefore unequal. Gson fills the fields
 * through their serialized names, and CREATOR rebuilds a Duration from writeToParcel's output
 * through the Parcel constructor.
 */
package com.daldetec.v2.models.entities.task;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * How long a task is planned to take: a whole number of units ("day" or "hour"). Persisted
 * through Duration_Table and, inside Task, through DurationTypeConverter; parcelled in field order.
 */
public class Duration extends BaseModel implements Parcelable {

    @SerializedName("_id")
    protected String mId;

    @SerializedName("value")
    private int value;

    @SerializedName("unit")
    private String unit;

    public Duration() {
    }

    /**
     * Leaves mId null, so this duration equals only others that also have a null id.
     */
    public Duration(int value, String unit) {
        this.value = value;
        this.unit = unit;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Duration duration = (Duration) o;
        return value == duration.value
                && (mId != null ? mId.equals(duration.mId) : duration.mId == null)
                && (unit != null ? unit.equals(duration.unit) : duration.unit == null);
    }

    @Override
    public int hashCode() {
        // Worked example: id null, value 2, unit "day" gives result 0, then 31 * 0 + 2 = 2, then
        // 31 * 2 plus the hash of "day"; int overflow simply wraps.
        int result = mId != null ? mId.hashCode() : 0;
        result = 31 * result + value;
        return 31 * result + (unit != null ? unit.hashCode() : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order id, value, unit must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeInt(value);
        dest.writeString(unit);
    }

    /**
     * Reads id, value and unit in the order writeToParcel wrote them. Changing one side without
     * the other shifts every field.
     */
    protected Duration(Parcel in) {
        mId = in.readString();
        value = in.readInt();
        unit = in.readString();
    }

    /**
     * Android's Parcelable contract needs this field to unmarshal a Duration. newArray returns an
     * array filled with nulls.
     */
    public static final Parcelable.Creator<Duration> CREATOR = new Parcelable.Creator<Duration>() {
        @Override
        public Duration createFromParcel(Parcel source) {
            return new Duration(source);
        }

        @Override
        public Duration[] newArray(int size) {
            return new Duration[size];
        }
    };
}
