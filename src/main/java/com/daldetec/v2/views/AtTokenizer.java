/*
 * Splits text for a MultiAutoCompleteTextView at @-mentions. A token starts just after the last
 * '@' anywhere in the text and ends at the last space, and each chosen completion gets one
 * trailing space appended.
 */
package com.daldetec.v2.views;

import android.widget.MultiAutoCompleteTextView;

public class AtTokenizer implements MultiAutoCompleteTextView.Tokenizer {

    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        final String newString = text.toString();
        final int at = newString.lastIndexOf("@");
        if (at != -1) {
            return at + 1;
        } else {
            return cursor;
        }
    }

    @Override
    public int findTokenEnd(CharSequence text, int cursor) {
        final String newString = text.toString();
        return newString.lastIndexOf(" ");
    }

    @Override
    public CharSequence terminateToken(CharSequence text) {
        return text + " ";
    }
}
