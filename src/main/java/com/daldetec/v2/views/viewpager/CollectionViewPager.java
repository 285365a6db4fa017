package com.daldetec.v2.views.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the attach screen's photos, documents and plans tabs; the screen drives it through
 * setAdapter and setCurrentItem.
 */
public class CollectionViewPager extends ViewPager {

    /**
     * Constructors only pass through; the two-argument one lets layouts inflate it.
     */
    public CollectionViewPager(Context context) {
        super(context);
    }

    public CollectionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
