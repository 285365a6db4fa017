package com.daldetec.v2.views.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.daldetec.v2.utils.PhoneValidationHelper;

/**
 * Rewrites a phone field as soon as its text is a valid number: in the national format when that
 * reads back as the same number in the device's region, else in the international format, so a
 * foreign number keeps its country code. Partial numbers are left as typed.
 */
public class PhoneTextChangeListener implements TextWatcher {

    private final EditText editText;
    private final PhoneValidationHelper helper;
    private boolean formatting;

    public PhoneTextChangeListener(EditText editText, PhoneValidationHelper helper) {
        this.editText = editText;
        this.helper = helper;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The replace below calls this watcher again; that nested call is skipped.
        if (formatting) return;
        String text = s.toString();
        if (helper.isValidPhone(text)) {
            String formatted = helper.format(text);
            // Only a changed text is written back, which also stops formatting from repeating.
            if (!formatted.equals(text)) {
                formatting = true;
                s.replace(0, s.length(), formatted);
                // The rewritten text may differ in length, so the cursor goes to the end.
                editText.setSelection(s.length());
                formatting = false;
            }
        }
    }
}
