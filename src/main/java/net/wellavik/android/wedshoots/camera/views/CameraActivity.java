/*
 * Runs a full-screen camera screen. It hosts a camera fragment under a fixed tag and wires its
 * buttons, photo/video tabs, pinch and swipe gestures and hardware keys to that fragment, then
 * sends captured photos and videos to editor screens. When the intent already carries a recorded
 * video URI, onCreate forwards straight to the video editor. Otherwise onResume requests
 * permissions once through the generated dispatcher, and setupGeneral installs the fragment,
 * listeners, gestures and location tracking. A transition flag held in CameraDelegate is set by
 * capture and camera switching, cleared by fragment callbacks, and blocks most controls while set.
 * Editor and picker results return through onActivityResult and are relayed with setResult before
 * finishing, carrying the latest location.
 */
package net.wellavik.android.wedshoots.camera.views;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.camera.CameraDelegate;
import net.wellavik.android.wedshoots.camera.OnCameraError;
import net.wellavik.android.wedshoots.camera.OnCameraTransition;
import net.wellavik.android.wedshoots.camera.api.VideoApiDelegate;
import net.wellavik.android.wedshoots.camera.configuration.Configuration;
import net.wellavik.android.wedshoots.camera.internal.utils.CameraUtils;
import net.wellavik.android.wedshoots.camera.listeners.CameraFragmentControlsAdapter;
import net.wellavik.android.wedshoots.camera.listeners.CameraFragmentResultAdapter;
import net.wellavik.android.wedshoots.camera.listeners.CameraFragmentStateAdapter;
import net.wellavik.android.wedshoots.camera.listeners.CameraFragmentVideoRecordTextAdapter;
import net.wellavik.android.wedshoots.camera.listeners.OnSwipeTouchListener;
import net.wellavik.android.wedshoots.camera.video.activities.VideoEditorActivity;
import net.wellavik.android.wedshoots.camera.widgets.CameraSwitcherButton;
import net.wellavik.android.wedshoots.camera.widgets.CaptureButton;
import net.wellavik.android.wedshoots.camera.widgets.FlashSwitcherButton;
import net.wellavik.android.wedshoots.camera.widgets.TorchSwitcherButton;
import net.wellavik.android.wedshoots.commons.util.CommonConstants;
import net.wellavik.android.wedshoots.commons.util.CommonUtils;
import net.wellavik.android.wedshoots.imagepicker.features.ImagePicker;
import net.wellavik.android.wedshoots.imagepicker.helper.ImagePickerUtils;
import net.wellavik.android.wedshoots.imagepicker.model.Image;
import net.wellavik.android.wedshoots.presentation.BaseActivity;
import net.wellavik.android.wedshoots.presentation.PhotoEditorActivity;
import net.wellavik.android.wedshoots.util.FileUtils;
import net.wellavik.android.wedshoots.util.ImageUtils;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;
import timber.log.Timber;

/**
 * Lets the PermissionsDispatcher annotation processor generate
 * CameraActivityPermissionsDispatcher, which supplies the WithPermissionCheck methods used here;
 * onRequestPermissionsResult must forward to it for the annotated methods to run after a grant.
 */
@RuntimePermissions

public class CameraActivity
    extends BaseActivity
    implements
    OnCameraError {

    /**
     * setupViews overwrites this with one tenth of the screen width in pixels (1080 px wide gives
     * 108). onFling uses it as the minimum horizontal swipe length, and it stays 0 until
     * setupViews runs.
     */
    public static int SWIPE_DISTANCE_THRESHOLD = 0;

    public static final String FRAGMENT_TAG = "CameraFragment";

    /**
     * Shown as the remaining time once the countdown reaches the limit.
     */
    public static final int TIME_ZERO = 0;
    /**
     * Recording limit in seconds. The duration text counts down from it, and when the elapsed
     * seconds reach it, capture() is called again.
     */
    public static final int COUNTER_INIT_VALUE = 30;

    @BindView(R.id.cameraPreview)
    protected FrameLayout cameraPreview;

    @BindView(R.id.closeXButton)
    protected ImageButton closeXButton;

    @BindView(R.id.cameraSwitcherButton)
    protected CameraSwitcherButton cameraSwitcherButton;

    @BindView(R.id.flashSwitcherButton)
    protected FlashSwitcherButton flashSwitcherButton;

    @BindView(R.id.torchSwitcherButton)
    protected TorchSwitcherButton torchSwitcherButton;

    @BindView(R.id.galleryButton)
    protected RoundedImageView galleryButton;

    @BindView(R.id.captureButton)
    protected CaptureButton captureButton;

    @BindView(R.id.containerTabs)
    protected RelativeLayout containerTabs;

    @BindView(R.id.tvTabPhoto)
    protected TextView tvTabPhoto;

    @BindView(R.id.tvTabVideo)
    protected TextView tvTabVideo;

    @BindView(R.id.containerRedDotDuration)
    protected RelativeLayout containerRedDotDuration;

    @BindView(R.id.vRedDot)
    protected View vRedDot;

    @BindView(R.id.tvRecordDuration)
    protected TextView tvRecordDuration;

    @BindView(R.id.rootTopControls)
    protected RelativeLayout rootTopControls;

    @BindView(R.id.zoomArea)
    protected RelativeLayout zoomArea;

    /**
     * True for photo mode and false for video mode. Only switchCaptureMode flips it, and only when
     * the fragment exists; lock, unlock and flash setup read it to choose which controls to show.
     */
    private boolean isCapturePhotoMode = true;
    /**
     * Set by the fragment's start/stop record callbacks and cleared by stopRecording. While true,
     * fling swipes are ignored and only then is the countdown text updated.
     */
    private boolean isRecordingVideo = false;
    /**
     * Last rotation applied to the icons, so a repeated orientation report does not restart the
     * animations.
     */
    private int iconRotationDegrees = 0;
    /**
     * Time of the first capture press in video mode, used by isCaptureButtonReady as a debounce; 0
     * means not yet pressed, and onPause resets it to 0.
     */
    private long captureButtonLastTimeClicked = 0;
    private boolean isFrontCamera = false;
    /**
     * True between onScaleBegin and onScaleEnd, so a pinch is not also read as a tab-switching
     * fling.
     */
    private boolean scaleOngoing = false;
    private ScaleGestureDetector scaleGestureDetector;
    private GestureDetector swipeGestureDetector;

    /**
     * Read from the intent in onCreate. It decides whether the photo/video tabs show, which
     * gallery screen opens, and whether the photo editor is started for a result.
     */
    private boolean enableVideoRecording = false;
    private boolean enableAddons = false;

    private Animation recordingBlinkAnimation = null;

    /**
     * The four positions below are filled once by onWindowFocusChanged; all three tab values at 0
     * mean they have not been computed yet.
     */
    private float screenCenterX = 0;
    private float xCenterForVideo = 0;
    private float xTranslationForTabs = 0;
    private float xCenterForPhoto = 0;

    /**
     * Makes the permission check, and thus setupGeneral, run on the first onResume only, so later
     * resumes do not replace the camera fragment again.
     */
    private boolean mHasOnResumeExecuted = false;
    /**
     * Taken from the intent and passed on to the photo editor, but only together with a GPS fix.
     */
    private int mCameraFlow = 0;

    private LocationManager locationManager = null;
    /**
     * Only records the latest coordinates; the provider status callbacks do nothing.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    };
    /**
     * 0.0 means no fix yet. goToPhotoEditorActivity sends coordinates only when both are nonzero,
     * while galleryMediaHandlerDelegation sends them as they are.
     */
    private double mLatitude = 0.0;
    private double mLongitude = 0.0;

    /**
     * Holds the "doing transition" flag. Capture and camera switching set it. The
     * transition-finished callback, the photo-taken callback, countdown updates and an invalid
     * video clear it. Stays null when onCreate forwards straight to the video editor.
     */
    private CameraDelegate mCameraDelegate;
    private OnCameraTransition mOnCameraTransition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_camera);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();

        // Video finished to be recorded and now it's looking for being edited
        if (extras != null) {
            // A recorded video handed back through the intent skips all camera setup: the activity
            // opens the video editor and returns before the delegate exists, which is why later
            // code checks mCameraDelegate for null.
            Uri videoFileUri = extras.getParcelable("VIDEO_CAPTURED_PATH");

            if (videoFileUri != null) {
                goToVideoEditorActivity(videoFileUri, true, false);
                return;
            }
        }

        // Needs the bound views, so it must follow ButterKnife.bind; it reads the current padding
        // of the top controls.
        setupNotchResolver();

        // The delegate and the transition listener are created here because setupCamera, called
        // later from setupGeneral, hands mOnCameraTransition to the fragment and the button
        // listeners read the delegate.
        mCameraDelegate = new CameraDelegate();

        initOnCameraTransitionListener();
        setupAnimations();

        if (extras != null) {
            // Read before setupViews, which uses enableVideoRecording to show or hide the tabs.
            enableVideoRecording = extras.getBoolean("ENABLE_VIDEO_RECORDING", false);
            enableAddons = extras.getBoolean("ENABLE_ADDONS", false);
            mCameraFlow = extras.getInt("CAMERA_FLOW", 0);
        }

        setupViews();

        // On a first launch without the location permission this registers nothing; setupGeneral
        // calls it again once the permissions are granted.
        manageLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Bundle extras = getIntent().getExtras();

        // Runs the permission check on the first resume only, and never when the activity was
        // opened just to forward a recorded video.
        if ((extras == null || extras.getParcelable("VIDEO_CAPTURED_PATH") == null) && !mHasOnResumeExecuted) {
            mHasOnResumeExecuted = true;
            CameraActivityPermissionsDispatcher.setupGeneralWithPermissionCheck(this);
        }

        // Runs on every resume. It restores controls hidden by lockActionButtons during a capture
        // and resets the countdown text to the full limit.
        unlockActionButtons(true);
    }

    /**
     * From API 28 on, adds the display cutout's safe left and top insets to the top controls'
     * original padding each time insets are applied. The base padding is captured once, so
     * repeated passes do not accumulate: a 16 px base and an 80 px safe inset always give 96 px.
     * The insets are returned unchanged so other views still receive them.
     */
    private void setupNotchResolver() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }

        final int initialPaddingLeft = rootTopControls.getPaddingLeft();
        final int initialPaddingTop = rootTopControls.getPaddingTop();
        findViewById(android.R.id.content).setOnApplyWindowInsetsListener((view, insets) -> {

            DisplayCutout displayCutout = insets.getDisplayCutout();

            if (displayCutout != null) {
                rootTopControls.setPadding(
                    initialPaddingLeft + displayCutout.getSafeInsetLeft(),
                    initialPaddingTop + displayCutout.getSafeInsetTop(),
                    rootTopControls.getPaddingRight(),
                    rootTopControls.getPaddingBottom()
                );
            }

            return insets;
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the location listener so updates stop with the activity.
        disableLocation();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Computed once, after layout, when the tab widths are known and all three values are
        // still 0. For a 1080 px screen (center 540) with 200 px tabs, the centered tab x is 440.
        // With the video tab at x 700 the translation is 700 + 100 - 540 = 260, the distance the
        // tabs slide when switching modes.
        if (xCenterForPhoto == 0 && xCenterForVideo == 0 && xTranslationForTabs == 0) {
            xCenterForPhoto = screenCenterX - (tvTabPhoto.getWidth() / 2);
            xCenterForVideo = screenCenterX - (tvTabVideo.getWidth() / 2);
            xTranslationForTabs = (tvTabVideo.getX() + (tvTabVideo.getWidth() / 2)) - screenCenterX;
        }
    }

    @Override
    protected void onPause() {
        // Resets the video debounce, so the first press after returning counts as a first press.
        captureButtonLastTimeClicked = 0;

        // An active recording is stopped on pause, and the torch is switched off before the
        // superclass pauses.
        if (isRecordingVideo) {
            stopRecording();
        }

        setTorchModeOff();

        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a transition runs. With a null delegate, after onCreate forwarded
        // to the video editor, back proceeds normally.
        if (mCameraDelegate == null || !mCameraDelegate.isDoingTransition()) {
            super.onBackPressed();
        }
    }

    private void setupAnimations() {
        // Fades the red dot from invisible to opaque over 700 ms and back, forever, so one full
        // blink takes 1400 ms.
        recordingBlinkAnimation = new AlphaAnimation(0, 1);
        recordingBlinkAnimation.setDuration(700);
        recordingBlinkAnimation.setStartOffset(0);
        recordingBlinkAnimation.setRepeatMode(Animation.REVERSE);
        recordingBlinkAnimation.setRepeatCount(Animation.INFINITE);
    }

    private void setupViews() {

        // For a 1080 px wide screen this gives a center of 540 and a swipe threshold of 108.
        screenCenterX = (getResources().getDisplayMetrics().widthPixels) * 0.5f;
        SWIPE_DISTANCE_THRESHOLD = getResources().getDisplayMetrics().widthPixels / 10;

        containerTabs.setVisibility(enableVideoRecording ? View.VISIBLE : View.GONE);
    }

    /**
     * Each listener except the capture button first checks the transition flag and ignores the tap
     * while it is set; capture() does its own check.
     */
    private void setupButtonListeners() {

        closeXButton.setOnClickListener(view -> {

            if (mCameraDelegate.isDoingTransition()) {
                return;
            }

            finish();
        });

        flashSwitcherButton.setOnClickListener(view -> {

            if (mCameraDelegate.isDoingTransition()) {
                return;
            }

            CameraFragmentApi cameraFragment = getCameraFragment();

            if (cameraFragment != null) {

                cameraFragment.toggleFlashMode();
            }
        });

        cameraSwitcherButton.setOnClickListener(view -> {

            if (mCameraDelegate.isDoingTransition()) {
                return;
            }

            // Sets the transition flag before asking the fragment to switch, so other controls
            // stay inert until onCameraTransitionFinished clears it.
            mCameraDelegate.enableIsDoingTransition();

            CameraFragmentApi cameraFragment = getCameraFragment();

            if (cameraFragment != null) {

                cameraFragment.switchCameraTypeFrontBack();
            }
        });

        galleryButton.setOnClickListener(view -> {

            if (mCameraDelegate.isDoingTransition()) {
                return;
            }

            // Opens the gallery only after the storage permission check; manageOpenGallery runs on
            // grant.
            CameraActivityPermissionsDispatcher.manageOpenGalleryWithPermissionCheck(this);
        });

        captureButton.setOnClickListener(view -> capture());

        torchSwitcherButton.setOnClickListener(view -> {

            if (mCameraDelegate.isDoingTransition()) {
                return;
            }

            CameraFragmentApi cameraFragment = getCameraFragment();

            if (cameraFragment != null) {

                // Flips the torch icon locally, then tells the fragment to toggle the torch
                // itself.
                if (torchSwitcherButton.isTorchOn()) {
                    torchSwitcherButton.displayTorchOff();
                } else {
                    torchSwitcherButton.displayTorchOn();
                }

                cameraFragment.toggleTorchMode();
            }
        });
    }

    /**
     * Runs only after all three permissions are granted through the dispatcher; a denial finishes
     * the activity. After setting up the camera, gestures and location, it shows the newest camera
     * photo as the gallery button thumbnail. It falls back to the gallery icon when there is no
     * such photo, decoding fails or opening throws, and leaves the image untouched if the resolver
     * returns a null descriptor.
     */
    @NeedsPermission({ android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA, android.Manifest.permission.ACCESS_FINE_LOCATION })
    public void setupGeneral() {

        setupButtonListeners();
        setupCamera();
        setupGestures();
        manageLocation();

        Uri imageUri;

        imageUri = ImageUtils.getLastPhotoFromCamera(this);

        if (imageUri != null) {
            // try-with-resources closes the descriptor once the bitmap is decoded.
            try (ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(imageUri, "r")) {

                if (parcelFileDescriptor != null) {
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);

                    if (image != null) {
                        this.galleryButton.setImageBitmap(image);
                    } else {
                        this.galleryButton.setImageResource(R.drawable.ic_gallery_camera);
                    }
                }
            } catch (IOException e) {
                this.galleryButton.setImageResource(R.drawable.ic_gallery_camera);
            }
        } else {
            this.galleryButton.setImageResource(R.drawable.ic_gallery_camera);
        }
    }

    /**
     * Builds the fragment from a Configuration, attaches the transition and error listeners, and
     * puts it into cameraPreview under FRAGMENT_TAG so getCameraFragment can find it.
     * commitAllowingStateLoss lets the commit go through even after the state is saved. The commit
     * is only scheduled, so the listeners set below on the same instance are in place when the
     * fragment is added.
     */
    public void setupCamera() {

        CameraFragment cameraFragment = CameraFragment.newInstance(new Configuration.Builder()
            .setCamera(7)
            .setMediaQuality(14)
            .build());

        cameraFragment.setOnCameraTransition(mOnCameraTransition);
        cameraFragment.setOnCameraError(this);

        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.cameraPreview, cameraFragment, FRAGMENT_TAG)
            .commitAllowingStateLoss();

        if (cameraFragment != null) {
            cameraFragment.setStateListener(new CameraFragmentStateAdapter() {
                @Override
                public void shouldRotateControls(int degrees) {

                    // Animates only on a real change. 270 is turned into -90 so that, from 0, the
                    // icons turn a quarter counterclockwise instead of three quarters clockwise to
                    // reach the same orientation.
                    if (iconRotationDegrees != degrees) {

                        iconRotationDegrees = degrees;

                        if (degrees == 270) {
                            degrees = -90;
                        }

                        closeXButton.animate().rotation(degrees);
                        flashSwitcherButton.animate().rotation(degrees);
                        cameraSwitcherButton.animate().rotation(degrees);
                        galleryButton.animate().rotation(degrees);
                        torchSwitcherButton.animate().rotation(degrees);
                    }
                }

                @Override
                public void onCurrentCameraBack() {

                    // A camera switch resets zoom; isFrontCamera then steers zoom calls and the
                    // flash check in setupFlashButtons.
                    resetCurrentZoomLevel();

                    isFrontCamera = false;

                    cameraSwitcherButton.displayBackCamera();
                }

                @Override
                public void onCurrentCameraFront() {

                    resetCurrentZoomLevel();

                    isFrontCamera = true;

                    cameraSwitcherButton.displayFrontCamera();
                }

                @Override
                public void onFlashAuto() {
                    flashSwitcherButton.displayFlashAuto();
                }

                @Override
                public void onFlashOn() {
                    flashSwitcherButton.displayFlashOn();
                }

                @Override
                public void onFlashOff() {
                    flashSwitcherButton.displayFlashOff();
                }

                @Override
                public void onRecordStatePhoto() {
                    captureButton.displayPhotoState(true);
                }

                // Photo setup hides the duration, the red dot and the torch and shows the flash
                // switcher. Video setup below does the reverse. A later setupFlashButtons can
                // still hide either switcher when the camera has no flash.
                @Override
                public void onCameraSetupForPhoto() {
                    captureButton.displayPhotoState(true);
                    flashSwitcherButton.setVisibility(View.VISIBLE);

                    containerRedDotDuration.setVisibility(View.GONE);
                    tvRecordDuration.setVisibility(View.GONE);
                    vRedDot.clearAnimation();
                    vRedDot.setVisibility(View.INVISIBLE);

                    torchSwitcherButton.setVisibility(View.GONE);
                }

                @Override
                public void onCameraSetupForVideo() {
                    captureButton.displayVideoRecordStateReady(true);
                    flashSwitcherButton.setVisibility(View.GONE);

                    containerRedDotDuration.setVisibility(View.VISIBLE);
                    tvRecordDuration.setVisibility(View.VISIBLE);
                    vRedDot.clearAnimation();
                    vRedDot.setVisibility(View.INVISIBLE);

                    torchSwitcherButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onRecordStateVideoReadyForRecord() {
                    captureButton.displayVideoRecordStateReady(false);
                }

                @Override
                public void onRecordStateVideoInProgress() {
                    captureButton.displayVideoRecordStateInProgress();
                }

                @Override
                public void onStartVideoRecord(final File outputFile) {
                    // Shows the blinking red dot for the length of the recording.
                    isRecordingVideo = true;

                    vRedDot.setVisibility(View.VISIBLE);
                    vRedDot.startAnimation(recordingBlinkAnimation);
                }

                @Override
                public void onStopVideoRecord() {

                    // Stopping a recording always switches the torch off and hides the dot.
                    setTorchModeOff();

                    isRecordingVideo = false;

                    vRedDot.clearAnimation();
                    vRedDot.setVisibility(View.INVISIBLE);
                }
            });

            cameraFragment.setControlsListener(new CameraFragmentControlsAdapter() {
                @Override
                public void lockControls() {
                    // Maps the fragment's lock and unlock requests onto the same hide and restore
                    // routines used around capture.
                    lockActionButtons();
                }

                @Override
                public void unLockControls() {
                    unlockActionButtons(true);
                }

                @Override
                public void allowCameraSwitching(boolean allow) {
                    cameraSwitcherButton.setVisibility(allow ? View.VISIBLE : View.GONE);
                }

                @Override
                public void allowRecord(boolean allow) {
                    captureButton.setVisibility(allow ? View.VISIBLE : View.INVISIBLE);
                }

                @Override
                public void setMediaActionSwitchVisible(boolean visible) {
                    containerTabs.setVisibility(enableVideoRecording ? View.VISIBLE : View.GONE);
                }
            });

            cameraFragment.setTextListener(new CameraFragmentVideoRecordTextAdapter() {
                @Override
                public void setRecordDurationText(String text, int seconds) {

                    if (isRecordingVideo) {

                        mCameraDelegate.disableIsDoingTransition();

                        int secondsLeft = COUNTER_INIT_VALUE - seconds;

                        if (secondsLeft > 0) { // Subtracting the second till reach zero and then stop the video
                            tvRecordDuration.setText(getString(R.string.seconds_left, secondsLeft));
                        } else {
                            tvRecordDuration.setText(getString(R.string.seconds_left, TIME_ZERO));
                            capture();
                        }
                    }
                }

                @Override
                public void setRecordDurationTextVisible(boolean visible) {
                    // Both views are shown whatever the argument says.
                    containerRedDotDuration.setVisibility(View.VISIBLE);
                    tvRecordDuration.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Tapping the photo tab returns to photo mode and tapping the video tab goes to video mode.
     * Swipes on the tabs, their container or the zoom area move left to video or right to photo.
     * Every move into video mode goes through the RECORD_AUDIO check; returning to photo needs no
     * permission.
     */
    private void setupGestures() {

        setupScaleGesture();
        setupSwipeGesture();

        tvTabPhoto.setOnTouchListener(new OnSwipeTouchListener(CameraActivity.this) {
            @Override
            public void onSwipeLeft() {
                CameraActivityPermissionsDispatcher.animatingTabsToLeftWithPermissionCheck(CameraActivity.this);
            }

            @Override
            public void onSwipeRight() {
                animatingTabsToRight();
            }

            @Override
            public void onSingleTap() {
                animatingTabsToRight();
            }
        });

        tvTabVideo.setOnTouchListener(new OnSwipeTouchListener(CameraActivity.this) {
            @Override
            public void onSwipeLeft() {
                CameraActivityPermissionsDispatcher.animatingTabsToLeftWithPermissionCheck(CameraActivity.this);
            }

            @Override
            public void onSwipeRight() {
                animatingTabsToRight();
            }

            @Override
            public void onSingleTap() {
                CameraActivityPermissionsDispatcher.animatingTabsToLeftWithPermissionCheck(CameraActivity.this);
            }
        });

        containerTabs.setOnTouchListener(new OnSwipeTouchListener(CameraActivity.this) {
            @Override
            public void onSwipeLeft() {
                CameraActivityPermissionsDispatcher.animatingTabsToLeftWithPermissionCheck(CameraActivity.this);
            }

            @Override
            public void onSwipeRight() {
                animatingTabsToRight();
            }
        });

        // Every touch on the zoom area goes to both detectors and is consumed, so a single gesture
        // can be read as a pinch or a fling.
        zoomArea.setOnTouchListener((v, event) -> {
            swipeGestureDetector.onTouchEvent(event);
            scaleGestureDetector.onTouchEvent(event);
            return true;
        });
    }

    /**
     * Videos from the camera and from the gallery both pass the same validation before the editor
     * opens.
     */
    private void onVideoRecordedHelper(Uri fileUri, boolean videoFromGallery) {
        new VideoCheckTask(fileUri, videoFromGallery).execute();
    }

    /**
     * Checks a video's length off the main thread while a progress dialog shows. A valid video
     * opens the editor. An invalid one is deleted if it came from the camera, a toast states the
     * minimum length, and the transition flag is cleared. Controls are re-enabled either way.
     */
    private class VideoCheckTask
        extends AsyncTask<Void, Void, Boolean> {

        private Uri fileUri;
        private boolean fromGallery;

        public VideoCheckTask(Uri fileUri, boolean fromGallery) {
            this.fileUri = fileUri;
            this.fromGallery = fromGallery;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog(R.string.loading_please_wait_ellipsis);

            containerRedDotDuration.setVisibility(View.VISIBLE);
            tvRecordDuration.setVisibility(View.VISIBLE);
            vRedDot.clearAnimation();
            vRedDot.setVisibility(View.INVISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            boolean videoValid = false;
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();

            try {
                // Every check takes at least 1.2 s before the metadata is read.
                Thread.sleep(1200);
                metaRetriever.setDataSource(CameraActivity.this, fileUri);
                // Long.parseLong throws on a missing duration, and that failure, like any other,
                // lands in the catch and leaves the video invalid.
                long videoDuration = Long.parseLong(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                ParcelFileDescriptor videoFileDescriptor = getContentResolver().openFileDescriptor(fileUri, "r");
                long videoFileSize = videoFileDescriptor.getStatSize();
                videoFileDescriptor.close();

                Log.d("WS_VIDEO", "---------------------------------------");
                Log.d("WS_VIDEO", "*** Video Recorded...");
                Log.d("WS_VIDEO", "---------------------------------------");
                Log.d("WS_VIDEO", "Video duration = " + videoDuration);
                Log.d("WS_VIDEO", "Video size = " + videoFileSize);

                // Valid when it lasts at least 1000 ms, or when the duration reads 0 but the file
                // is not empty. 800 ms is rejected, 0 ms with 2 MB is accepted, and 0 ms with 0
                // bytes is rejected.
                videoValid = videoDuration >= 1000L || (videoDuration == 0 && videoFileSize > 0);
            } catch (Throwable e) {
                Log.e("WS_VIDEO", "Video time checking -> ERROR: " + e.getLocalizedMessage());
                e.printStackTrace();
            } finally {
                // Releasing in finally frees the retriever whether or not reading succeeded.
                try { metaRetriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
            }

            return videoValid;
        }

        @Override
        protected void onPostExecute(Boolean videoValid) {

            hideProgressDialog();

            if (videoValid) {
                goToVideoEditorActivity(fileUri, fromGallery, true);
            } else {

                // Only camera recordings are deleted; a video picked from the gallery is left
                // alone. getPath turns the file URI built in capture() back into a filesystem
                // path.
                if (!fromGallery) {
                    CameraUtils.deleteFileOrDirectory(fileUri.getPath());
                }

                // The minimum length is passed as 1 to the message format.
                String message = getResources().getString(R.string.video_error_min_time, 1);
                Toast.makeText(CameraActivity.this, message, Toast.LENGTH_LONG).show();
                mCameraDelegate.disableIsDoingTransition();
            }

            // Re-enables capture and restores every control in both outcomes, including resetting
            // the countdown text.
            captureButton.setEnabled(true);
            unlockActionButtons(true);
            hideProgressDialog();
        }
    }

    /**
     * Finds the fragment by the tag used in setupCamera. It returns null before that transaction
     * has run or when setup never happened, so callers check for null.
     */
    private CameraFragmentApi getCameraFragment() {
        return (CameraFragmentApi) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
    }

    /**
     * Request code 102 sends the result to galleryMediaHandler in onActivityResult. The capture
     * button is re-enabled right after launch.
     */
    private void goToGalleryCategoryActivity() {
        Intent intent = new Intent(this, GalleryCategoryActivity.class);
        startActivityForResult(intent, 102);
        captureButton.setEnabled(true);
    }

    /**
     * Passes the photo URI and feature flags. The flow value and coordinates go along only when
     * both coordinates are nonzero, so with no fix yet (0.0, 0.0) none of the three is sent.
     * Without video recording the result is awaited and later relayed to this activity's caller;
     * with video recording the editor is started with no result expected.
     */
    private void goToPhotoEditorActivity(Uri uri) {

        Intent intent = new Intent(CameraActivity.this, PhotoEditorActivity.class);
        intent.putExtra("photoFilePath", uri);
        intent.putExtra("ENABLE_VIDEO_RECORDING", enableVideoRecording);
        intent.putExtra("ENABLE_ADDONS", enableAddons);

        if (mLatitude != 0.0 && mLongitude != 0.0) {
            intent.putExtra("CAMERA_FLOW", mCameraFlow);
            intent.putExtra("GPS_LATITUDE", mLatitude);
            intent.putExtra("GPS_LONGITUDE", mLongitude);
        }

        if (!enableVideoRecording) {
            startActivityForResult(intent, CommonConstants.IntentRequests.REQUEST_USER_PHOTO);
        } else {
            startActivity(intent);
        }

        captureButton.setEnabled(true);
    }

    /**
     * Passes the video URI, the session's album code and the origin flags. The editor's
     * REQUEST_VIDEO_EDITOR result is handled by editedVideoHandler. Validation passes keepStack
     * true, and the onCreate forward passes false.
     */
    private void goToVideoEditorActivity(Uri videoFileUri, boolean fromGallery, boolean keepStackForImageEditor) {

        Intent intent = new Intent(CameraActivity.this, VideoEditorActivity.class);
        intent.putExtra("VIDEO_CAPTURED_PATH", videoFileUri);
        intent.putExtra("ALBUM_CODE", getSession().getAlbumCode());
        intent.putExtra("VIDEO_FROM_GALLERY", fromGallery);
        intent.putExtra("KEEP_STACK_IF_CLOSE", keepStackForImageEditor);
        startActivityForResult(intent, CommonConstants.IntentRequests.REQUEST_VIDEO_EDITOR);
        captureButton.setEnabled(true);
    }

    /**
     * Hides the controls while a capture runs. In photo mode the capture button is hidden too; in
     * video mode it stays visible so the same button can end the recording. With video enabled the
     * tabs become INVISIBLE and keep their space, otherwise they stay GONE. The top gradient is
     * cleared.
     */
    private void lockActionButtons() {
        captureButton.setVisibility(isCapturePhotoMode ? View.INVISIBLE : View.VISIBLE);
        closeXButton.setVisibility(View.INVISIBLE);
        flashSwitcherButton.setVisibility(View.INVISIBLE);
        cameraSwitcherButton.setVisibility(View.INVISIBLE);
        galleryButton.setVisibility(View.INVISIBLE);
        containerTabs.setVisibility(enableVideoRecording ? View.INVISIBLE : View.GONE);
        rootTopControls.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Restores every control after a capture. The flash switcher shows in photo mode and the
     * duration views in video mode. The counter text resets to the full limit when asked; every
     * caller here passes true. setupFlashButtons then hides the flash or torch switcher when the
     * current camera has no flash, and the top gradient comes back.
     */
    private void unlockActionButtons(boolean resetCounterText) {
        closeXButton.setVisibility(View.VISIBLE);
        cameraSwitcherButton.setVisibility(View.VISIBLE);
        galleryButton.setVisibility(View.VISIBLE);
        captureButton.setVisibility(View.VISIBLE);
        containerTabs.setVisibility(enableVideoRecording ? View.VISIBLE : View.GONE);
        flashSwitcherButton.setVisibility(isCapturePhotoMode ? View.VISIBLE : View.INVISIBLE);
        containerRedDotDuration.setVisibility(isCapturePhotoMode ? View.INVISIBLE : View.VISIBLE);
        tvRecordDuration.setVisibility(isCapturePhotoMode ? View.INVISIBLE : View.VISIBLE);

        if (resetCounterText) {
            tvRecordDuration.setText(getString(R.string.seconds_left, COUNTER_INIT_VALUE));
        }

        vRedDot.clearAnimation();
        vRedDot.setVisibility(View.INVISIBLE);

        setupFlashButtons();

        rootTopControls.setBackgroundResource(R.drawable.shape_rectangle_transparent_gradient_to_bottom);
    }

    /**
     * Asks the fragment to stop and clears the recording flag at once, without waiting for
     * onStopVideoRecord.
     */
    private void stopRecording() {

        getCameraFragment().stopRecording(null);

        isRecordingVideo = false;
    }

    /**
     * Any camera error closes the screen.
     */
    @Override
    public void onCameraError(String message) {
        Log.e("WS_VIDEO", "errorMessage");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled result or one without data just re-enables capture and keeps the camera
        // open.
        if (resultCode != RESULT_OK || data == null) {
            captureButton.setEnabled(true);
            return;
        }

        switch (requestCode) {
            case CommonConstants.IntentRequests.REQUEST_VIDEO_EDITOR:
                editedVideoHandler(data);
                break;
            case CommonConstants.IntentRequests.REQUEST_USER_PHOTO:
                galleryUserPhotoHandler(resultCode, data);
                break;
            case 102:
                galleryMediaHandler(resultCode, data);
                break;
            default:
                captureButton.setEnabled(true);
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Reads the trimmed video URI and thumbnail path from the editor, starts the upload with the
     * video's path, records the analytics event and closes the camera. Any failure, such as a
     * missing extra, is logged and the activity stays open.
     */
    private void editedVideoHandler(Intent data) {
        try {
            Uri videoUri = data.getParcelableExtra("VIDEO_TRIMMED_PATH");
            String imageUri = data.getStringExtra("VIDEO_THUMBNAIL_PATH");
            VideoApiDelegate.getInstance().initUploadVideo(this, videoUri.getPath(), imageUri);
            AnalyticsCompanion.INSTANCE.track(TrackingEvent.VIDEO_SENT);
            finish();
        } catch (Throwable tr) {
            Log.e("WS_VIDEO", tr.getLocalizedMessage());
        }
    }

    /**
     * A single picked video goes through validation as a gallery video. Anything else, whether
     * photos, several items or an empty list, is handed back to the caller with coordinates
     * attached, so two picked videos are returned as they are.
     */
    private void galleryMediaHandler(int resultCode, Intent data) {

        if (resultCode != RESULT_OK || data == null) {
            galleryMediaHandlerDelegation(resultCode, data);
            return;
        }

        ArrayList<Image> mediaList = ImagePickerUtils.getMediaFromIntent(data);

        if (mediaList == null || mediaList.isEmpty()) {
            galleryMediaHandlerDelegation(resultCode, data);
            return;
        }

        Image image = mediaList.get(0);

        if (mediaList.size() == 1 && image.isVideo()) {
            onVideoRecordedHelper(image.getUri(), true);
        } else {
            AnalyticsCompanion.INSTANCE.track(TrackingEvent.PHOTO_SENT_FROM_GALLERY);
            galleryMediaHandlerDelegation(resultCode, data);
        }
    }

    /**
     * Attaches the current coordinates, which may still be 0.0, returns the picker's data as this
     * activity's result and finishes.
     */
    private void galleryMediaHandlerDelegation(int resultCode, Intent data) {
        data.putExtra("GPS_LATITUDE", mLatitude);
        data.putExtra("GPS_LONGITUDE", mLongitude);
        setResult(resultCode, data);
        finish();
    }

    private void galleryUserPhotoHandler(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }

    /**
     * Resets the torch icon even when no fragment is found.
     */
    private void setTorchModeOff() {

        torchSwitcherButton.displayTorchOff();

        CameraFragmentApi cameraFragment = getCameraFragment();

        if (cameraFragment != null) {
            cameraFragment.setTorchModeOff();
        }
    }

    /**
     * Flips the mode only when a fragment exists to switch. The torch is turned off and the flash
     * switchers are refreshed in every case.
     */
    private void switchCaptureMode() {

        CameraFragmentApi cameraFragment = getCameraFragment();

        if (cameraFragment != null) {

            isCapturePhotoMode = !isCapturePhotoMode;

            cameraFragment.switchActionPhotoVideo();
        }

        setTorchModeOff();

        setupFlashButtons();
    }

    /**
     * Disables capture while a picker opens. With video enabled it opens the category screen,
     * which re-enables capture right after launch; otherwise it opens the single-photo picker,
     * whose REQUEST_USER_PHOTO result galleryUserPhotoHandler relays back.
     */
    @NeedsPermission({ android.Manifest.permission.WRITE_EXTERNAL_STORAGE })
    public void manageOpenGallery() {

        captureButton.setEnabled(false);

        if (enableVideoRecording) {
            goToGalleryCategoryActivity();
        } else {
            ImagePicker.startSingleSelectionOnlyPhotos(CameraActivity.this, CommonConstants.IntentRequests.REQUEST_USER_PHOTO, getString(R.string.gallery), getString(R.string.picker_empty_items));
        }
    }

    /**
     * Moves from photo to video mode. The photo tab slides left by the tab offset and the video
     * tab moves to its centered x. It does nothing when already in video mode or during a
     * transition, and it runs only after RECORD_AUDIO is granted.
     */
    @NeedsPermission({ android.Manifest.permission.RECORD_AUDIO })
    public void animatingTabsToLeft() {

        if (mCameraDelegate.isDoingTransition()) {
            return;
        }

        if (isCapturePhotoMode) {
            tvTabPhoto.animate().translationX(-xTranslationForTabs);
            tvTabVideo.animate().x(xCenterForVideo);

            switchCaptureMode();
        }
    }

    /**
     * Reverses animatingTabsToLeft. The video tab moves right by the offset relative to where it
     * is (from the centered 440 by 260), and the photo tab goes back to its centered x. It does
     * nothing when already in photo mode.
     */
    private void animatingTabsToRight() {

        if (mCameraDelegate.isDoingTransition()) {
            return;
        }

        if (!isCapturePhotoMode) {
            tvTabVideo.animate().translationXBy(xTranslationForTabs);
            tvTabPhoto.animate().x(xCenterForPhoto);

            switchCaptureMode();
        }
    }

    /**
     * BaseActivity hooks this screen leaves empty; validateFields returns null.
     */
    @Override
    public String validateFields() {
        return null;
    }

    @Override
    public void loadIntentData() {

    }

    @Override
    public void getIntentData() {

    }

    @Override
    public void manageActionBar() {

    }

    @Override
    public void manageOpenReviewView() {

    }

    @Override
    public void setCustomFonts() {

    }

    @OnNeverAskAgain({ android.Manifest.permission.RECORD_AUDIO })
    public void onNeverAskAgainRecordAudio() {
        CommonUtils.showAlertOnNeverAskAgainCamera(this, R.string.permission_record_audio_onneveveraskagain);
    }

    @OnNeverAskAgain({ android.Manifest.permission.WRITE_EXTERNAL_STORAGE })
    public void onNeverAskAgainGallery() {
        CommonUtils.showAlertOnNeverAskAgainCamera(this, R.string.permission_upload_gallery_photo_onneveveraskagain);
    }

    /**
     * Denying any of the camera, storage or location permissions closes the screen; the
     * never-ask-again handlers show an explanatory alert instead.
     */
    @OnPermissionDenied({ android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA, android.Manifest.permission.ACCESS_FINE_LOCATION })
    public void onPermissionDeniedCamera() {
        finish();
    }

    @OnNeverAskAgain({ android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA, android.Manifest.permission.ACCESS_FINE_LOCATION })
    public void onNeverAskAgainCamera() {
        CommonUtils.showAlertOnNeverAskAgainCamera(this, R.string.permission_upload_photo_with_storage_onneveveraskagain);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to the generated dispatcher, which then calls the matching
        // annotated method.
        CameraActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * In photo mode the button is disabled and the press is always accepted; the photo callback or
     * an editor launch re-enables it. In video mode the first press stores its time and is
     * accepted. Later presses are accepted only when more than 2000 ms have passed since that
     * stored press, which only onPause clears: first at 10000 accepted, 11500 refused, 12500
     * accepted.
     */
    private boolean isCaptureButtonReady() {

        if (isCapturePhotoMode) {
            captureButton.setEnabled(false);
            return true;
        }

        if (captureButtonLastTimeClicked == 0) {
            captureButtonLastTimeClicked = System.currentTimeMillis();
            return true;
        }

        return (System.currentTimeMillis() - captureButtonLastTimeClicked) > 2000;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            // Volume up, volume down and the camera key act as the shutter on key down and are
            // consumed, so they do not change the volume.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
                keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
                keyCode == KeyEvent.KEYCODE_CAMERA) {

                capture();

                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches the location service, then registers updates if permitted.
     */
    private void manageLocation() {
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        enableLocation();
    }

    @SuppressLint("MissingPermission")
    public void enableLocation() {

        // This is called from onCreate and again from setupGeneral, once the location permission
        // has been granted.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED) {

            // Registers the same listener on each enabled provider, with at least 5000 ms and 1000
            // m between updates, so the latest fix from any provider overwrites the stored
            // coordinates.
            List<String> providers = locationManager.getAllProviders();

            if (providers != null) {

                for (String provider : providers) {
                    if (locationManager.isProviderEnabled(provider)) {
                        locationManager.requestLocationUpdates(provider, 5000L, 1000.0F, locationListener);
                    }
                }
            }
        }
    }

    private void disableLocation() {

        // Removing updates is best effort; any exception is swallowed so onDestroy completes.
        try {
            if (locationManager != null) {
                locationManager.removeUpdates(locationListener);
            }
        } catch (Exception e) {
            //DO NOT SHOW
        }
    }

    /*************************************************************************/
    /* UI HELPER FUNCTIONS
    /*************************************************************************/

    private void capture() {

        // Checked in this order: a missing delegate or a running transition, then the debounce;
        // only then is the flag set. With external media mounted, controls are locked and the
        // fragment gets the session's album code. A photo clears the flag, re-enables the button,
        // stores an upright copy in the gallery, opens the editor and unlocks the controls. A
        // video turns off the torch and goes to validation.
        if (mCameraDelegate == null || mCameraDelegate.isDoingTransition()) {
            return;
        }

        if (!isCaptureButtonReady()) {
            return;
        }

        mCameraDelegate.enableIsDoingTransition();

        if (!FileUtils.isExternalMediaMounted()) {
            Toast.makeText(CameraActivity.this, R.string.a_sdcard_is_required_to_start_the_camera, Toast.LENGTH_LONG).show();
        } else {
            lockActionButtons();
            CameraFragmentApi cameraFragment = getCameraFragment();

            if (cameraFragment != null) {

                cameraFragment.takePhotoOrCaptureVideo(getSession().getAlbumCode(), new CameraFragmentResultAdapter() {
                    @Override
                    public void onPhotoTaken(byte[] aData, String aFileName) {

                        mCameraDelegate.disableIsDoingTransition();

                        captureButton.setEnabled(true);

                        // Runs before the editor opens, so the editor receives the file already
                        // rewritten upright.
                        saveImageIntoGallery(aFileName);

                        goToPhotoEditorActivity(Uri.fromFile(new File(aFileName)));

                        unlockActionButtons(true);
                    }

                    @Override
                    public void onVideoRecorded(String aFileName) {
                        setTorchModeOff();
                        onVideoRecordedHelper(Uri.fromFile(new File(aFileName)), false);
                    }
                });
            } else {
                // Without a fragment only the button is re-enabled.
                captureButton.setEnabled(true);
            }
        }
    }

    /**
     * The scale factor is the ratio since the last event. Above 1 it zooms in, otherwise it zooms
     * out: 1.05 zooms in, 0.95 zooms out, and exactly 1.0 also goes to zoomOut. Zoom is passed the
     * camera facing.
     */
    private void setupScaleGesture() {

        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {

                float scaleFactor = detector.getScaleFactor();

                CameraFragmentApi cameraFragment = getCameraFragment();

                if (cameraFragment != null) {
                    if (scaleFactor > 1) {  // Zoom in
                        cameraFragment.zoomIn(scaleFactor, isFrontCamera);
                    } else {  // Zoom out
                        cameraFragment.zoomOut(scaleFactor, isFrontCamera);
                    }
                }

                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scaleOngoing = true;
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                scaleOngoing = false;
            }
        });
    }

    private void setupSwipeGesture() {

        // A fling counts only when it is more horizontal than vertical and longer than the
        // threshold, and only when no pinch or recording is running. With threshold 108, dx -150
        // and dy 40 go left to video mode through the audio permission check, while dx 90 is
        // ignored.
        swipeGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                float distanceY = e2.getY() - e1.getY();
                float distanceX = e2.getX() - e1.getX();

                if (scaleOngoing || isRecordingVideo) {
                    return false;
                }

                // check if this is a horizontal movement
                if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) > SWIPE_DISTANCE_THRESHOLD) {

                    if (distanceX > 0) { // left to right event on a view
                        animatingTabsToRight();
                    } else { // right to left swipe
                        CameraActivityPermissionsDispatcher.animatingTabsToLeftWithPermissionCheck(CameraActivity.this);
                    }

                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Checks flash for the camera currently facing and treats a missing fragment as no flash. In
     * photo mode it shows the flash switcher if a flash exists; in video mode it shows the torch
     * switcher instead. The other one is always hidden.
     */
    private void setupFlashButtons() {

        CameraFragmentApi cameraFragment = getCameraFragment();

        boolean bHasFlash = isFrontCamera ? cameraFragment != null && cameraFragment.hasFrontCameraFlash(this)
            : cameraFragment != null && cameraFragment.hasBackCameraFlash(this);

        if (isCapturePhotoMode) {
            flashSwitcherButton.setVisibility(bHasFlash ? View.VISIBLE : View.GONE);
            torchSwitcherButton.setVisibility(View.GONE);
        } else {
            flashSwitcherButton.setVisibility(View.GONE);
            torchSwitcherButton.setVisibility(bHasFlash ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Rewrites the file upright, then inserts it into MediaStore under its file name with an empty
     * description. Any failure is only logged.
     */
    private void saveImageIntoGallery(String path) {

        try {
            File file = prepareForSaving(path);
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), getFileName(path), "");
        } catch (final Exception ex) {
            Timber.e(ex);
        }
    }

    /**
     * Adds the video to MediaStore's external video table with its title, an mp4 MIME type and its
     * path, then broadcasts a media scan for the new entry.
     */
    private void saveVideoIntoGallery(String pathToVideo) {

        File file = new File(pathToVideo);

        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, getFileName(pathToVideo));
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());

        Uri uri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    /**
     * Returns the part after the last slash: "/a/b/IMG_1.jpg" gives "IMG_1.jpg". With no slash,
     * lastIndexOf gives -1, the start index is 0, and the whole string is returned.
     */
    private String getFileName(String path) {
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * Reads the EXIF orientation and rotates the decoded pixels by 90, 180 or 270; any other
     * value, including undefined, keeps them as they are. The result overwrites the same file as
     * JPEG at quality 100 and its modified time is set to now. A 4000x3000 photo tagged ROTATE_90
     * is saved as 3000x4000. Bitmap.compress writes no EXIF, so the new file has no orientation
     * tag. The method returns null when reading EXIF throws.
     */
    private File prepareForSaving(String path) {

        File file = null;
        OutputStream fOut = null;
        Bitmap photoImage = null;
        Bitmap resizeImage = null;

        try {
            ExifInterface ei = new ExifInterface(path);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Matrix rotationMatrix = new Matrix();

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationMatrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationMatrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationMatrix.postRotate(270);
                    break;
            }

            photoImage = BitmapFactory.decodeFile(path);

            resizeImage = Bitmap.createBitmap(photoImage, 0, 0, photoImage.getWidth(), photoImage.getHeight(), rotationMatrix, true);

            file = new File(path);

            try {
                file.setLastModified(new Date().getTime());

                fOut = new FileOutputStream(file);
                resizeImage.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

            } catch (FileNotFoundException e) {
                Timber.e(e);
            } finally {

                try {
                    fOut.flush();
                    fOut.close();
                } catch (Exception e) {
                    Timber.e(e);
                }
            }
        } catch (IOException e) {
            Timber.e(e);
        }

        return file;
    }

    /**
     * Asks the fragment to reset zoom; called on every camera facing change.
     */
    private void resetCurrentZoomLevel() {

        CameraFragmentApi cameraFragment = getCameraFragment();

        if (cameraFragment != null) {
            cameraFragment.resetCurrentZoomLevel();
        }
    }

    /**
     * Created in onCreate and handed to the fragment by setupCamera. It clears the transition flag
     * when the fragment reports that a transition has finished, such as a camera switch,
     * re-enabling the controls.
     */
    private void initOnCameraTransitionListener() {
        mOnCameraTransition = new OnCameraTransition() {

            /*************************************************************************/
            /* ON CAMERA TRANSITION LISTENER
            /*************************************************************************/

            @Override
            public void onCameraTransitionFinished() {
                mCameraDelegate.disableIsDoingTransition();
            }
        };
    }
}
