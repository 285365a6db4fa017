package com.daldetec.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * A Fresco picture the user draws on with the finger: free pencil lines, circles or rectangles,
 * each in the current stroke colour and width. Shapes are kept in view coordinates and clipped to
 * the shown picture; drawOn() repeats them on a full-size bitmap of the same picture.
 */
public class FrescoDrawingView extends SimpleDraweeView {

    public static final int OPTION_PENCIL = 0;
    public static final int OPTION_CIRCLE = 1;
    public static final int OPTION_RECTANGLE = 2;

    /**
     * Parallel lists: the paint at each index draws the path at that index.
     */
    private final List<Path> mPaths = new ArrayList<>();
    private final List<Paint> mPaints = new ArrayList<>();
    private final RectF mBounds = new RectF();
    private int mOption = OPTION_PENCIL;
    private int mColor = Color.RED;
    private float mStrokeWidth;
    private float mStartX;
    private float mStartY;
    private Path mCurrent;

    public FrescoDrawingView(Context context) {
        super(context);
        init();
    }

    public FrescoDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FrescoDrawingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Default 4 dp; at density 3 that is 12 px.
        mStrokeWidth = 4 * getResources().getDisplayMetrics().density;
    }

    public void setOption(int option) {
        mOption = option;
    }

    public void setStrokeColor(int color) {
        mColor = color;
    }

    /** Width in pixels of the shapes drawn from now on. */
    public void setStrokeWidth(float width) {
        mStrokeWidth = width;
    }

    public boolean hasDrawing() {
        return !mPaths.isEmpty();
    }

    /** Removes the last shape; false when there is none. */
    public boolean undo() {
        if (mPaths.isEmpty()) return false;
        mPaths.remove(mPaths.size() - 1);
        mPaints.remove(mPaints.size() - 1);
        // Stops a drag in progress from changing the removed path.
        mCurrent = null;
        invalidate();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = x;
                mStartY = y;
                mCurrent = new Path();
                mCurrent.moveTo(x, y);
                // Each shape keeps its own paint, so later colour or width changes leave earlier
                // shapes as drawn.
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setColor(mColor);
                paint.setStrokeWidth(mStrokeWidth);
                // Added at once, so even a tap leaves a shape that undo removes.
                mPaths.add(mCurrent);
                mPaints.add(paint);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Moves after a cancel or an undo are not taken.
                if (mCurrent == null) return false;
                if (mOption == OPTION_PENCIL) {
                    mCurrent.lineTo(x, y);
                } else {
                    // Circle and rectangle fill the box dragged from the first touch.
                    RectF box = new RectF(Math.min(mStartX, x), Math.min(mStartY, y), Math.max(mStartX, x), Math.max(mStartY, y));
                    // Rebuilt from the first touch on every move, so the shape follows the finger.
                    mCurrent.reset();
                    if (mOption == OPTION_CIRCLE) {
                        mCurrent.addOval(box, Path.Direction.CW);
                    } else {
                        mCurrent.addRect(box, Path.Direction.CW);
                    }
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    mCurrent = null;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // The shape drawn so far is kept; only the drag ends.
                mCurrent = null;
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPaths.isEmpty()) return;
        canvas.save();
        // Shapes stay inside the picture, not over the view's empty margins.
        canvas.clipRect(imageBounds());
        for (int i = 0; i < mPaths.size(); i++) {
            canvas.drawPath(mPaths.get(i), mPaints.get(i));
        }
        canvas.restore();
    }

    /**
     * Draws the shapes on a mutable bitmap of the shown picture (same orientation, any size):
     * the picture's place in the view is scaled onto the whole bitmap, stroke widths included.
     */
    public void drawOn(Bitmap bitmap) {
        RectF bounds = imageBounds();
        // Nothing is drawn before the view has a size.
        if (bounds.width() <= 0 || bounds.height() <= 0) return;
        Matrix matrix = new Matrix();
        matrix.setTranslate(-bounds.left, -bounds.top);
        // Bounds left 10, top 20, 200x100 onto an 800x400 bitmap: scale 4, so view point (110, 70)
        // lands at (400, 200).
        matrix.postScale(bitmap.getWidth() / bounds.width(), bitmap.getHeight() / bounds.height());
        Canvas canvas = new Canvas(bitmap);
        canvas.concat(matrix);
        // Given in view coordinates, as the matrix is already applied.
        canvas.clipRect(bounds);
        for (int i = 0; i < mPaths.size(); i++) {
            canvas.drawPath(mPaths.get(i), mPaints.get(i));
        }
    }

    /** Where the picture is shown in the view; the whole view until it has loaded. */
    private RectF imageBounds() {
        // The returned rect is this shared field, overwritten on each call; callers use it at
        // once.
        mBounds.setEmpty();
        if (hasHierarchy()) {
            getHierarchy().getActualImageBounds(mBounds);
        }
        if (mBounds.width() <= 0 || mBounds.height() <= 0) {
            // Covers a picture not yet loaded or with no hierarchy.
            mBounds.set(0, 0, getWidth(), getHeight());
        }
        return mBounds;
    }
}
