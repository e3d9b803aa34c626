/*
 * Turns pinch gestures into camera zoom by scaling the current zoom ratio on each scale event.
 */
package app.camera

import android.content.Context
import android.view.ScaleGestureDetector
import androidx.camera.core.Camera

fun Context.createPinchZoomDetector(
  camera: Camera,
): ScaleGestureDetector {
  return ScaleGestureDetector(
    this,
    object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
      override fun onScale(detector: ScaleGestureDetector): Boolean {

        val currentZoomRatio = camera.cameraInfo.zoomState.value?.zoomRatio ?: 0F
        val delta = detector.scaleFactor
        // For example, a ratio of 2.0 and a scale factor of 1.1 request a ratio of 2.2.
        camera.cameraControl.setZoomRatio(currentZoomRatio * delta)

        return true
      }
    }
  )
}
