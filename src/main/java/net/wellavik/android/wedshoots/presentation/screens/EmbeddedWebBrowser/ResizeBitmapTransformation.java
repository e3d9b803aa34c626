/*
 * A Glide transformation that caps the longer requested side at mSize while keeping the aspect
 * ratio, and returns the bitmap unchanged when both requested sides fit. The disk cache key
 * includes mSize, so results for different caps are cached separately.
 */
package net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class ResizeBitmapTransformation extends BitmapTransformation {

  private int mSize;

  public ResizeBitmapTransformation(int size) {
    mSize = size;
  }

  @Override
  protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int toWidth, int toHeight) {
    // The size decision uses the requested target dimensions, not the bitmap's own width and
    // height.
    int srcWidth = toWidth;
    int srcHeight = toHeight;

    int scaledWidth;
    int scaledHeight;

    // if either side of the image is bigger than mSize
    if ((srcWidth > mSize) || (srcHeight > mSize)) {

      // Example with mSize 500: a 2000x1000 target gives width 500 and height 1000/(2000/500.0) =
      // 250; the division is done in double and the cast truncates it.
      if (srcWidth > srcHeight) {
        scaledWidth = mSize;
        scaledHeight = (int) (srcHeight / ((double) toWidth / mSize));
      } else {
        scaledWidth = (int) (toWidth / ((double) toHeight / mSize));
        scaledHeight = mSize;
      }

      return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
    }

    return bitmap;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    messageDigest.update((ResizeBitmapTransformation.class.getName() + mSize).getBytes(Key.CHARSET));
  }
}
