/*
 * Runs a camera screen that takes photos or records videos of at most 30 seconds with CameraX,
 * then passes them to a photo editor or a video trimmer; it can also pick media from the system
 * photo picker. onStart requests camera permission. The grant callback binds the camera through
 * the CameraController members, and onStop unbinds it again. The isCapturing flag picks photo mode
 * (true) or video mode (false), and the tab animations switch modes and rebind the matching use
 * case when they end. Capture and recording callbacks run on one background executor and hop to
 * the main thread before touching views, and in picker mode results go back to the caller through
 * setResult.
 */
package com.lorlera.android.feature.camera.presentation.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.hardware.SensorManager
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Rational
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.core.ViewPort
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.MediaStoreOutputOptions
import androidx.camera.video.OutputOptions
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.PreviewView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import base.HostActivity
import app.camera.CameraController
import camera.DeviceOrientationListener
import app.camera.MediaFileStorage
import camera.MediaFileUtils
import app.camera.createPinchZoomDetector
import com.google.android.material.imageview.ShapeableImageView
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.classes.ContractData
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.deleteFileOrDirectory
import com.bravatec.android.lib.android.extensions.getPath
import com.bravatec.android.lib.android.extensions.getScreenWidth
import net.wellavik.libraries.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideStatusBar
import net.wellavik.libraries.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.isTiramisuOrGreater
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.observeActivityResult
import com.bravatec.android.lib.android.extensions.openApplicationDetailsSettings
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.startActivity
import com.bravatec.android.lib.android.extensions.startActivityForResult
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrInvisible
import com.bravatec.android.lib.android.managers.PermissionsManager
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import databinding.ActivityCameraBinding
import app.garverix.ActivityDialogs
import app.gallery.MediaFolder
import app.gesture.SwipeTouchListener
import app.ui.helpers.copyUriToCache
import app.ui.helpers.showErrorToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import location.LocationHandler
import app.media.createBlinkAnimation
import app.media.scanMediaFile
import mediautil.MediaLoader
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import resources.R
import torch.TorchMode
import upload5.uploadPhotoUris
import app.videotrim.CameraViewModel
import app.videotrim.CameraViewModelImpl
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Implements the camera, permission, orientation, location and media-loading contracts by
 * supplying the state and callbacks they read, such as preview, cameraSelector, rotations and the
 * permission contracts below.
 */
@SuppressLint("RestrictedApi")
class CameraActivity : HostActivity(), PermissionsManager, MediaLoader,
    DeviceOrientationListener, LocationHandler, CameraController, MediaFileStorage {

    /**
     * Assigned in onCreate; any lazy property or callback that reads it before onCreate would
     * throw.
     */
    lateinit var viewBinding: ActivityCameraBinding

    object CameraPermissionTag : PermissionsManager.Tag()

    object AudioPermissionTag : PermissionsManager.Tag()

    // Dependencies
    private val viewModel: CameraViewModel by viewModel<CameraViewModelImpl>()

    // UI
    private val progressDialog: AlertDialog by lazy { ActivityDialogs.createProgressDialog(this, R.string.loading) }

    // Configuration (from the launching intent)
    private val showPhotoPreviewExtra: Boolean by lazy {
        // Bundle.getBoolean returns false when the key is absent, so a missing extra and a missing
        // bundle both mean no preview.
        intent?.extras?.getBoolean("BUNDLE_HAS_TO_SHOW_PHOTO_PREVIEW") ?: false
    }
    private val imagePickerLimit: Int by lazy {
        // The injected default applies only when the intent has no extras at all; when extras
        // exist but lack this key, getInt yields 0, and registerPickImageLauncher then takes its
        // single-selection branch.
        intent?.extras?.getInt("BUNDLE_IMAGE_PICKER_LIMIT") ?: get<Int>(named("maxImagesCount"))
    }
    private val isPickerMode: Boolean by lazy {
        // When true the screen acts as a picker: mode tabs and swipe switching are disabled, the
        // gallery button opens the image picker directly, and a taken photo is returned to the
        // caller.
        intent?.extras?.getBoolean("BUNDLE_TAKE_PHOTO_WITH_CAMERA_REQUEST") ?: false
    }

    override val analyticsUtils: AnalyticsUtils by inject()
    /**
     * Resolved by name from the Koin graph; openTrimmer launches it with trimmerLauncher so its
     * result codes reach onTrimmerResult.
     */
    private val trimmerActivityClass: Class<out Activity> by inject(named("videoTrimmerActivity"))
    private val fileUtils: MediaFileUtils by inject()

    // State
    var lensFacing = CameraSelector.LENS_FACING_BACK
    /**
     * Exposes the CameraSelector lens constant itself, so the front and back lenses are told apart
     * by the same values used in lensFacing.
     */
    override val cameraId: Int get() = lensFacing
    override var torchMode = TorchMode.TORCH_AUTO
    /**
     * Set true only by showRecordingUi once CameraX reports the Start event, and set false again
     * by stopRecording, resetRecordingUi or onRecordingError; onPause, back handling and the timer
     * all check it before stopping.
     */
    var isRecording = false

    // CameraX Components
    val aspectRatio: Int by lazy { viewBinding.cameraPreview.getAspectRatio() }
    /**
     * Built on first access, so both the preview aspect ratio and displayRotation are fixed at
     * their values at that moment and are not updated later.
     */
    override val preview: Preview by lazy {
        Preview.Builder()
            .setTargetAspectRatio(aspectRatio)
            .setTargetRotation(displayRotation)
            .build()
    }
    override var videoCapture: VideoCapture<Recorder>? = null
    override var imageCapture: ImageCapture? = null
    override var cameraProvider: ProcessCameraProvider? = null
    /**
     * Built once from the initial lensFacing when the activity is constructed; changing lensFacing
     * does not rebuild this selector here.
     */
    override var cameraSelector: CameraSelector =
        CameraSelector.Builder().requireLensFacing(lensFacing).build()
    /**
     * True in photo mode and false in video mode; onCameraPermissionGranted sets it to true, and
     * the two switch methods flip it only when it differs, so repeated taps or swipes do nothing.
     */
    var isCapturing = false
    override fun isImageCaptureMode(): Boolean = isCapturing
    private val cameraManager: CameraManager? by lazy {
        getSystemService("camera") as? CameraManager
    }
    override var boundCamera: Camera? = null
    /**
     * Set when onPause stops a live recording, so onVideoSaved passes no URI on and the trimmer is
     * not opened for a recording that was cut short; showRecordingUi clears it when the next
     * recording starts.
     */
    private var wasRecordingOnPause = false
    /**
     * One worker thread serves both the image-save callbacks and the video record events, so they
     * arrive in order but off the main thread; onDestroy shuts it down.
     */
    private val executor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }
    private var videoRecording: Recording? = null

    // Stops the recording after 30 seconds and shows the remaining time
    private val countdownTimer by lazy {
        // Runs for 30000 ms and ticks every 1000 ms; showRecordingUi starts it, and stopRecording
        // or resetRecordingUi cancel it.
        object : CountDownTimer(30000L, 1000L) {
            @SuppressLint("RestrictedApi")
            override fun onFinish() {
                if (isRecording) {
                    stopRecording(isStoppedFromTimer = true)
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division shows whole seconds left, for example 29400 ms becomes 29.
                viewBinding.title.text = getString(R.string.recording_duration, millisUntilFinished / 1000L)
            }
        }
    }

    // Tab positions
    private val halfScreenWidth: Float by lazy { getScreenWidth() * 0.5f }
    /**
     * Left x that centres the photo tab on screen; on a 1080 px screen with a 200 px tab this is
     * 540 - 100 = 440. The value is computed once, on first use, so the tab must already be laid
     * out by then.
     */
    private val photoTabCenteredX: Float by lazy {
        halfScreenWidth - viewBinding.photoTab.width * 0.5f
    }
    private val videoTabCenteredX: Float by lazy {
        halfScreenWidth - viewBinding.videoTab.width * 0.5f
    }
    /**
     * Distance from the screen centre to the video tab's centre at first use; with x = 700 and
     * width 200 that is 700 + 100 - 540 = 260. The two switch methods shift the tabs by this
     * amount.
     */
    private val videoTabOffset: Float by lazy {
        val videoTab = viewBinding.videoTab
        videoTab.x + videoTab.width * 0.5f - halfScreenWidth
    }

    override var orientation = DeviceOrientationListener.Orientation.PORTRAIT
    override val sensorManager: SensorManager? by lazy {
        getSystemService("sensor") as? SensorManager
    }

    /**
     * Registered as a property initializer, so it exists before the activity starts, as result
     * launchers require.
     */
    private val photoEditorLauncher: ActivityResultLauncher<Intent> =
        observeActivityResult({ result -> onPhotoEditorResult(result) })
    private val trimmerLauncher: ActivityResultLauncher<Intent> =
        observeActivityResult(onResult = { result -> onTrimmerResult(result) })

    lateinit var pickVideoActivity: ActivityResultLauncher<PickVisualMediaRequest>
    lateinit var pickImageActivity: ActivityResultLauncher<PickVisualMediaRequest>

    override var latitude = 0.0
    override var longitude = 0.0

    override var displayRotation = 0
    override var cameraDeviceRotation = 0
    override var targetRotation = 0

    private val audioPermissions: Array<String> by lazy {
        arrayOf("android.permission.RECORD_AUDIO")
    }

    /**
     * Each ContractData ties a tag used by checkPermissions to three callbacks (grant, denial,
     * settings dialog) and the permissions to request. The camera entry finishes the activity on
     * every refusal path, while the audio entry falls back to photo mode.
     */
    override val permissionContracts: List<ContractData> = preparePermissionsContract(
        listOf(
            ContractData(
                CameraPermissionTag,
                { onCameraPermissionGranted() },
                { finish() },
                {
                    showPermissionDialog(
                        R.string.camera_permission_denied,
                        { finish() },
                        { finish() }
                    )
                },
                if (isTiramisuOrGreater()) {
                    // From Android 13 (Tiramisu) image reading needs READ_MEDIA_IMAGES; older
                    // versions use READ_EXTERNAL_STORAGE, and loadPhotos needs this permission to
                    // fill the gallery thumbnail.
                    arrayOf("android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES")
                } else {
                    arrayOf("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE")
                }
            ),
            ContractData(
                AudioPermissionTag,
                { switchToVideoMode() },
                { switchToPhotoMode() },
                {
                    showPermissionDialog(
                        R.string.audio_permission_denied,
                        { switchToPhotoMode() }
                    )
                },
                audioPermissions
            )
        )
    )

    /**
     * Stored in the view model, not in the activity, so the flag outlives recreation of this
     * activity.
     */
    override var isLowEndDevice: Boolean
        get() = viewModel.isLowEndCameraSpecs
        set(value) {
            viewModel.setLowEndCameraSpecs(value)
        }

    override fun setLowEndCameraSpecs(isLowEndCameraSpecs: Boolean) {
        // Goes through the isLowEndDevice setter, so the value always ends up in the view model.
        isLowEndDevice = isLowEndCameraSpecs
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityCameraBinding.inflate(layoutInflater)
        viewBinding = binding
        setContentView(binding.root)

        // Listeners are installed before permissions are requested, but taking photos and video
        // needs the use cases that startCamera binds later.
        binding.setupClickListeners()
        binding.setupBottomBar()

        hideStatusBar()

        initOrientationListener(this)

        registerBackCallback()

        onAttachContext(this)

        // registerForActivityResult must run before the activity is started, so both picker
        // launchers are registered here in onCreate.
        registerPickVideoLauncher()
        registerPickImageLauncher()
    }

    override fun onStart() {
        super.onStart()
        // Posting to the preview view defers the check until the view is attached, and
        // isReadyForPermissions then confirms both attachment and the STARTED state.
        viewBinding.cameraPreview.post {
            if (isReadyForPermissions()) {
                // Granting calls onCameraPermissionGranted, which binds the camera again each time
                // the activity starts after onStop has unbound it.
                this.checkPermissions(CameraPermissionTag)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        registerOrientationListener()
    }

    override fun onPause() {
        super.onPause()
        unregisterOrientationListener()
        // A recording cannot continue in the background, so it is stopped here and the flag
        // prevents the resulting file from opening the trimmer.
        if (isRecording) {
            wasRecordingOnPause = true
            stopRecording()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Only in video mode is the capture button reset, since a recording may have been stopped
        // while the activity was away.
        if (!isCapturing) {
            viewBinding.capture.resetRecordingState(false)
        }
        // The torch button is shown only for the back lens; for the front lens it stays invisible.
        viewBinding.torch.visibleOrInvisible(lensFacing == CameraSelector.LENS_FACING_BACK)
    }

    override fun onStop() {
        // Unbinding all use cases releases the camera while the screen is not visible; onStart
        // binds them again after the permission check.
        cameraProvider?.unbindAll()
        super.onStop()
    }

    override fun onDestroy() {
        onDetach(this)
        // Unregisters every permission launcher created by preparePermissionsContract so none
        // outlive the activity.
        for (data in permissionContracts) {
            data.contract?.unregister()
        }
        dismissProgressDialog()
        try {
            executor.shutdown()
            // Waits at most 200 ms for pending save callbacks or record events; any exception is
            // only printed so super.onDestroy still runs.
            executor.awaitTermination(200L, TimeUnit.MILLISECONDS)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    private fun registerBackCallback() {
        onBackPressedDispatcher.addCallback(this) {
            if (isRecording) {
                // Stopping first lets CameraX finalize the file before the activity finishes.
                stopRecording()
            }
            finish()
        }
    }

    private fun registerPickVideoLauncher() {
        pickVideoActivity = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) {
                // A picked video goes straight to the trimmer, just like a recorded one.
                openTrimmer(uri)
            }
        }
    }

    private fun registerPickImageLauncher() {
        // A limit of 1 or less uses the single-item picker and returns one cached image to the
        // caller; higher limits allow up to imagePickerLimit items.
        pickImageActivity = if (imagePickerLimit <= 1) {
            // Single Image Selection
            registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                if (uri != null) {
                    // The image is copied into the app cache before its URI is returned.
                    returnResultImage(copyUriToCache(uri))
                }
            }
        } else {
            // Multiple Image Selection
            registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(imagePickerLimit)) { uris ->
                if (uris.isNotEmpty()) {
                    analyticsUtils.track("photoSentFromGallery")

                    val phoneId = viewModel.phoneId
                    val albumCode = viewModel.albumCode

                    // Each picked URI is copied into the cache before upload; the result carries
                    // no data because the photos have already been sent to the view model's phone
                    // and album.
                    val cachedUris = uris.map { copyUriToCache(it) }
                    uploadPhotoUris(phoneId, albumCode, cachedUris)

                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    private fun ActivityCameraBinding.setupClickListeners() {
        gallery.setSafeOnClickListener { view ->
            if (isPickerMode) {
                // Picker mode can only return images, so the gallery button skips the photo/video
                // menu.
                openPicker(isVideo = false)
            } else {
                showOptionsMenu(view)
            }
        }
        close.setSafeOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        switchCamera.setSafeOnClickListener {
            // Switching needs both lenses; with only one, the tap does nothing and lensFacing
            // stays as it is.
            if (hasBackCamera() && hasFrontCamera()) {
                lensFacing = if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
                    CameraSelector.LENS_FACING_BACK
                } else {
                    CameraSelector.LENS_FACING_FRONT
                }
                // Rebinds with the new lens, and the completion hides the torch button for the
                // front lens, which the torch does not serve here.
                startCamera(displayRotation, cameraPreview.surfaceProvider) {
                    torch.visibleOrInvisible(lensFacing == CameraSelector.LENS_FACING_BACK)
                }
            }
        }
        capture.onPhotoClick = { takePhoto() }
        capture.onVideoStartClick = { takeVideo() }
        capture.onVideoStopClick = { stopRecording() }
    }

    private fun ActivityCameraBinding.setupBottomBar() {
        if (isPickerMode) {
            // Since isPickerMode is true here, this always hides the tabs, and no swipe listeners
            // are installed.
            containerTabs.visibleOrInvisible(!isPickerMode)
            return
        }
        setupTouchListeners()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun ActivityCameraBinding.setupTouchListeners() {
        // Tapping or swiping on a tab has the same effect as swiping on the preview: left asks for
        // audio permission, whose grant switches to video mode, and right switches to photo mode.
        photoTab.setOnTouchListener(
            SwipeTouchListener(
                onSingleTap = { switchToPhotoMode() },
                onSwipeLeft = { this@CameraActivity.checkPermissions(AudioPermissionTag) },
                onSwipeRight = { switchToPhotoMode() }
            )
        )
        videoTab.setOnTouchListener(
            SwipeTouchListener(
                onSingleTap = { this@CameraActivity.checkPermissions(AudioPermissionTag) },
                onSwipeLeft = { this@CameraActivity.checkPermissions(AudioPermissionTag) },
                onSwipeRight = { switchToPhotoMode() }
            )
        )
    }

    private fun isReadyForPermissions(): Boolean =
        viewBinding.cameraPreview.isAttachedToWindow &&
            lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    private fun onCameraPermissionGranted() {
        isCapturing = true
        // Loading the gallery runs alongside binding; a successful load shows the newest image
        // after the gallery view's next layout pass, and a failed load hides the gallery button.
        loadPhotos(
            contentResolver,
            { _, folders ->
                val gallery = viewBinding.gallery
                gallery.post { showLastGalleryImage(folders, gallery) }
            },
            { viewBinding.gallery.gone() }
        )
        startCamera(displayRotation, viewBinding.cameraPreview.surfaceProvider) {
            // The camera starts in photo mode, which matches isCapturing being set to true above.
            showPhotoModeUi()
        }
    }

    private fun showLastGalleryImage(folders: List<MediaFolder>, view: ShapeableImageView) {
        // Prefers the DCIM folder and falls back to the first folder; an empty list or an empty
        // folder shows the placeholder icon.
        val folder = folders.firstOrNull { it.isDcim } ?: folders.firstOrNull()
        val file = folder?.mediaFiles?.firstOrNull()
        if (file != null) {
            view.loadUrl(file.uri.toString())
            return
        }
        view.setImageResource(R.drawable.ic_gallery_placeholder)
    }

    private fun showPermissionDialog(
        message: Int,
        onNegativeButton: () -> Unit,
        onPositiveButton: (() -> Unit)? = null
    ) {
        // The settings button opens the app details page, runs the optional callback and closes
        // the dialog. The dialog is not cancelable, so the user must choose a button.
        val positiveButton = AlertDialogButton(R.string.settings) { dialog, _ ->
            openApplicationDetailsSettings()
            onPositiveButton?.invoke()
            dialog.dismiss()
        }
        val negativeButton = AlertDialogButton(R.string.cancel) { dialog, _ ->
            dialog.dismiss()
            onNegativeButton()
        }
        buildAlertDialog(
            message = message,
            cancelable = false,
            negativeButton = negativeButton,
            positiveButton = positiveButton
        ).show()
    }

    private fun showProgressDialog() {
        // Showing a dialog on a finishing activity is avoided, since its window is being torn
        // down.
        if (!isFinishing) {
            progressDialog.show()
        }
    }

    private fun dismissProgressDialog() {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    private fun switchToPhotoMode() {
        if (!isCapturing) {
            // The capture button stays disabled during the tab animation; this method does not
            // turn it back on.
            viewBinding.capture.buttonEnabled = false
            isCapturing = true
            viewBinding.photoTab.animate().x(photoTabCenteredX)
            viewBinding.videoTab
                .animate()
                .translationXBy(videoTabOffset)
                .withEndAction { bindImageCapture() }
        }
    }

    private fun switchToVideoMode() {
        if (isCapturing) {
            viewBinding.capture.buttonEnabled = false
            isCapturing = false
            // Moves the photo tab left by the same offset the video tab travels to reach the
            // centre, which keeps the spacing between the tabs.
            viewBinding.photoTab.animate().translationX(-videoTabOffset)
            viewBinding.videoTab
                .animate()
                .x(videoTabCenteredX)
                .withEndAction { bindVideoCapture() }
        }
    }

    private fun bindImageCapture() {
        val imageCapture = imageCapture ?: return
        // When the use case is already bound, only the UI is updated and no rebind happens.
        if (cameraProvider?.isBound(imageCapture) == true) {
            showPhotoModeUi()
            return
        }
        startCamera(displayRotation, viewBinding.cameraPreview.surfaceProvider) {
            // The torch is turned off after the rebind, once the preview has a camera again.
            preview.camera?.let { setTorch(it, TorchMode.TORCH_OFF) }
            showPhotoModeUi()
        }
    }

    private fun bindVideoCapture() {
        val videoCapture = videoCapture ?: return
        if (cameraProvider?.isBound(videoCapture) == true) {
            showVideoModeUi()
            return
        }
        startCamera(displayRotation, viewBinding.cameraPreview.surfaceProvider) {
            showVideoModeUi()
        }
    }

    private fun showPhotoModeUi() {
        showGalleryImage()
        // Replaces the video torch handler, so the torch button follows the photo cycle while in
        // this mode.
        viewBinding.torch.setOnClickListener { onPhotoTorchClick() }
        viewBinding.capture.hideRedCircle()
    }

    private fun onPhotoTorchClick() {
        val torch = viewBinding.torch
        // The photo torch cycles AUTO → OFF → ON → AUTO. The icon shows the new mode, and
        // applyTorchMode applies it.
        torchMode = when (torchMode) {
            TorchMode.TORCH_AUTO -> {
                torch.setImageResource(R.drawable.ic_torch_off)
                TorchMode.TORCH_OFF
            }
            TorchMode.TORCH_ON -> {
                torch.setImageResource(R.drawable.ic_torch_auto)
                TorchMode.TORCH_AUTO
            }
            TorchMode.TORCH_OFF -> {
                torch.setImageResource(R.drawable.ic_torch_on)
                TorchMode.TORCH_ON
            }
        }
        applyTorchMode()
    }

    private fun showVideoModeUi() {
        // Video starts with the torch off, and torchMode is set to match so that
        // onVideoTorchClick's next tap turns it on.
        preview.camera?.let { setTorch(it, TorchMode.TORCH_OFF) }
        torchMode = TorchMode.TORCH_OFF
        // Shows the full 30 s budget that the countdown timer starts from.
        viewBinding.title.text = getString(R.string.recording_duration, 30)
        viewBinding.containerDuration.visible()
        viewBinding.redDot.invisible()
        viewBinding.torch.setOnClickListener { onVideoTorchClick() }
        viewBinding.capture.showRedCircle()
    }

    private fun onVideoTorchClick() {
        val torch = viewBinding.torch
        // Toggles only between OFF and ON; any other mode, including AUTO, is treated as on and
        // goes to OFF.
        torchMode = when (torchMode) {
            TorchMode.TORCH_OFF -> {
                torch.setImageResource(R.drawable.ic_torch_on)
                videoCapture?.camera?.let { setTorch(it, TorchMode.TORCH_ON) }
                TorchMode.TORCH_ON
            }
            else -> {
                torch.setImageResource(R.drawable.ic_torch_off)
                videoCapture?.camera?.let { setTorch(it, TorchMode.TORCH_OFF) }
                TorchMode.TORCH_OFF
            }
        }
    }

    private fun setTorch(camera: Camera, status: TorchMode) {
        // Without a flash unit neither the torch nor the flash mode changes, and the icon is left
        // as it is.
        if (hasFlash()) {
            val torch = viewBinding.torch
            // The continuous torch is lit only for ON; AUTO and OFF both keep it dark and differ
            // only in the photo flash mode set below.
            camera.cameraControl.enableTorch(status == TorchMode.TORCH_ON)
            imageCapture?.let { capture ->
                val flashMode = when (status) {
                    TorchMode.TORCH_AUTO -> {
                        torch.setImageResource(R.drawable.ic_torch_auto)
                        ImageCapture.FLASH_MODE_AUTO
                    }
                    TorchMode.TORCH_ON -> {
                        torch.setImageResource(R.drawable.ic_torch_on)
                        ImageCapture.FLASH_MODE_ON
                    }
                    TorchMode.TORCH_OFF -> {
                        torch.setImageResource(R.drawable.ic_torch_off)
                        ImageCapture.FLASH_MODE_OFF
                    }
                }
                capture.flashMode = flashMode
            }
        }
    }

    private fun showOptionsMenu(view: View) {
        val popupMenu = PopupMenu(this, view)
        popupMenu.menuInflater.inflate(R.menu.gallery_menu, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener {
            handleMenuItem(menuItem = it)
        }
        popupMenu.show()
    }

    private fun handleMenuItem(menuItem: MenuItem): Boolean {
        val itemId = menuItem.itemId
        if (itemId != R.id.photo_item && itemId != R.id.video_item) {
            // Returning false for other items leaves them unhandled by this listener.
            return false
        }
        openPicker(isVideo = menuItem.itemId == R.id.video_item)
        return true
    }

    private fun openPicker(isVideo: Boolean) {
        if (isVideo) {
            pickVideoActivity.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly))
            return
        }
        pickImageActivity.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    private fun showGalleryImage(galleryImage: Uri? = null) {
        val gallery = viewBinding.gallery
        gallery.visible()
        if (galleryImage != null) {
            gallery.loadUrl(galleryImage.toString())
        }
        viewBinding.containerDuration.gone()
        viewBinding.switchCamera.visible()
        viewBinding.close.visible()
        viewBinding.torch.visible()
        if (!isPickerMode) {
            viewBinding.containerTabs.visible()
        }
    }

    private fun ActivityCameraBinding.hideFooterPanelTorch() {
        gallery.gone()
        torch.gone()
        switchCamera.gone()
        close.gone()
        if (!isPickerMode) {
            containerTabs.invisible()
        }
    }

    private fun returnResultImage(photoUri: Uri) {
        val intent = Intent()
        intent.putExtra("BUNDLE_RESULT_IMAGE_URI", photoUri)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    @SuppressLint("NewApi")
    private fun onPhotoEditorResult(result: ActivityResult) {
        val extras = result.data?.extras ?: return
        // The typed getParcelable overload exists from Android 13 on; older versions use the
        // deprecated untyped one.
        val imageUri: Uri? = if (isTiramisuOrGreater()) {
            extras.getParcelable("BUNDLE_RESULT_IMAGE_URI", Uri::class.java)
        } else {
            @Suppress("DEPRECATION")
            extras.getParcelable("BUNDLE_RESULT_IMAGE_URI")
        }
        // A result without an image URI, such as a cancelled edit, leaves the camera open.
        if (imageUri != null) {
            returnResultImage(imageUri)
        }
    }

    // Result codes sent back by the video trimmer
    private fun onTrimmerResult(result: ActivityResult) {
        // One code ends this screen with RESULT_OK; the other shows the trimmer's message, if one
        // is present, as a toast and keeps the camera open. Any other code is ignored.
        when (result.resultCode) {
            36273 -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            58495 -> {
                val message = result.data?.extras?.getString("trimmer_result_message")
                if (message != null) {
                    viewBinding.toastContainer.showErrorToast(message)
                }
            }
        }
    }

    private fun takePhoto() {
        showProgressDialog()
        // Controls are hidden and a progress dialog is shown until onImageCapturingFinished puts
        // them back on each path, including errors.
        viewBinding.hideFooterPanelTorch()

        val imageCapture = imageCapture
        if (imageCapture != null) {
            // Uses the latest display rotation so the saved image is oriented for the current
            // device position.
            imageCapture.targetRotation = displayRotation
            imageCapture.takePicture(
                createImageOutputOptions(),
                executor,
                object : ImageCapture.OnImageSavedCallback {
                    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                        // Runs on the executor thread; the media scan happens here, and UI work is
                        // sent to the main thread by onImageCapturingFinished.
                        val uri = outputFileResults.savedUri
                        this@CameraActivity.scanMediaFile(uri)
                        onImageCapturingFinished(uri)
                    }

                    override fun onError(exception: ImageCaptureException) {
                        onImageCapturingFinished()
                        exception.printStackTrace()
                    }
                }
            )
            return
        }
        // Without a bound image use case, the UI is restored at once and the failure is only
        // tracked.
        onImageCapturingFinished()
        trackError("errorImageCaptureUCNotInitialized", null)
    }

    fun onImageCapturingFinished(savedUri: Uri? = null) {
        // Callers may be on the executor thread, so view changes and navigation are moved to the
        // main thread.
        lifecycleScope.launch(Dispatchers.Main) {
            showGalleryImage(savedUri)
            dismissProgressDialog()
            if (savedUri != null) {
                openPhotoEditor(savedUri)
            }
        }
    }

    private fun openPhotoEditor(uri: Uri) {
        // Picker mode either routes the photo through the editor for a result, when a preview was
        // requested, or returns it to the caller directly.
        if (isPickerMode) {
            if (showPhotoPreviewExtra) {
                val bundle = Bundle()
                bundle.putParcelable("BUNDLE_IMAGE_URI", uri)
                bundle.putBoolean("BUNDLE_HAS_TO_SHOW_PHOTO_PREVIEW", true)
                startActivityForResult(
                    PhotoEditorActivity::class.java,
                    extras = bundle,
                    resultLauncher = photoEditorLauncher
                )
                return
            }
            returnResultImage(uri)
            return
        }
        val bundle = Bundle()
        bundle.putParcelable("BUNDLE_IMAGE_URI", uri)
        // Outside picker mode the editor is started without a result launcher and receives the
        // location values from this activity's LocationHandler fields.
        bundle.putDouble("GPS_LATITUDE", latitude)
        bundle.putDouble("GPS_LONGITUDE", longitude)
        startActivity(PhotoEditorActivity::class.java, extras = bundle)
    }

    private fun takeVideo() {
        // Returns silently without audio permission; the video mode reached through the audio
        // permission contract normally ensures it is present.
        if (!checkPermission(arrayOf("android.permission.RECORD_AUDIO"))) return

        val videoCapture = videoCapture
        if (videoCapture == null) {
            trackError("errorVideoCaptureUCNotInitialized", null)
            return
        }
        videoCapture.targetRotation = displayRotation
        val outputOptions = createVideoOutputOptions()
        // Any failure while preparing or starting is handled by onRecordingError, and
        // videoRecording stays null so stopRecording has nothing to stop.
        videoRecording = try {
            startRecording(videoCapture, outputOptions)
        } catch (e: Throwable) {
            onRecordingError(e)
            null
        }
    }

    @SuppressLint("MissingPermission")
    private fun startRecording(videoCapture: VideoCapture<Recorder>, outputOptions: OutputOptions): Recording {
        // prepareRecording has separate overloads for each output type, so the options are matched
        // by type; any other type throws, and takeVideo catches it.
        val pendingRecording = when (outputOptions) {
            is MediaStoreOutputOptions -> videoCapture.output.prepareRecording(this, outputOptions)
            is FileOutputOptions -> videoCapture.output.prepareRecording(this, outputOptions)
            else -> throw IllegalStateException("Unknown output options type: " + outputOptions.javaClass)
        }.apply {
            // Audio is added only when RECORD_AUDIO is granted; otherwise the video is recorded
            // silent.
            if (hasAudioPermission()) withAudioEnabled()
        }
        // Record events arrive on the executor thread, which is why the handlers below hop to the
        // UI thread.
        return pendingRecording.start(executor, ::handleVideoEvent)
    }

    fun handleVideoEvent(event: VideoRecordEvent) {
        // Only Start and Finalize events change state; status and other events are ignored.
        if (event is VideoRecordEvent.Start) {
            onRecordingStarted()
            return
        }
        if (event is VideoRecordEvent.Finalize) {
            onRecordingFinished(event)
        }
    }

    private fun onRecordingStarted() {
        runOnUiThread { showRecordingUi() }
    }

    private fun showRecordingUi() {
        wasRecordingOnPause = false
        isRecording = true
        viewBinding.redDot.visible()
        viewBinding.gallery.gone()
        viewBinding.switchCamera.gone()
        viewBinding.containerTabs.invisible()
        viewBinding.close.gone()
        viewBinding.redDot.startAnimation(createBlinkAnimation())
        countdownTimer.start()
    }

    private fun onRecordingFinished(recordEvent: VideoRecordEvent.Finalize) {
        videoRecording = null
        // Runs after every finalize, whether it succeeded or failed; the progress dialog it shows
        // is dismissed by onVideoCaptureFinished.
        runOnUiThread { resetRecordingUi() }
        if (!recordEvent.hasError()) {
            // Scanning and reading the duration involve file work, so they run on the Default
            // dispatcher instead of the main thread.
            lifecycleScope.launch(Dispatchers.Default) {
                onVideoSaved(recordEvent.outputResults.outputUri)
            }
        } else {
            recordEvent.cause?.printStackTrace()
            onVideoCaptureFinished()
        }
    }

    private fun onRecordingError(error: Throwable) {
        error.printStackTrace()
        videoRecording = null
        isRecording = false
        onVideoCaptureFinished()
    }

    private fun onVideoSaved(savedUri: Uri) {
        scanMediaFile(savedUri)
        val savedVideoPath = savedUri.getPath(this)
        // Converts 1000 ms to whole seconds, giving a minimum of 1; a duration below it deletes
        // the file and shows the too-short message with 1.
        val minDuration = TimeUnit.MILLISECONDS.toSeconds(1000L)
        if (savedVideoPath != null) {
            if (fileUtils.getVideoDuration(savedVideoPath) >= minDuration) {
                // A recording cut short by onPause is kept on disk but not opened in the trimmer.
                onVideoCaptureFinished(uri = if (wasRecordingOnPause) null else savedUri)
                return
            }
            File(savedVideoPath).deleteFileOrDirectory()
            onVideoCaptureFinished(minDurationAllowed = minDuration)
            return
        }
        onVideoCaptureFinished()
    }

    private fun onVideoCaptureFinished(uri: Uri? = null, minDurationAllowed: Long? = null) {
        // Called from background and executor threads, so the torch, dialog and navigation changes
        // are made on the main thread.
        lifecycleScope.launch(Dispatchers.Main) {
            videoCapture?.camera?.let { setTorch(it, TorchMode.TORCH_OFF) }
            dismissProgressDialog()
            if (uri != null) {
                openTrimmer(uri)
            } else if (minDurationAllowed != null) {
                val minDurationAllowedError = getString(R.string.video_too_short, minDurationAllowed)
                viewBinding.toastContainer.showErrorToast(minDurationAllowedError)
                viewBinding.capture.resetRecordingState(false)
            }
        }
    }

    private fun openTrimmer(uri: Uri) {
        // Skips navigation when the activity is already finishing, for example after a back press
        // during finalization.
        if (!isFinishing) {
            val bundle = Bundle()
            bundle.putParcelable("TRIM_VIDEO_URI", uri)
            bundle.putBoolean("is_coming_from_camera", true)
            startActivityForResult(
                trimmerActivityClass,
                extras = bundle,
                resultLauncher = trimmerLauncher
            )
        }
    }

    private fun stopRecording(isStoppedFromTimer: Boolean = false) {
        try {
            // stop only requests the end; the file is finished later through the Finalize event in
            // handleVideoEvent. If stop throws, the reference is dropped so it is not stopped
            // again.
            videoRecording?.stop()
        } catch (e: Throwable) {
            e.printStackTrace()
            videoRecording = null
        }
        isRecording = false
        showProgressDialog()
        viewBinding.gallery.visible()
        viewBinding.close.visible()
        viewBinding.switchCamera.visible()
        val redDot = viewBinding.redDot
        redDot.clearAnimation()
        redDot.invisible()
        // When the timer has run out it is already finished, so it is not cancelled; the title and
        // tabs are reset later by resetRecordingUi on Finalize, and the video button is hidden
        // here.
        if (isStoppedFromTimer) {
            viewBinding.capture.videoButtonVisible = false
        } else {
            viewBinding.title.text = getString(R.string.recording_duration, 30)
            viewBinding.containerTabs.visible()
            countdownTimer.cancel()
        }
    }

    private fun resetRecordingUi() {
        isRecording = false
        showProgressDialog()
        viewBinding.gallery.visible()
        viewBinding.close.visible()
        viewBinding.switchCamera.visible()
        viewBinding.redDot.clearAnimation()
        viewBinding.redDot.invisible()
        viewBinding.title.text = getString(R.string.recording_duration, 30)
        viewBinding.containerTabs.visible()
        countdownTimer.cancel()
    }

    private fun focusAt(previewView: PreviewView, eventX: Float, eventY: Float) {
        // Turns the tap into a point based on the view size; a tap at (540, 960) on a 1080x1920
        // preview is its centre.
        val point = SurfaceOrientedMeteringPointFactory(
            previewView.width.toFloat(),
            previewView.height.toFloat()
        ).createPoint(eventX, eventY)
        try {
            // Autofocus only, with auto-cancel disabled so focus stays at the tapped point until
            // the next action; errors, such as the camera being released, are only printed.
            preview.camera?.cameraControl?.startFocusAndMetering(
                FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
                    .disableAutoCancel()
                    .build()
            )
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    // The preview gestures need the bound camera, so they are installed once binding succeeds.
    override fun onCameraBound() = setupPreviewGestures()

    @SuppressLint("ClickableViewAccessibility")
    fun setupPreviewGestures() {
        // Gestures need a camera to zoom and focus; before binding the preview has none and no
        // listener is installed.
        val camera = preview.camera ?: return
        val scaleDetector = createPinchZoomDetector(camera)
        val cameraPreview = viewBinding.cameraPreview
        cameraPreview.setOnTouchListener(
            SwipeTouchListener(
                onSingleTap = { event -> focusAt(cameraPreview, event.x, event.y) },
                onMultiTap = { event -> scaleDetector.onTouchEvent(event) },
                onSwipeLeft = {
                    if (!isPickerMode) {
                        this.checkPermissions(AudioPermissionTag)
                    }
                },
                onSwipeRight = {
                    if (!isPickerMode) {
                        switchToPhotoMode()
                    }
                }
            )
        )
    }

    override val viewPort: ViewPort get() = createViewPort()

    fun createViewPort(): ViewPort {
        val cameraPreview = viewBinding.cameraPreview
        // Prefers the PreviewView's own viewport; if it has none, one is built from the view size,
        // for example 1080x1920 gives Rational(1080, 1920) at the current display rotation.
        return cameraPreview.viewPort ?: ViewPort.Builder(
            Rational(cameraPreview.width, cameraPreview.height),
            displayRotation
        ).build()
    }

    fun hasAudioPermission(): Boolean = checkPermission(audioPermissions)

    // Video is recorded only with RECORD_AUDIO (takeVideo), so the video use case is bound with it.
    override fun isVideoCaptureEnabled(): Boolean = hasAudioPermission()
}
