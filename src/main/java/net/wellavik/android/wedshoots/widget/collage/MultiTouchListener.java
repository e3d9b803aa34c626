/*
 * Moves a view by dragging it with one finger and scales and rotates it with two, using one
 * listener's state across a gesture. ACTION_DOWN records the first pointer and its raw position,
 * and the second finger's ACTION_POINTER_DOWN records the starting span, scale, angle and
 * rotation. Each two-finger move is applied relative to that starting record, not step by step.
 * When a finger lifts, the gesture falls back to dragging, and ACTION_UP or ACTION_CANCEL resets
 * it. The optional callback is told of down, each move and up.
 */
package net.wellavik.android.wedshoots.widget.collage;

import android.view.MotionEvent;
import android.view.View;

/**
 * Written for this build: moves a view with one finger and scales and rotates it with two. The
 * scale is kept between MIN_SCALE and the maximum given (e.g. 4 for texts, 6 for emojis).
 */
public class MultiTouchListener implements View.OnTouchListener {

    /**
     * What the photo editor does while an element is dragged.
     */
    public interface OnTouchChanged {
        void onActionDown(View v);

        void onActionUp(View v, MotionEvent event);

        void onActionMove(View v, MotionEvent event);
    }

    private static final float MIN_SCALE = 0.5f;
    private static final int INVALID_POINTER_ID = -1;

    private final float maximumScale;
    private final OnTouchChanged onTouchChanged;

    /**
     * Id of the finger that drives one-finger dragging; a move whose event no longer contains it
     * does not drag.
     */
    private int activePointerId = INVALID_POINTER_ID;
    /**
     * Screen coordinates, so moving the view does not change the next event's position, and the
     * difference between events is the true finger motion.
     */
    private float lastRawX;
    private float lastRawY;
    private float startSpan;
    private float startScale;
    private float startAngle;
    private float startRotation;
    private boolean twoFingers = false;
    /**
     * Set when the second finger leaves, so the next move only re-bases lastRawX/Y instead of
     * moving the view.
     */
    private boolean restartDrag = false;

    public MultiTouchListener(float maximumScale) {
        this(maximumScale, null);
    }

    public MultiTouchListener(float maximumScale, OnTouchChanged onTouchChanged) {
        this.maximumScale = maximumScale;
        this.onTouchChanged = onTouchChanged;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                twoFingers = false;
                restartDrag = false;
                if (onTouchChanged != null) {
                    onTouchChanged.onActionDown(view);
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Only exactly two pointers take a new snapshot; a third finger keeps the current
                // pinch going.
                if (event.getPointerCount() == 2) {
                    twoFingers = true;
                    startSpan = span(view, event);
                    startScale = view.getScaleX();
                    startAngle = angle(view, event);
                    startRotation = view.getRotation();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (twoFingers && event.getPointerCount() >= 2) {
                    // Skips scaling when both fingers started on the same spot, which would divide
                    // by zero.
                    if (startSpan > 0) {
                        // E.g. startScale 1 and the span growing from 100 to 250 gives 2.5, cut to
                        // 2 when maximumScale is 2; a span of 40 gives 0.4, raised to 0.5.
                        float scale = Math.max(MIN_SCALE, Math.min(maximumScale, startScale * span(view, event) / startSpan));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    // E.g. startRotation 10 and the finger line turning from 0 to 30 degrees sets
                    // rotation 40.
                    view.setRotation(startRotation + angle(view, event) - startAngle);
                } else if (!twoFingers && restartDrag) {
                    // The first move after the second finger left only sets where the drag starts
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    restartDrag = false;
                } else if (!twoFingers && event.findPointerIndex(activePointerId) >= 0) {
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    // E.g. view at x 100, finger from raw x 300 to 320: the view moves to 120.
                    view.setX(view.getX() + rawX - lastRawX);
                    view.setY(view.getY() + rawY - lastRawY);
                    lastRawX = rawX;
                    lastRawY = rawY;
                }
                if (onTouchChanged != null) {
                    onTouchChanged.onActionMove(view, event);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() <= 2) {
                    // Back to one finger: it goes on moving the view from where it is
                    twoFingers = false;
                    // The pointer count still includes the lifting finger, so with two pointers
                    // the other index is the one that stays.
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(remaining);
                    // lastRawX/Y still hold the position from before the pinch; without re-basing,
                    // the view would jump by the distance the fingers travelled.
                    restartDrag = true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = INVALID_POINTER_ID;
                twoFingers = false;
                if (onTouchChanged != null) {
                    onTouchChanged.onActionUp(view, event);
                }
                break;

            default:
                break;
        }
        // Consuming every event, including ACTION_DOWN, is what makes the later moves of the
        // gesture reach this listener.
        return true;
    }

    private static float span(View view, MotionEvent event) {
        float[] points = pointsInParent(view, event);
        float dx = points[2] - points[0];
        float dy = points[3] - points[1];
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static float angle(View view, MotionEvent event) {
        float[] points = pointsInParent(view, event);
        // Direction from the first to the second point, in degrees between -180 and 180.
        return (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0]));
    }

    /**
     * The first two touch points in the parent's coordinates, so the view's own scale and rotation
     * do not change the measured span and angle.
     */
    private static float[] pointsInParent(View view, MotionEvent event) {
        float[] points = {event.getX(0), event.getY(0), event.getX(1), event.getY(1)};
        view.getMatrix().mapPoints(points);
        return points;
    }
}
