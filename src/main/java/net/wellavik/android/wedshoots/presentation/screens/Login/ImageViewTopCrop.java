package net.wellavik.android.wedshoots.presentation.screens.Login;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that scales its drawable up to cover the frame, centres it horizontally, and pins it
 * to the top so any overflow is cut from the bottom. The matrix is rebuilt in setFrame whenever
 * layout sets new bounds.
 */
public class ImageViewTopCrop extends ImageView {

  public ImageViewTopCrop(Context context) {
    super(context);
    setup();
  }

  public ImageViewTopCrop(Context context, AttributeSet attrs) {
    super(context, attrs);
    setup();
  }

  public ImageViewTopCrop(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setup();
  }

  private void setup() {
    // Use our customised scale type.
    setScaleType(ScaleType.MATRIX);
  }

  @Override
  protected boolean setFrame(int l, int t, int r, int b) {
    if (getDrawable() == null) {
      return super.setFrame(l, t, r, b);
    }

    float frameWidth = r - l;
    float frameHeight = b - t;

    float intrinsicDrawableWidth = getDrawable().getIntrinsicWidth();
    float intrinsicDrawableHeight = getDrawable().getIntrinsicHeight();

    float mDrawableScaleFactor = 1f;

    // Worked case: a 400x300 frame with a 200x200 image gives a factor of 2, so the image becomes
    // 400x400. With no vertical shift, the bottom 100 px fall outside the view.
    if (frameWidth > intrinsicDrawableWidth || frameHeight > intrinsicDrawableHeight) {
      // Scale factor is only for upscaling.
      mDrawableScaleFactor = Math.max(frameWidth / intrinsicDrawableWidth, frameHeight / intrinsicDrawableHeight);
    }

    float scaledDrawableWidth = mDrawableScaleFactor * intrinsicDrawableWidth;
    float horizontalTranslate = (frameWidth - (scaledDrawableWidth)) / 2f;

    Matrix mDisplayMatrix = getImageMatrix();

    mDisplayMatrix.setScale(mDrawableScaleFactor, mDrawableScaleFactor, 0, 0);
    // Only the horizontal overflow is centred; a vertical translate of 0 keeps the image's top
    // edge at the view's top.
    mDisplayMatrix.postTranslate(horizontalTranslate, 0); // topCrop

    setImageMatrix(mDisplayMatrix);

    return super.setFrame(l, t, r, b);
  }
}
