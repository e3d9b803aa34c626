/*
 * Lets a signed-in user choose a circular area of a picked photo and upload it as their avatar.
 * onCreate checks the session and the photo Uri extra, then LoadBitmapAsyncTask decodes the image
 * off the main thread and lays a ShutterView over it. Saving goes through the permissions
 * dispatcher to uploadAvatar, which cuts out the circle's bounding square and passes it to
 * AvatarStoreAsyncTask. That task uploads the square and returns the new small photo URL and name
 * to the caller.
 */
package net.wellavik.android.wedshoots.presentation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.File;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.api.users.UpdateUserPhoto;
import net.wellavik.android.wedshoots.util.ImageUtils;
import net.wellavik.android.wedshoots.util.ShutterView;
import net.wellavik.android.wedshoots.util.Utils;

import org.json.JSONObject;

public class AvatarPickerActivity extends BaseActivity {

	public static final String EXTRA_STRING_SAVE_PHOTO_FILE_PATH = "savePhotoFilePath";
	/**
	 * The extra stored under this key is read as a Parcelable Uri.
	 */
	public static final String EXTRA_STRING_PHOTO_FILE_PATH = "photoFilePath";
	private Uri photoUri;

	private TextView tvSelectedPhotoCancel;
	private TextView tvSelectedPhotoSave;
	private ImageView photoImageView;
	private FrameLayout shutterContainer;
	private ShutterView shutterView;

	@Override
	public void getIntentData() {
    }

    @Override
	public void loadIntentData() {
    }

	/**
	 * Holds the running load task; onPostExecute sets it back to null whether the bitmap arrives
	 * or the load is abandoned.
	 */
	LoadBitmapAsyncTask loadBitmapAsyncTask = null;

    @Override
	public void manageActionBar() {
    }

    @Override
	public void setCustomFonts() {
    }

    @Override
	public String validateFields() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a valid session, extras or a photo Uri, the activity ends with RESULT_CANCELED
		// before any layout is set, so none of the views below are looked up.
		if (!isValidSession()) {
			finish();
			setResult(RESULT_CANCELED);
			return;
		}

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
        	finish();
			setResult(RESULT_CANCELED);
			return;
        }

        photoUri = bundle.getParcelable(EXTRA_STRING_PHOTO_FILE_PATH);
        if (photoUri == null) {
        	setResult(RESULT_CANCELED);
			finish();
        	return;
        }

        setContentView(R.layout.activity_avatar_picker);

        tvSelectedPhotoCancel = (TextView) findViewById(R.id.tvSelectedPhotoCancel);
		tvSelectedPhotoSave = (TextView) findViewById(R.id.tvSelectedPhotoSave);

		tvSelectedPhotoCancel.setTypeface(Utils.getProximaRegular(this));
        tvSelectedPhotoSave.setTypeface(Utils.getProximaRegular(this));

		photoImageView = (ImageView) findViewById(R.id.photo);
		shutterContainer = (FrameLayout) findViewById(R.id.shutterContainer);

		loadBitmapAsyncTask = new LoadBitmapAsyncTask(photoUri);
		loadBitmapAsyncTask.execute();
    }

	private class LoadBitmapAsyncTask extends AsyncTask<Void, Void, Bitmap> {

		Uri photoUri;

		public LoadBitmapAsyncTask(Uri photoUri) {
			this.photoUri = photoUri;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(R.string.loading_please_wait_ellipsis);
		}

		@Override
		protected Bitmap doInBackground(Void... arguments) {
			return ImageUtils.getAvatarBitmapFromFileForShowAvatar(AvatarPickerActivity.this, photoUri);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			loadBitmapAsyncTask = null;

			// A null bitmap means decoding gave nothing, and a finishing activity cannot show the
			// result. In both cases the screen is cancelled and closed.
			if (isFinishing() || bitmap == null) {
				setResult(RESULT_CANCELED);
				finish();
				return;
			}

			photoImageView.setImageBitmap(bitmap);
			// Landscape images are shown whole; portrait or square ones fill the view and are
			// cropped at its edges.
			photoImageView.setScaleType(bitmap.getWidth() > bitmap.getHeight() ? ScaleType.CENTER_INSIDE : ScaleType.CENTER_CROP);

			shutterView = new ShutterView(getApplicationContext(), getDefaultRadiusForShutterView());
			FrameLayout.LayoutParams shutterViewLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			shutterViewLayoutParams.gravity = Gravity.CENTER;

			// For landscape images the overlay height is set to the height the image takes when
			// scaled to the screen width. For example, a 4000x3000 bitmap on a 1080 px wide screen
			// gives 1080 * 3000 / 4000 = 810 px.
			if (bitmap.getWidth() > bitmap.getHeight()) {
				DisplayMetrics displayMetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
				shutterViewLayoutParams.height = (displayMetrics.widthPixels * bitmap.getHeight()) / bitmap.getWidth();
			}

			shutterView.setLayoutParams(shutterViewLayoutParams);
			shutterView.setTintAlpha(192);
			shutterView.setMinimumShutterRadius((int) (48 * getResources().getDisplayMetrics().density));

			shutterContainer.addView(shutterView);
			hideProgressDialog();
		}
	}

	public void onSaveClick(View view) {
		AvatarPickerActivityPermissionsDispatcher.uploadAvatarWithPermissionCheck(this);
	}

	public void onDiscardClick(View view) {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Takes the smaller of the screen width and the height left after the footer and status bar,
	 * and uses 90% of it as the diameter. Example: 1080 x 1920 with a 150 px footer and a 72 px
	 * status bar leaves 1698, so min is 1080, diameter 972 and radius 486.
	 */
	private float getDefaultRadiusForShutterView() {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

		int width = displayMetrics.widthPixels;
		int height = (int) (getResources().getDisplayMetrics().heightPixels
				- getResources().getDimension(R.dimen.avatar_picker_footer_height) // footer buttons
				- Utils.getStatusBarHeight(this));

		int min = Math.min(width, height);

		float density = 0.9f; // takes a 5% margin on each side (left/right or top/bottom)
		float diameter = min * density;
		float radius = diameter / 2;

		return radius;
	}

    public void uploadAvatar() {
        try {
            int x1 = shutterView.getShutterCenterX();
            // The shutter's Y is measured inside the overlay, which can be shorter than the image
            // view and centred in it, so half the height difference is added. For example, view
            // 1000 px, overlay 810 px and centre Y 400 give 400 + 95 = 495.
            int y1 = shutterView.getShutterCenterY() + ((photoImageView.getHeight() - shutterView.getHeight()) / 2);
            int radius = shutterView.getShutterRadius();

            photoImageView.setDrawingCacheEnabled(true);
            Bitmap completeBitmap = photoImageView.getDrawingCache();
            // Cuts the square that bounds the shutter circle out of the rendered image view. A
            // centre of (540, 495) with radius 200 gives a 400 x 400 square starting at (340,
            // 295). If the square runs past the bitmap, createBitmap throws and the catch below
            // shows the failure toast.
            Bitmap scaledBitmap = Bitmap.createBitmap(completeBitmap, x1 - radius, y1 - radius, 2 * radius, 2 * radius);

            AvatarStoreAsyncTask task = new AvatarStoreAsyncTask(scaledBitmap);
            task.execute();

        } catch (Exception e) {
            Toast.makeText(this, R.string.photo_upload_failed, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        AvatarPickerActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

	/**
	 * Writes the cropped bitmap to a temp file in the background, then uploads it for the
	 * session's album code and reports the outcome through the activity result.
	 */
	private class AvatarStoreAsyncTask extends AsyncTask<Void, Void, File> {

		private Bitmap bitmap;

		public AvatarStoreAsyncTask(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(R.string.uploading_photo_please_wait_ellipsis);
        }

		@Override
		protected File doInBackground(Void... argl) {
			if (bitmap == null)
				return null;
			return ImageUtils.saveBitmapToTempFile(AvatarPickerActivity.this, bitmap);
		}

		@Override
        protected void onPostExecute(File resizedAvatarFile) {

			if (resizedAvatarFile != null) {
				// Upload the cropped avatar file
				UpdateUserPhoto getAlbumBuilderPhotos = new UpdateUserPhoto(getSession().getAlbumCode(), resizedAvatarFile, AvatarPickerActivity.this,
						new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {
							@Override
							public void onResult(ResultAsyncTask<JSONRPCResponse> resultAsyncTask, JSONRPCResponse jsonRPCWedshootsUpdateUserPhotoResponse) {
                                // Success needs a response with no error; a missing response or
                                // any error goes to handleFailedUpload.
                                if (jsonRPCWedshootsUpdateUserPhotoResponse != null && jsonRPCWedshootsUpdateUserPhotoResponse.getError() == null) {
                                    hideProgressDialog();

                                    String urlSmallPhoto = getUrlSmallFromResponse(jsonRPCWedshootsUpdateUserPhotoResponse);
									String nameUser = getNameFromResponse(jsonRPCWedshootsUpdateUserPhotoResponse);
                                    // The extras are attached only when a usable URL came back,
                                    // and the name may still be empty. In both branches the result
                                    // is RESULT_OK.
                                    if (urlSmallPhoto.compareTo("") != 0 && urlSmallPhoto.compareTo("null") != 0) {
                                        Intent resultIntent = new Intent();
                                        resultIntent.putExtra("urlSmall", urlSmallPhoto);
										resultIntent.putExtra("nombre", nameUser);
                                        setResult(Activity.RESULT_OK, resultIntent);
                                    } else {
                                        setResult(Activity.RESULT_OK);
                                    }

                                    finish();
                                } else {
									handleFailedUpload();
                                }
                            }

                        });
                getAlbumBuilderPhotos.execute();

			} else {
                handleFailedUpload();
			}
		}

        /**
         * Returns the result's urlSmall, or an empty string when the response, its result object
         * or the value is missing, empty or the text "null". getNameFromResponse applies the same
         * rules to the nombre key.
         */
        private String getUrlSmallFromResponse(JSONRPCResponse jsonRPCResponse) {
            if (jsonRPCResponse == null) return "";
            JSONObject resultObject = (JSONObject) jsonRPCResponse.getResult();
            if (resultObject == null) return "";
            String urlSmall = resultObject.optString("urlSmall");
            if (urlSmall == null || urlSmall.compareTo("") == 0 || urlSmall.compareTo("null") == 0) return "";
            return urlSmall;
        }

        private String getNameFromResponse(JSONRPCResponse jsonRPCResponse) {
            if (jsonRPCResponse == null) return "";
            JSONObject resultObject = (JSONObject) jsonRPCResponse.getResult();
            if (resultObject == null) return "";
            String name = resultObject.optString("nombre");
            if (name == null || name.compareTo("") == 0 || name.compareTo("null") == 0) return "";
            return name;
        }

        /**
         * Unlike the success path, this does not finish, so the crop screen stays open after the
         * toast.
         */
        private void handleFailedUpload() {
            hideProgressDialog();
            setResult(Activity.RESULT_CANCELED);
            Toast.makeText(AvatarPickerActivity.this, R.string.photo_upload_failed, Toast.LENGTH_LONG).show();
        }

	}

}
