/*
 * Wraps a document row whose root view must be a CheckableFrameLayout, and forwards taps and long
 * presses on its text view to a DocumentListener. The holder passes itself so the listener can
 * read its position or views. Only the text view has click handlers, so touches elsewhere in the
 * row are not reported.
 */
package com.daldetec.v2.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.views.checkable.CheckableFrameLayout;

public class DocumentHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public final CheckableFrameLayout mLayout;
    public final TextView mTextView;

    public final DocumentListener mListener;

    public DocumentHolder(View view, DocumentListener listener) {
        super(view);
        mLayout = (CheckableFrameLayout) view;
        mTextView = (TextView) view.findViewById(R.id.textView);
        mListener = listener;
        mTextView.setOnClickListener(this);
        mTextView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (mListener != null)
            mListener.onClick(this);
    }

    @Override
    public boolean onLongClick(View view) {
        // The long press counts as consumed only when a listener exists. Without one it returns
        // false, so the system handles the event as usual.
        if (mListener != null)
            mListener.onLongClick(this);
        else
            return false;
        return true;
    }

    public interface DocumentListener {

        void onClick(DocumentHolder viewHolder);

        void onLongClick(DocumentHolder viewHolder);

    }

}
