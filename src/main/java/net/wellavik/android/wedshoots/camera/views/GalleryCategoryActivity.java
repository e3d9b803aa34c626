/*
 * Shows a screen with a photos item and a videos item that open the image picker. Each click first
 * passes through the permission dispatcher, so storage read access is held or requested before the
 * picker starts. Both pickers start with request code 102. When a picker returns RESULT_OK with
 * data, that data goes back to whoever started this activity and the activity closes, so this
 * screen only relays the pick. Permission answers reach the dispatcher through
 * onRequestPermissionsResult, which may retry the open or call onNeverAskAgainCamera.
 */
package net.wellavik.android.wedshoots.camera.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.commons.util.CommonUtils;
import net.wellavik.android.wedshoots.imagepicker.features.ImagePicker;
import net.wellavik.android.wedshoots.presentation.BaseActivity;

public class GalleryCategoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.camera_activity_gallery_category);

        //Titulo de la actividad
        TextView tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText(getString(R.string.gallery));

        RelativeLayout itemPhotos = findViewById(R.id.itemPhotos);
        itemPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through the dispatcher instead of calling manageOpenPhotos directly
                // ensures the read permission is held or requested first.
                GalleryCategoryActivityPermissionsDispatcher.manageOpenPhotosWithPermissionCheck(GalleryCategoryActivity.this);
            }
        });

        RelativeLayout itemVideos = findViewById(R.id.itemVideos);
        itemVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryCategoryActivityPermissionsDispatcher.manageOpenVideosWithPermissionCheck(GalleryCategoryActivity.this);
            }
        });
    }

    @Override
    public void setCustomFonts() {
    }

    @Override
    public void getIntentData() {
    }

    @Override
    public void loadIntentData() {

    }

    @Override
    public void manageActionBar() {
    }

    @Override
    public boolean isStatusBarWhite() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a result without data skips the switch entirely, so neither the
        // relay nor the call to super runs.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                // 102 is the code both picker launches below use, so photo and video picks share
                // this branch.
                case 102:
                    //Se devuelve la respuesta a la actividad padre que inició la Galeria
                    setResult(resultCode, data);

                    //La 'Galleria' ya finalizo, y se cierra esta actividad
                    finish();
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    public void manageOpenPhotos() {
        // Photos open in multi-selection mode, while videos below allow a single pick; both take
        // their title and empty-list text from string resources.
        ImagePicker.startMultiSelectionOnlyPhotos(GalleryCategoryActivity.this, 102, getString(R.string.gallery), getString(R.string.picker_empty_items));
    }

    public void manageOpenVideos() {
        ImagePicker.startSingleSelectionOnlyVideos(GalleryCategoryActivity.this, 102, getString(R.string.gallery), getString(R.string.picker_empty_items));
    }

    @Override
    public String validateFields() {
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super runs first so the base activity sees the result before the dispatcher may reopen a
        // picker.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        GalleryCategoryActivityPermissionsDispatcher.onRequestPermissionsResult(GalleryCategoryActivity.this, requestCode, grantResults);
    }

    /**
     * The dispatcher calls this when storage access is refused with no rationale left to show,
     * whether the request was for photos or for videos.
     */
    public void onNeverAskAgainCamera() {
        CommonUtils.showAlertOnNeverAskAgainCamera(GalleryCategoryActivity.this, R.string.permission_upload_gallery_photo_onneveveraskagain);
    }
}
