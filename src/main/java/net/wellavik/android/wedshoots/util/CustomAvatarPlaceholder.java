/*
 * Paints a placeholder: the whole bounds filled with the user's colour and one string centred on
 * it in white. The text size and position are worked out in onBoundsChange from the bounds, so
 * draw only paints with values already computed; alpha and colour filter go to both paints alike.
 */
package net.wellavik.android.wedshoots.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Written for this build: what an avatar shows while it has no picture, the first letter of the
 * user's name on the user's avatar colour (see Utils.getUserLetter / Utils.getUserColor). Without
 * a name it shows defaultString.
 */
public class CustomAvatarPlaceholder extends Drawable {

    /**
     * Share of the avatar's size the letter takes when no other is given, in percent.
     */
    private static final int DEFAULT_TEXT_SIZE_PERCENTAGE = 33;
    /**
     * Fallback text for the three-argument constructor when the name gives no letter.
     */
    private static final String DEFAULT_PLACEHOLDER_STRING = "-";

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int textSizePercentage;
    private float textStartX;
    private float textBaselineY;

    public CustomAvatarPlaceholder(String name, String defaultString) {
        this(name, DEFAULT_TEXT_SIZE_PERCENTAGE, defaultString, null);
    }

    public CustomAvatarPlaceholder(String name, int textSizePercentage, String userId) {
        this(name, textSizePercentage, DEFAULT_PLACEHOLDER_STRING, userId);
    }

    public CustomAvatarPlaceholder(String name, int textSizePercentage, String defaultString, String userId) {
        String letter = Utils.getUserLetter(name);
        // An empty letter falls back to defaultString, so the two-argument constructor shows the
        // caller's own fallback.
        this.text = letter.length() > 0 ? letter : defaultString;
        this.textSizePercentage = textSizePercentage;

        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.LEFT);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Utils.getUserColor(userId));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The size follows the height: bounds 120px high at 33 percent give 39.6px.
        textPaint.setTextSize(bounds.height() * textSizePercentage / 100f);
        Rect textBounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // The advance width is centred horizontally: half of it goes left of the bounds' centre.
        textStartX = bounds.exactCenterX() - textPaint.measureText(text) / 2f;
        // The glyph box is measured relative to the baseline, so its centre is negative; with the
        // bounds' centre at 60 and the box from -28 to 0, the baseline lands at 60 - (-14) = 74
        // and the glyphs sit centred.
        textBaselineY = bounds.exactCenterY() - textBounds.exactCenterY();
    }

    @Override
    public void draw(Canvas canvas) {
        // The fill covers the whole rectangle of the bounds, with the text painted on top.
        canvas.drawRect(getBounds(), backgroundPaint);
        canvas.drawText(text, textStartX, textBaselineY, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        backgroundPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
        backgroundPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent is reported whatever alpha or filter is set.
        return PixelFormat.TRANSLUCENT;
    }
}
