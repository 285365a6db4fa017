/*
 * Draws up to mMax attachment thumbnails in one row of square slots, each backed by a drawee
 * holder created once during construction. load starts an image load into each holder from the
 * attachment's URL, path or URI and records how many slots to draw. onDraw then places the
 * holders' drawables left to right and adds an overlay on the last slot when attachments outnumber
 * slots. Attach and detach events are passed on to the holders, and verifyDrawable accepts their
 * drawables so that their invalidations redraw this view.
 */
package com.daldetec.v2.views.fresco;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.daldetec.R;
import com.daldetec.legacy.util.ImageLoader;
import com.daldetec.v2.models.Attachment;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeHierarchy;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.drawee.view.MultiDraweeHolder;

import java.util.List;

public class ResourceMediaPreview extends View {

    private static final String TAG = ResourceMediaPreview.class.getSimpleName();

    /**
     * Defaults of 5 slots and 10 px spacing, replaced by styled attributes when the view is
     * inflated from XML.
     */
    private int mMax = 5;
    private int mSpacing = 10;
    private int mSize;
    /**
     * Number of attachments passed to the last load; it can exceed mMax, so onDraw also caps by
     * the holder count.
     */
    private int mAvailable;

    private ClickItemListener mListener;
    private MultiDraweeHolder<DraweeHierarchy> mMultiDraweeHolder;
    private Drawable mMask;

    public interface ClickItemListener {
        void itemClicked(int index);
    }

    public ResourceMediaPreview(Context context) {
        super(context);
        init(context, null);
    }

    public ResourceMediaPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ResourceMediaPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ResourceMediaPreview(Context context, AttributeSet attrs, int defStyle, int defStyle2) {
        super(context, attrs, defStyle, defStyle2);
        init(context, attrs);
    }

    /**
     * The holder count is fixed here from mMax, so mMax must be final before the loop runs;
     * changing it later would make onDraw and onMeasure disagree with the holders.
     */
    private void init(Context context, AttributeSet attrs) {
        Resources res = getResources();

        mMultiDraweeHolder = new MultiDraweeHolder<>();

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ResourceMediaPreview, 0, 0);
            // The first and second styleable entries override the slot count and spacing; recycle
            // must follow the reads.
            mMax = a.getInteger(0, mMax);
            mSpacing = a.getDimensionPixelSize(1, mSpacing);
            a.recycle();
        }

        for (int i = 0; i < mMax; i++) {
            DraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(res)
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .build();
            DraweeHolder<DraweeHierarchy> holder = DraweeHolder.create(hierarchy, context);
            // Routing the drawable callback to this view lets asynchronous image updates
            // invalidate it, together with verifyDrawable.
            holder.getTopLevelDrawable().setCallback(this);
            mMultiDraweeHolder.add(holder);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        // Square items: width split into mMax slots separated by mSpacing
        mSize = ((width) - ((mMax - 1) * mSpacing)) / mMax;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height becomes one slot, replacing what super.onMeasure set; e.g. width 500, mMax 5,
        // spacing 10 gives (500 - 40) / 5 = 92.
        setMeasuredDimension(width, mSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true for every event consumes ACTION_DOWN, which is what lets ACTION_UP arrive
        // here; e.g. with size 92 and spacing 10, x = 150 gives 150 / 102 = 1.47, so slot 1.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (mListener != null) {
                    // The slot index is the touch x divided by the slot size plus spacing, rounded down.
                    mListener.itemClicked((int) Math.floor(event.getX() / (mSize + mSpacing)));
                }
                break;
        }

        return true;
    }

    public void setItemClickListener(ClickItemListener listener) {
        mListener = listener;
    }

    public void load(List<Attachment> resources) {
        int count = resources.size();
        mAvailable = count;

        // Source priority is URL, then path, then URI; an attachment with none of the three leaves
        // its holder untouched.
        for (int i = 0; i < count; i++) {
            if (i < mMax) {
                DraweeHolder<DraweeHierarchy> holder = mMultiDraweeHolder.get(i);
                Attachment resource = resources.get(i);
                if(resource.getUrl() != null) {
                    ImageLoader.newLoad(resource.getUrl(), "_192", holder, 192, 192);
                } else if(resource.getPath() != null) {
                    ImageLoader.newLoad(Uri.parse(resource.getPath()), holder, 192, 192);
                }else if(resource.getUri() != null){
                    ImageLoader.newLoad(resource.getUri(), holder, 192, 192);
                }

            }
        }

        // Overlay on the last slot when there are more attachments than slots
        if (count > mMax) {
            mMask = ContextCompat.getDrawable(getContext(), R.drawable.task_midia_preview_more);
        } else {
            mMask = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mAvailable && i < mMultiDraweeHolder.size(); i++) {
            Drawable drawable = mMultiDraweeHolder.get(i).getTopLevelDrawable();
            // Left edge is i slots plus i gaps, right edge is left plus mSize; e.g. i = 2, size
            // 92, spacing 10 gives 204 to 296.
            drawable.setBounds(i * (mSize + mSpacing), 0, i * mSpacing + (i + 1) * mSize, getHeight());
            drawable.draw(canvas);
        }

        if (mMask != null) {
            // The mask is drawn after the images, so it covers whatever sits in the last slot.
            int i = mMax - 1;
            mMask.setBounds(i * (mSize + mSpacing), 0, i * mSpacing + (i + 1) * mSize, getHeight());
            mMask.draw(canvas);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Temporary and full detaches are handled alike, each matched by onAttach when the view
        // returns.
        mMultiDraweeHolder.onDetach();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        mMultiDraweeHolder.onDetach();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mMultiDraweeHolder.onAttach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        mMultiDraweeHolder.onAttach();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Drawables owned by the holders must be recognised here, or their invalidations would not
        // redraw this view.
        return mMultiDraweeHolder.verifyDrawable(who) || super.verifyDrawable(who);
    }

}
