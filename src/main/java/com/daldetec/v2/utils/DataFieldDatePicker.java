/*
 * A date picker dialog with three labelled buttons.
 */
package com.daldetec.v2.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.daldetec.R;

public class DataFieldDatePicker extends DatePickerDialog {

    public DataFieldDatePicker(Context context,
                               OnDateSetListener listener,
                               int year,
                               int monthOfYear,
                               int dayOfMonth) {
        // Theme 0 keeps the default dialog theme.
        super(context,
                0,
                listener,
                year,
                monthOfYear,
                dayOfMonth);

        // Every button is registered with this dialog as its click listener, so the dialog's own
        // onClick decides what each of OK, Clear and Cancel does.
        setButton(DialogInterface.BUTTON_POSITIVE,
                context.getString(R.string.ok),
                this);
        setButton(DialogInterface.BUTTON_NEUTRAL,
                context.getString(R.string.clear),
                this);
        setButton(DialogInterface.BUTTON_NEGATIVE,
                context.getString(R.string.cancel),
                this);
    }

}
