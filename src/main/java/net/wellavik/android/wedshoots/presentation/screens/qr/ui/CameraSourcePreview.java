// Written for the build: the QR screen's preview view (in the layout of the mobile-vision
// barcode-reader sample) was missing from the tree; it holds the SurfaceView the CameraSource
// draws on and passes the preview size to the overlay.
package net.wellavik.android.wedshoots.presentation.screens.qr.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.android.gms.common.images.Size;

import java.io.IOException;

/**
 * Holds one SurfaceView for the camera to draw on; the camera starts only once a start was asked
 * for and the surface exists, and whichever comes second triggers it.
 */
public class CameraSourcePreview extends ViewGroup {

    private final SurfaceView surfaceView;
    /**
     * Stays true until startIfReady really starts the camera, so a start asked for before the
     * surface exists is kept and carried out later.
     */
    private boolean startRequested = false;
    private boolean surfaceAvailable = false;
    private CameraSource cameraSource;
    private GraphicOverlay overlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);

        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(surfaceView);
    }

    /**
     * A null source first stops the current one, which is still in the field, then clears the
     * field, so nothing starts.
     */
    public void start(CameraSource cameraSource) throws IOException {
        if (cameraSource == null) {
            stop();
        }

        this.cameraSource = cameraSource;

        if (this.cameraSource != null) {
            startRequested = true;
            startIfReady();
        }
    }

    /**
     * The overlay is stored first so that the start in the same call can pass it the preview size.
     */
    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        this.overlay = overlay;
        start(cameraSource);
    }

    /**
     * The reference is kept, so the flash calls and release still reach the source.
     */
    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    /**
     * After release the source is gone: getFlashMode returns null and stop does nothing.
     */
    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    /** The camera's flash mode, or null without a running camera. */
    public String getFlashMode() {
        return cameraSource != null ? cameraSource.getFlashMode() : null;
    }

    public void setFlashMode(String mode) {
        if (cameraSource != null) {
            cameraSource.setFlashMode(mode);
        }
    }

    /**
     * Called from start, surfaceCreated and every onLayout; resetting startRequested after a start
     * makes later calls do nothing until start is called again.
     */
    private void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable) {
            cameraSource.start(surfaceView.getHolder());
            if (overlay != null) {
                Size size = cameraSource.getPreviewSize();
                // A 1280x720 preview gives min 720 and max 1280, so the overlay gets 720x1280 in
                // portrait and 1280x720 otherwise.
                int min = Math.min(size.getWidth(), size.getHeight());
                int max = Math.max(size.getWidth(), size.getHeight());
                // The detector sees portrait frames in portrait mode, so width and height swap.
                if (isPortraitMode()) {
                    overlay.setCameraInfo(min, max, cameraSource.getCameraFacing());
                } else {
                    overlay.setCameraInfo(max, min, cameraSource.getCameraFacing());
                }
                // Graphics drawn for an earlier preview size are dropped.
                overlay.clear();
            }
            startRequested = false;
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            surfaceAvailable = true;
            try {
                startIfReady();
            } catch (IOException e) {
                // If the start throws, startRequested stays true, so the next layout pass tries
                // again.
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            // Only the flag changes; the camera itself is not stopped here.
            surfaceAvailable = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        for (int i = 0; i < getChildCount(); ++i) {
            // The surface fills the whole view; the overlay scales preview coordinates to its own
            // size.
            getChildAt(i).layout(0, 0, width, height);
        }

        try {
            // A layout pass is another chance to start a pending request.
            startIfReady();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean isPortraitMode() {
        return getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }
}
