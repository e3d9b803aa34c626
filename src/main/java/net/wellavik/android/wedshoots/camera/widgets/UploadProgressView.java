/*
 * Draws upload state as a faint full track circle with a white arc on top, in one of three modes:
 * PROGRESS draws an arc proportional to percentage with the number centered, INDETERMINATE draws a
 * 90-degree arc turned by a looping animator, HIDDEN draws nothing. setStatus picks the mode from
 * an item when a row is bound, the show methods and setPercentage follow the upload, and setFinish
 * fades the view before handing the item to the callback.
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
import android.view.animation.LinearInterpolator;

import net.wellavik.android.wedshoots.camera.api.UploadCallbacks;
import net.wellavik.android.wedshoots.widget.delegates.UploadVideoItem;

/**
 * Written for this build: the state of a video upload drawn over its thumbnail. A ring fills with
 * the uploaded percentage; while the server is busy (indeterminate, processing) an arc spins;
 * once finished the view fades out and tells the delegate.
 */
public class UploadProgressView extends View {

    private static final long SPIN_MS = 1000;
    private static final long FINISH_MS = 300;
    private static final float STROKE_DP = 4f;
    private static final float TEXT_SP = 12f;
    private static final float SPIN_SWEEP = 90f;

    private enum Mode { PROGRESS, INDETERMINATE, HIDDEN }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private Mode mode = Mode.PROGRESS;
    private int percentage = 0;
    private boolean showProcessedText = false;
    private float spinAngle = 0f;
    private ValueAnimator spinAnimator;
    /**
     * Item last passed to setStatus; setFinish compares against it to tell whether the view was
     * bound to another item during the fade.
     */
    private UploadVideoItem item;

    public UploadProgressView(Context context) {
        this(context, null);
    }

    public UploadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, STROKE_DP, getResources().getDisplayMetrics());
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.argb(102, 255, 255, 255));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SP, getResources().getDisplayMetrics()));
    }

    /**
     * Shows the state the item is in (e.g. when its row is bound again).
     */
    public void setStatus(UploadVideoItem item) {
        this.item = item;
        // The order of checks sets priority: finished beats processing, and processing beats
        // indeterminate, so an item flagged as both processing and indeterminate shows the arc
        // with the "100%" text.
        if (item == null || item.isFinished()) {
            mode = Mode.HIDDEN;
            stopSpinning();
            invalidate();
        } else if (item.isProcessing()) {
            showProcessing();
        } else if (item.isIndeterminate()) {
            showIndeterminate(false);
        } else {
            showProgress();
            setPercentage(item.uploadPercentage);
        }
    }

    /**
     * Shows the upload ring (from the percentage last set).
     */
    public void showProgress() {
        setAlpha(1f);
        mode = Mode.PROGRESS;
        stopSpinning();
        invalidate();
    }

    public void setPercentage(int percentage) {
        // Clamped so the arc never passes a full circle or runs backwards: 130 becomes 100 and -5
        // becomes 0.
        this.percentage = Math.max(0, Math.min(100, percentage));
        invalidate();
    }

    /**
     * Shows the spinning arc; withTextProcessed keeps "100%" in the middle (the upload is done
     * and the server is working on it).
     */
    public void showIndeterminate(boolean withTextProcessed) {
        setAlpha(1f);
        mode = Mode.INDETERMINATE;
        showProcessedText = withTextProcessed;
        startSpinning();
        invalidate();
    }

    public void showProcessing() {
        showIndeterminate(true);
    }

    /**
     * Fades the view out and then tells the callback the item finished uploading.
     */
    public void setFinish(final UploadCallbacks.Animations callback, final String id, final UploadVideoItem item) {
        // While fading, the view shows a full ring at 100% rather than whatever state it was in.
        stopSpinning();
        mode = Mode.PROGRESS;
        percentage = 100;
        invalidate();
        animate().alpha(0f).setDuration(FINISH_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                // A view bound to another item meanwhile keeps showing that item.
                if (UploadProgressView.this.item == item) mode = Mode.HIDDEN;
                // Opacity is restored after the fade so the view is visible when it is shown
                // again.
                setAlpha(1f);
                invalidate();
                if (callback != null) {
                    // A null item passes null album and phone ids to the callback.
                    callback.finishUploading(id, item != null ? item.idAlbum : null, item != null ? item.idPhone : null);
                }
            }
        }).start();
    }

    private void startSpinning() {
        // A call while spinning is a no-op, so repeated showIndeterminate calls neither restart
        // the rotation nor stack animators.
        if (spinAnimator != null && spinAnimator.isRunning()) {
            return;
        }
        // One full turn per SPIN_MS, repeated without end; the linear interpolator keeps the speed
        // constant.
        spinAnimator = ValueAnimator.ofFloat(0f, 360f);
        spinAnimator.setDuration(SPIN_MS);
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                spinAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        spinAnimator.start();
    }

    private void stopSpinning() {
        if (spinAnimator != null) {
            spinAnimator.cancel();
            // Cleared so the next startSpinning builds a fresh animator instead of seeing a
            // cancelled one.
            spinAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The infinite animator is stopped on detach; otherwise it would keep invalidating a view
        // that is no longer shown.
        stopSpinning();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mode == Mode.HIDDEN) {
            return;
        }
        // Inset by half the stroke so the arc's stroke stays inside the view bounds.
        float inset = progressPaint.getStrokeWidth() / 2f;
        arcRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(arcRect, trackPaint);

        // Ascent is negative and descent positive, so subtracting their average from the center
        // puts the text's visual middle on the vertical center.
        float textY = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        if (mode == Mode.PROGRESS) {
            // -90 degrees is the top of the circle and the sweep runs clockwise: 25% sweeps 90
            // degrees, a quarter ring.
            canvas.drawArc(arcRect, -90f, 360f * percentage / 100f, false, progressPaint);
            canvas.drawText(percentage + "%", getWidth() / 2f, textY, textPaint);
        } else {
            // The spinning arc starts at the top offset by spinAngle, so it goes once around per
            // animator cycle.
            canvas.drawArc(arcRect, spinAngle - 90f, SPIN_SWEEP, false, progressPaint);
            if (showProcessedText) {
                canvas.drawText("100%", getWidth() / 2f, textY, textPaint);
            }
        }
    }
}
