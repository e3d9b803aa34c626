/*
 * Full-screen activity that loads a video into a trimmer view, passes the trimmed result to a
 * thumbnail selector, and relays that selector's result back to its own caller. The launching
 * intent supplies the source Uri, the album code and two flags. Read permission is checked by
 * VideoEditorActivityPermissionsDispatcher before manageOpenFile sets up the trimmer. A progress
 * dialog stays up from creation until the trimmer reports success or error. Back, cancel, denied
 * permission and missing input all go through onCancel, which releases the trimmer, deletes a
 * captured original, and finishes either this activity alone or its whole affinity.
 */
package net.wellavik.android.wedshoots.camera.video.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.camera.internal.utils.CameraUtils;
import net.wellavik.android.wedshoots.camera.video.ifaces.OnLoadingVideoListener;
import net.wellavik.android.wedshoots.camera.video.ifaces.OnTrimVideoListener;
import net.wellavik.android.wedshoots.camera.video.utils.UiThreadExecutor;
import net.wellavik.android.wedshoots.camera.video.views.VideoTrimmerView;
import net.wellavik.android.wedshoots.commons.util.CommonUtils;

/**
 * Activity for trimming a video before choosing its thumbnail.
 */
public class VideoEditorActivity extends VideoBaseActivity implements OnTrimVideoListener, OnLoadingVideoListener {

    /**
     * Source video from the VIDEO_CAPTURED_PATH extra; if it is null, manageOpenFile aborts.
     */
    private Uri originalVideoPath = null;
    private String albumCode = null;
    private VideoTrimmerView mVideoTrimmer;
    /**
     * When false, the original file is deleted on cancel and after a successful thumbnail
     * selection. The default of true keeps the file.
     */
    private boolean videoFromGallery = true;
    /**
     * On cancel, true (the default) finishes only this activity with RESULT_CANCELED, while false
     * calls finishAffinity.
     */
    private boolean keepStackIfClose = true;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        // Window features must be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_activity_video_editor);

        // Stays up until onSuccess, onError or onCancel hides it.
        showProgressDialog(R.string.loading_please_wait_ellipsis);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            originalVideoPath = bundle.getParcelable("VIDEO_CAPTURED_PATH");
            albumCode = bundle.getString("ALBUM_CODE", null);
            videoFromGallery = bundle.getBoolean("VIDEO_FROM_GALLERY", true);
            keepStackIfClose = bundle.getBoolean("KEEP_STACK_IF_CLOSE", true);
        }
        else {
            Log.w("WS_VIDEO", "VideoEditorActivity::onCreateRange -> bundle == NULL");
            Toast.makeText(this, R.string.system_failure, Toast.LENGTH_SHORT).show();
            // onCancel finishes the activity, but execution still continues to the permission
            // check below.
            onBackPressed();
        }

        // Runs manageOpenFile now if read permission is already held; otherwise it runs after the
        // user answers the permission request.
        VideoEditorActivityPermissionsDispatcher.manageOpenFileWithPermissionCheck(this);
    }

    @Override
    protected void onPause() {
        // The trimmer is null until manageOpenFile has found it.
        if (mVideoTrimmer != null) {
            mVideoTrimmer.pauseVideo();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back is handled exactly like a cancel from the trimmer, including deleting a captured
        // original.
        onCancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result that carries data is handled; a cancelled thumbnail selector
        // leaves this activity open on the trimmer.
        if (resultCode == RESULT_OK && data != null) {
            switch(requestCode){
                // 1212 is the request code used by goToVideoThumbnailSelectorActivity, and the
                // selector's result code and data become this activity's result.
                case 1212:
                    setResult(resultCode, data);
                    if (mVideoTrimmer != null) {
                        mVideoTrimmer.destroy();
                    }
                    // Delete original
                    if (!videoFromGallery) {
                        // The selector is reached only through onSuccess, after the trimmer was
                        // given this Uri, so the path is non-null here.
                        CameraUtils.deleteFileOrDirectory(originalVideoPath.getPath());
                    }
                    finish();
                    break;

                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * Passes the trimmed Uri and album code on; the answer returns to onActivityResult under
     * request code 1212.
     */
    private void goToVideoThumbnailSelectorActivity(Uri videoTrimmedPath) {
        Intent intent = new Intent(this, VideoThumbnailSelectorActivity.class);
        intent.putExtra("VIDEO_TRIMMED_PATH", videoTrimmedPath);
        intent.putExtra("ALBUM_CODE", albumCode);
        startActivityForResult(intent, 1212);
    }

    public void manageOpenFile() {
        // Both extras are required. If either is missing, or the layout has no trimmer view, the
        // activity shows a failure toast and cancels.
        if (originalVideoPath != null && albumCode != null) {
            mVideoTrimmer = (VideoTrimmerView) findViewById(R.id.timeLine);
            if (mVideoTrimmer != null) {
                mVideoTrimmer.setAlbumCode(albumCode);
                mVideoTrimmer.setOnTrimVideoListener(this);
                mVideoTrimmer.setVideoURI(originalVideoPath);
            }
            else {
                Log.w("WS_VIDEO", "VideoEditorActivity::onCreateRange -> mVideoTrimmer == NULL");
                Toast.makeText(this, R.string.system_failure, Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
        }
        else {
            Log.w("WS_VIDEO", "VideoEditorActivity::onCreateRange -> path == NULL OR albumCode == NULL OR videoTimeStamp == NULL");
            Toast.makeText(this, R.string.system_failure, Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the answer to the dispatcher, which either opens the file or routes to one of the
        // two denial handlers.
        VideoEditorActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Called when read permission is refused but can still be requested again; it simply cancels.
     */
    public void onPermissionDeniedReadExternalStorage() {
        onBackPressed();
    }

    public void onNeverAskAgainGallery() {
        // Called when the refusal is permanent; the listener passed to the alert cancels the
        // editor when clicked.
        CommonUtils.showAlertOnNeverAskAgainCamera(this, R.string.permission_upload_gallery_photo_onneveveraskagain, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onSuccess(Uri uri) {
        // The dialog is hidden through UiThreadExecutor with zero delay, and the thumbnail
        // selector is started straight after without waiting for that task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
            }
        }, 0L);
        goToVideoThumbnailSelectorActivity(uri);
    }

    @Override
    public void onError() {
        // The activity stays open after an error; only the dialog is removed and a toast is shown.
        hideProgressDialog();
        Toast.makeText(this, R.string.system_failure, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCancel() {
        // The trimmer is null if setup never completed.
        if (mVideoTrimmer != null) {
            mVideoTrimmer.destroy();
        }
        // Delete original
        if (!videoFromGallery && originalVideoPath != null) {
            CameraUtils.deleteFileOrDirectory(originalVideoPath.getPath());
        }
        hideProgressDialog();
        if (keepStackIfClose) {
            setResult(RESULT_CANCELED);
            finish();
        }
        else {
            // finishAffinity also finishes the activities directly below this one in the task that
            // share its affinity.
            finishAffinity();
        }
    }
}
