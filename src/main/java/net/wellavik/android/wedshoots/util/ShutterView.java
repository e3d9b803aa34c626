/*
 * Dims the whole view except a circular hole that the user can move and resize. A pinch changes
 * the hole's radius and a drag moves its center. The path holds one circle, and its inverse fill
 * type makes drawing it paint the tint everywhere outside that circle. The center is kept as
 * fractions of the view's width and height, so onSizeChanged can rebuild the circle in new pixel
 * coordinates, while the radius stays in pixels. Each gesture handler rebuilds the path and calls
 * invalidate so that onDraw shows the change.
 */
package net.wellavik.android.wedshoots.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class ShutterView extends View {

    private Path path = new Path();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fractions of the view size; 0.5 puts the center in the middle.
     */
    private float canonicalX = 0.5f;
    private float canonicalY = 0.5f;
    private float radius;
    private float minimumRadius = 0.0f;

    private ScaleGestureDetector scaleGestureDetector;
    private GestureDetector gestureDetector;

    /**
     * Multiplies the radius by the pinch factor, then clamps it to the distance from the center to
     * the nearest edge so the circle stays inside the view.
     */
    private class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            final int viewWidth = getWidth();
            final int viewHeight = getHeight();
            float x = canonicalX * viewWidth;
            float y = canonicalY * viewHeight;
            radius *= detector.getScaleFactor();
            float maxRadius;
            if (y < x)
                maxRadius = y;
            else
                maxRadius = x;
            // Example: a 1000x800 view with both fractions at 0.5 gives x 500 and y 400, so the
            // edge distances 500, 400, 500 and 400 make maxRadius 400. A radius of 300 pinched by
            // 1.5 gives 450, which is cut to 400.
            if (viewWidth - x < maxRadius)
                maxRadius = viewWidth - x;
            if (viewHeight - y < maxRadius)
                maxRadius = viewHeight - y;
            if (radius > maxRadius)
                radius = (int) maxRadius;
            // The minimum is applied after the maximum, so it wins when it exceeds the room left
            // to the nearest edge.
            if (radius < minimumRadius)
                radius = minimumRadius;
            path.reset();
            path.addCircle(x, y, radius, Path.Direction.CW);
            invalidate();
            return true;
        }
    }

    /**
     * distanceX and distanceY are the previous touch position minus the current one, so
     * subtracting them moves the circle with the finger. Each axis moves only if the circle would
     * then lie strictly inside the view on that axis; otherwise the center stays put on that axis.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            final int viewWidth = getWidth();
            final int viewHeight = getHeight();
            float x = canonicalX * viewWidth;
            float y = canonicalY * viewHeight;
            final float newX = x - distanceX;
            if (newX - radius > 0.0f && newX + radius < viewWidth)
                x = newX;
            final float newY = y - distanceY;
            if (newY - radius > 0.0f && newY + radius < viewHeight)
                y = newY;
            canonicalX = x / viewWidth;
            canonicalY = y / viewHeight;
            path.reset();
            path.addCircle(x, y, radius, Path.Direction.CW);
            invalidate();
            return true;
        }
    }

    public ShutterView(Context context, float radius) {
        super(context);
        init(context, radius);
    }

    public int getShutterCenterX() {
        return (int) (canonicalX * getWidth());
    }

    public int getShutterCenterY() {
        return (int) (canonicalY * getHeight());
    }

    public int getShutterRadius() {
        return (int) radius;
    }

    public int getMinimumShutterRadius() {
        return (int) minimumRadius;
    }

    /**
     * Non-positive values reset the minimum to zero. The current radius is not changed here and is
     * only clamped by the next pinch.
     */
    public void setMinimumShutterRadius(int minimum) {
        if (minimum > 0)
            minimumRadius = minimum;
        else
            minimumRadius = 0.0f;
        invalidate();
    }

    /**
     * Alpha is clamped to 0..255 and sets how dark the tint outside the circle is.
     */
    public void setTintAlpha(int alpha) {
        if (alpha > 255)
            alpha = 255;
        else if (alpha < 0)
            alpha = 0;
        paint.setColor(Color.argb(alpha, 0, 0, 0));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event, but the drag detector is skipped while a pinch is
        // in progress, so pinching does not also move the circle. Returning true keeps the rest of
        // the gesture's events coming to this view.
        scaleGestureDetector.onTouchEvent(event);
        if (!scaleGestureDetector.isInProgress())
            gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas.isOpaque()) {
            // 4 = HAS_ALPHA_LAYER_SAVE_FLAG
            canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), 255, 4);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == oldw && h == oldh)
            return;
        // Rebuilds the pixel center from the stored fractions; for example, a fraction of 0.25 in
        // a width of 800 gives x 200.
        final int x = (int) (canonicalX * w);
        final int y = (int) (canonicalY * h);
        path.reset();
        path.addCircle(x, y, radius, Path.Direction.CW);
    }

    private void init(Context context, float radius) {
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureListener());
        gestureDetector = new GestureDetector(context, new GestureListener());
        this.radius = radius;
        // The default tint is black with alpha 0x80, about half opacity.
        paint.setColor(0x80000000);
        path.setFillType(Path.FillType.INVERSE_WINDING);
        // setLayerType is looked up by reflection and any failure is swallowed, which leaves the
        // view with its default layer type.
        try {
            View.class.getMethod("setLayerType", int.class, Paint.class).invoke(this,
                    /* 1 = View.LAYER_TYPE_SOFTWARE */1, paint);
        } catch (Exception exception) {
            // Nothing to do...
        }
    }

}
