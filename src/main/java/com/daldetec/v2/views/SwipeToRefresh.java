/*
 * Extends the pull-to-refresh layout so that one pull ends in one of two callbacks: a normal
 * refresh, or a long refresh when at least LONG_PRESS_TIME milliseconds pass between the first
 * move and the release. dispatchTouchEvent tracks each gesture with two flags and a delayed
 * Runnable on the handler. The first move arms the timer, the timer sets isLongRefresh, and the
 * release picks the callback and clears the state.
 */
package com.daldetec.v2.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeToRefresh extends SwipeRefreshLayout {

    /**
     * Its type is the nested interface below, which hides the parent's listener type of the same
     * name, so it receives both onRefresh and onLongRefresh.
     */
    private OnRefreshListener refreshListner;
    private boolean isLongRefresh = false;
    /**
     * Set once the first move of a gesture has armed the timer, so later move events do not post
     * it again.
     */
    private boolean isDown = false;
    /**
     * Public, static and not final, so a change affects timers armed afterwards in every instance.
     */
    public static int LONG_PRESS_TIME = 4000;

    /**
     * Bound to the looper of the thread that creates the view, so _longPressed runs on that
     * thread.
     */
    final Handler _handler = new Handler();

    public SwipeToRefresh(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public void setRefreshListner(OnRefreshListener refreshListner) {
        this.refreshListner = refreshListner;
    }

    public SwipeToRefresh(Context context) {
        super(context);
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        return super.onDragEvent(event);
    }

    @Override
    public boolean callOnClick() {
        return super.callOnClick();
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture cancels any timer left from the last one, so a stale timeout
                // cannot mark this pull as long.
                isDown = false;
                isLongRefresh = false;
                _handler.removeCallbacks(_longPressed);
                break;
            case MotionEvent.ACTION_MOVE:
                // The timer starts at the first move, not at the down event. For example, a
                // release 4500 ms after the first move calls onLongRefresh, while a release after
                // 3000 ms cancels the timer and calls onRefresh only if refreshing started.
                if(!isDown) {
                    isLongRefresh = false;
                    isDown = true;
                    _handler.postDelayed(_longPressed, LONG_PRESS_TIME);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The parent handles the release first, so a pull past the threshold has already
                // started refreshing when the state is read below.
                boolean handled = super.dispatchTouchEvent(event);
                if(isLongRefresh) {
                    // the pull was held for at least LONG_PRESS_TIME
                    refreshListner.onLongRefresh();
                }else if(isRefreshing()) {
                    refreshListner.onRefresh();
                }
                // The timer is cancelled before the flags are cleared, so a pending timeout cannot
                // fire after release and mark the next gesture.
                _handler.removeCallbacks(_longPressed);
                isDown = false;
                isLongRefresh = false;
                return handled;
        }
        // Down and move events still reach the parent after the bookkeeping above, so the pull
        // animation is unchanged.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Only sets the flag; the callback itself waits for the release.
     */
    Runnable _longPressed = new Runnable() {
        public void run() {
            isLongRefresh = true;
        }
    };

    /**
     * On a release, onLongRefresh takes priority and is called even when no refresh started.
     * onRefresh is called only otherwise, so one release never triggers both.
     */
    public interface OnRefreshListener {
        void onRefresh();
        void onLongRefresh();
    }
}
