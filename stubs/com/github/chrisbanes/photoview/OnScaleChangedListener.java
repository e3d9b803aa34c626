package com.github.chrisbanes.photoview;

/**
 * Stand-in for PhotoView 2.x's scale listener (the library is not served here): told of every
 * scale step, with the step's factor and focus point.
 */
public interface OnScaleChangedListener {

    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
