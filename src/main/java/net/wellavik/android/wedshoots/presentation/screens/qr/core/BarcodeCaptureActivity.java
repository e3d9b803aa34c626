package net.wellavik.android.wedshoots.presentation.screens.qr.core;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.camera.video.utils.UiThreadExecutor;
import net.wellavik.android.wedshoots.camera.widgets.TorchSwitcherButton;
import net.wellavik.android.wedshoots.presentation.screens.qr.ui.CameraSource;
import net.wellavik.android.wedshoots.presentation.screens.qr.ui.CameraSourcePreview;
import net.wellavik.android.wedshoots.presentation.screens.qr.ui.GraphicOverlay;

/**
 * Full-screen activity that reads a barcode with the camera and returns its raw value
 * as the activity result.
 */
@SuppressWarnings("Duplicates")
public final class BarcodeCaptureActivity
        extends AppCompatActivity
        implements BarcodeGraphicTracker.BarcodeUpdateListener {
    /**
     * Request code passed to the Play services error dialog.
     */
    private static final int RC_HANDLE_GMS = 9001;

    // UI components
    @BindView(R.id.topLayout)
    protected RelativeLayout      topLayout;

    @BindView(R.id.preview)
    protected CameraSourcePreview mPreview;

    @BindView(R.id.graphicOverlay)
    protected GraphicOverlay<BarcodeGraphic> mGraphicOverlay;

    @BindView(R.id.closeXButton)
    protected ImageButton closeXButton;

    @BindView(R.id.torchSwitcherButton)
    protected TorchSwitcherButton torchSwitcherButton;

    @BindView(R.id.tvInfo)
    protected TextView tvInfo;

    @BindView(R.id.containerTopControls)
    protected RelativeLayout containerTopControls;

    // camera feeding frames to the barcode detector
    private CameraSource mCameraSource;

    // screen size used as the requested preview size
    private int screenWidth = 0, screenHeight= 0;

    /**
     * Initializes the UI and creates the detector pipeline.
     */
    @Override
    public void onCreate(Bundle icicle) {
        // The window feature has to be requested before super.onCreate and setContentView. Once
        // content is added, a feature can no longer be requested.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(icicle);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_barcode_capture);
        ButterKnife.bind(this);
        // Display cutouts exist only from API 28. On older devices the top controls keep their
        // layout margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final int baseTopMargin = ((ViewGroup.MarginLayoutParams) containerTopControls.getLayoutParams()).topMargin;
            containerTopControls.setOnApplyWindowInsetsListener((view, windowInsets) -> {
                DisplayCutout cutout = windowInsets.getDisplayCutout();
                // Without a cutout the insets pass through and the margin stays unchanged.
                if(cutout==null) return windowInsets;
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) containerTopControls.getLayoutParams();
                params.topMargin = baseTopMargin + cutout.getSafeInsetTop();
                return windowInsets;
            	});
        }
        // Views must be bound before this call, because setupViews dereferences tvInfo and the
        // buttons.
        setupViews();

        // The screen size is read here so it is set before onResume calls createCameraSource,
        // which requests it as the preview size.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    /**
     * Restarts the camera.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The camera is created and started only once the CAMERA permission is held. Otherwise the
        // dispatcher asks for it and resumes from onRequestPermissionsResult.
        BarcodeCaptureActivityPermissionsDispatcher.setupCameraSourceWithPermissionCheck(this);
    }

    /**
     * Stops the camera.
     */
    @Override
    protected void onPause() {
        // The torch is turned off before the preview stops, so it is not left lit and the button
        // shows off when the screen returns.
        super.onPause();
        if (mPreview != null) {
            setTorchModeOff();
            mPreview.stop();
        }
    }

    /**
     * Releases the resources associated with the camera source, the associated
     * detector, and the rest of the processing pipeline.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Failures during release are caught and only printed, so teardown never throws from here.
        releaseCamera();
    }

    /**
     * Callback for barcode detection event.
     */
	@Override
    public void onBarcodeDetected(final Barcode barcode) {
        // Only the raw value is returned to the caller, under the "BARCODE" extra with RESULT_OK.
        Log.d("WS_QR", "BARCODE "+ barcode.rawValue);
        // The result is set and the activity finishes in a task handed to UiThreadExecutor with a
        // 500 ms delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Intent data = new Intent();
                data.putExtra("BARCODE", barcode.rawValue);
                setResult(RESULT_OK, data);
                finish();
            }
        }, 500L);
    }

    //==============================================================================================
    // UI
    //==============================================================================================

    /**
     * Sets the info font and the close and torch button listeners.
     */
    private void setupViews(){
        // If no typeface comes back, the platform default is used.
        Typeface face = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.ttf");
        if(face==null) {
            face = Typeface.DEFAULT;
        }

        tvInfo.setTypeface(face);

        closeXButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing behaves like Back, so no result is set unless a barcode was already
                // delivered.
                onBackPressed();
            }
        });

        torchSwitcherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPreview!=null){
                    // The mode is read back after setting it. If the camera did not switch to
                    // "torch", the button shows off.
                    if("off".equals(mPreview.getFlashMode())){
                        mPreview.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        if("torch".equals(mPreview.getFlashMode())) {
                            torchSwitcherButton.displayTorchOn();
                        } else {
                            torchSwitcherButton.displayTorchOff();
                        }
                    } else {
                        // Any mode other than "off" counts as lit, so pressing the button always
                        // switches it off.
                        setTorchModeOff();
                    }
                }
            }
        });
        
    }

    /**
     * Each view is null-checked on its own, so this is callable after unbinding or before the
     * preview exists.
     */
    private void setTorchModeOff() {
		if(mPreview != null){
            mPreview.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		}
        if(torchSwitcherButton != null){
            torchSwitcherButton.displayTorchOff();
        }
	}

    /**
     * Creates and starts the camera.
     */
    public void setupCameraSource() {
        // The source has to exist before startCameraSource runs, since a null source is silently
        // skipped there.
        createCameraSource();
        startCameraSource();
    }

    /**
     * Sets the camera attached to the device
     */
    private void createCameraSource(){
        Context context = getApplicationContext();

        // A barcode detector is created to track barcodes.  An associated multi-processor instance
        // is set to receive the barcode detection results, track the barcodes, and maintain
        // graphics for each barcode on screen.  The factory is used by the multi-processor to
        // create a separate tracker instance for each barcode.
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(context).build();
        BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(mGraphicOverlay, this);
        barcodeDetector.setProcessor(new MultiProcessor.Builder<>(barcodeFactory).build());

        // A detector that is not operational is still used. It starts detecting once its native
        // dependencies become available.
        if (!barcodeDetector.isOperational()) {
            // Note: The first time that an app using the barcode or face API is installed on a
            // device, GMS will download a native libraries to the device in order to do detection.
            // Usually this completes before the app is run for the first time.  But if that
            // download has not yet completed, then the above call will not detect any barcodes
            // and/or faces.
            //
            // isOperational() can be used to check if the required native libraries are currently
            // available.  The detectors will automatically become operational once the library
            // downloads complete on device.
            Log.w("WS_QR", "Detector dependencies are not yet available.");

            // Check for low storage.  If there is low storage, the native library will not be
            // downloaded, so detection will not become operational.
            IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            // Passing a null receiver returns the current sticky storage-low broadcast, or null if
            // storage is not low.
            boolean hasLowStorage = registerReceiver(null, lowstorageFilter) != null;

            if (hasLowStorage) {
                // Low storage ends the activity, because detection cannot become operational
                // without the download.
                showUnknownError("Low storage ERROR");
            }
        }

        // Uses the screen size as the requested preview size.
        CameraSource.Builder builder = new CameraSource.Builder(getApplicationContext(), barcodeDetector)
                .setFacing(0) // back-facing camera
                .setRequestedPreviewSize(screenWidth, screenHeight)
                .setRequestedFps(30.0f)
                .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                .setFlashMode(null);

        // The preview size requested is the full screen size read in onCreate. The flash starts
        // unset and is controlled by the torch button.
        mCameraSource = builder.build();
    }

    /**
     * Starts the camera source in the preview, if it exists.
     */
    private void startCameraSource() throws SecurityException {
        // check that the device has play services available.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                getApplicationContext());
        // The error dialog does not stop the start attempt below.
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg = GoogleApiAvailability.getInstance().getErrorDialog(this, code, RC_HANDLE_GMS);
            dlg.show();
        }

        if (mCameraSource != null) {
            // Any Throwable from starting the preview is reported and ends the activity instead of
            // crashing.
            try {
                mPreview.start(mCameraSource, mGraphicOverlay);
            } catch (Throwable e) {
                showUnknownError("Unable to start camera source: "+e.getLocalizedMessage());
            }
        }
    }

    //==============================================================================================
    // Errors and release
    //==============================================================================================

    private void showUnknownError(String logError){
        // The detailed message goes only to the log. The user sees the generic error string.
        Log.e("WS_QR", logError);
        Toast.makeText(this, getString(R.string.login_alert_error_generic_message), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Releases the resources associated with the camera source, the associated detector, and the
     * rest of the processing pipeline.
     */
    private void releaseCamera() {
        try {
            if (mPreview != null)
                mPreview.release();
        } catch (Throwable e){
            e.printStackTrace();
        }
    }

    //==============================================================================================
    // Android MarshMallow Permissions
    //==============================================================================================

    /**
     * Forwards the permission result to the permissions dispatcher.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The dispatcher decides between starting the camera and the denial callbacks.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BarcodeCaptureActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * A denied camera permission ends the activity with no result.
     */
    public void onPermissionDeniedCamera() {
        finish();
    }

    /**
     * "Never ask again" is handled the same way as a plain denial.
     */
    public void onNeverAskAgainCamera(){
        onPermissionDeniedCamera();
    }
}
