package net.wellavik.android.wedshoots.presentation.screens.qr.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;

import net.wellavik.android.wedshoots.presentation.screens.qr.ui.GraphicOverlay;

/**
 * Graphic instance for rendering the corners of a barcode's bounding box within an associated
 * graphic overlay view.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {

    /**
     * The id is only stored and returned here, never used in drawing.
     */
    private int mId;
    private float mStrokeWidth = 8.0f;
    private float mCornerWidth = 32.0f;
    /**
     * Half the stroke width, here 8 / 2 = 4. Horizontal marks run this far past the box edge so
     * they cover the outer half of the vertical stroke at the corner.
     */
    private float mCornerPadding = mStrokeWidth / 2.0f;
    private Paint mRectPaint;

    /**
     * Volatile so a barcode set by updateItem is visible to the thread that draws.
     */
    private volatile Barcode mBarcode;

    BarcodeGraphic(GraphicOverlay overlay) {
        super(overlay);
        
        mRectPaint = new Paint();
        mRectPaint.setColor(Color.WHITE);
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setStrokeWidth(mStrokeWidth);
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    /**
     * Updates the barcode instance from the detection of the most recent frame.  Invalidates the
     * relevant portions of the overlay to trigger a redraw.
     */
    void updateItem(Barcode barcode) {
        // Replaces the previous barcode. Only the latest detection is drawn.
        mBarcode = barcode;
        postInvalidate();
    }

    /**
     * Draws corner marks around the barcode's bounding box.
     */
    @Override
    public void draw(Canvas canvas) {
        // Read once into a local so the null check and the drawing use the same barcode even if it
        // changes meanwhile.
        Barcode barcode = mBarcode;

        // Nothing is drawn until the first detection arrives.
        if (barcode == null)
            return;

        // The bounding box is mapped with translateX/translateY before drawing. With left=100 and
        // top=200 after mapping, the top-left marks run from x=96 to 132 and from y=200 to 232.
        RectF rect = new RectF(barcode.getBoundingBox());
        rect.left = translateX(rect.left);
        rect.top = translateY(rect.top);
        rect.right = translateX(rect.right);
        rect.bottom = translateY(rect.bottom);

        //Top Left
        canvas.drawLine(rect.left - mCornerPadding, rect.top, rect.left + mCornerWidth, rect.top, mRectPaint); 
        canvas.drawLine(rect.left, rect.top, rect.left, rect.top + mCornerWidth, mRectPaint);
        //Left Bottom
        canvas.drawLine(rect.left, rect.bottom, rect.left, rect.bottom - mCornerWidth, mRectPaint);
        // The bottom marks mirror the top ones. The vertical mark goes up from the bottom edge.
        canvas.drawLine(rect.left - mCornerPadding, rect.bottom, rect.left + mCornerWidth, rect.bottom, mRectPaint); 
        
        //Right Top
        canvas.drawLine(rect.right + mCornerPadding, rect.top, rect.right - mCornerWidth, rect.top, mRectPaint); 
        canvas.drawLine(rect.right, rect.top, rect.right, rect.top + mCornerWidth, mRectPaint);
        //Right Bottom
        canvas.drawLine(rect.right + mCornerPadding, rect.bottom, rect.right - mCornerWidth, rect.bottom, mRectPaint); 
        // Right corners mirror the left ones. Horizontal marks extend mCornerPadding to the right
        // and mCornerWidth inward.
        canvas.drawLine(rect.right, rect.bottom, rect.right, rect.bottom - mCornerWidth, mRectPaint);
    }
}
