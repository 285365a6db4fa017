package com.daldetec.v2.views.fresco.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.GenericDraweeView;

/**
 * Full screen picture (a Fresco drawee) that zooms with a pinch or a double tap and pans while zoomed. The whole
 * picture is fitted in the view; zoom goes from 1x to MAX_SCALE and a new picture starts at 1x.
 * While zoomed and not at an edge, horizontal drags pan instead of paging an enclosing pager.
 */
public class ZoomableDraweeView extends GenericDraweeView {

    /**
     * Zoom never goes below 1x, so the fitted picture is the smallest view.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final Matrix mTransform = new Matrix();
    private final RectF mBounds = new RectF();
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public ZoomableDraweeView(Context context) {
        super(context);
        init(context);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // A cropped picture would lose its edges to zooming, so it is always fitted.
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);

        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamped before zooming: at 3.5x a pinch factor of 1.5 gives target 4, so the
                // step applied is 4 / 3.5.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                zoomBy(target / scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x drags are not consumed for panning.
                if (getScale() > 1f) {
                    mTransform.postTranslate(-distanceX, -distanceY);
                    limitTranslation();
                    invalidate();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles: any zoom goes back to 1x; 1x zooms to 2.5x at the tap.
                if (getScale() > 1f) {
                    resetZoom();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    private float getScale() {
        float[] values = new float[9];
        mTransform.getValues(values);
        // Zoom is always uniform, so the x scale is the scale.
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        mTransform.postScale(factor, factor, focusX, focusY);
        limitTranslation();
        invalidate();
    }

    private void resetZoom() {
        mTransform.reset();
        invalidate();
    }

    /**
     * Keeps the zoomed view area covering the view, so no empty margin is panned in.
     */
    private void limitTranslation() {
        // Maps the view area through the zoom. At 2x with focus 0 a 100 px view spans 0..200; a 30
        // px drag right gives 30..230, so left > 0 and dx = -30 pulls it back flush.
        mBounds.set(0, 0, getWidth(), getHeight());
        mTransform.mapRect(mBounds);
        float dx = 0;
        float dy = 0;
        if (mBounds.left > 0) {
            dx = -mBounds.left;
        } else if (mBounds.right < getWidth()) {
            dx = getWidth() - mBounds.right;
        }
        if (mBounds.top > 0) {
            dy = -mBounds.top;
        } else if (mBounds.bottom < getHeight()) {
            dy = getHeight() - mBounds.bottom;
        }
        mTransform.postTranslate(dx, dy);
    }

    @Override
    public void setController(DraweeController draweeController) {
        super.setController(draweeController);
        // Null when this runs from a superclass constructor, before this class's field
        // initializers.
        if (mTransform != null) {
            resetZoom();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The transform is in old pixel sizes, so zoom restarts at 1x.
        resetZoom();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // A pager asks this before paging: at 1x or at an edge it may take the drag.
        if (getScale() <= 1f) {
            return false;
        }
        mBounds.set(0, 0, getWidth(), getHeight());
        mTransform.mapRect(mBounds);
        return direction < 0 ? mBounds.left < 0 : mBounds.right > getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // A pinch must not be taken over by an enclosing pager.
        ViewParent parent = getParent();
        if (parent != null && event.getPointerCount() > 1) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        // The controller still sees the touches (tap to retry), and clicks work as usual.
        super.onTouchEvent(event);
        // Always consumed, so every event of a gesture reaches the detectors.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The zoom wraps the drawee's own drawing; restoring to the count undoes exactly this
        // save.
        int saveCount = canvas.save();
        canvas.concat(mTransform);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
