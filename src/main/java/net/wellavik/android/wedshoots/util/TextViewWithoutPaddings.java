/*
 * Draws a TextView's text fitted to its ink bounds, without the font's padding. onMeasure lets
 * TextView measure first, then replaces the size with the measured text bounds. onDraw draws the
 * text shifted so that those bounds start at the view's top-left corner. Both methods refill the
 * shared mBounds through calculateTextParams.
 */
package net.wellavik.android.wedshoots.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewWithoutPaddings extends TextView {

    private final Paint mPaint = new Paint();
    private final Rect mBounds = new Rect();

    public TextViewWithoutPaddings(Context context) {
        super(context);
    }

    public TextViewWithoutPaddings(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithoutPaddings(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds are relative to the baseline, so top is negative. Example: left 2, top -30 and
        // bottom 8 are offset to top 0 and bottom 38, so the text is drawn at x -2 with its
        // baseline at y 30.
        final String text = calculateTextParams();
        final int left = mBounds.left;
        final int bottom = mBounds.bottom;
        mBounds.offset(-mBounds.left, -mBounds.top);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getCurrentTextColor());
        canvas.drawText(text, -left, mBounds.bottom - bottom, mPaint);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        calculateTextParams();
        final int w = mBounds.width() + 1;
        // The height covers only the part above the baseline plus one pixel, so descenders fall
        // outside the measured height.
        final int h = -mBounds.top + 1;
        setMeasuredDimension(w, h);
    }

    private String calculateTextParams() {
        final String text = getText().toString();
        final int textLength = text.length();
        mPaint.setTextSize(getTextSize());
        mPaint.getTextBounds(text, 0, textLength, mBounds);
        // Empty text gets a zero-width box, so the measured width is 1.
        if (textLength == 0) {
            mBounds.right = mBounds.left;
        }
        return text;
    }

}
