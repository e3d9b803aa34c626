package com.github.chrisbanes.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for PhotoView 2.x's attacher (the library is not served here). It takes the image
 * view's touches: a pinch scales the view about its centre between the minimum (1) and maximum
 * scale, a confirmed single tap runs the click listener, and double taps go to the double-tap
 * listener when one is set. setScale scales directly or animated.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    private static final float DEFAULT_MIN_SCALE = 1.0f;
    private static final float DEFAULT_MAX_SCALE = 3.0f;
    private static final long ZOOM_DURATION = 200L;

    private final ImageView imageView;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    private float minScale = DEFAULT_MIN_SCALE;
    private float maxScale = DEFAULT_MAX_SCALE;
    private float scale = DEFAULT_MIN_SCALE;

    private OnScaleChangedListener onScaleChangeListener;
    private View.OnClickListener onClickListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float target = Math.max(minScale, Math.min(maxScale, scale * detector.getScaleFactor()));
                        if (target != scale) {
                            float factor = target / scale;
                            apply(target, false);
                            if (onScaleChangeListener != null) {
                                onScaleChangeListener.onScaleChange(factor, detector.getFocusX(), detector.getFocusY());
                            }
                        }
                        return true;
                    }
                });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener());
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onClickListener != null) {
                    onClickListener.onClick(PhotoViewAttacher.this.imageView);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The pinch is measured in the parent's coordinates, which the view's own scale leaves as
        // they are.
        MotionEvent inParent = MotionEvent.obtain(event);
        inParent.transform(view.getMatrix());
        scaleDetector.onTouchEvent(inParent);
        inParent.recycle();
        gestureDetector.onTouchEvent(event);
        if (scaleDetector.isInProgress() && view.getParent() != null) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        onScaleChangeListener = listener;
    }

    /** Replaces the default single-tap/double-tap handling, as in the library. */
    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        gestureDetector.setOnDoubleTapListener(listener);
    }

    public float getScale() {
        return scale;
    }

    public float getMinimumScale() {
        return minScale;
    }

    public void setMaximumScale(float maximumScale) {
        maxScale = maximumScale;
    }

    /** An animated change is reported to the scale listener, about the view's centre. */
    public void setScale(float scale, boolean animate) {
        float factor = scale / this.scale;
        apply(scale, animate);
        if (animate && onScaleChangeListener != null) {
            onScaleChangeListener.onScaleChange(factor, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
        }
    }

    private void apply(float target, boolean animate) {
        scale = target;
        imageView.animate().cancel();
        if (animate) {
            imageView.animate().scaleX(target).scaleY(target).setDuration(ZOOM_DURATION).start();
        } else {
            imageView.setScaleX(target);
            imageView.setScaleY(target);
        }
    }
}
