/*
 * Binds CameraX use cases to an activity: startCamera waits for the camera provider on the main
 * thread, builds the capture use cases, binds them with the preview and then applies the flash
 * setting. Binding tries the fuller use case set first and, when CameraX rejects it, retries once
 * with a reduced set chosen by capture mode. Provider, selector, capture use cases and bound
 * camera are shared state written during startCamera, and failures are tracked with device details
 * and finish the activity.
 */
package app.camera

import androidx.camera.lifecycle.ProcessCameraProvider
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.camera.view.PreviewView
import androidx.camera.video.VideoCapture
import androidx.camera.video.Recorder
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import androidx.camera.core.ImageCapture
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCaseGroup
import androidx.camera.core.ViewPort
import androidx.camera.core.Preview
import androidx.core.content.ContextCompat
import androidx.appcompat.app.AppCompatActivity
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import torch.TorchMode

interface CameraController {
  val preview: Preview
  var imageCapture: ImageCapture?
  var videoCapture: VideoCapture<Recorder>?
  val viewPort: ViewPort
  val analyticsUtils: AnalyticsUtils
  val isLowEndDevice: Boolean
  var cameraProvider: ProcessCameraProvider?
  var cameraSelector: CameraSelector
  val torchMode: TorchMode
  val targetRotation: Int
  val cameraId: Int
  var boundCamera: Camera?

  fun isImageCaptureMode(): Boolean

  fun isVideoCaptureEnabled(): Boolean

  fun setLowEndCameraSpecs(isLowEndCameraSpecs: Boolean)

  /**
   * Picks whichever ratio the long-to-short side ratio is nearer to, with ties going to 4:3; a
   * 1080x1920 view gives 1.78, so 16:9 and 1, while a square view gives 1.0, so 4:3 and 0.
   */
  fun PreviewView.getAspectRatio(): Int {
    val previewRatio = max(width, height).toDouble() / min(width, height)
    return if (abs(previewRatio - RATIO_4_3_VALUE) <= abs(previewRatio - RATIO_16_9_VALUE)) {
      // 4:3
      0
    } else {
      // 16:9
      1
    }
  }

  /**
   * A null throwable, or one without a cause or message, is logged with empty strings for those
   * fields.
   */
  fun trackError(event: String, throwable: Throwable?) {
    analyticsUtils.track(
      event,
      mapOf(
        "cause" to (throwable?.cause ?: ""),
        "message" to (throwable?.message ?: ""),
        "hardware" to Build.HARDWARE,
        "manufacturer" to Build.MANUFACTURER,
        "deviceModel" to Build.MODEL,
        "androidVersion" to Build.VERSION.SDK_INT
      )
    )
  }

  fun hasBackCamera(): Boolean {
    return cameraProvider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) ?: false
  }

  fun hasFrontCamera(): Boolean {
    return cameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: false
  }

  /**
   * Trusts the bound camera's own flash report first, and otherwise falls back to whether the
   * device declares any camera flash.
   */
  @SuppressLint("RestrictedApi")
  fun Context.hasFlash(): Boolean {
    return if (preview.camera?.cameraInfoInternal?.hasFlashUnit() == true) {
      true
    } else {
      packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }
  }

  /**
   * Reduced group used for low-end binding: the preview plus only the capture use case matching
   * the current mode, skipped if it is still null.
   */
  fun buildUseCaseGroup(): UseCaseGroup {
    val useCasesBuilder = UseCaseGroup.Builder().addUseCase(preview)
    if (isImageCaptureMode()) {
      imageCapture?.let { useCasesBuilder.addUseCase(it) }
    } else {
      videoCapture?.let { useCasesBuilder.addUseCase(it) }
    }
    return useCasesBuilder
      .setViewPort(viewPort)
      .build()
  }

  /**
   * Returns null so the bind paths can yield it as their failed result once the activity is
   * finishing.
   */
  fun AppCompatActivity.finalizeByUnavailableCamera(throwable: Throwable? = null, event: String): Camera? {
    trackError(event, throwable)
    finish()

    return null
  }

  /**
   * With no provider the safe call skips binding, but also still runs and clears boundCamera, and
   * null is returned without finishing the activity.
   */
  fun AppCompatActivity.bindCameraToLifecycle(): Camera? {
    return try {
      cameraProvider?.bindToLifecycle(
        this,
        cameraSelector,
        if (isLowEndDevice) {
          buildUseCaseGroup()
        } else {
          buildPreviewUseCaseGroup()
        }
      ).also { boundCamera = it }
    } catch (error: IllegalArgumentException) {
      // Only one retry is made; a device already on low-end specs, or a failed retry, ends the
      // activity.
      trackError("errorBindingHighSpecsCamera", error)
      if (!isLowEndDevice) {
        setLowEndCameraSpecs(true)
        try {
          cameraProvider?.bindToLifecycle(
            this,
            cameraSelector,
            buildUseCaseGroup()
          ).also { boundCamera = it }
        } catch (throwable: Throwable) {
          finalizeByUnavailableCamera(throwable, "errorBindingLowSpecsCamera")
        }
      } else {
        finalizeByUnavailableCamera(error, "errorBindingLowSpecsCamera")
      }
    } catch (throwable: Throwable) {
      finalizeByUnavailableCamera(throwable, "errorBindingLowSpecsCamera")
    }
  }

  fun onCameraBound() {}

  fun buildPreviewUseCaseGroup(): UseCaseGroup {
    val useCasesBuilder = UseCaseGroup.Builder().addUseCase(preview)
    imageCapture?.let { useCasesBuilder.addUseCase(it) }
    if (isVideoCaptureEnabled()) {
      videoCapture?.let { useCasesBuilder.addUseCase(it) }
    }
    return useCasesBuilder.setViewPort(viewPort).build()
  }

  @SuppressLint("RestrictedApi")
  fun AppCompatActivity.startCamera(
    cameraRotation: Int,
    surfaceProvider: Preview.SurfaceProvider,
    onCameraStarted: () -> Unit
  ) {
    try {
      // The outer try covers only getting the future and registering the listener, and the
      // listener runs later, outside it.
      val cameraProviderFuture = ProcessCameraProvider.getInstance(this)

      cameraProviderFuture.addListener(
        {
          // The provider is cleared when it could not be obtained
          cameraProvider = try {
            cameraProviderFuture.get()
          } catch (throwable: Throwable) {
            trackError("errorInitializingCamera", throwable)
            finish()
            null
          }

          cameraSelector = CameraSelector.Builder().requireLensFacing(cameraId).build()

          imageCapture = ImageCapture.Builder()
            .setCaptureMode(1)
            .setTargetRotation(cameraRotation)
            .setTargetRotation(targetRotation)
            .build()
          videoCapture = VideoCapture.withOutput(Recorder.Builder().setQualitySelector(Recorder.DEFAULT_QUALITY_SELECTOR).build()).apply {
            setTargetRotation(cameraRotation)
          }
          // Releases use cases from an earlier start so the new group can be bound.
          cameraProvider?.unbindAll()

          val camera = bindCameraToLifecycle()
          if (camera != null) {
            // Flash is applied after binding because hasFlash reads the preview's camera, which is
            // only set once the preview is bound.
            applyTorchMode()
            onCameraBound()
          }

          // Tracked whether or not a camera was bound, and reads isLowEndDevice after any fallback
          // call to setLowEndCameraSpecs.
          analyticsUtils.track(
            if (isLowEndDevice) {
              "successBindingLowEndCameraSpecs"
            } else {
              "successBindingHighEndCameraSpecs"
            }
          )

          preview.setSurfaceProvider(surfaceProvider)

          onCameraStarted()
        },
        ContextCompat.getMainExecutor(this)
      )
    } catch (it: Throwable) {
      it.printStackTrace()
    }
  }

  /**
   * Does nothing without a flash, and must run after imageCapture is built or the mode is dropped.
   */
  fun Context.applyTorchMode() {
    if (hasFlash()) {
      imageCapture?.setFlashMode(
        when (torchMode) {
          TorchMode.TORCH_AUTO -> 0
          TorchMode.TORCH_ON -> 1
          TorchMode.TORCH_OFF -> 2
        }
      )
    }
  }

  private companion object {
    const val RATIO_4_3_VALUE = 4.0 / 3.0
    const val RATIO_16_9_VALUE = 16.0 / 9.0
  }
}
