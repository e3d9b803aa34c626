/*
 * Written for this build in place of the video-trimmer library view of the same name (not in the
 * tree). Only the members the legacy module calls.
 */
package net.wellavik.android.wedshoots.camera.video.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import net.wellavik.android.wedshoots.camera.video.ifaces.OnRangeSeekBarListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Two thumbs over the video time line: index 0 marks the start and index 1 the end of the part to
 * keep. Thumb values are percentages (0 to 100) of the whole video. The listeners hear when a thumb
 * is created, grabbed, moved and let go, and get the x of the start thumb and the width up to the
 * end thumb to place the lines above and below the kept part.
 */
public class RangeSeekBarView extends View {

    private static final int THUMB_WIDTH_DP = 16;

    private static final int DEFAULT_HEIGHT_DP = 56;

    private final List<OnRangeSeekBarListener> listeners = new ArrayList<>();

    private final float[] values = {0f, 100f};

    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint shadowPaint = new Paint();

    private final int thumbWidth;

    private float maxWidth = 0f;

    private long videoDurationInMillis = 0;

    /**
     * Largest distance between the thumbs, in percent; 100 until setRightTrimmerMaxLimit.
     */
    private float maxRangePercent = 100f;

    private int currentThumb = -1;

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbWidth = (int) (THUMB_WIDTH_DP * getResources().getDisplayMetrics().density);
        thumbPaint.setColor(Color.WHITE);
        shadowPaint.setColor(0xB0000000);
    }

    public void addOnRangeSeekBarListener(OnRangeSeekBarListener listener) {
        listeners.add(listener);
    }

    /**
     * Places a thumb without telling the listeners.
     *
     * @param index 0 for the start thumb, 1 for the end thumb
     * @param value Percentage of the video
     */
    public void setThumbValue(int index, float value) {
        values[index] = Math.max(0f, Math.min(100f, value));
        invalidate();
        notifyLines(false);
    }

    /**
     * Takes the width the thumbs can move over from the current view width.
     */
    public void initMaxWidth() {
        maxWidth = Math.max(0, getWidth() - 2 * thumbWidth);
        notifyLines(false);
    }

    public void setVideoDurationInMillis(long videoDurationInMillis) {
        this.videoDurationInMillis = videoDurationInMillis;
    }

    /**
     * Limits the kept part to 30 seconds (the longest clip) and moves the end thumb there.
     */
    public void setRightTrimmerMaxLimit() {
        if (videoDurationInMillis <= 0) return;
        maxRangePercent = Math.min(100f, 30000f * 100f / videoDurationInMillis);
        float value = Math.min(100f, values[0] + maxRangePercent);
        setThumbValue(1, value);
        for (OnRangeSeekBarListener listener : listeners) {
            listener.onSeekRange(this, 1, value, false, false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int defaultHeight = (int) (DEFAULT_HEIGHT_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maxWidth = Math.max(0, w - 2 * thumbWidth);
        if (oldw == 0) {
            for (int i = 0; i < values.length; i++) {
                for (OnRangeSeekBarListener listener : listeners) {
                    listener.onCreateRange(this, i, values[i]);
                }
            }
        }
        notifyLines(false);
    }

    /**
     * @return The x where the thumb of the given index starts
     */
    private float thumbX(int index) {
        return values[index] * maxWidth / 100f + index * thumbWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float startX = thumbX(0);
        float endX = thumbX(1);
        int height = getHeight();
        // The parts left out are shaded.
        canvas.drawRect(0, 0, startX, height, shadowPaint);
        canvas.drawRect(endX + thumbWidth, 0, getWidth(), height, shadowPaint);
        canvas.drawRect(startX, 0, startX + thumbWidth, height, thumbPaint);
        canvas.drawRect(endX, 0, endX + thumbWidth, height, thumbPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (maxWidth <= 0) return false;
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The nearer thumb is taken.
                float toStart = Math.abs(x - (thumbX(0) + thumbWidth / 2f));
                float toEnd = Math.abs(x - (thumbX(1) + thumbWidth / 2f));
                currentThumb = toStart <= toEnd ? 0 : 1;
                for (OnRangeSeekBarListener listener : listeners) {
                    listener.onSeekStartRange(this, currentThumb, values[currentThumb]);
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (currentThumb < 0) return false;
                float value = (x - currentThumb * thumbWidth - thumbWidth / 2f) * 100f / maxWidth;
                // A thumb does not pass the other one, and the kept part stays within the limit.
                if (currentThumb == 0) {
                    value = Math.max(Math.max(0f, values[1] - maxRangePercent), Math.min(value, values[1]));
                } else {
                    value = Math.min(Math.min(100f, values[0] + maxRangePercent), Math.max(value, values[0]));
                }
                values[currentThumb] = value;
                invalidate();
                for (OnRangeSeekBarListener listener : listeners) {
                    listener.onSeekRange(this, currentThumb, value, false, false);
                }
                notifyLines(currentThumb == 1);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (currentThumb < 0) return false;
                int index = currentThumb;
                currentThumb = -1;
                for (OnRangeSeekBarListener listener : listeners) {
                    listener.onSeekStopRange(this, index, values[index], index == 1);
                }
                notifyLines(false);
                return true;
            }
            default:
                return false;
        }
    }

    private void notifyLines(boolean movingEndThumb) {
        if (maxWidth <= 0) return;
        float startX = thumbX(0);
        float width = thumbX(1) + thumbWidth - startX;
        for (OnRangeSeekBarListener listener : listeners) {
            listener.updateTopAndBottomLines(startX, width, movingEndThumb);
        }
    }
}
