/*
 * ImageView that scales its drawable up to cover the whole frame, centres it so overflow is
 * cropped evenly on both sides, and clips the result to rounded corners. setup switches to matrix
 * scaling, and setFrame recomputes the matrix each time layout sets new bounds.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.wellavik.android.wedshoots.util.Utils;

public class ImageViewCenterCropRoundedCorners extends ImageView {
  private Context context;

  public ImageViewCenterCropRoundedCorners(Context context) {
    super(context);
    this.context = context;
    setup();
  }

  public ImageViewCenterCropRoundedCorners(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    setup();
  }

  public ImageViewCenterCropRoundedCorners(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    setup();
  }

  private void setup() {
    // Use the matrix scale type so the matrix computed in setFrame is applied.
    super.setScaleType(ScaleType.MATRIX);
  }

  @Override
  protected boolean setFrame(int l, int t, int r, int b) {
    // Without a drawable there is nothing to size, so only the frame is updated.
    if (getDrawable() == null) {
      return super.setFrame(l, t, r, b);
    }

    float frameWidth = r - l;
    float frameHeight = b - t;

    float intrinsicDrawableWidth = getDrawable().getIntrinsicWidth();
    float intrinsicDrawableHeight = getDrawable().getIntrinsicHeight();

    float mDrawableScaleFactor = 1f;

    // Worked case: a 400x300 frame with a 200x200 image gives max(2, 1.5) = 2, so the image
    // becomes 400x400. If both image sides are already at least the frame's, the factor stays 1
    // and the image is only cropped, never shrunk.
    if (frameWidth > intrinsicDrawableWidth || frameHeight > intrinsicDrawableHeight) {
      // Scale factor is only for upscaling.
      mDrawableScaleFactor = Math.max(frameWidth / intrinsicDrawableWidth, frameHeight / intrinsicDrawableHeight);
    }

    float scaledDrawableWidth = mDrawableScaleFactor * intrinsicDrawableWidth;
    float scaledDrawableHeight = mDrawableScaleFactor * intrinsicDrawableHeight;
    // Negative offsets centre the overflow. In the 400x400 case the vertical shift is (300 - 400)
    // / 2 = -50, hiding 50 px at the top and bottom.
    float verticalTranslate = (frameHeight - (scaledDrawableHeight)) / 2f;
    float horizontalTranslate = (frameWidth - (scaledDrawableWidth)) / 2f;

    Matrix mDisplayMatrix = getImageMatrix();

    mDisplayMatrix.setScale(mDrawableScaleFactor, mDrawableScaleFactor, 0, 0);
    mDisplayMatrix.postTranslate(horizontalTranslate, verticalTranslate); // centerCrop

    setImageMatrix(mDisplayMatrix);

    return super.setFrame(l, t, r, b);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Uses a 3 dp corner radius on every platform version except ICE_CREAM_SANDWICH_MR1, where no
    // clip is applied and corners stay square.
    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
      float radio = Utils.convertDpToPx(this.context, 3);

      Path clipPath = new Path();
      RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
      clipPath.addRoundRect(rect, radio, radio, Path.Direction.CW);
      // The clip must be set before super.onDraw so the drawable is painted only inside the
      // rounded rectangle.
      canvas.clipPath(clipPath);
    }

    super.onDraw(canvas);
  }
}
