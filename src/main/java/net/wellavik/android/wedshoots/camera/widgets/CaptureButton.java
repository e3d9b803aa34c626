/*
 * Draws the shutter button as a stroked ring around an inner rounded rectangle whose color,
 * roundness and size are its only drawing state. The three display methods pass target values to
 * showState, which either applies them at once or animates from the current values. onDraw turns
 * squareness and innerScale into the corner radius and size of the inner shape, so a disc and a
 * square are the same drawing.
 */
package net.wellavik.android.wedshoots.camera.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Written for this build: the shutter button of the camera. A white ring around a white disc in
 * photo mode, a red disc when a video can be recorded, and a red square while recording.
 * The state changes animate when asked to.
 */
public class CaptureButton extends View {

    private static final int COLOR_PHOTO = Color.WHITE;
    private static final int COLOR_VIDEO = Color.parseColor("#F44336");
    private static final long ANIMATION_MS = 200;
    private static final float SIZE_DP = 72f;
    private static final float RING_DP = 4f;
    private static final float GAP_DP = 4f;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF innerRect = new RectF();

    /**
     * 0 draws a disc, 1 a rounded square.
     */
    private float squareness = 0f;
    /**
     * Size of the inner shape relative to the space inside the ring.
     */
    private float innerScale = 1f;
    /**
     * Kept so a new state change can cancel a running transition; without the cancel two animators
     * would write squareness and innerScale on alternating frames.
     */
    private ValueAnimator animator;

    public CaptureButton(Context context) {
        this(context, null);
    }

    public CaptureButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStrokeWidth(dp(RING_DP));
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setColor(COLOR_PHOTO);
        setClickable(true);
    }

    public void displayPhotoState(boolean animate) {
        showState(COLOR_PHOTO, 0f, 1f, animate);
    }

    public void displayVideoRecordStateReady(boolean animate) {
        showState(COLOR_VIDEO, 0f, 1f, animate);
    }

    /**
     * Squareness 1 with scale 0.5 gives a shape half the size of the space inside the ring, with
     * corners at 20% of its half-size (1 - 0.8).
     */
    public void displayVideoRecordStateInProgress() {
        showState(COLOR_VIDEO, 1f, 0.5f, true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling dims the whole view to half opacity; enabling again restores it fully.
        setAlpha(enabled ? 1f : 0.5f);
    }

    private void showState(int color, final float targetSquareness, final float targetScale, boolean animate) {
        if (animator != null) {
            animator.cancel();
        }
        // The color switches at once even when animating; only shape and size are interpolated.
        innerPaint.setColor(color);
        if (!animate) {
            squareness = targetSquareness;
            innerScale = targetScale;
            invalidate();
            return;
        }
        // Captured start values make the transition begin wherever the shape is now, including
        // midway through a cancelled animation: cancelled at squareness 0.4, a return to photo
        // animates 0.4 to 0.
        final float startSquareness = squareness;
        final float startScale = innerScale;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                // Each frame blends start and target by the animated value, which runs from 0 to
                // 1.
                squareness = startSquareness + (targetSquareness - startSquareness) * fraction;
                innerScale = startScale + (targetScale - startScale) * fraction;
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 72dp is the preferred size; resolveSize lets an exact or smaller at-most spec override
        // it.
        int size = Math.round(dp(SIZE_DP));
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the stroke is subtracted so the ring stays inside the view: at density 1, a 72px
        // view with a 4px stroke gives a radius of 36 - 2 = 34.
        float ringRadius = Math.min(getWidth(), getHeight()) / 2f - ringPaint.getStrokeWidth() / 2f;
        canvas.drawCircle(cx, cy, ringRadius, ringPaint);

        // Continuing the example: 34 - 2 - 4 = 28 at scale 1, and 14 at the recording scale of
        // 0.5.
        float innerRadius = (ringRadius - ringPaint.getStrokeWidth() / 2f - dp(GAP_DP)) * innerScale;
        innerRect.set(cx - innerRadius, cy - innerRadius, cx + innerRadius, cy + innerRadius);
        // A corner radius equal to innerRadius draws a circle (squareness 0); at squareness 1 it
        // is 0.2 * innerRadius, e.g. 2.8 for a radius of 14.
        float corner = innerRadius * (1f - 0.8f * squareness);
        canvas.drawRoundRect(innerRect, corner, corner, innerPaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
