/*
 * LinearLayout used as a token root that shows its remove icon only while selected. Selection
 * state alone drives the icon's visibility.
 */
package com.daldetec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldetec.library.R;

public class EmailTokenLayout extends LinearLayout {
    public EmailTokenLayout(Context context) {
        super(context);
    }

    public EmailTokenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmailTokenLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

     public EmailTokenLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Looked up lazily, because the child views don't exist yet while the constructor runs.
     */
    ImageView imageView;

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The layout must contain a view with id remove. Otherwise this lookup stays null and the
        // next line throws.
        if (imageView == null) {
            imageView = (ImageView)findViewById(R.id.remove);
        }
        // GONE rather than INVISIBLE, so an unselected token reserves no space for the icon.
        imageView.setVisibility(selected ? VISIBLE : GONE);
    }
}
