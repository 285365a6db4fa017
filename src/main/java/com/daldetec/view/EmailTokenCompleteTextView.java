/*
 * Token input field whose tokens are email strings. Typed text becomes a token only if it fully
 * matches Android's EMAIL_ADDRESS pattern. Each accepted address is drawn by inflating
 * layout_email_token and writing the address into its name text view.
 */
package com.daldetec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetec.library.R;
import com.tokenautocomplete.TokenCompleteTextView;

public class EmailTokenCompleteTextView extends TokenCompleteTextView<String> {

    public EmailTokenCompleteTextView(Context context) {
        super(context);
    }

    public EmailTokenCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmailTokenCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getViewForObject(String email) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The parent is passed only for layout params, with attachToRoot false so the token view
        // is not added to it. The layout root must be a LinearLayout, or this cast fails.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.layout_email_token, (ViewGroup) getParent(), false);
        ((TextView)view.findViewById(R.id.name)).setText(email);
        return view;
    }

    @Override
    protected String defaultObject(String completionText) {
        if (Patterns.EMAIL_ADDRESS.matcher(completionText).matches()) {
            // The completion text is a valid address
            return completionText;
        } else {
            // The completion text is not valid
            return null;
        }
    }
}
