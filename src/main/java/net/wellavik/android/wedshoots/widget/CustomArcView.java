package net.wellavik.android.wedshoots.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Written for this build: the background of the album and profile headers, a block whose bottom
 * edge curves down in an arc.
 */
public class CustomArcView extends View {

    /**
     * Depth of the arc, as a share of the view's height.
     */
    private static final float ARC_HEIGHT_RATIO = 0.15f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public CustomArcView(Context context) {
        this(context, null);
    }

    public CustomArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float arcTop = h * (1f - ARC_HEIGHT_RATIO);
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(w, arcTop);
        // The control point lies below the view so the curve's lowest point reaches its bottom
        path.quadTo(w / 2f, 2 * h - arcTop, 0, arcTop);
        path.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }
}
