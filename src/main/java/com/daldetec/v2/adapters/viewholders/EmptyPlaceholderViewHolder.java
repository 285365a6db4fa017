/*
 * Fills a placeholder row with an optional title, text and image taken from resources. Each setter
 * hides its view when given -1, otherwise shows it and fills it, and does nothing when the layout
 * has no such view. The constructor applies all three values, and the bind overloads reapply
 * either the text alone or all three on a recycled holder.
 */
package com.daldetec.v2.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;

public class EmptyPlaceholderViewHolder extends RecyclerView.ViewHolder {

    private final TextView mTitle, mText;
    private final ImageView mImage;

    public EmptyPlaceholderViewHolder(View itemView, @StringRes int title, @StringRes int text, @DrawableRes int image) {
        super(itemView);

        mTitle = (TextView) itemView.findViewById(R.id.title);
        mText = (TextView) itemView.findViewById(R.id.text);
        mImage = (ImageView) itemView.findViewById(R.id.image);

        setTitle(title);
        setText(text);
        setImage(image);

    }

    private void setTitle(int title) {
        if (mTitle != null) {
            // -1 means leave the title out. GONE is used rather than INVISIBLE, so the hidden view
            // takes up no space.
            if (title != -1) {
                mTitle.setVisibility(View.VISIBLE);
                mTitle.setText(title);
            } else {
                mTitle.setVisibility(View.GONE);
            }
        }
    }

    private void setImage(int image) {
        if (mImage != null) {
            if (image != -1) {
                mImage.setVisibility(View.VISIBLE);
                mImage.setImageResource(image);
            } else {
                mImage.setVisibility(View.GONE);
            }
        }
    }

    private void setText(int text) {
        if (mText != null) {
            if (text != -1) {
                mText.setVisibility(View.VISIBLE);
                mText.setText(text);
            } else {
                mText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the text changes; the title and image keep what the constructor or the last full bind
     * set.
     */
    public void bind(@StringRes int text) {
        setText(text);
    }

    public void bind(@StringRes int main, @StringRes int sub, @DrawableRes int image) {
        setTitle(main);
        setText(sub);
        setImage(image);
    }

}
