package app.camera

import a1.k_2
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.camera.view.PreviewView
import b1.p1_2
import b1.s0_2
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import d0.e1_2
import d0.l_2
import d0.v_2
import d0.x2_2
import d0.y2_2
import d0.z1_2
import e2.a_2
import i.b_2
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import torch.TorchMode

interface CameraController {
  val preview: z1_2
  var imageCapture: e1_2?
  var videoCapture: p1_2<s0_2>?
  val viewPort: y2_2
  val analyticsUtils: AnalyticsUtils
  val isLowEndDevice: Boolean
  var cameraProvider: k_2?
  var cameraSelector: v_2
  val torchMode: TorchMode
  val targetRotation: Int
  val cameraId: Int
  var boundCamera: l_2?

  fun isImageCaptureMode(): Boolean

  fun isVideoCaptureEnabled(): Boolean

  fun setLowEndCameraSpecs(isLowEndCameraSpecs: Boolean)

  /**
   * Picks whichever ratio is closer, whatever the orientation. For example, 1080x1920 gives 1.778,
   * which is 0 from 16:9 and 0.444 from 4:3, so the result is 1. A tie goes to 4:3.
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
   * A missing throwable, cause or message is sent as an empty string.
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

  /**
   * False until cameraProvider is set.
   */
  fun hasBackCamera(): Boolean {
    return cameraProvider?.e(v_2.d) ?: false
  }

  fun hasFrontCamera(): Boolean {
    return cameraProvider?.e(v_2.c) ?: false
  }

  @SuppressLint("RestrictedApi")
  fun Context.hasFlash(): Boolean {
    // Any null along this chain falls back to the system flash feature.
    return if (preview.i()?.c()?.u() == true) {
      true
    } else {
      packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }
  }

  /**
   * Preview plus exactly one capture use case, chosen by mode. Either capture is skipped while it
   * is null.
   */
  fun buildUseCaseGroup(): x2_2 {
    val useCasesBuilder = x2_2.a_2().a(preview)
    if (isImageCaptureMode()) {
      imageCapture?.let { useCasesBuilder.a(it) }
    } else {
      videoCapture?.let { useCasesBuilder.a(it) }
    }
    return useCasesBuilder
      .d(viewPort)
      .b()
  }

  /**
   * Always returns null, so callers can use it directly as the failed bind result.
   */
  fun b_2.finalizeByUnavailableCamera(throwable: Throwable? = null, event: String): l_2? {
    trackError(event, throwable)
    finish()

    return null
  }

  /**
   * On a high-spec device this binds the full group first. An IllegalArgumentException switches to
   * low-end specs and retries with a single capture use case. Any other failure ends the activity
   * and returns null. A null cameraProvider returns null without finishing.
   */
  fun b_2.bindCameraToLifecycle(): l_2? {
    return try {
      cameraProvider?.c(
        this,
        cameraSelector,
        if (isLowEndDevice) {
          buildUseCaseGroup()
        } else {
          buildPreviewUseCaseGroup()
        }
      ).also { boundCamera = it }
    } catch (error: IllegalArgumentException) {
      trackError("errorBindingHighSpecsCamera", error)
      if (!isLowEndDevice) {
        // Switches before the retry, so the retry and later checks take the low-end path.
        setLowEndCameraSpecs(true)
        try {
          cameraProvider?.c(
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

  /**
   * Preview with image capture, and video capture too when it is enabled.
   */
  fun buildPreviewUseCaseGroup(): x2_2 {
    val useCasesBuilder = x2_2.a_2().a(preview)
    imageCapture?.let { useCasesBuilder.a(it) }
    if (isVideoCaptureEnabled()) {
      videoCapture?.let { useCasesBuilder.a(it) }
    }
    return useCasesBuilder.d(viewPort).b()
  }

  @SuppressLint("RestrictedApi")
  fun b_2.startCamera(
    cameraRotation: Int,
    surfaceProvider: z1_2.c_2,
    onCameraStarted: () -> Unit
  ) {
    try {
      val cameraProviderFuture = k_2.b.c(this)

      cameraProviderFuture.a(
        {
          // The provider is cleared when it could not be obtained
          cameraProvider = try {
            cameraProviderFuture.get()
          } catch (throwable: Throwable) {
            trackError("errorInitializingCamera", throwable)
            finish()
            null
          }

          cameraSelector = v_2.a_2().b(cameraId).a()

          imageCapture = e1_2.b_2()
            .h(1)
            .b(cameraRotation)
            .o(targetRotation)
            .e()
          videoCapture = p1_2.m1(s0_2.i_2().c(s0_2.s0).b()).apply {
            c1(cameraRotation)
          }
          // Runs before binding.
          cameraProvider?.h()

          val camera = bindCameraToLifecycle()
          // Torch and the bound callback run only after a successful bind.
          if (camera != null) {
            applyTorchMode()
            onCameraBound()
          }

          // Sent whether or not binding succeeded, and it reflects any fallback to low-end specs.
          analyticsUtils.track(
            if (isLowEndDevice) {
              "successBindingLowEndCameraSpecs"
            } else {
              "successBindingHighEndCameraSpecs"
            }
          )

          // The surface is attached only after binding has been attempted.
          preview.q0(surfaceProvider)

          onCameraStarted()
        },
        a_2.j(this)
      )
    } catch (it: Throwable) {
      it.printStackTrace()
    }
  }

  /**
   * Without a flash, the capture flash mode is left unchanged.
   */
  fun Context.applyTorchMode() {
    if (hasFlash()) {
      imageCapture?.N0(
        when (torchMode) {
          // AUTO maps to 0, ON to 1 and OFF to 2.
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
