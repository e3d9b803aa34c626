/*
 * Shrinks the text after each layout: onLayout passes the room inside the compound padding to
 * resizeText, which steps down from the maximum size one pixel at a time until fits reports that a
 * StaticLayout of the text stays within the line limit and height, or the minimum is reached. The
 * resizing flag marks the view's own size changes, so they neither become the new maximum nor
 * request another layout from onTextChanged.
 */
package net.wellavik.android.wedshoots.util;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Written for this build: a text view that shrinks its text, down to a minimum size, until it
 * fits its width (within its maximum number of lines) and height. Sizes are in sp, as in
 * setTextSize(float).
 */
public class AutoResizeTextView extends AppCompatTextView {

    /**
     * Size step, in pixels, the text shrinks by while it does not fit.
     */
    private static final float STEP_PX = 1f;

    /**
     * Both limits are kept in pixels; the public setters take sp and convert.
     */
    private float minTextSizePx;
    private float maxTextSizePx;
    /**
     * True only while resizeText applies a size, so setTextSize and onTextChanged can tell the
     * view's own change from a caller's.
     */
    private boolean resizing = false;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSizePx = getTextSize();
        // The minimum defaults to 10sp but never exceeds the starting size; a view declared at 8sp
        // gets an 8sp minimum.
        minTextSizePx = Math.min(maxTextSizePx, spToPx(10));
    }

    public void setMinTextSize(float minTextSize) {
        minTextSizePx = spToPx(minTextSize);
        requestLayout();
    }

    public void setMaxTextSize(float maxTextSize) {
        maxTextSizePx = spToPx(maxTextSize);
        requestLayout();
    }

    @Override
    public void setTextSize(float size) {
        // A size set from outside becomes the new maximum that later resizes start from.
        if (!resizing) {
            maxTextSizePx = spToPx(size);
        }
        super.setTextSize(size);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (!resizing) {
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A view that wraps its content grows with the text, so only its width limits it.
        boolean wrapsHeight = getLayoutParams() != null && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT;
        resizeText(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight(),
                wrapsHeight ? 0 : bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom());
    }

    private void resizeText(int width, int height) {
        CharSequence text = getText();
        if (width <= 0 || text == null || text.length() == 0 || resizing) {
            return;
        }
        // Starting at the larger limit means a minimum set above the maximum is used as is and the
        // loop never runs. With a 40px maximum, a 27px minimum and text that first fits at 33px,
        // the loop builds layouts at 40 down to 33.
        float size = Math.max(maxTextSizePx, minTextSizePx);
        while (size > minTextSizePx && !fits(text, size, width, height)) {
            // The clamp lands the last step exactly on the minimum, e.g. 27.5px becomes 27px
            // rather than 26.5px.
            size = Math.max(minTextSizePx, size - STEP_PX);
        }
        // A changed size requests a new layout; that pass reaches the same size, finds it equal
        // and stops.
        if (size != getTextSize()) {
            resizing = true;
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            resizing = false;
        }
    }

    private boolean fits(CharSequence text, float size, int width, int height) {
        // A copy of the paint, so trial sizes never touch the size the view draws with.
        TextPaint paint = new TextPaint(getPaint());
        paint.setTextSize(size);
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding())
                .build();
        int maxLines = getMaxLines();
        if (maxLines > 0 && layout.getLineCount() > maxLines) {
            return false;
        }
        // On a single line the unwrapped width is measured as well, on top of the line count.
        if (maxLines == 1 && paint.measureText(text, 0, text.length()) > width) {
            return false;
        }
        return height <= 0 || layout.getHeight() <= height;
    }

    private float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }
}
