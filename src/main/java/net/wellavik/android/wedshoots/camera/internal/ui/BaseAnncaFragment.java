/*
 * Stand-in written for this build in place of the camera library's base fragment (not in the tree,
 * not served). Only the members the legacy camera calls (CameraFragment, CameraFragmentApi,
 * CameraActivity), on the platform camera API; behaviour worked out from those callers.
 */
package net.wellavik.android.wedshoots.camera.internal.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import net.wellavik.android.wedshoots.camera.OnCameraError;
import net.wellavik.android.wedshoots.camera.OnCameraTransition;
import net.wellavik.android.wedshoots.camera.configuration.Configuration;
import net.wellavik.android.wedshoots.camera.configuration.ConfigurationProviderImpl;
import net.wellavik.android.wedshoots.camera.internal.utils.CameraUtils;
import net.wellavik.android.wedshoots.camera.listeners.CameraFragmentControlsListener;
import net.wellavik.android.wedshoots.camera.listeners.CameraFragmentResultListener;
import net.wellavik.android.wedshoots.camera.listeners.CameraFragmentStateListener;
import net.wellavik.android.wedshoots.camera.listeners.CameraFragmentVideoRecordTextListener;
import net.wellavik.android.wedshoots.camera.views.CameraFragmentApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * A full-screen camera preview that takes photos and records videos into the album's folder
 * (CameraUtils.getOutputMediaFile). The settings come from the Configuration given to
 * newInstance. Camera face 7 is the back camera and 6 the front one; flash mode 1 is on, 2 off and
 * 3 auto; media action 101 takes photos and 100 records videos. A camera that cannot be opened is
 * reported through OnCameraError.
 */
public class BaseAnncaFragment extends Fragment implements CameraFragmentApi {

    /**
     * Bundle key under which newInstance stores the Configuration and onCreate reads it back.
     */
    private static final String ARG_CONFIGURATION = "configuration";

    /**
     * Face codes as used by Configuration. onCreate treats every value other than 6 as the rear
     * camera.
     */
    private static final int CAMERA_FACE_FRONT = 6;
    private static final int CAMERA_FACE_REAR = 7;

    /**
     * Flash codes kept in configurationProvider. toggleFlashMode cycles through them and
     * applyFlash maps them to platform modes.
     */
    private static final int FLASH_MODE_ON = 1;
    private static final int FLASH_MODE_OFF = 2;
    private static final int FLASH_MODE_AUTO = 3;

    /**
     * Holds the current media action, flash mode, quality limits, sensor position and rotation,
     * starting from the Configuration applied in onCreate.
     */
    private final ConfigurationProviderImpl configurationProvider = new ConfigurationProviderImpl();

    /**
     * Main-thread handler that drives recordTimer. stopRecording removes its pending callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Every listener is optional: each call site checks for null first.
     */
    private CameraFragmentStateListener stateListener;
    private CameraFragmentControlsListener controlsListener;
    private CameraFragmentVideoRecordTextListener textListener;
    private CameraFragmentResultListener resultListener;
    private OnCameraTransition onCameraTransition;
    private OnCameraError onCameraError;

    private TextureView previewView;
    private OrientationEventListener orientationListener;
    /**
     * Starts at -1 so that the first valid orientation reading always counts as a change and is
     * reported.
     */
    private int controlsRotation = -1;

    /**
     * Null whenever no camera is held. openCamera sets it and releaseCamera clears it.
     */
    private Camera camera;
    private int cameraFace = CAMERA_FACE_REAR;
    /**
     * When true, applyFlash uses torch mode in place of the photo flash mode.
     */
    private boolean torchOn = false;

    /**
     * Non-null exactly while recording. Several methods test it to refuse or reroute actions
     * during a recording.
     */
    private MediaRecorder mediaRecorder;
    private File outputFile;
    /**
     * Reset to 0 by startRecording and increased once per timer tick.
     */
    private int recordSeconds;

    /**
     * Counts the recording seconds for the text listener, once a second while recording.
     */
    private final Runnable recordTimer = new Runnable() {
        @Override
        public void run() {
            // Once recording stops and mediaRecorder is null, the timer stops rescheduling itself.
            if (mediaRecorder != null) {
                recordSeconds++;
                if (textListener != null) {
                    // For example, 75 seconds gives "01:15", and 3600 seconds gives "60:00".
                    textListener.setRecordDurationText(
                            String.format(Locale.US, "%02d:%02d", recordSeconds / 60, recordSeconds % 60), recordSeconds);
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Puts the configuration into the fragment's arguments and returns the same fragment.
     */
    public static BaseAnncaFragment newInstance(BaseAnncaFragment fragment, Configuration configuration) {
        // Replaces any arguments the fragment already had and returns the same instance, now
        // carrying the configuration.
        Bundle args = new Bundle();
        args.putSerializable(ARG_CONFIGURATION, configuration);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnCameraTransition(OnCameraTransition onCameraTransition) {
        this.onCameraTransition = onCameraTransition;
    }

    public void setOnCameraError(OnCameraError onCameraError) {
        this.onCameraError = onCameraError;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, null is passed on to the provider as is.
        Configuration configuration = getArguments() != null
                ? (Configuration) getArguments().getSerializable(ARG_CONFIGURATION) : null;
        configurationProvider.setupWithAnnaConfiguration(configuration);
        // Only code 6 selects the front camera. Unset (-1) or any other value selects the rear
        // one.
        cameraFace = configurationProvider.getCameraFace() == CAMERA_FACE_FRONT ? CAMERA_FACE_FRONT : CAMERA_FACE_REAR;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The whole view is this texture view, filling the parent. openCamera draws the preview on
        // its surface.
        previewView = new TextureView(inflater.getContext());
        previewView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return previewView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here but only enabled in onResume and disabled in onPause, so it does not run
        // while the fragment is paused.
        orientationListener = new OrientationEventListener(view.getContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                // The sensor reports ORIENTATION_UNKNOWN when the device lies flat. That reading
                // is skipped.
                if (orientation == ORIENTATION_UNKNOWN) return;
                // Rounded to the nearest quarter turn; the controls turn the other way round.
                int degrees = ((orientation + 45) / 90 * 90) % 360;
                // Example: a reading of 80 becomes degrees 90 and rotation 270. A reading of 350
                // becomes degrees 0 and rotation 0.
                int rotation = (360 - degrees) % 360;
                // Only a change in quarter turn is stored and reported, not every sensor reading.
                if (rotation != controlsRotation) {
                    controlsRotation = rotation;
                    configurationProvider.setDegrees(rotation);
                    if (stateListener != null) stateListener.shouldRotateControls(rotation);
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without an orientation sensor the listener stays off, and the controls keep their
        // rotation.
        if (orientationListener != null && orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
        // openCamera returns at once if a camera is already held.
        openCamera();
    }

    @Override
    public void onPause() {
        if (orientationListener != null) orientationListener.disable();
        // The recording is stopped before the camera is released, because the recorder holds the
        // camera. With a null listener, the result goes to the one set through setResultListener.
        if (mediaRecorder != null) stopRecording(null);
        releaseCamera();
        super.onPause();
    }

    // CameraFragmentApi
    // -----------------

    @Override
    public void takePhotoOrCaptureVideo(final String path, final CameraFragmentResultListener resultListener) {
        // With no open camera the call does nothing, and no listener is told.
        if (camera == null) return;
        // In video mode the same call starts a recording or stops the running one.
        if (configurationProvider.getMediaAction() == CameraUtils.MEDIA_ACTION_VIDEO) {
            if (mediaRecorder != null) {
                stopRecording(resultListener);
            } else {
                startRecording(path, resultListener);
            }
            return;
        }

        // The path argument is the album code: the photo goes to the album's camera folder.
        if (controlsListener != null) controlsListener.lockControls();
        try {
            // The JPEG callback runs after capture. The preview stops on takePicture, so it is
            // restarted on both paths below.
            camera.takePicture(null, null, (data, cam) -> {
                // The path argument is passed as the album code, so the file lands in that album's
                // folder.
                File file = CameraUtils.getOutputMediaFile(requireContext(), path, CameraUtils.MEDIA_ACTION_PHOTO);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                } catch (IOException e) {
                    // The preview is restarted and the controls unlocked even on a write failure,
                    // so the screen does not stay frozen.
                    try {
                        cam.startPreview();
                    } catch (RuntimeException ignored) {
                    }
                    if (controlsListener != null) controlsListener.unLockControls();
                    reportError(e.getMessage());
                    return;
                }
                try {
                    cam.startPreview();
                } catch (RuntimeException ignored) {
                }
                if (controlsListener != null) controlsListener.unLockControls();
                // The listener passed to this call wins; otherwise the stored listener is used.
                CameraFragmentResultListener target = resultListener != null ? resultListener : this.resultListener;
                if (target != null) target.onPhotoTaken(data, file.getAbsolutePath());
            });
        } catch (RuntimeException e) {
            // takePicture itself can throw, for example when the preview is not running. The
            // controls are unlocked and the error is reported.
            if (controlsListener != null) controlsListener.unLockControls();
            reportError(e.getMessage());
        }
    }

    @Override
    public void zoomIn(float newZoomRatio, boolean startSmotSwitchZoom) {
        // The requested ratio is ignored: each call moves one zoom step (see changeZoom).
        changeZoom(1);
    }

    @Override
    public void zoomOut(float newZoomRatio, boolean startSmotSwitchZoom) {
        changeZoom(-1);
    }

    @Override
    public void resetCurrentZoomLevel() {
        if (camera == null) return;
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.isZoomSupported()) {
                // Zoom index 0 is the unzoomed view.
                parameters.setZoom(0);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException ignored) {
        }
    }

    @Override
    public void switchCameraTypeFrontBack() {
        // Switching is refused while recording, because the recorder holds the open camera.
        if (mediaRecorder != null) return;
        cameraFace = cameraFace == CAMERA_FACE_REAR ? CAMERA_FACE_FRONT : CAMERA_FACE_REAR;
        configurationProvider.setCameraFace(cameraFace);
        // Releasing first is required: openCamera does nothing while a camera is still held.
        releaseCamera();
        openCamera();
    }

    @Override
    public void toggleFlashMode() {
        // Auto -> on -> off -> auto
        switch (configurationProvider.getFlashMode()) {
            case FLASH_MODE_AUTO:
                configurationProvider.setFlashMode(FLASH_MODE_ON);
                break;
            case FLASH_MODE_ON:
                configurationProvider.setFlashMode(FLASH_MODE_OFF);
                break;
            // The default branch also covers unset (-1), so the first toggle from an unset mode
            // sets auto.
            default:
                configurationProvider.setFlashMode(FLASH_MODE_AUTO);
                break;
        }
        applyFlash();
        notifyFlashMode();
    }

    @Override
    public void toggleTorchMode() {
        // The torch state is independent of the flash mode, and applyFlash gives it priority.
        torchOn = !torchOn;
        applyFlash();
        if (torchOn) {
            if (stateListener != null) stateListener.onFlashTorch();
        } else {
            // Turning the torch off reports the stored flash mode again, so the UI shows it once
            // more.
            notifyFlashMode();
        }
    }

    @Override
    public void setTorchModeOff() {
        // No-op when the torch is already off, so the camera parameters are not touched.
        if (torchOn) {
            torchOn = false;
            applyFlash();
        }
    }

    @Override
    public void switchActionPhotoVideo() {
        // Switching mode is refused during a recording.
        if (mediaRecorder != null) return;
        configurationProvider.setMediaAction(configurationProvider.getMediaAction() == CameraUtils.MEDIA_ACTION_VIDEO
                ? CameraUtils.MEDIA_ACTION_PHOTO : CameraUtils.MEDIA_ACTION_VIDEO);
        // Each mode switch turns the torch off and reapplies the flash for the new mode.
        torchOn = false;
        applyFlash();
        notifyMediaAction();
    }

    @Override
    public boolean hasFrontCameraFlash(Context context) {
        // Uses the platform facing constants, not the 6 and 7 face codes.
        return hasFlash(Camera.CameraInfo.CAMERA_FACING_FRONT, context);
    }

    @Override
    public boolean hasBackCameraFlash(Context context) {
        return hasFlash(Camera.CameraInfo.CAMERA_FACING_BACK, context);
    }

    @Override
    public void stopRecording(final CameraFragmentResultListener resultListener) {
        // No-op when not recording, so onPause and the capture button can both call it.
        if (mediaRecorder == null) return;
        // The timer is stopped first, so no tick lands after the recording ends.
        handler.removeCallbacks(recordTimer);
        boolean recorded = true;
        try {
            // stop throws when no valid data was recorded. That case still releases the recorder
            // below but delivers no result.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any frame was written: there is no video.
            recorded = false;
        }
        mediaRecorder.release();
        mediaRecorder = null;
        if (camera != null) {
            try {
                // Takes the camera back from the recorder, which had it since the unlock in
                // startRecording.
                camera.lock();
            } catch (RuntimeException ignored) {
            }
        }
        if (stateListener != null) {
            stateListener.onStopVideoRecord();
            stateListener.onRecordStateVideoReadyForRecord();
        }
        if (controlsListener != null) controlsListener.unLockControls();
        // A result is delivered only for a stop that succeeded and an output file that is set.
        if (recorded && outputFile != null) {
            // The listener given here, else the one set through setResultListener.
            CameraFragmentResultListener target = resultListener != null ? resultListener : this.resultListener;
            if (target != null) target.onVideoRecorded(outputFile.getAbsolutePath());
        }
    }

    @Override
    public void setControlsListener(CameraFragmentControlsListener listener) {
        this.controlsListener = listener;
    }

    @Override
    public void setTextListener(CameraFragmentVideoRecordTextListener listener) {
        this.textListener = listener;
    }

    @Override
    public void setResultListener(CameraFragmentResultListener listener) {
        this.resultListener = listener;
    }

    @Override
    public void setStateListener(CameraFragmentStateListener listener) {
        this.stateListener = listener;
    }

    // Camera
    // ------

    private int findCameraId(int facing) {
        // Returns the first camera id with the requested facing, or -1 when no camera faces that
        // way.
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) return i;
        }
        return -1;
    }

    private void openCamera() {
        // Nothing happens while a camera is held or the fragment is detached.
        if (camera != null || getContext() == null) return;
        int facing = cameraFace == CAMERA_FACE_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        int cameraId = findCameraId(facing);
        // When no camera faces the requested way, camera 0 is used.
        if (cameraId < 0) cameraId = 0;
        try {
            // Camera.open throws when the camera is in use or unavailable. That case ends in
            // reportError.
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            reportError("Camera " + cameraId + " could not be opened");
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // The sensor angle is kept for the recorder's orientation hint in startRecording.
        configurationProvider.setSensorPosition(info.orientation);
        // The front image is mirrored. Example: a front sensor at 270 gives display orientation
        // 90, and a back sensor at 90 stays 90.
        camera.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - info.orientation % 360) % 360 : info.orientation);

        Camera.Parameters parameters = camera.getParameters();
        // Picks the largest picture size by pixel count; see largest.
        Camera.Size pictureSize = largest(parameters.getSupportedPictureSizes());
        if (pictureSize != null) parameters.setPictureSize(pictureSize.width, pictureSize.height);
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous picture focus is set only when the device lists it.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        // If the parameters are rejected, the camera keeps its defaults and the preview still
        // starts.
        try {
            camera.setParameters(parameters);
        } catch (RuntimeException ignored) {
        }
        // The flash is applied after the other parameters so that it lands on the settings already
        // in place.
        applyFlash();

        // If the surface already exists, the preview starts now; otherwise it starts when the
        // surface becomes available.
        if (previewView != null && previewView.isAvailable()) {
            startPreview(previewView.getSurfaceTexture());
        } else if (previewView != null) {
            previewView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                    startPreview(surface);
                }

                @Override
                public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                    // Returning true lets the texture view release the surface itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
                }
            });
        }
    }

    private void startPreview(SurfaceTexture surface) {
        // The camera may have been released before the surface arrived; then nothing starts.
        if (camera == null) return;
        try {
            camera.setPreviewTexture(surface);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            reportError(e.getMessage());
            return;
        }
        // Face, flash and mode are reported only once the preview actually runs.
        if (stateListener != null) {
            if (cameraFace == CAMERA_FACE_FRONT) {
                stateListener.onCurrentCameraFront();
            } else {
                stateListener.onCurrentCameraBack();
            }
        }
        notifyFlashMode();
        notifyMediaAction();
        if (controlsListener != null) {
            // Front/back switching is offered only on devices with more than one camera.
            controlsListener.allowCameraSwitching(Camera.getNumberOfCameras() > 1);
            controlsListener.allowRecord(true);
            controlsListener.setMediaActionSwitchVisible(true);
            controlsListener.unLockControls();
        }
        // The transition listener hears only of a preview that started successfully.
        if (onCameraTransition != null) onCameraTransition.onCameraTransitionFinished();
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            // release frees the camera for other apps. The field is cleared so openCamera can
            // reopen it.
            camera.release();
            camera = null;
        }
    }

    private void startRecording(String albumCode, CameraFragmentResultListener resultListener) {
        // The output file is chosen from the album code before recording starts, and stopRecording
        // reports it later.
        outputFile = CameraUtils.getOutputMediaFile(requireContext(), albumCode, CameraUtils.MEDIA_ACTION_VIDEO);
        mediaRecorder = new MediaRecorder();
        try {
            // The camera must be unlocked before the recorder can take it through setCamera.
            camera.unlock();
            mediaRecorder.setCamera(camera);
            // MediaRecorder needs this order: sources, then profile, then limits and output file,
            // then prepare and start.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            int facing = cameraFace == CAMERA_FACE_FRONT
                    ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            // Falls back to camera 0 in the same way as openCamera.
            int cameraId = Math.max(findCameraId(facing), 0);
            mediaRecorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH));
            // An unset sensor position (-1) records with a 0 hint.
            mediaRecorder.setOrientationHint(configurationProvider.getSensorPosition() < 0 ? 0 : configurationProvider.getSensorPosition());
            // Only positive limits are applied, so -1 (unset) records without a duration or size
            // cap. MediaRecorder takes the duration in milliseconds and the size in bytes.
            if (configurationProvider.getVideoDuration() > 0) {
                mediaRecorder.setMaxDuration(configurationProvider.getVideoDuration());
            }
            if (configurationProvider.getVideoFileSize() > 0) {
                mediaRecorder.setMaxFileSize(configurationProvider.getVideoFileSize());
            }
            mediaRecorder.setOutputFile(outputFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            // On failure the recorder is dropped and the camera is locked back, so the preview can
            // continue.
            mediaRecorder.release();
            mediaRecorder = null;
            try {
                camera.lock();
            } catch (RuntimeException ignored) {
            }
            reportError(e.getMessage());
            return;
        }
        recordSeconds = 0;
        if (stateListener != null) {
            stateListener.onStartVideoRecord(outputFile);
            stateListener.onRecordStateVideoInProgress();
        }
        if (textListener != null) {
            textListener.setRecordDurationTextVisible(true);
            textListener.setRecordDurationText("00:00", 0);
        }
        // The first tick comes one second after the start, moving the text from "00:00" to
        // "00:01".
        handler.postDelayed(recordTimer, 1000);
    }

    private void changeZoom(int step) {
        if (camera == null) return;
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.isZoomSupported()) {
                // The new index is clamped to the range 0 to the maximum. Example: zoom 0 with
                // step -1 stays 0.
                int zoom = Math.max(0, Math.min(parameters.getMaxZoom(), parameters.getZoom() + step));
                parameters.setZoom(zoom);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException ignored) {
        }
    }

    private void applyFlash() {
        if (camera == null) return;
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            // A camera with no flash modes listed keeps its settings unchanged.
            if (modes == null) return;
            String mode;
            if (torchOn) {
                mode = Camera.Parameters.FLASH_MODE_TORCH;
            } else if (configurationProvider.getMediaAction() == CameraUtils.MEDIA_ACTION_VIDEO) {
                mode = Camera.Parameters.FLASH_MODE_OFF;
            } else {
                switch (configurationProvider.getFlashMode()) {
                    case FLASH_MODE_ON:
                        mode = Camera.Parameters.FLASH_MODE_ON;
                        break;
                    case FLASH_MODE_OFF:
                        mode = Camera.Parameters.FLASH_MODE_OFF;
                        break;
                    default:
                        mode = Camera.Parameters.FLASH_MODE_AUTO;
                        break;
                }
            }
            // A mode the camera does not list is skipped, and the current flash mode stays.
            if (modes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException ignored) {
        }
    }

    private boolean hasFlash(int facing, Context context) {
        // When the asked facing is the open camera, its listed modes decide the answer.
        if (camera != null) {
            int openFacing = cameraFace == CAMERA_FACE_FRONT
                    ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            if (openFacing == facing) {
                try {
                    List<String> modes = camera.getParameters().getSupportedFlashModes();
                    return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_ON);
                } catch (RuntimeException e) {
                    return false;
                }
            }
        }
        // Only the back camera's flash is known without opening that camera.
        return facing == Camera.CameraInfo.CAMERA_FACING_BACK && context != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * Maps the stored flash code to the state listener. Unset (-1) is reported as auto.
     */
    private void notifyFlashMode() {
        if (stateListener == null) return;
        switch (configurationProvider.getFlashMode()) {
            case FLASH_MODE_ON:
                stateListener.onFlashOn();
                break;
            case FLASH_MODE_OFF:
                stateListener.onFlashOff();
                break;
            default:
                stateListener.onFlashAuto();
                break;
        }
    }

    private void notifyMediaAction() {
        if (stateListener == null) return;
        // Both the capture mode and the matching record state are reported together.
        if (configurationProvider.getMediaAction() == CameraUtils.MEDIA_ACTION_VIDEO) {
            stateListener.onCameraSetupForVideo();
            stateListener.onRecordStateVideoReadyForRecord();
        } else {
            stateListener.onCameraSetupForPhoto();
            stateListener.onRecordStatePhoto();
        }
    }

    /**
     * Errors are dropped when no error listener is set.
     */
    private void reportError(String message) {
        if (onCameraError != null) onCameraError.onCameraError(message);
    }

    private static Camera.Size largest(List<Camera.Size> sizes) {
        Camera.Size result = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // With equal pixel counts, the first size in the list is kept. An empty or null
                // list gives null.
                if (result == null || size.width * size.height > result.width * result.height) {
                    result = size;
                }
            }
        }
        return result;
    }
}
