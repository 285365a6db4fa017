// Stand-in for the AOSP datetimepicker com.android.datetimepicker.date.DatePickerDialog: a DialogFragment around the platform date picker.
package com.android.datetimepicker.date;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {
    private OnDateSetListener mListener;

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.mListener = listener;
        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("month", monthOfYear);
        args.putInt("day", dayOfMonth);
        dialog.setArguments(args);
        return dialog;
    }

    public void setMinDate(Calendar calendar) { getArguments().putLong("min", calendar.getTimeInMillis()); }

    public void setMaxDate(Calendar calendar) { getArguments().putLong("max", calendar.getTimeInMillis()); }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(), (picker, year, month, day) -> {
            if (mListener != null) mListener.onDateSet(this, year, month, day);
        }, args.getInt("year"), args.getInt("month"), args.getInt("day"));
        if (args.containsKey("min")) dialog.getDatePicker().setMinDate(args.getLong("min"));
        if (args.containsKey("max")) dialog.getDatePicker().setMaxDate(args.getLong("max"));
        return dialog;
    }
}
