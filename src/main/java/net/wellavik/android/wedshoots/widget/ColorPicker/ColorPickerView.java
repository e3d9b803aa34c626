/*
 * Draws a narrow strip whose top fifth is a black-to-white ramp and whose remainder runs through
 * every hue at full saturation and value, and turns touches on it into a color for a listener.
 * onSizeChanged builds mHueRect and drops the cached bitmap. onDraw then sizes the grey and hue
 * bands from the rect height, renders the strip with rounded ends into an off-screen bitmap once,
 * and reuses that bitmap on later draws. Touches reach the view only through onTouchListener,
 * which filters them and passes them to onEventHandler, where mHue is updated and the color
 * reported. In horizontal mode the view is rotated by -90 degrees, so the X coordinate is read as
 * the position along the strip.
 */
package net.wellavik.android.wedshoots.widget.ColorPicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import net.wellavik.android.wedshoots.R;

public class ColorPickerView extends View {

    private final int VIEW_WIDTH_IN_DP = 16;
    /**
     * Share of the strip length, in percent, given to the grey ramp; the rest holds the hues.
     */
    private final int GREYS_HEIGHT_PERCENTAGE = 20;
    /**
     * Corner radius as a percent of the bitmap width, so a 40 px wide strip gets a 16 px radius.
     */
    private final int ROUND_CORNER_RADIUS_PERCENTAGE = 40;
    private final int VIEW_HEIGHT_IN_VERTICAL_PERCENTAGE = 40;
    private final int VIEW_HEIGHT_IN_HORIZONTAL_PERCENTAGE = 95;
    public static final float NUM_COLORS = 360.0f;

    private float totalNumColors;
    /**
     * greysHeight and colorsHeight are whole numbers kept as floats, recomputed on every draw, and
     * always sum to the rect height.
     */
    private float greysHeight;
    private float colorsHeight;
    private OnColorChangedListener mListener;
    private Context context = null;
    private Rect mHueRect;
    private BitmapCache mHueBackgroundCache;
    /**
     * Five percent of the rect height; half of it is subtracted from the X coordinate of
     * horizontal touches.
     */
    private int fixedHorizontalPixels;

    private int ORIENTATION_VERTICAL = 0;
    private int ORIENTATION_HORIZONTAL = 1;
    /**
     * This vertical default is overwritten in init, where a missing attribute yields horizontal.
     */
    private int mOrientation = ORIENTATION_VERTICAL;

    /**
     * Selected hue in degrees, from 0 to 360; only touches on the colored band and state restore
     * change it.
     */
    private float mHue;

    private class BitmapCache {
        public Canvas canvas;
        public Bitmap bitmap;
        public float value;
    }

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    /**
     * Unwraps the Bundle written by onSaveInstanceState, restoring mHue and passing the nested
     * super state on; any other Parcelable goes to the superclass unchanged. The listener is not
     * called for the restored hue.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        Parcelable superState = state;
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            mHue = bundle.getFloat("hue");
            superState = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(superState);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("instanceState", super.onSaveInstanceState());
        state.putFloat("hue", mHue);

        return state;
    }


    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Reads the orientation at styleable index 3. Rotating horizontal strips lets both
     * orientations share the same vertical drawing code.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.colorpickerview__ColorPickerView);

        mOrientation = a.getInteger(3, ORIENTATION_HORIZONTAL);

        a.recycle();

        setFocusable(true);
        setFocusableInTouchMode(true);

        if(mOrientation == ORIENTATION_HORIZONTAL) {
            setRotation(-90);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawHuePanel(canvas);
    }

    private void drawHuePanel(Canvas canvas) {
        final Rect r = mHueRect;
        setupNumColorsAux(r.height());
        if (mHueBackgroundCache == null) {
            // One entry per pixel row; the grey loop and the hue loop together fill exactly
            // greysHeight + colorsHeight entries, which equals the height.
            final int colorCount = (int) (r.height() + 0.5f);
            final int[] colors = new int[colorCount];
            float h = 0f;
            int count = 0;

            for (int i = 0; i < greysHeight; i++) {
                // With height 500, greysHeight is 100, so row 50 gets 50 * 2.55 = 127, a mid grey.
                int color = (int) (i * (255f / greysHeight));
                colors[count] = Color.rgb(color, color, color);
                count++;
            }

            for (int i = 0; i < colorsHeight; i++) {
                // With colorsHeight 400, row i of the band maps to i * 0.9 degrees, so its 200th
                // row is 180 degrees.
                h = i * 360 / colorsHeight;
                colors[count] = Color.HSVToColor(new float[]{
                        h, 1f, 1f
                });
                count++;
            }

            mHueBackgroundCache = new BitmapCache();
            mHueBackgroundCache.bitmap = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
            mHueBackgroundCache.canvas = new Canvas(mHueBackgroundCache.bitmap);

            final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            float strokeWidth = 0;
            mPaint.setStrokeWidth(strokeWidth);
            int roundCornerRadius = (mHueBackgroundCache.bitmap.getWidth() * ROUND_CORNER_RADIUS_PERCENTAGE) / 100;
            int squareRoundCornerRadius = roundCornerRadius * roundCornerRadius;
            int topRadiusReference = (r.height() - roundCornerRadius);

            int bottomRadiusReference = mHueBackgroundCache.bitmap.getWidth() - roundCornerRadius;

            // Each row is one line, and rows near either end are shortened with the circle
            // equation x = center ± sqrt(r² - dy²). With width 40 and radius 16, row 0 spans 16 to
            // 24 and row 8 spans about 2.1 to 37.9.
            for (int i = 0; i < r.height(); i++) {
                mPaint.setColor(colors[i]);

                if (i < roundCornerRadius) {
                    float xTopEndLeft = (float) (roundCornerRadius + -Math.sqrt(squareRoundCornerRadius - Math.pow(i - roundCornerRadius, 2)));
                    float xTopEndRight = (float) (bottomRadiusReference + Math.sqrt(squareRoundCornerRadius - Math.pow(i - roundCornerRadius, 2)));
                    mHueBackgroundCache.canvas.drawLine(xTopEndLeft, i, xTopEndRight, i, mPaint);
                } else if (i > topRadiusReference) {
                    float xBottomEndLeft = (float) (roundCornerRadius + -Math.sqrt(squareRoundCornerRadius - Math.pow(i - topRadiusReference, 2)));
                    float xBottomEndRight = (float) (bottomRadiusReference + Math.sqrt(squareRoundCornerRadius - Math.pow(i - topRadiusReference, 2)));
                    mHueBackgroundCache.canvas.drawLine(xBottomEndLeft, i, xBottomEndRight, i, mPaint);
                } else {
                    mHueBackgroundCache.canvas.drawLine(0, i, mHueBackgroundCache.bitmap.getWidth(), i, mPaint);
                }
            }
        }

        // The cached bitmap is scaled into mHueRect; it is rebuilt only after onSizeChanged clears
        // the cache.
        canvas.drawBitmap(mHueBackgroundCache.bitmap, null, r, null);
    }

    /**
     * Removes the grey band's height, clamps to the rect, and scales the rest to 0-360. With top
     * 0, greysHeight 100 and colorsHeight 400, y 300 gives 200 * 360 / 400 = 180.
     */
    private float pointToPosition(float y) {
        float position = y - greysHeight;
        if (position < mHueRect.top) {
            position = 0.f;
        } else if (position > mHueRect.bottom) {
            position = colorsHeight;
        } else {
            position = position - mHueRect.top;
        }
        return (position * 360.f) / colorsHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Touches must be forwarded here from outside, since onTouchEvent only defers to View. An
     * event is handled only when its coordinate along the strip lies strictly between 0 and the
     * view height.
     */
    public void onTouchListener(MotionEvent motionEvent) {

        if(mOrientation == ORIENTATION_VERTICAL) {
            if(0 < motionEvent.getY() && motionEvent.getY() < getHeight()) {
                onEventHandler(motionEvent);
            }
        } else {
            if(0 < motionEvent.getX() && motionEvent.getX() < getHeight()) {
                onEventHandler(motionEvent);
            }
        }
    }

    /**
     * Only down and move events can set update, so up and other actions report nothing.
     */
    private void onEventHandler(MotionEvent motionEvent) {
        boolean update = false;

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(mOrientation == ORIENTATION_VERTICAL) {
                    update = moveTrackersIfNeeded(motionEvent.getX(), motionEvent.getY());
                } else {
                    // Axes swap in horizontal mode, and X is shifted back by half of
                    // fixedHorizontalPixels, which is 12.5 px for a 500 px strip.
                    update = moveTrackersIfNeeded(motionEvent.getY(), motionEvent.getX() - (fixedHorizontalPixels * 0.5f));
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if(mOrientation == ORIENTATION_VERTICAL) {
                    update = moveTrackersIfNeeded(motionEvent.getX(), motionEvent.getY());
                } else {
                    update = moveTrackersIfNeeded(motionEvent.getY(), motionEvent.getX() - (fixedHorizontalPixels * 0.5f));
                }
                break;

            case MotionEvent.ACTION_UP:
                break;
        }

        // The color is recomputed from the same coordinate, so a touch in the grey band reports a
        // grey while mHue stays as it was.
        if (update) {
            if (mListener != null) {
                if(mOrientation == ORIENTATION_VERTICAL) {
                    mListener.onColorChanged(getColorSelected((int) motionEvent.getY()));
                } else {
                    mListener.onColorChanged(getColorSelected((int) (motionEvent.getX() - (fixedHorizontalPixels * 0.5f))));
                }
            }
        }
    }

    /**
     * Tests only y at x 0, ignoring the x argument. Returns true for any y inside the rect,
     * including the grey band, where mHue is left unchanged.
     */
    private boolean moveTrackersIfNeeded(float x, float y) {
        if (mHueRect.contains(0, (int) y)) {
            if (y >= greysHeight) {
                mHue = pointToPosition(y);
            }
            return true;
        }
        return false;
    }

    /**
     * Ignores the measure specs: the width is fixed at 16 dp and the length comes from
     * DrawingUtils with the orientation's percentage.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (mOrientation == ORIENTATION_VERTICAL) {
            setMeasuredDimension(DrawingUtils.dpToPx(context, VIEW_WIDTH_IN_DP), DrawingUtils.getScreenHeightHalf(context, VIEW_HEIGHT_IN_VERTICAL_PERCENTAGE));
        } else {
            setMeasuredDimension(DrawingUtils.dpToPx(context, VIEW_WIDTH_IN_DP), DrawingUtils.getScreenWidthHalf(context, VIEW_HEIGHT_IN_HORIZONTAL_PERCENTAGE));
        }
    }

    /**
     * Clearing the cache makes the next onDraw rebuild the bitmap for the new size. Drawing and
     * touch handling need the mHueRect that is set here.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHueBackgroundCache = null;

        setUpHueRect();
    }

    /**
     * Repeats the sizes from onMeasure instead of using w and h, anchored at the origin.
     */
    private void setUpHueRect() {

        if (mOrientation == ORIENTATION_VERTICAL) {
            mHueRect = new Rect(0, 0, DrawingUtils.dpToPx(context, VIEW_WIDTH_IN_DP), DrawingUtils.getScreenHeightHalf(context, VIEW_HEIGHT_IN_VERTICAL_PERCENTAGE));
        } else {
            mHueRect = new Rect(0, 0, DrawingUtils.dpToPx(context, VIEW_WIDTH_IN_DP), DrawingUtils.getScreenWidthHalf(context, VIEW_HEIGHT_IN_HORIZONTAL_PERCENTAGE));
        }
    }


    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    /**
     * In the hue band this returns the opaque color for mHue. In the grey band y is scaled to
     * 0-255, so with greysHeight 100, y 50 gives grey 127.
     */
    private int getColorSelected(int y) {
        if (y >= greysHeight) {
            return Color.HSVToColor(255, new float[]{
                    mHue, 1f, 1f
            });
        } else {
            int color = (int) ((y * 255) / greysHeight);
            return Color.rgb(color, color, color);
        }
    }

    /**
     * Integer arithmetic truncates before the values are stored as floats, so a height of 501
     * gives greysHeight 100 and colorsHeight 401.
     */
    private void setupNumColorsAux(int rectHeight) {
        greysHeight = (rectHeight * GREYS_HEIGHT_PERCENTAGE) / 100;
        colorsHeight = rectHeight - (greysHeight);
        totalNumColors = NUM_COLORS + (greysHeight);
        fixedHorizontalPixels = (rectHeight * 5) / 100;
    }
}
