/*
 * Tracks one row per gesture. ACTION_DOWN picks the row under the finger if canDismiss allows it.
 * ACTION_MOVE turns the gesture into a swipe once it is clearly horizontal, then slides and fades
 * the row. ACTION_UP either dismisses the row or animates it back. Until a swipe starts, every
 * event returns false so the list scrolls and clicks normally. downView, the velocity tracker and
 * swiping are per-gesture state, cleared by reset(); dismissing outlives the gesture until the
 * slide-out ends.
 */
package com.daldetec.v2.views.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Set as a RecyclerView's OnTouchListener: a row dragged sideways past half its width, or flung
 * sideways, slides out and is reported to DismissCallbacks.onDismiss, which must remove it from
 * the adapter. Taps and vertical scrolls pass through.
 */
public class SwipeDismissRecycler implements View.OnTouchListener {

    private final RecyclerView recyclerView;
    private final DismissCallbacks callbacks;
    /**
     * Horizontal travel, in pixels, that a drag must exceed before it counts as a swipe.
     */
    private final int slop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final long animationTime;

    private View downView;
    private float downX;
    private float downY;
    private VelocityTracker velocityTracker;
    private boolean swiping;
    /**
     * True while a dismissed row slides out; no new swipe starts meanwhile.
     */
    private boolean dismissing;

    public SwipeDismissRecycler(RecyclerView recyclerView, DismissCallbacks callbacks) {
        this.recyclerView = recyclerView;
        this.callbacks = callbacks;
        ViewConfiguration configuration = ViewConfiguration.get(recyclerView.getContext());
        slop = configuration.getScaledTouchSlop();
        // Sixteen times the system's minimum fling speed, so only fast flings dismiss on their
        // own; a minimum of 50 px/s gives 800 px/s.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // The duration used for both the slide-out and the snap-back.
        animationTime = recyclerView.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Clears any tracker left by a gesture that ended without an UP or CANCEL.
                reset();
                // While a row is still sliding out, the whole new gesture is ignored, since no row
                // is tracked.
                if (dismissing) return false;
                View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                if (child != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    // Rows without an adapter position, or refused by canDismiss, are not tracked,
                    // so later MOVE and UP events return false.
                    if (position != RecyclerView.NO_POSITION && callbacks.canDismiss(position)) {
                        downView = child;
                        downX = event.getRawX();
                        downY = event.getRawY();
                        velocityTracker = VelocityTracker.obtain();
                        velocityTracker.addMovement(event);
                    }
                }
                // The DOWN always passes on to the list, so taps and scrolls start normally.
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null) return false;
                velocityTracker.addMovement(event);
                float deltaX = event.getRawX() - downX;
                float deltaY = event.getRawY() - downY;
                // With a slop of 16, deltaX 30 and deltaY 10 start a swipe, since 10 is under 15;
                // deltaY 20 does not.
                if (!swiping && Math.abs(deltaX) > slop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    swiping = true;
                    // Stops the list's parents from taking the rest of this gesture.
                    recyclerView.requestDisallowInterceptTouchEvent(true);
                    // The list's own handling of this gesture (scroll, row tap) is cancelled.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    recyclerView.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    downView.setTranslationX(deltaX);
                    // The row fades with its travel; on a 400px row, deltaX 100 gives alpha 0.75,
                    // and travel of a full width or more gives 0.
                    downView.setAlpha(Math.max(0f, 1f - Math.abs(deltaX) / downView.getWidth()));
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null) return false;
                // Captured before reset() clears swiping, so a swipe's UP is consumed and a plain
                // tap's is not.
                boolean handled = swiping;
                if (swiping) {
                    float deltaX = event.getRawX() - downX;
                    velocityTracker.addMovement(event);
                    // Velocity in pixels per second, capped at the system maximum.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocityX = velocityTracker.getXVelocity();
                    // A fling counts only when it is fast enough, more horizontal than vertical,
                    // and in the same direction as the drag, so flicking back toward the start
                    // does not dismiss.
                    boolean fling = Math.abs(velocityX) >= minFlingVelocity
                            && Math.abs(velocityX) > Math.abs(velocityTracker.getYVelocity())
                            && (velocityX > 0) == (deltaX > 0);
                    // Either test is enough. On a 400px row, a drag of 250 passes 200 and
                    // dismisses to the right even with no fling.
                    if (Math.abs(deltaX) > downView.getWidth() / 2 || fling) {
                        dismiss(downView, deltaX > 0);
                    } else {
                        // Clearing the listener keeps an earlier dismiss listener on this row's
                        // animator from firing at the end of the snap-back.
                        downView.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
                    }
                }
                reset();
                return handled;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (swiping) {
                    // A cancelled swipe always snaps back; it never dismisses.
                    downView.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
                }
                reset();
                return false;
            }
        }
        return false;
    }

    private void dismiss(final View row, boolean right) {
        // Set before the animation starts and cleared only when it ends, which blocks new swipes
        // until then.
        dismissing = true;
        row.animate().translationX(right ? row.getWidth() : -row.getWidth()).alpha(0).setDuration(animationTime)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The listener is cleared so later animations on this row's animator do
                        // not run the dismissal again.
                        row.animate().setListener(null);
                        dismissing = false;
                        // Taken now, as the list may have changed while the row slid out.
                        int position = recyclerView.getChildAdapterPosition(row);
                        // If the row has lost its adapter position by the time the slide ends, no
                        // dismissal is reported.
                        if (position != RecyclerView.NO_POSITION) {
                            // Exactly one position is ever reported, so the highest-first order
                            // holds trivially.
                            callbacks.onDismiss(recyclerView, new int[]{position});
                        }
                        // The view is reused for other rows, so the slide is undone; the removal
                        // is drawn before it shows again.
                        row.setTranslationX(0);
                        row.setAlpha(1);
                    }
                });
    }

    private void reset() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        // Clearing downView and swiping means MOVE and UP do nothing until the next qualifying
        // DOWN.
        downView = null;
        swiping = false;
    }

    public interface DismissCallbacks {
        /**
         * Asked only at ACTION_DOWN; a row allowed then can be swiped through the whole gesture.
         */
        boolean canDismiss(int position);

        /**
         * @param reverseSortedPositions adapter positions of the dismissed rows, highest first
         */
        void onDismiss(RecyclerView recyclerView, int[] reverseSortedPositions);
    }
}
