// Stand-in for TileView 2.x (com.qozix.tileview.TileView): a pannable, pinch-zoomable image drawn from tiles, with markers.
package com.qozix.tileview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;

import com.qozix.tileview.graphics.BitmapProvider;
import com.qozix.tileview.tiles.Tile;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Tiles are 256 px squares of a detail level's image (the base image scaled by the level's scale); the level drawn is the
 * smallest one at or above the current scale (else the largest), stretched to the current scale. Markers are children placed
 * at their coordinates (relative to defineBounds, else base pixels) times the scale, shifted by anchor * their size.
 */
public class TileView extends ViewGroup {
    /**
     * Fixed in this stub, while TileView 2.x takes a tile width and height for each detail level
     * and uses 256 only by default.
     */
    private static final int TILE_SIZE = 256;

    private final TreeMap<Float, Object> mDetailLevels = new TreeMap<>();
    private final Map<String, Entry> mTiles = new HashMap<>();
    private final Map<View, double[]> mMarkers = new HashMap<>();
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF mRect = new RectF();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final OverScroller mScroller;
    private final GestureDetector mGestures;
    private final ScaleGestureDetector mScaleGestures;
    private BitmapProvider mBitmapProvider;
    private int mBaseWidth, mBaseHeight;
    private float mScale = 1f, mAnchorX = -0.5f, mAnchorY = -1f;
    private double mLeft, mTop, mRight, mBottom;
    private boolean mBounded, mPaused, mDestroyed;

    private static class Entry {
        final Tile tile;
        Bitmap bitmap;
        Future<?> task;

        Entry(Tile tile) { this.tile = tile; }
    }

    public TileView(Context context) {
        super(context);
        setWillNotDraw(false);
        mScroller = new OverScroller(context);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!mScaleGestures.isInProgress()) scrollBy((int) dx, (int) dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                mScroller.fling(getScrollX(), getScrollY(), (int) -vx, (int) -vy, 0, maxScrollX(), 0, maxScrollY());
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomAround(mScale >= 1f ? minScale() : mScale * 2, e.getX(), e.getY());
                return true;
            }
        });
        mScaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                zoomAround(mScale * d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
    }

    public void setSize(int width, int height) {
        mBaseWidth = width;
        mBaseHeight = height;
        requestLayout();
        invalidate();
    }

    public void addDetailLevel(float detailScale, Object data) {
        mDetailLevels.put(detailScale, data);
        invalidate();
    }

    public void setBitmapProvider(BitmapProvider bitmapProvider) {
        mBitmapProvider = bitmapProvider;
        invalidate();
    }

    public float getScale() { return mScale; }

    public void setScale(float scale) {
        // The limits are fixed here, at the fill scale and 1, while TileView 2.x lets
        // setScaleLimits and setMinimumScaleMode change them.
        mScale = Math.max(minScale(), Math.min(1f, scale));
        requestLayout();
        scrollTo(getScrollX(), getScrollY());
        invalidate();
    }

    public void setMarkerAnchorPoints(Float anchorX, Float anchorY) {
        if (anchorX != null) mAnchorX = anchorX;
        if (anchorY != null) mAnchorY = anchorY;
        requestLayout();
    }

    public void defineBounds(double left, double top, double right, double bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
        mBounded = true;
        requestLayout();
    }

    public View addMarker(View view, double x, double y, Float anchorX, Float anchorY) {
        mMarkers.put(view, new double[]{x, y, anchorX != null ? anchorX : mAnchorX, anchorY != null ? anchorY : mAnchorY});
        if (view.getParent() != this) addView(view);
        else requestLayout();
        return view;
    }

    public void removeMarker(View view) {
        mMarkers.remove(view);
        removeView(view);
    }

    /** Stops asking for new tiles; tiles already being loaded still arrive. */
    public void pause() { mPaused = true; }

    public void resume() {
        mPaused = false;
        invalidate();
    }

    public void destroy() {
        mPaused = mDestroyed = true;
        mExecutor.shutdownNow();
        mTiles.clear();
    }

    /** As TileView 2.x's minimum scale mode FILL: the image fills the view (none until the view has its size). */
    private float minScale() {
        return mBaseWidth == 0 || mBaseHeight == 0 || getWidth() == 0 ? 0f
                : Math.min(1f, Math.max((float) getWidth() / mBaseWidth, (float) getHeight() / mBaseHeight));
    }

    private void zoomAround(float scale, float focusX, float focusY) {
        scale = Math.max(minScale(), Math.min(1f, scale));
        float ratio = scale / mScale;
        int x = Math.round((getScrollX() + focusX) * ratio - focusX), y = Math.round((getScrollY() + focusY) * ratio - focusY);
        mScale = scale;
        requestLayout();
        scrollTo(x, y);
        invalidate();
    }

    private int maxScrollX() { return Math.max(0, Math.round(mBaseWidth * mScale) - getWidth()); }

    private int maxScrollY() { return Math.max(0, Math.round(mBaseHeight * mScale) - getHeight()); }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(Math.max(0, Math.min(x, maxScrollX())), Math.max(0, Math.min(y, maxScrollY())));
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected int computeHorizontalScrollRange() { return Math.round(mBaseWidth * mScale); }

    @Override
    protected int computeVerticalScrollRange() { return Math.round(mBaseHeight * mScale); }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleGestures.onTouchEvent(event);
        mGestures.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measureChildren(unspecified, unspecified);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mScale = Math.max(mScale, minScale());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            double[] m = mMarkers.get(child);
            if (m == null) continue;
            double px = mBounded ? (m[0] - mLeft) / (mRight - mLeft) * mBaseWidth : m[0];
            double py = mBounded ? (m[1] - mTop) / (mBottom - mTop) * mBaseHeight : m[1];
            int x = (int) Math.round(px * mScale + m[2] * child.getMeasuredWidth());
            int y = (int) Math.round(py * mScale + m[3] * child.getMeasuredHeight());
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        scrollTo(getScrollX(), getScrollY());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDetailLevels.isEmpty() || mBaseWidth <= 0 || mBaseHeight <= 0) return;
        Map.Entry<Float, Object> level = mDetailLevels.ceilingEntry(mScale);
        if (level == null) level = mDetailLevels.lastEntry();
        float levelScale = level.getKey(), step = TILE_SIZE * mScale / levelScale;
        int columns = (int) Math.ceil(mBaseWidth * levelScale / TILE_SIZE), rows = (int) Math.ceil(mBaseHeight * levelScale / TILE_SIZE);
        int c0 = (int) (getScrollX() / step), c1 = Math.min(columns - 1, (int) ((getScrollX() + getWidth()) / step));
        int r0 = (int) (getScrollY() / step), r1 = Math.min(rows - 1, (int) ((getScrollY() + getHeight()) / step));
        // Tiles of other levels stay drawn underneath until every visible tile of this level has arrived.
        for (Entry e : mTiles.values()) {
            if (e.bitmap != null && e.tile.getDetailLevelScale() != levelScale) drawTile(canvas, e);
        }
        Set<String> visible = new HashSet<>();
        boolean complete = true;
        for (int row = r0; row <= r1; row++) {
            for (int column = c0; column <= c1; column++) {
                String key = levelScale + ":" + column + ":" + row;
                visible.add(key);
                Entry e = mTiles.get(key);
                if (e == null && !mPaused && mBitmapProvider != null) {
                    e = new Entry(new Tile(column, row, levelScale, level.getValue()));
                    mTiles.put(key, e);
                    load(key, e);
                }
                if (e != null && e.bitmap != null) drawTile(canvas, e);
                else complete = false;
            }
        }
        if (complete) {
            for (Iterator<Map.Entry<String, Entry>> it = mTiles.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, Entry> e = it.next();
                if (visible.contains(e.getKey())) continue;
                if (e.getValue().task != null) e.getValue().task.cancel(true);
                it.remove();
            }
        }
    }

    /**
     * Tiles show at once in this stub, while TileView 2.x fades new tiles in unless transitions
     * are turned off.
     */
    private void drawTile(Canvas canvas, Entry e) {
        float f = mScale / e.tile.getDetailLevelScale();
        mRect.left = e.tile.getColumn() * TILE_SIZE * f;
        mRect.top = e.tile.getRow() * TILE_SIZE * f;
        mRect.right = mRect.left + e.bitmap.getWidth() * f;
        mRect.bottom = mRect.top + e.bitmap.getHeight() * f;
        canvas.drawBitmap(e.bitmap, null, mRect, mPaint);
    }

    private void load(final String key, final Entry e) {
        final BitmapProvider provider = mBitmapProvider;
        e.task = mExecutor.submit(() -> {
            Bitmap bitmap;
            try {
                bitmap = provider.getBitmap(e.tile, getContext());
            } catch (RuntimeException ex) {
                bitmap = null;
            }
            final Bitmap result = bitmap;
            post(() -> {
                if (mDestroyed || mTiles.get(key) != e) return;
                // A failed tile is forgotten, so the next draw asks for it again.
                if (result == null) mTiles.remove(key);
                else {
                    e.bitmap = result;
                    invalidate();
                }
            });
        });
    }
}
