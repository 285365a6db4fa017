/*
 * Money amount with an id, a numeric value and a currency string, filled by Gson from the _id,
 * value and currency keys. It is stored through its DBFlow adapter and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor share one field order.
 */
package com.daldetec.v2.models.entities.task;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class Cost extends BaseModel implements Parcelable {


    @SerializedName("_id")
    protected String mId;

    @SerializedName("value")
    private double value;

    @SerializedName("currency")
    private String currency;

    //Empty Constructor
    public Cost() {

    }

    /**
     * The int value is widened to double on assignment, and the id stays null until set.
     */
    public Cost(int value, String currency) {
        this.value = value;
        this.currency = currency;
    }



    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeDouble(this.value);
        dest.writeString(this.currency);
    }

    /**
     * Reads in the order writeToParcel writes: id, value, currency.
     */
    protected Cost(Parcel in) {
        this.mId = in.readString();
        this.value = in.readDouble();
        this.currency = in.readString();
    }

    public static final Parcelable.Creator<Cost> CREATOR = new Parcelable.Creator<Cost>() {
        @Override
        public Cost createFromParcel(Parcel source) {
            return new Cost(source);
        }

        @Override
        public Cost[] newArray(int size) {
            return new Cost[size];
        }
    };
}
