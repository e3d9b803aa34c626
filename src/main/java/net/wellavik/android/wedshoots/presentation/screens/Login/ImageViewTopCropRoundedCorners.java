/*
 * Forces the image to cover the whole view while keeping its top edge aligned and centering it
 * horizontally, then draws it inside a rounded rectangle. setFrame rebuilds the image matrix on
 * every layout, and onDraw clips the canvas before the normal image drawing. setup switches the
 * scale type to MATRIX so that the matrix built in setFrame is actually applied.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.wellavik.android.wedshoots.util.Utils;

public class ImageViewTopCropRoundedCorners extends ImageView {

  private Context context;

  public ImageViewTopCropRoundedCorners(Context context) {
    super(context);
    this.context = context;
    setup();
  }

  public ImageViewTopCropRoundedCorners(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    setup();
  }

  public ImageViewTopCropRoundedCorners(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    setup();
  }

  private void setup() {
    setScaleType(ScaleType.MATRIX);
  }

  @Override protected boolean setFrame(int l, int t, int r, int b) {

    // Without a drawable there is no intrinsic size to scale against, so the matrix is left
    // unchanged.
    if (getDrawable() == null) {
      return super.setFrame(l, t, r, b);
    }

    float frameWidth = r - l;
    float frameHeight = b - t;
    float intrinsicWidth = getDrawable().getIntrinsicWidth();
    float intrinsicHeight = getDrawable().getIntrinsicHeight();

    float scale = 1f;
    // Upscale only when the frame is larger than the image in some dimension, using the larger of
    // the width and height ratios so both dimensions are covered. Example: frame 400x300 and image
    // 200x200 give ratios 2 and 1.5, so the scale is 2; the image becomes 400x400 and the bottom
    // 100 px are cut off.
    if (frameWidth > intrinsicWidth || frameHeight > intrinsicHeight) {
      float verticalScale = frameWidth / intrinsicWidth;
      float horizontalScale = frameHeight / intrinsicHeight;
      scale = Math.max(verticalScale, horizontalScale);
    }

    float scaledIntrisicWidth = scale * intrinsicWidth;

    Matrix matrix = getImageMatrix();
    matrix.setScale(scale, scale, 0, 0);
    // Shifts the image horizontally by half the width difference to center it, and leaves the
    // vertical offset at 0 so the top is kept. Example: a 600 px wide image at scale 1 in a 400 px
    // frame shifts by -100.
    matrix.postTranslate((frameWidth - scaledIntrisicWidth) / 2f, 0f);
    setImageMatrix(matrix);

    return super.setFrame(l, t, r, b);
  }

  @Override protected void onDraw(Canvas canvas) {

    float radius = Utils.convertDpToPx(context, 3);

    // Clip
    Path clipPath = new Path();
    RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
    clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
    // The clip must be set before super.onDraw so the image is painted only inside the 3dp rounded
    // rectangle.
    canvas.clipPath(clipPath);

    super.onDraw(canvas);
  }
}
