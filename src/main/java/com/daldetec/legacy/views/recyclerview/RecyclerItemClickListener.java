package com.daldetec.legacy.views.recyclerview;

import android.content.Context;

/**
 * The older screens' name for the same row-tap listener as {@link com.daldetec.v2.views.RecyclerItemClickListener}.
 */
public class RecyclerItemClickListener extends com.daldetec.v2.views.RecyclerItemClickListener {

    /**
     * This adds nothing. Behaviour changes belong in the v2 class.
     */
    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        super(context, listener);
    }
}
