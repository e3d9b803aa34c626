// Written for the build: the QR screen's camera source (in the layout of the mobile-vision
// barcode-reader sample, with focus and flash modes) was missing from the tree. It runs the
// android.hardware.Camera preview and hands each preview frame to the detector.
package net.wellavik.android.wedshoots.presentation.screens.qr.ui;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraSource {

    /**
     * These equal the Camera.CameraInfo facing values, for use with Builder.setFacing.
     */
    public static final int CAMERA_FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;
    public static final int CAMERA_FACING_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;

    /**
     * Guards camera and processingThread across start, stop, release and the flash calls.
     */
    private final Object cameraLock = new Object();

    private Context context;
    private Detector<?> detector;
    private Camera camera;
    private int facing = CAMERA_FACING_BACK;
    /**
     * Frame rotation in quarter turns, 0 to 3. It is set by setRotation each time a camera is
     * opened.
     */
    private int rotation;
    private Size previewSize;
    /**
     * The default request is 30 fps at 1024x768. The nearest supported values are chosen when the
     * camera opens.
     */
    private float requestedFps = 30.0f;
    private int requestedPreviewWidth = 1024;
    private int requestedPreviewHeight = 768;
    /**
     * Null leaves the camera's own default mode.
     */
    private String focusMode = null;
    private String flashMode = null;

    private Thread processingThread;
    private FrameProcessingRunnable frameProcessor;

    public static class Builder {
        private final CameraSource cameraSource = new CameraSource();

        public Builder(Context context, Detector<?> detector) {
            // A missing context or detector fails here, at builder creation, rather than later at
            // start.
            if (context == null) throw new IllegalArgumentException("No context supplied.");
            if (detector == null) throw new IllegalArgumentException("No detector supplied.");
            cameraSource.context = context;
            cameraSource.detector = detector;
        }

        public Builder setRequestedFps(float fps) {
            cameraSource.requestedFps = fps;
            return this;
        }

        public Builder setFocusMode(String mode) {
            cameraSource.focusMode = mode;
            return this;
        }

        public Builder setFlashMode(String mode) {
            cameraSource.flashMode = mode;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            // Non-positive sizes are ignored, keeping the 1024x768 default.
            if (width > 0 && height > 0) {
                cameraSource.requestedPreviewWidth = width;
                cameraSource.requestedPreviewHeight = height;
            }
            return this;
        }

        public Builder setFacing(int facing) {
            cameraSource.facing = facing;
            return this;
        }

        public CameraSource build() {
            // The frame processor is made only here. build must therefore run before start, stop
            // or release, which all use it.
            cameraSource.frameProcessor = cameraSource.new FrameProcessingRunnable(cameraSource.detector);
            return cameraSource;
        }
    }

    /** Stops the camera and releases the detector. */
    public void release() {
        synchronized (cameraLock) {
            stop();
            // stop joins the processing thread first, so no frame is inside receiveFrame when the
            // detector is released.
            frameProcessor.release();
        }
    }

    /** Opens the camera and starts drawing the preview on the holder's surface. */
    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        synchronized (cameraLock) {
            // A second start while running does nothing, so no second camera is opened.
            if (camera != null) {
                return this;
            }

            camera = createCamera();
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();

            // A new thread is made on each start because a Thread runs only once. Active is set
            // before starting it, since run returns at once while inactive, as stop leaves it.
            processingThread = new Thread(frameProcessor);
            frameProcessor.setActive(true);
            processingThread.start();
        }
        return this;
    }

    /** Stops the preview and frees the camera; start can be called again later. */
    public void stop() {
        synchronized (cameraLock) {
            // Deactivating wakes run out of its wait, which lets the join below finish.
            frameProcessor.setActive(false);
            if (processingThread != null) {
                try {
                    processingThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                processingThread = null;
            }

            if (camera != null) {
                camera.stopPreview();
                // Clears the callback so no frame is delivered for a camera about to be released.
                camera.setPreviewCallbackWithBuffer(null);
                try {
                    camera.setPreviewDisplay(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                camera.release();
                camera = null;
            }
            // Drops a frame left waiting, whose buffer belongs to the released camera.
            frameProcessor.clearPendingFrame();
        }
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    public int getCameraFacing() {
        return facing;
    }

    /** The camera's current flash mode, or null while no camera is open. */
    public String getFlashMode() {
        synchronized (cameraLock) {
            if (camera == null) return null;
            return camera.getParameters().getFlashMode();
        }
    }

    /** True when the camera is open and supports the mode. */
    public boolean setFlashMode(String mode) {
        synchronized (cameraLock) {
            if (camera != null && mode != null) {
                Camera.Parameters parameters = camera.getParameters();
                List<String> supported = parameters.getSupportedFlashModes();
                if (supported != null && supported.contains(mode)) {
                    parameters.setFlashMode(mode);
                    camera.setParameters(parameters);
                    // Remembered so the next createCamera applies the same mode.
                    flashMode = mode;
                    return true;
                }
            }
            return false;
        }
    }

    private Camera createCamera() {
        int cameraId = getIdForRequestedCamera(facing);
        // -1 means no camera faces the requested way.
        if (cameraId == -1) {
            throw new RuntimeException("Could not find requested camera.");
        }
        Camera camera = Camera.open(cameraId);

        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = choosePreviewSize(parameters, requestedPreviewWidth, requestedPreviewHeight);
        previewSize = new Size(size.width, size.height);
        parameters.setPreviewSize(size.width, size.height);
        // NV21 matches the format every Frame is built with and the size of the preview buffers.
        parameters.setPreviewFormat(ImageFormat.NV21);

        // Null when the camera lists no ranges, in which case its default range is kept.
        int[] fpsRange = selectPreviewFpsRange(parameters, requestedFps);
        if (fpsRange != null) {
            parameters.setPreviewFpsRange(fpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                    fpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
        }

        // Must run before setParameters below, because it puts the picture rotation into these
        // parameters.
        setRotation(camera, parameters, cameraId);

        if (focusMode != null && parameters.getSupportedFocusModes() != null
                && parameters.getSupportedFocusModes().contains(focusMode)) {
            parameters.setFocusMode(focusMode);
        }
        if (flashMode != null && parameters.getSupportedFlashModes() != null
                && parameters.getSupportedFlashModes().contains(flashMode)) {
            parameters.setFlashMode(flashMode);
        }

        camera.setParameters(parameters);

        camera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                frameProcessor.setNextFrame(data, camera);
            }
        });
        // Two buffers circulate: the camera fills one while the other waits or is being detected.
        // Frames arrive only while a buffer is queued, so each buffer has to be handed back after
        // use.
        camera.addCallbackBuffer(createPreviewBuffer(previewSize));
        camera.addCallbackBuffer(createPreviewBuffer(previewSize));

        return camera;
    }

    private static int getIdForRequestedCamera(int facing) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /** The supported size nearest to the request, by summed width and height difference. */
    private static Camera.Size choosePreviewSize(Camera.Parameters parameters, int width, int height) {
        Camera.Size best = null;
        int minDiff = Integer.MAX_VALUE;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            // For a 1024x768 request, 1280x720 scores 256+48=304 and 960x720 scores 64+48=112, so
            // 960x720 wins. On a tie, the strict comparison keeps the size listed first.
            int diff = Math.abs(size.width - width) + Math.abs(size.height - height);
            if (diff < minDiff) {
                best = size;
                minDiff = diff;
            }
        }
        return best;
    }

    private static int[] selectPreviewFpsRange(Camera.Parameters parameters, float desiredFps) {
        // Camera fps ranges are scaled by 1000, so 30 fps is 30000. Then [15000, 30000] scores
        // 15000 and [30000, 30000] scores 0.
        int desired = (int) (desiredFps * 1000.0f);
        int[] selected = null;
        int minDiff = Integer.MAX_VALUE;
        for (int[] range : parameters.getSupportedPreviewFpsRange()) {
            int diff = Math.abs(desired - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])
                    + Math.abs(desired - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            if (diff < minDiff) {
                selected = range;
                minDiff = diff;
            }
        }
        return selected;
    }

    private void setRotation(Camera camera, Camera.Parameters parameters, int cameraId) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        // Turns the display's rotation constant into degrees. An unrotated display stays at 0.
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);

        int angle;
        int displayAngle;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera is mirrored. With sensor orientation 270 and the display at 90,
            // angle is 0 and displayAngle is 0. For a back camera at 90 with the display at 0,
            // both are 90 and rotation is 1.
            angle = (cameraInfo.orientation + degrees) % 360;
            displayAngle = (360 - angle) % 360;
        } else {
            angle = (cameraInfo.orientation - degrees + 360) % 360;
            displayAngle = angle;
        }

        // Frame rotation is given in quarter turns.
        rotation = angle / 90;

        camera.setDisplayOrientation(displayAngle);
        // Sets the rotation for captured pictures. It takes effect only because createCamera
        // applies the parameters afterwards.
        parameters.setRotation(angle);
    }

    private static byte[] createPreviewBuffer(Size previewSize) {
        int bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.NV21);
        long sizeInBits = (long) previewSize.getHeight() * previewSize.getWidth() * bitsPerPixel;
        // NV21 uses 12 bits per pixel, so 960x720 gives 8,294,400 bits, or 1,036,800 bytes, plus
        // one.
        return new byte[(int) Math.ceil(sizeInBits / 8.0d) + 1];
    }

    /**
     * Passes the newest preview frame to the detector on its own thread; a frame that arrives while
     * the detector is busy replaces the waiting one.
     */
    private class FrameProcessingRunnable implements Runnable {
        private Detector<?> detector;
        private final long startTimeMillis = SystemClock.elapsedRealtime();
        private final Object lock = new Object();
        private boolean active = true;
        /**
         * Counts frames received, not frames processed, so frames that were replaced still advance
         * the id.
         */
        private int pendingFrameId = 0;
        private byte[] pendingData;
        private Camera pendingCamera;

        FrameProcessingRunnable(Detector<?> detector) {
            this.detector = detector;
        }

        void release() {
            if (detector != null) {
                detector.release();
                detector = null;
            }
        }

        void setActive(boolean active) {
            synchronized (lock) {
                this.active = active;
                lock.notifyAll();
            }
        }

        private void clearPendingFrame() {
            synchronized (lock) {
                pendingData = null;
                pendingCamera = null;
            }
        }

        void setNextFrame(byte[] data, Camera camera) {
            synchronized (lock) {
                if (pendingData != null && pendingCamera != null) {
                    // The replaced frame's buffer goes straight back to the camera. Frames are
                    // thus dropped while the detector is busy, not queued.
                    pendingCamera.addCallbackBuffer(pendingData);
                }
                pendingData = data;
                pendingCamera = camera;
                pendingFrameId++;
                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            while (true) {
                byte[] data;
                Camera frameCamera;
                Frame frame;
                synchronized (lock) {
                    // Sleeps until a frame arrives or the processor is deactivated.
                    while (active && pendingData == null) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    // Deactivation ends the thread even when a frame is waiting; stop then clears
                    // that frame.
                    if (!active) {
                        return;
                    }
                    data = pendingData;
                    frameCamera = pendingCamera;
                    // The frame is taken and the pending slot cleared under the lock. setNextFrame
                    // therefore can't hand this buffer back to the camera while the detector reads
                    // it.
                    frame = new Frame.Builder()
                            .setImageData(ByteBuffer.wrap(data), previewSize.getWidth(),
                                    previewSize.getHeight(), ImageFormat.NV21)
                            .setId(pendingFrameId)
                            .setTimestampMillis(SystemClock.elapsedRealtime() - startTimeMillis)
                            .setRotation(rotation)
                            .build();
                    pendingData = null;
                    pendingCamera = null;
                }

                try {
                    // The detector is null after release.
                    if (detector != null) {
                        detector.receiveFrame(frame);
                    }
                } catch (Throwable t) {
                    // Catching every Throwable keeps the thread running after a detector error.
                    t.printStackTrace();
                } finally {
                    // The buffer is returned in finally, so the camera gets it back even when
                    // detection fails.
                    frameCamera.addCallbackBuffer(data);
                }
            }
        }
    }
}
