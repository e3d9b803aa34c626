/*
 * Shows an album's photos and videos in a full-screen swipeable pager, fed by a cursor from the
 * album-photos content provider, with a header for the owner, date and avatar and a footer for
 * likes, comments and actions. onCreate reads the extras, binds the views and adapter, then starts
 * a loader whose query depends on the pager mode. onLoadFinished finds the requested photo in the
 * cursor, swaps the cursor into the adapter and selects that page; an empty result starts one
 * remote album update and then reloads. Each time a page settles, a GetPhoto request runs, and its
 * like and comment counts are written back to the provider, which reloads the cursor. The fields
 * currentAlbumPhoto and photoId track the visible item, likePhoto allows one like request at a
 * time, and hasChangedAnyValue decides whether a local broadcast goes out when the pager closes.
 */
package net.wellavik.android.wedshoots.presentation;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.PhotoView;
import com.makeramen.roundedimageview.RoundedImageView;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;
import egle.android.util.Timer;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.net.URL;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.api.Method;
import net.wellavik.android.wedshoots.api.albums.GetPhoto;
import net.wellavik.android.wedshoots.api.albums.LikePhoto;
import net.wellavik.android.wedshoots.api.users.DeletePhoto;
import net.wellavik.android.wedshoots.base.BaseAndroidInjectActivity;
import net.wellavik.android.wedshoots.content.AlbumPhotosUpdater;
import net.wellavik.android.wedshoots.content.Contract;
import net.wellavik.android.wedshoots.data.db.InsertLikeUseCase;
import net.wellavik.android.wedshoots.databinding.ActivityAlbumPhotosPagerBinding;
import net.wellavik.android.wedshoots.entity.events.ItemDeletedEvent;
import net.wellavik.android.wedshoots.models.Like;
import net.wellavik.android.wedshoots.presentation.screens.profile.UserProfileActivity;
import net.wellavik.android.wedshoots.util.AlbumUtils;
import net.wellavik.android.wedshoots.util.Constants;
import net.wellavik.android.wedshoots.util.DataManager;
import net.wellavik.android.wedshoots.util.DownloadManagerResolver;
import net.wellavik.android.wedshoots.util.HumanReadableDateFormat;
import net.wellavik.android.wedshoots.util.ImageLoaderCallback;
import net.wellavik.android.wedshoots.util.ImageLoaderKt;
import net.wellavik.android.wedshoots.util.ImageViewScale;
import net.wellavik.android.wedshoots.util.ImageViewSize;
import net.wellavik.android.wedshoots.util.ImageViewTarget;
import net.wellavik.android.wedshoots.util.ReviewsHelper;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.android.wedshoots.widget.AlbumPhotosPagerAdapter;
import net.wellavik.android.wedshoots.widget.delegates.AlbumPhotosPagerAdapterDelegate;
import net.wellavik.android.wedshoots.widget.holders.HolderMediaAlbumPhotoPager;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Activity hosting the media pager. Its state is spread over the fields below and the anonymous
 * loader, updater and listener objects at the end of the class, which all read and write the same
 * currentAlbumPhoto and photoId.
 */
public class AlbumPhotosPagerActivity extends BaseAndroidInjectActivity {

    /**
     * Injected use case, called only from the GetPhoto result handler to store the list of latest
     * likers for the photo being shown.
     */
    @Inject
    public InsertLikeUseCase insertUseCase;

    /**
     * The EXTRAS_ keys serve both as intent extra names in manageExtras and as saved-state keys in
     * onSaveInstanceState, so renaming one changes both paths at once.
     */
    public static final String EXTRAS_STRING_PHOTO_ID = "photoId";
    public static final String EXTRAS_BOOLEAN_UPDATE_ALBUM_PHOTOS = "update";
    public static final String EXTRAS_BOOLEAN_SHOW_COMMENTS = "comments";
    public static final String EXTRAS_STRING_OWNER_ID = "ownerId";
    public static final String EXTRAS_BOOLEAN_FROM_USER_PROFILE = "fromUserProfile";

    /**
     * Option tokens collected by manageUserOptions and tested with contains() in
     * manageOptionsWithOptions to decide which action buttons are visible.
     */
    public static final String OPTION_SHARE = "SHARE";
    public static final String OPTION_DOWNLOAD = "DOWNLOAD";
    public static final String OPTION_DELETE = "DELETE";

    /**
     * Result code set by onUpdateFinish once a remote album update has completed.
     */
    public static final int RESULT_CONTENT_CHANGED = 66;

    /**
     * Loader id passed to both initLoader and restartLoader; the two calls must keep the same id
     * to reuse the same loader.
     */
    private static final int LOADER_ALBUM_PHOTOS = 0;

    /**
     * Number of remote updates allowed when the local query comes back empty. With 1, the first
     * empty cursor triggers one update and a second empty cursor closes the pager with
     * RESULT_CANCELED.
     */
    private static final int UPDATER_RETRY_COUNT = 1;

    /**
     * ButterKnife fills these fields in setReferences after the content view is set, so they are
     * null before that call.
     */
    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.ivOption1)
    ImageView ivOption1;
    @BindView(R.id.ivOption2)
    ImageView ivOption2;
    @BindView(R.id.ivOption3)
    ImageView ivOption3;
    @BindView(R.id.ivOption4)
    ImageView ivOption4;
    @BindView(R.id.ivOption5)
    ImageView ivOption5;
    @BindView(R.id.tvLikes)
    TextView likesCountTextView;
    @BindView(R.id.tvComments)
    TextView commentsCountTextView;
    @BindView(R.id.tvAvatarLetter)
    TextView tvAvatarLetter;
    @BindView(R.id.avatar)
    RoundedImageView avatar;
    @BindView(R.id.owner)
    TextView ownerTextView;
    @BindView(R.id.date)
    TextView dateTextView;
    @BindView(R.id.rlTop)
    RelativeLayout rlTop;
    @BindView(R.id.all_footer)
    Group topFooter;
    @BindView(R.id.llBottom)
    ConstraintLayout llBottom;
    @BindView(R.id.separator_point)
    RoundedImageView roundedSeparator;
    @BindView(R.id.photoLikes)
    ConstraintLayout photoLikes;
    @BindView(R.id.rlLeftContainer)
    RelativeLayout rlLeftContainer;
    @BindView(R.id.deleted)
    ImageView deleted;
    @BindView(R.id.pbLikeAnimation)
    CircularProgressBar pbLikeAnimation;


    /**
     * Data-binding object for the layout. Its likes list starts empty and is replaced with the
     * likers returned by each GetPhoto response.
     */
    private ActivityAlbumPhotosPagerBinding binding;
    /**
     * Id of the item the pager should show. It starts as the requested photo and is moved by page
     * changes and by a successful delete to the neighbouring item.
     */
    private String photoId;
    /**
     * When true, the next onLoadFinished starts a remote update instead of showing the cursor. It
     * is set from the extras or by the empty-cursor retry.
     */
    private boolean updateAlbumPhotos;
    /**
     * Requests that the comments screen open once after the first successful load. It is cleared
     * right after the timer is scheduled.
     */
    private boolean comments;
    /**
     * Selects the query in getCursorLoader. It defaults to the single-photo-id mode when neither
     * the extras nor the saved state hold a value.
     */
    private String pagerMode;
    private String ownerId;
    private HumanReadableDateFormat humanReadableDateFormat;
    private AlbumPhotosPagerAdapter albumPhotosPagerAdapter;
    /**
     * Item currently shown, read by every action and by updateUI. It stays null until the first
     * page change, and most handlers return early while it is null.
     */
    private AlbumPhotosPagerAdapterDelegate.AlbumPhoto currentAlbumPhoto;
    /**
     * Non-null while a like request is running. like() refuses to start another one until the
     * result handler sets it back to null.
     */
    private LikePhoto likePhoto;
    /**
     * Forces onLoadFinished to detach and reattach the adapter, so pages are rebuilt rather than
     * reused after a delete or after returning from a detail screen.
     */
    private boolean resetViewPagerOnDataChanged = false;
    /**
     * Set after a successful delete or like. manageFinishOrBack sends a local broadcast only when
     * this is true.
     */
    private boolean hasChangedAnyValue = false;
    private boolean mIsFromUserProfile = false;
    /**
     * Id of the media the adapter should start playing automatically. The "-1" default is replaced
     * by the extras or saved-state value, which is null when the key is absent.
     */
    private String mIdMediaToAutoplay = "-1";
    /**
     * Photo id captured when a like is sent, so the result updates that row even if the user has
     * swiped to another page meanwhile.
     */
    private String likePhotoId;

    @Override
    public String validateFields() {
        return null;
    }

    @Override
    public void setCustomFonts() {

    }

    /**
     * Order matters: the extras must be read before the loader starts, because getCursorLoader
     * reads pagerMode, ownerId and photoId, and the views must be bound before the listeners are
     * attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() only schedules closing, so onCreate returns right after a failed extras
        // check.
        if (!manageExtras(savedInstanceState)) {
            finish();
            return;
        }

        setReferences();
        setListeners();

        // The progress dialog stays up until onLoadFinished or one of its failure paths hides it.
        showProgressDialog(R.string.loading_please_wait_ellipsis);

        // initLoader reuses an existing loader with this id if one exists, and otherwise calls
        // onCreateLoader, which builds the query for the current pager mode.
        getSupportLoaderManager().initLoader(LOADER_ALBUM_PHOTOS, null, this.albumPhotosLoaderCallbacks);

        AnalyticsCompanion.INSTANCE.track(TrackingEvent.SLIDER_OPENED);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops any playing video when the screen leaves the foreground.
        pauseVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the cursor the adapter holds if it is still open, then releases the adapter's
        // video player.
        if (albumPhotosPagerAdapter != null && albumPhotosPagerAdapter.getCursor() != null && !albumPhotosPagerAdapter.getCursor().isClosed()) {
            albumPhotosPagerAdapter.getCursor().close();
        }

        destroyVideo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On return from the comments or likes screen, the pager is marked for a full rebuild and
        // the provider URI is notified, so the loader delivers fresh counts. A canceled result
        // closes the pager as well.
        if (requestCode == Constants.IntentRequests.REQUEST_ALBUM_PHOTOS_DETAIL) {
            resetViewPagerOnDataChanged = true;
            Utils.notifyChangeMade(this);
            getContentResolver().notifyChange(Contract.AlbumPhotos.URI, null);
            if (resultCode == RESULT_CANCELED) {
                manageFinishOrBack();
                finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Passing true keeps the remembered header and footer visibility, so going back to
        // portrait restores whatever zoom had chosen. Orientations other than landscape and
        // portrait leave the views as they are.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideHeader(true);
            hideFooter(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            showHeader(true);
            showFooter(true);
        }

        if (albumPhotosPagerAdapter != null) {
            // Lets the adapter re-layout its video player for the new orientation before the
            // header and footer are refreshed.
            albumPhotosPagerAdapter.updatePlayerViewAfterScreenRotated();
        }

        updateUI();
    }

    @Override
    public boolean isStatusBarWhite() {
        return true;
    }

    @Override
    public void loadIntentData() {

    }

    //region Activity Methods

    private boolean manageExtras(Bundle savedInstanceState) {
        // Returns false, which makes onCreate finish, when the session is invalid, when a fresh
        // start has no extras, or when no photo id was provided. Saved state takes precedence over
        // the intent extras after recreation.
        if (!isValidSession()) {
            return false;
        }
        updateAlbumPhotos = false;
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                return false;
            }

            photoId = extras.getString(EXTRAS_STRING_PHOTO_ID);
            updateAlbumPhotos = extras.getBoolean(EXTRAS_BOOLEAN_UPDATE_ALBUM_PHOTOS, false);
            comments = extras.getBoolean(EXTRAS_BOOLEAN_SHOW_COMMENTS);
            // Single-photo mode is the fallback when no pager mode was passed.
            pagerMode = extras.getString("pager_mode", "album_photos_pager_mode_photo_id");
            ownerId = extras.getString(EXTRAS_STRING_OWNER_ID);
            mIdMediaToAutoplay = extras.getString("album_photos_pager_id_media_to_autoplay");
            mIsFromUserProfile = extras.getBoolean(EXTRAS_BOOLEAN_FROM_USER_PROFILE);
        } else {
            photoId = savedInstanceState.getString(EXTRAS_STRING_PHOTO_ID);
            updateAlbumPhotos = savedInstanceState.getBoolean(EXTRAS_BOOLEAN_UPDATE_ALBUM_PHOTOS, false);
            comments = savedInstanceState.getBoolean(EXTRAS_BOOLEAN_SHOW_COMMENTS);
            pagerMode = savedInstanceState.getString("pager_mode", "album_photos_pager_mode_photo_id");
            ownerId = savedInstanceState.getString(EXTRAS_STRING_OWNER_ID);
            mIdMediaToAutoplay = savedInstanceState.getString("album_photos_pager_id_media_to_autoplay");
            mIsFromUserProfile = savedInstanceState.getBoolean(EXTRAS_BOOLEAN_FROM_USER_PROFILE);
        }

        return photoId != null;
    }

    @Override
    public void manageActionBar() {
    }

    @Override
    public void getIntentData() {
    }

    private void setReferences() {
        // The data-binding setContentView must run before ButterKnife.bind, because the bound
        // views only exist once the layout is inflated.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_album_photos_pager);
        binding.setLikes(new ArrayList<>());

        ButterKnife.bind(this);

        ownerTextView.setTypeface(Utils.getProximaRegular(this));
        dateTextView.setTypeface(Utils.getProximaRegular(this));

        // The adapter starts with no cursor; onLoadFinished fills it through swapCursor.
        albumPhotosPagerAdapter = new AlbumPhotosPagerAdapter(this, null, mIdMediaToAutoplay);
        albumPhotosPagerAdapter.setAlbumCode(getSession().getAlbumCode());
        albumPhotosPagerAdapter.setAlbumPhotoListener(albumPhotoListener);
        // Existing listeners are removed first so that onPageChangeListener is the only page
        // listener on the pager.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(onPageChangeListener);
        viewPager.setAdapter(albumPhotosPagerAdapter);

        // The date formatter pattern is chosen from the session's album code.
        humanReadableDateFormat = new HumanReadableDateFormat(Utils.getDateFormatterDDMMYYYHHMMFromAlbumCode(getSession().getAlbumCode()));
    }

    /**
     * Updates the tracked item from the adapter at the given position, then rebuilds the header
     * and footer. The position must lie within the adapter's count.
     */
    private void onPageChanged(int position) {
        currentAlbumPhoto = albumPhotosPagerAdapter.getAlbumPhoto(position);
        photoId = currentAlbumPhoto.getPhotoId();

        updateUI();
    }

    private void setListeners() {
        commentsCountTextView.setOnClickListener(v -> showComments());
        likesCountTextView.setOnClickListener(v -> showLikes());
        // The close button records the close and, if needed, broadcasts changes before finishing.
        rlTop.findViewById(R.id.rlCloseActionBar).setOnClickListener((v) -> {
            manageFinishOrBack();
            finish();
        });

        // Tapping the owner opens the owner's profile only when the pager was not itself opened
        // from a profile, and only with a connection.
        rlLeftContainer.setOnClickListener((v) -> {
            if (!mIsFromUserProfile) {
                if (Utils.hasInternetConnection()) {
                    openUserProfile();
                } else {
                    Utils.showToastNoInternet(this);
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the same keys manageExtras reads back, so every field restored there must also be
        // written here.
        outState.putString(EXTRAS_STRING_PHOTO_ID, photoId);
        outState.putBoolean(EXTRAS_BOOLEAN_UPDATE_ALBUM_PHOTOS, updateAlbumPhotos);
        outState.putBoolean(EXTRAS_BOOLEAN_SHOW_COMMENTS, comments);
        outState.putString("pager_mode", pagerMode);
        outState.putString(EXTRAS_STRING_OWNER_ID, ownerId);
        outState.putString("album_photos_pager_id_media_to_autoplay", mIdMediaToAutoplay);
        outState.putBoolean(EXTRAS_BOOLEAN_FROM_USER_PROFILE, mIsFromUserProfile);
    }

    //endregion


    private void share() {
        // Does nothing when no item is shown or the item has no share URL. Otherwise it sends the
        // link as plain text through a system chooser.
        if (currentAlbumPhoto == null) {
            return;
        }

        URL itemShare = currentAlbumPhoto.getItemShare();
        if (itemShare == null) {
            return;
        }
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.SLIDER_SHARE_PHOTO_TOUCHED);
        String itemShareString = itemShare.toString();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name_ww));
        sendIntent.putExtra(Intent.EXTRA_TEXT, itemShareString);
        sendIntent.setType("text/plain");
        Intent shareIntent = Intent.createChooser(sendIntent, getResources().getText(R.string.share));
        startActivity(shareIntent);

    }

    /**
     * Passes the current item and the album-photos URI to the next screen through the DataManager
     * singleton, not through the intent. The request code makes onActivityResult reload the data
     * on return.
     */
    private void showComments() {
        if (Utils.hasInternetConnection()) {
            if (currentAlbumPhoto == null) {
                return;
            }

            DataManager.getInstance().setAlbumPhotoForOpenActivityDetail(currentAlbumPhoto);
            //TODO evitar este url
            DataManager.getInstance().setUriForOpenActivityDetail(Contract.AlbumPhotos.URI);

            Intent intent = new Intent();
            intent.setClass(this, AlbumPhotosCommentsActivity.class);
            intent.putExtra("liked", currentAlbumPhoto.isLiked());
            intent.putExtra("is_from_user_profile", mIsFromUserProfile);
            intent.putExtra("type", this.currentAlbumPhoto.getType());
            startActivityForResult(intent, Constants.IntentRequests.REQUEST_ALBUM_PHOTOS_DETAIL);
        } else {
            Utils.showToastNoInternet(this);
        }
    }

    /**
     * Same hand-off as showComments, except it opens the likes list. The shared request code
     * triggers the same reload on return.
     */
    private void showLikes() {
        if (Utils.hasInternetConnection()) {
            if (currentAlbumPhoto == null) {
                return;
            }
            DataManager.getInstance().setAlbumPhotoForOpenActivityDetail(currentAlbumPhoto);
            //TODO evitar este url
            DataManager.getInstance().setUriForOpenActivityDetail(Contract.AlbumPhotos.URI);

            Intent intent = new Intent();
            intent.setClass(this, AlbumPhotosLikeActivity.class);
            intent.putExtra("liked", currentAlbumPhoto.isLiked());
            intent.putExtra("is_from_user_profile", mIsFromUserProfile);
            intent.putExtra("type", this.currentAlbumPhoto.getType());
            startActivityForResult(intent, Constants.IntentRequests.REQUEST_ALBUM_PHOTOS_DETAIL);
        } else {
            Utils.showToastNoInternet(this);
        }
    }


    /**
     * Public so the generated permissions dispatcher can call it after the permission check. The
     * download URI is built before the dialog appears, so nothing is shown when the item has no
     * download link. Type "0" uses the photo wording and any other type the video wording.
     */
    public void showDownloadPhotoDialog() {
        if (isFinishing()) {
            return;
        }

        if (currentAlbumPhoto == null) {
            return;
        }

        Uri downloadPhotoWithIdPhone = getDownloadPhotoWithIdPhone();
        if (downloadPhotoWithIdPhone == null) {
            return;
        }
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.SLIDER_DOWNLOAD_TOUCHED);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.download);
        builder.setMessage("0".equals(currentAlbumPhoto.getType()) ? R.string.download_photo_question : R.string.download_video_question);
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton(R.string.download, (dialog, which) -> downloadItemInAlbumFolder(downloadPhotoWithIdPhone));
        builder.create().show();
    }

    /**
     * Returns when DownloadManagerResolver.resolve reports false. The file goes to the public
     * Downloads folder as "<album name> (<album fecha>)/<photoId><ext>", where the extension is
     * .mp4 for type "1" and .jpg otherwise. For example, photo "p7" of type "1" lands in
     * Downloads/Name (Fecha)/p7.mp4. Any exception is printed and the download is dropped.
     */
    private void downloadItemInAlbumFolder(Uri uri) {
        if (!DownloadManagerResolver.resolve(this)) {
            return;
        }
        try {
            String albumDirectory = getSession().getAlbum().getName() + " (" + getSession().getAlbum().getFecha() + ")";

            String extension = "1".equals(currentAlbumPhoto.getType()) ? ".mp4" : ".jpg";

            String fileName = currentAlbumPhoto.getPhotoId() + extension;

            DownloadManager downloadmanager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, albumDirectory + "/" + fileName);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            downloadmanager.enqueue(request);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission result to the generated dispatcher, which continues or drops the
        // pending download dialog.
        AlbumPhotosPagerActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Requires currentAlbumPhoto to be non-null; its caller checks this. Returns null when the
     * item has no download URL.
     */
    private Uri getDownloadPhotoWithIdPhone() {
        URL photoDownload = currentAlbumPhoto.getPhotoDownload();
        if (photoDownload == null) {
            return null;
        }
        String stringPhotoDownload = photoDownload.toString();
        // The download link is forced to the API's protocol (https) and stripped of "-website".
        // Only type "0" gets the phone id added.
        stringPhotoDownload = stringPhotoDownload.replace("http://", DataManager.getInstance().getApiProtocol() + "://");
        stringPhotoDownload = stringPhotoDownload.replace("-website", "");
        if ("0".equals(currentAlbumPhoto.getType())) {
            stringPhotoDownload = Utils.addIdPhoneToUrlDownload(this, stringPhotoDownload);
            return Uri.parse(stringPhotoDownload);
        } else {
            return Uri.parse(stringPhotoDownload);
        }
    }

    /**
     * The delete request uses photoId as it stands when the user confirms. The progress dialog is
     * shown just before the request starts and hidden first thing in its callback.
     */
    private void showRemoveDialog() {
        if (isFinishing()) {
            return;
        }

        if (currentAlbumPhoto == null) {
            return;
        }
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.SLIDER_DELETE_TOUCHED);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.remove_album_image_question);
        builder.setPositiveButton(R.string.remove, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeletePhoto photo = new DeletePhoto(getSession().getAlbumCode(), photoId, AlbumPhotosPagerActivity.this, new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {
                    @Override
                    public void onResult(ResultAsyncTask<JSONRPCResponse> task, JSONRPCResponse result) {
                        // The request can finish after the activity has started closing; in that
                        // case the response is ignored.
                        if (isFinishing()) {
                            return;
                        }

                        hideProgressDialog();

                        // Type "1" gets the video error text and any other type the photo text. A
                        // missing current item is treated as a failure as well.
                        if (result.getError() != null || currentAlbumPhoto == null) {
                            int message = currentAlbumPhoto != null && "1".equals(currentAlbumPhoto.getType()) ?
                                    R.string.couldnt_remove_the_video
                                    : R.string.couldnt_remove_the_photo;
                            Toast.makeText(AlbumPhotosPagerActivity.this, message, Toast.LENGTH_LONG).show();
                            return;
                        }

                        pauseVideo();

                        hasChangedAnyValue = true;

                        // With more than one item, the selection moves to the previous page, or to
                        // the next one when at position 0, so the reload that follows lands on a
                        // neighbour. Deleting page 3 selects page 2, and deleting page 0 selects
                        // page 1. With a single item, photoId is left unchanged.
                        if (albumPhotosPagerAdapter.getCount() > 1) {
                            int position = viewPager.getCurrentItem();
                            if (position > 0) {
                                position--;
                            } else {
                                position++;
                            }

                            currentAlbumPhoto = albumPhotosPagerAdapter.getAlbumPhoto(position);
                            photoId = currentAlbumPhoto.getPhotoId();
                        }

                        // The id to delete comes from the finished task, because photoId may
                        // already point at the neighbour chosen above.
                        DeletePhoto photo = (DeletePhoto) task;
                        ContentResolver contentResolver = getContentResolver();
                        String selectionClause = "photo_id=?";
                        // Removes the local row. When a row was removed, the notifications make
                        // the pager's loader and the adapters behind the other two URIs reload,
                        // and the reset flag forces the pager to rebuild its pages.
                        int deletedRows = contentResolver.delete(Contract.AlbumPhotos.URI, selectionClause, new String[]{String.valueOf(photo.getPhotoId())});
                        if (deletedRows > 0) {
                            resetViewPagerOnDataChanged = true;
                            Utils.notifyChangeMade(AlbumPhotosPagerActivity.this);
                            contentResolver.notifyChange(Contract.AlbumPhotos.URI, null);
                            contentResolver.notifyChange(Contract.AlbumPhotosAdapterData.URI, null);
                            contentResolver.notifyChange(Contract.PersonalPhotosAdapterData.URI, null);
                        }

                        // notify subscribers that an item was deleted
                        EventBus.getDefault().postSticky(new ItemDeletedEvent());

                        // Closes the pager once the owner has no photos left.
                        checkUserNumPhotos();
                    }
                });
                showProgressDialog(R.string.please_wait_ellipsis);
                photo.execute();
            }
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
        });
        builder.show();
    }

    /**
     * Counts the local rows whose user_id equals ownerId and finishes only when a cursor comes
     * back with zero rows. Any exception leaves the pager open.
     */
    public void checkUserNumPhotos() {
        try {
            String[] selectionArgs = {ownerId};
            Cursor cursor = getContentResolver().query(Contract.AlbumPhotos.URI, AlbumPhotosPagerAdapterDelegate.PROJECTION, "user_id=?", selectionArgs, null);
            if (cursor != null) {
                int count = cursor.getCount();
                cursor.close();
                if (count == 0) {
                    finish();
                }
            }
        } catch (Throwable t) {
            // ignored
        }
    }


    /**
     * Rebuilds the header and footer for currentAlbumPhoto. In portrait it calls showHeader and
     * showFooter with false, which also resets the remembered visibility to VISIBLE, so moving to
     * a new page brings back a header hidden by zoom. In landscape the remembered values become
     * GONE.
     */
    private void updateUI() {
        if (currentAlbumPhoto == null) {
            return;
        }

        if (!isLandscape()) {
            showHeader(false);
            showFooter(false);
        } else {
            hideHeader(false);
            hideFooter(false);

        }


        ownerTextView.setText(currentAlbumPhoto.getUserName());
        dateTextView.setText(humanReadableDateFormat.formatToHumanReadable(this, currentAlbumPhoto.getDate()));

        manageUserOptions();
        manageAvatarForUpdateUI();

        Resources resources = getResources();
        int likes = currentAlbumPhoto.getLikesCount();
        int comments = currentAlbumPhoto.getCommentsCount();

        // Counts are refreshed only while the footer is visible. The top footer is hidden when
        // both counts are zero, and the separator and like avatars appear only when both counts
        // are non-zero. For example, 3 likes and 0 comments show the top footer and the likes
        // text, while the separator, the avatars and the comments text are gone.
        if (mVisibilityFooter == View.VISIBLE) {
            try {
                if (mVisibilityFooter == View.VISIBLE) {
                    if (likes == 0 && comments == 0) {
                        topFooter.setVisibility(View.GONE);

                    } else {
                        topFooter.setVisibility(View.VISIBLE);

                    }
                }

                if (likes != 0 && comments != 0) {
                    roundedSeparator.setVisibility(ConstraintLayout.VISIBLE);
                    photoLikes.setVisibility(ConstraintLayout.VISIBLE);
                } else {
                    roundedSeparator.setVisibility(ConstraintLayout.GONE);
                    photoLikes.setVisibility(ConstraintLayout.GONE);
                }

                if (likes == 0) {
                    likesCountTextView.setVisibility(ConstraintLayout.GONE);
                    likesCountTextView.setText(null);

                } else {
                    likesCountTextView.setVisibility(ConstraintLayout.VISIBLE);
                    // The plural form is chosen by the count, and the count is also passed as the
                    // format argument.
                    likesCountTextView.setText(resources.getQuantityString(R.plurals.x_likes, likes, likes));
                }

                if (comments == 0) {
                    commentsCountTextView.setVisibility(ConstraintLayout.GONE);
                    commentsCountTextView.setText(null);
                } else {
                    commentsCountTextView.setVisibility(ConstraintLayout.VISIBLE);
                    commentsCountTextView.setText(resources.getQuantityString(R.plurals.x_comments, comments, comments));
                }
            } catch (Exception exception) {
                // errors while updating the footer views are ignored
            }
        }

        // Run outside the footer block, so the deleted marker follows the lock status even while
        // the footer is hidden.
        manageDeletedImageAvatar(currentAlbumPhoto.getUserLockStatus());
    }

    /**
     * Loads the owner's avatar as a square of avatar_thumbnail_size, center-cropped. Success hides
     * the initial letter. A load error or a missing URL falls back to the coloured letter avatar.
     */
    private void manageAvatarForUpdateUI() {
        URL url = currentAlbumPhoto.getUserAvatar();
        if (url != null) {
            int dimension = (int) getResources().getDimension(R.dimen.avatar_thumbnail_size);

            ImageLoaderKt.load(avatar, url.toString(), null, null, ImageViewScale.CenterCrop, new ImageViewSize(dimension, dimension), null, ImageViewTarget.DrawableThumbnail, new ImageLoaderCallback() {
                @Override
                public void loadResourceSuccess(@Nullable Bitmap bitmap) {

                }

                @Override
                public void loadResourceSuccess(@Nullable Drawable drawable) {
                    tvAvatarLetter.setText("");
                    tvAvatarLetter.setVisibility(View.INVISIBLE);
                }

                @Override
                public void loadResourceError() {
                    manageDefaultAvatar();
                }

                @Override
                public void loadResourceCleared() {

                }
            });
        } else {
            manageDefaultAvatar();
        }
    }

    /**
     * Lock statuses 0 and 1 hide the deleted marker, and any other value shows it.
     */
    private void manageDeletedImageAvatar(int status_lock) {
        switch (status_lock) {
            case 0:
            case 1:
                deleted.setVisibility(View.GONE);
                break;
            default:
                deleted.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Clears the image and shows the owner's initial on a background colour derived from the
     * owner's id.
     */
    private void manageDefaultAvatar() {
        avatar.setImageBitmap(null);
        avatar.setBackgroundColor(getUserColor());
        tvAvatarLetter.setText(getUserLetter());
        tvAvatarLetter.setVisibility(View.VISIBLE);
    }

    /**
     * Returns an empty string when no item is shown.
     */
    private String getUserLetter() {
        String letter = "";
        if (currentAlbumPhoto != null) {
            letter = Utils.getUserLetter(currentAlbumPhoto.getUserName());
        }
        return letter;
    }

    /**
     * Uses the first colour of the avatar palette when no item is shown.
     */
    private int getUserColor() {
        String avatarColor[] = Constants.Miscellaneous.AVATAR_COLORS;
        int color;
        if (currentAlbumPhoto != null) {
            color = Utils.getUserColor(currentAlbumPhoto.getUserId());
        } else {
            color = Color.parseColor(avatarColor[0]);
        }
        return color;
    }

    /**
     * Opens the profile only when the item, its user id and the session's album code are all
     * present. The user name extra is added only when known.
     */
    private void openUserProfile() {
        if (currentAlbumPhoto != null && currentAlbumPhoto.getUserId() != null && getSession().getAlbumCode() != null) {
            Intent intent = new Intent();
            intent.setClass(this, UserProfileActivity.class);
            intent.putExtra("user_id", currentAlbumPhoto.getUserId());
            intent.putExtra("access_code", getSession().getAlbumCode());
            if (currentAlbumPhoto.getUserName() != null) {
                intent.putExtra("user_name", currentAlbumPhoto.getUserName());
            }
            this.startActivity(intent);
        }
    }

    /**
     * In a personal album, share, download and delete are all offered. Otherwise, delete is
     * offered only when the session user owns the item, and share and download follow the album's
     * flags as judged by Method.isValidBooleanStatus.
     */
    private void manageUserOptions() {
        Session session = getSession();
        Session.User user = session.getUser();
        Session.Album album = session.getAlbum();

        boolean showShare = false;
        boolean showDownload = false;
        boolean showDelete = false;

        ArrayList<String> options = new ArrayList<>();

        boolean isPersonalAlbum = AlbumUtils.isPersonalAlbum(getSession());

        if (isPersonalAlbum) {
            showShare = true;
            showDownload = true;
            showDelete = true;
        } else {
            String userId = user.getId();
            if (userId != null && userId.equals(currentAlbumPhoto.getUserId())) {
                showDelete = true;
            }

            int albumShareImages = album.getShareImages();
            showShare = Method.isValidBooleanStatus(albumShareImages);

            int albumHasDownload = album.getDownloadImages();
            showDownload = Method.isValidBooleanStatus(albumHasDownload);
        }

        if (showShare) {
            options.add(OPTION_SHARE);
        }
        if (showDownload) {
            options.add(OPTION_DOWNLOAD);
        }
        if (showDelete) {
            options.add(OPTION_DELETE);
        }

        manageOptionsWithOptions(options);
    }

    /**
     * The slots are fixed: 1 is like, 2 comment, 3 share, 4 download and 5 delete. Like and
     * comment are always visible, and the other three are shown or hidden by the options list.
     */
    private void manageOptionsWithOptions(ArrayList<String> options) {
        addLikeButton(this.ivOption1);
        addCommentButton(this.ivOption2);
        addShareButton(this.ivOption3, options.contains(OPTION_SHARE));
        addDownloadButton(this.ivOption4, options.contains(OPTION_DOWNLOAD));
        addRemoveButton(this.ivOption5, options.contains(OPTION_DELETE));
    }

    private void addCommentButton(ImageView ivOption) {
        ivOption.setVisibility(View.VISIBLE);
        ivOption.setOnClickListener(v -> {
            AnalyticsCompanion.INSTANCE.track(TrackingEvent.SLIDER_COMMENT_TOUCHED);
            showComments();
        });
    }

    private void addShareButton(ImageView ivOption, boolean showShare) {
        ivOption.setVisibility(showShare ? View.VISIBLE : View.GONE);
        ivOption.setOnClickListener(v -> share());
    }

    private void addDownloadButton(ImageView ivOption, boolean showDownload) {
        ivOption.setVisibility(showDownload ? View.VISIBLE : View.GONE);
        // The download tap goes through the generated permissions dispatcher, which calls
        // showDownloadPhotoDialog once access is granted.
        ivOption.setOnClickListener(v -> AlbumPhotosPagerActivityPermissionsDispatcher.showDownloadPhotoDialogWithPermissionCheck(AlbumPhotosPagerActivity.this));
    }

    private void addRemoveButton(ImageView ivOption, boolean showRemove) {
        ivOption.setVisibility(showRemove ? View.VISIBLE : View.GONE);
        ivOption.setOnClickListener(v -> showRemoveDialog());
    }

    /**
     * The icon reflects the stored liked flag and is refreshed on every updateUI. The server's
     * reply decides the new state after a tap.
     */
    private void addLikeButton(ImageView ivOption) {
        ivOption.setVisibility(View.VISIBLE);
        if (currentAlbumPhoto.isLiked()) {
            ivOption.setImageResource(R.drawable.ic_liked);
        } else {
            ivOption.setImageResource(R.drawable.ic_like);
        }
        ivOption.setOnClickListener(v -> {
            AnalyticsCompanion.INSTANCE.track(TrackingEvent.SLIDER_LIKE_TOUCHED);
            like(false);
        });
    }

    /**
     * A double-tap (fromZoom true) on a photo that is already liked only replays the heart
     * animation and sends no request, so a double-tap never unlikes. Every other path needs a
     * connection, no like request already running, and a current item before sending LikePhoto.
     */
    private void like(boolean fromZoom) {
        HolderMediaAlbumPhotoPager holder = this.getCurrentHolder();
        if (fromZoom && currentAlbumPhoto.isLiked()) {
            if (holder != null) {
                holder.enableIsShowingLikeAnimation();
                ImageView imageViewLikeAnimation = createImageViewLikeAnimation();
                Utils.showLikeAnimation(AlbumPhotosPagerActivity.this, imageViewLikeAnimation, pbLikeAnimation, holder);
            }
            return;
        }

        if (!Utils.hasInternetConnection()) {
            Utils.showToastNoInternet(this);
            return;
        }
        if (likePhoto != null || currentAlbumPhoto == null) {
            return;
        }

        // Marks the current page as playing the like animation. The result handler clears the mark
        // on failure or when the reply says not liked.
        if (holder != null) {
            holder.enableIsShowingLikeAnimation();
        }

        // Remembers which photo the request is for, so onLikePhotoListener updates that row.
        likePhotoId = currentAlbumPhoto.getPhotoId();
        likePhoto = new LikePhoto(getSession().getAlbumCode(), currentAlbumPhoto.getPhotoId(), this, onLikePhotoListener);
        likePhoto.execute();
    }

    /**
     * Scans the pager's attached child views, which are the only pages this can find, and returns
     * the holder whose photo id matches photoId. Returns null when there are no children, when
     * photoId is empty, or when nothing matches. Each child's tag is cast to
     * HolderMediaAlbumPhotoPager.
     */
    private HolderMediaAlbumPhotoPager getCurrentHolder() {
        if (viewPager == null || viewPager.getChildCount() <= 0 || TextUtils.isEmpty(photoId)) {
            return null;
        }

        for (int i = 0; i < viewPager.getChildCount(); ++i) {
            View photoView = viewPager.getChildAt(i);
            if (photoView == null) {
                continue;
            }

            HolderMediaAlbumPhotoPager holderMedia = (HolderMediaAlbumPhotoPager) photoView.getTag();
            if (holderMedia != null && !TextUtils.isEmpty(holderMedia.getPhotoId())) {
                if (TextUtils.equals(holderMedia.getPhotoId(), photoId)) {
                    return holderMedia;
                }
            }
        }

        return null;
    }

    /**
     * Builds a heart image sized by the heart_like dimensions and centred in the root
     * ConstraintLayout by tying all four edges to the parent. A new view is added on each call and
     * handed to the like animation.
     */
    private ImageView createImageViewLikeAnimation() {
        ConstraintLayout constraintLayout = findViewById(R.id.root);
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.big_heart);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams((int) getResources().getDimension(R.dimen.heart_like_width), (int) getResources().getDimension(R.dimen.heart_like_height));
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;

        imageView.setLayoutParams(layoutParams);

        constraintLayout.addView(imageView);

        return imageView;
    }

    /**
     * Called on every scroll callback. It animates the current page's PhotoView back to its
     * minimum scale; image views of other types are left alone.
     */
    private void resetZoom() {
        if (getCurrentHolder() != null) {
            ImageView holder = getCurrentHolder().imageView;
            if (holder instanceof PhotoView) {
                ((PhotoView) holder).setScale(((PhotoView) holder).getMinimumScale(), true);
            }
        }
    }

    private void pauseVideo() {
        if (albumPhotosPagerAdapter != null) {
            albumPhotosPagerAdapter.pauseVideo();
        }
    }

    private void destroyVideo() {
        if (albumPhotosPagerAdapter != null) {
            albumPhotosPagerAdapter.destroyVideo();
        }
    }

    /**
     * Remembered header and footer visibility. Zoom and updateUI set these through calls with
     * orientationChanged false, while orientation changes pass true and only re-apply them.
     */
    private int mVisibilityHeader = View.VISIBLE;
    private int mVisibilityFooter = View.VISIBLE;

    /**
     * In portrait it applies the remembered header visibility; in landscape the header always
     * stays hidden.
     */
    private void showHeader(boolean orientationChanged) {
        if (!orientationChanged) {
            mVisibilityHeader = View.VISIBLE;
        }

        if (!isLandscape()) {
            if (rlTop != null) {
                rlTop.setVisibility(mVisibilityHeader);
            }
        } else {
            rlTop.setVisibility(View.GONE);
        }
    }

    /**
     * In portrait it applies the remembered footer visibility and hides the top footer when both
     * counts are zero or the footer is remembered as GONE. In landscape all footer views are
     * hidden.
     */
    private void showFooter(boolean orientationChanged) {
        if (!orientationChanged) {
            mVisibilityFooter = View.VISIBLE;
        }

        if (!isLandscape()) {
            if (llBottom != null) {
                llBottom.setVisibility(mVisibilityFooter);
            }
            int likes = 0;
            int comments = 0;

            if (currentAlbumPhoto != null) {
                likes = currentAlbumPhoto.getLikesCount();
            }

            if (topFooter != null) {
                if (currentAlbumPhoto != null) {
                    comments = currentAlbumPhoto.getCommentsCount();
                }
                if (likes == 0 && comments == 0 || mVisibilityFooter == View.GONE) {
                    topFooter.setVisibility(View.GONE);
                } else {
                    topFooter.setVisibility(View.VISIBLE);
                }
            }
        } else {
            llBottom.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            topFooter.setVisibility(View.GONE);
        }
    }

    /**
     * Always hides the header. It updates the remembered state only when the call is not caused by
     * an orientation change.
     */
    private void hideHeader(boolean orientationChanged) {
        if (!orientationChanged) {
            mVisibilityHeader = View.GONE;
        }

        if (rlTop != null) {
            rlTop.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both footer parts. Like hideHeader, it leaves the remembered state alone when
     * orientationChanged is true.
     */
    private void hideFooter(boolean orientationChanged) {
        if (!orientationChanged) {
            mVisibilityFooter = View.GONE;
        }

        if (llBottom != null) {
            llBottom.setVisibility(View.GONE);
        }

        if (topFooter != null) {
            topFooter.setVisibility(View.GONE);
        }
    }

    /**
     * Helps to check if the device is horizontal or portrait.
     *
     * @return - true if horizontal
     */
    private boolean isLandscape() {
        Configuration config = getResources().getConfiguration();
        return config.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    //region Loader Callbacks

    private LoaderManager.LoaderCallbacks<Cursor> albumPhotosLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        // Number of remote updates started because the cursor was empty. It is reset to 0 after a
        // successful display.
        private int retryCount = 0;

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return getCursorLoader();
        }

        // The general-list mode loads every album-photo row, the owner-list mode the rows with
        // user_id equal to ownerId, and the photo-id mode only the photoId row. An unknown mode
        // finishes the activity and returns null.
        private CursorLoader getCursorLoader() {
            if (pagerMode.compareTo("album_photos_pager_mode_general_list") == 0) {
                return new CursorLoader(AlbumPhotosPagerActivity.this, Contract.AlbumPhotos.URI, AlbumPhotosPagerAdapterDelegate.PROJECTION, null, null, null);
            } else if (pagerMode.compareTo("album_photos_pager_mode_owner_list") == 0) {
                String[] selectionArgs = {ownerId};
                return new CursorLoader(AlbumPhotosPagerActivity.this,
                        Contract.AlbumPhotos.URI,
                        AlbumPhotosPagerAdapterDelegate.PROJECTION,
                        "user_id=?",
                        selectionArgs,
                        null);
            } else if (pagerMode.compareTo("album_photos_pager_mode_photo_id") == 0) {
                String[] selectionArgs = {photoId};
                return new CursorLoader(AlbumPhotosPagerActivity.this,
                        Contract.AlbumPhotos.URI,
                        AlbumPhotosPagerAdapterDelegate.PROJECTION,
                        "photo_id=?",
                        selectionArgs,
                        null);
            }
            finish();
            return null;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            if (isFinishing()) {
                return;
            }

            // A missing or already-closed cursor closes the pager with RESULT_CANCELED.
            if (cursor == null || cursor.isClosed()) {
                hideProgressDialog();
                setResult(RESULT_CANCELED);
                finish();
                return;
            }

            if (!updateAlbumPhotos) {
                loadDataFromDatabase(cursor);
            } else {
                loadDataUpdatingAlbumPhotos(cursor);
            }
        }

        // Trace with UPDATER_RETRY_COUNT 1: the first empty cursor sets updateAlbumPhotos, raises
        // retryCount to 1 and restarts the loader, so the next result goes to
        // loadDataUpdatingAlbumPhotos. When that update finishes, the URI notification reloads the
        // cursor; if it is still empty, 1 < 1 fails and the pager closes with RESULT_CANCELED.
        private void loadDataFromDatabase(Cursor cursor) {
            if (cursor.getCount() == 0) {
                if (retryCount < UPDATER_RETRY_COUNT) {
                    updateAlbumPhotos = true;
                    retryCount++;
                    getSupportLoaderManager().restartLoader(LOADER_ALBUM_PHOTOS, null, albumPhotosLoaderCallbacks);
                } else {
                    if (albumPhotosPagerAdapter != null) {
                        albumPhotosPagerAdapter.notifyDataSetChanged();
                    }
                    hideProgressDialog();
                    setResult(RESULT_CANCELED);
                    finish();
                }

                return;
            }

            if (photoId == null) {
                hideProgressDialog();
                setResult(RESULT_CANCELED);
                finish();
                return;
            }

            // Linear scan for the position of the requested photo. The loop's local photoId hides
            // the field, so the field is reached through the qualified this.
            int currentItem = -1;
            cursor.moveToFirst();
            for (int i = 0; !cursor.isAfterLast(); ++i, cursor.moveToNext()) {
                String photoId = cursor.getString(cursor.getColumnIndex("photo_id"));
                if (AlbumPhotosPagerActivity.this.photoId.equals(photoId)) {
                    currentItem = i;
                    break;
                }
            }

            // A requested photo absent from the cursor closes the pager with RESULT_CANCELED.
            if (currentItem == -1) {
                hideProgressDialog();
                setResult(RESULT_CANCELED);
                finish();
                return;
            }

            // On reset, the adapter is detached and the views are removed before the swap, so
            // every page is created again from the new cursor instead of keeping views of deleted
            // or changed items.
            if (!resetViewPagerOnDataChanged) {
                albumPhotosPagerAdapter.swapCursor(cursor);
            } else {
                viewPager.setAdapter(null);
                viewPager.removeAllViews();
                albumPhotosPagerAdapter.swapCursor(cursor);
                viewPager.setAdapter(albumPhotosPagerAdapter);
                resetViewPagerOnDataChanged = false;
            }

            // The jump is made without animation; no call is made when the pager is already on
            // that index.
            if (currentItem != viewPager.getCurrentItem()) {
                viewPager.setCurrentItem(currentItem, false);
            }

            // Called directly because no page-selected callback arrives when the index did not
            // change. The idle call then triggers the GetPhoto refresh for this item.
            onPageChanged(currentItem);
            onPageChangeListener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
            retryCount = 0;

            hideProgressDialog();

            // Opens comments once, 250 ms after the first successful load. The flag is cleared so
            // later reloads do not open it again.
            if (comments) {
                Timer timer = new Timer(ms -> showComments());
                timer.setSingleShot(true);
                timer.start(250);
                comments = false;
            }

            //Refresco el pager adapter para que pinte las vistas de nuevo
            if (albumPhotosPagerAdapter != null) {
                albumPhotosPagerAdapter.notifyDataSetChanged();
            }
        }

        // Clears the flag first so the next load shows the data. The cursor passed in is not used.
        // It starts a remote update for the session's album; if the update cannot start, or the
        // album code is rejected, the pager closes with RESULT_CANCELED. When the update finishes,
        // its URI notification makes the loader deliver a fresh cursor.
        private void loadDataUpdatingAlbumPhotos(Cursor data) {
            updateAlbumPhotos = false;

            try {
                AlbumPhotosUpdater updater = new AlbumPhotosUpdater(onAlbumPhotosUpdaterDelegate);
                Session session = getSession();
                boolean started = updater.startUpdate(session.getAlbumCode());
                if (!started) {
                    hideProgressDialog();
                    setResult(RESULT_CANCELED);
                    finish();
                }
            } catch (InvalidParameterException ex) {
                Timber.e(ex);
                hideProgressDialog();
                setResult(RESULT_CANCELED);
                finish();
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    //endregion

    //region Updaters

    private AlbumPhotosUpdater.AlbumPhotosUpdaterDelegate onAlbumPhotosUpdaterDelegate = new AlbumPhotosUpdater.AlbumPhotosUpdaterDelegate() {
        // Returns null once the activity is finishing.
        @Override
        public Context getContext() {
            if (isFinishing()) {
                return null;
            }

            return AlbumPhotosPagerActivity.this;
        }

        @Override
        public List<String> getAlbumPhotoIds() {
            if (isFinishing()) {
                return new ArrayList<>();
            }

            List<String> photoIds = new ArrayList<>();
            ContentResolver contentResolver = getContentResolver();
            String[] projection = {"photo_id"};
            Cursor cursor = contentResolver.query(Contract.AlbumPhotosAdapterData.URI, projection, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String photoId = cursor.getString(cursor.getColumnIndex("photo_id"));
                    photoIds.add(photoId);
                }

                cursor.close();
            }
            return photoIds;
        }

        @Override
        public void onUpdateFinish(AlbumPhotosUpdater updater, AlbumPhotosUpdater.UpdateFinishStatus status) {
            if (isFinishing()) {
                return;
            }

            Utils.notifyChangeMade(AlbumPhotosPagerActivity.this);
            getContentResolver().notifyChange(Contract.AlbumPhotos.URI, null);
            //TODO que sentido tiene si notifiqué el ContentObserver?
            setResult(RESULT_CONTENT_CHANGED);
        }
    };

    //endregion

    //region Listeners

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Any scroll movement resets the zoom of the current page.
            resetZoom();
        }

        @Override
        public void onPageSelected(int position) {
            // The video of the page being left is paused before the tracked item switches.
            pauseVideo();
            onPageChanged(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Only a settled pager fetches fresh data, so swiping through several pages sends one
            // request for the page it stops on.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (currentAlbumPhoto == null) {
                    return;
                }

                new GetPhoto(getSession().getAlbumCode(), currentAlbumPhoto.getPhotoId(), AlbumPhotosPagerActivity.this, onGetPhotoListener).execute();
            }
        }

        // Ignores responses for any photo other than the one now shown. ContentValues collects
        // only the fields that differ, so nothing is written when nothing changed. For example, 2
        // stored likes against 3 from the server, with equal liked flags and comment counts, gives
        // {likes_count=3}. That write reloads the cursor, the page settles again and a new
        // GetPhoto runs, which then finds no differences, ending the cycle.
        private ResultAsyncTask.OnResultListener<JSONRPCResponse> onGetPhotoListener = new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {
            @Override
            public void onResult(ResultAsyncTask<JSONRPCResponse> task, JSONRPCResponse result) {
                if (isFinishing()) {
                    return;
                }
                if (currentAlbumPhoto == null) {
                    return;
                }

                Object data = result.getResult();
                if (result.getError() != null || data instanceof JSONObject == false) {
                    return;
                }

                JSONObject object = (JSONObject) data;
                String photoId = object.optString("id");
                if (photoId.equals(currentAlbumPhoto.getPhotoId()) == false) {
                    return;
                }

                ContentValues values;

                final boolean liked = object.optBoolean("liked");
                final boolean currentLiked = currentAlbumPhoto.isLiked();
                if (currentLiked != liked) {
                    values = new ContentValues();
                    if (liked) {
                        values.put("liked", 1);
                    } else {
                        values.put("liked", 0);
                    }
                } else {
                    values = null;
                }

                final int likesCount = object.optInt("numLikes");
                final int currentLikesCount = currentAlbumPhoto.getLikesCount();
                if (likesCount != currentLikesCount) {
                    if (values == null) {
                        values = new ContentValues();
                    }
                    values.put("likes_count", likesCount);
                }

                final int commentCount = object.optInt("numComments");
                final int currentCommentCount = currentAlbumPhoto.getCommentsCount();
                if (commentCount != currentCommentCount) {
                    if (values == null) {
                        values = new ContentValues();
                    }
                    values.put("comments_count", commentCount);
                }

                JSONArray dataArray = object.optJSONArray("lastLikesFrom");
                ArrayList<Like> likeList = new ArrayList<>();
                if (dataArray != null) {
                    for (int i = 0; i < dataArray.length(); ++i) {
                        JSONObject likeObject = dataArray.optJSONObject(i);

                        String avatarUrl = likeObject.optString("urlSmall");
                        String name = likeObject.optString("nombre");
                        String id = likeObject.optString("id");

                        // An empty small-avatar URL is stored as a null avatar.
                        if (avatarUrl.equals("")) {
                            avatarUrl = null;
                        }

                        // Each liker is keyed with the photo id from the response, not the liker's
                        // own id.
                        Like like = new Like(object.optString("id"), id, name, avatarUrl);
                        likeList.add(like);
                    }

                }

                // The likers are stored whether or not the counts changed; both outcomes of the
                // insert are ignored.
                insertUseCase.execute(new InsertLikeUseCase.Params(likeList), (it) -> {
                    it.choose(
                            (failure) -> {
                                // ignore failure
                                return Unit.INSTANCE;
                            }, (success) -> {
                                return Unit.INSTANCE;
                            }
                    );
                    return Unit.INSTANCE;
                });

                // Replaces the list of like avatars shown in the footer.
                binding.setLikes(likeList);

                if (values != null) {
                    ContentResolver contentResolver = getContentResolver();
                    String selectionStatement = "photo_id=?";
                    int updatedRows = contentResolver.update(Contract.AlbumPhotos.URI, values, selectionStatement, new String[]{photoId});
                    if (updatedRows > 0) {
                        Utils.notifyChangeMade(AlbumPhotosPagerActivity.this);
                        contentResolver.notifyChange(Contract.AlbumPhotos.URI, null);
                    }
                }
            }
        };
    };

    private AlbumPhotosPagerAdapterDelegate.AlbumPhotoListener albumPhotoListener = new AlbumPhotosPagerAdapterDelegate.AlbumPhotoListener() {
        // A scale above 1.1 hides the header and footer, and anything else shows them. Both calls
        // pass false, so the choice is remembered for later orientation changes.
        @Override
        public void onZoomChanged(float scale) {
            if (scale > 1.1) {
                hideHeader(false);
                hideFooter(false);
            } else {
                showHeader(false);
                showFooter(false);
            }
        }

        @Override
        public void onDoubleTapEventWithoutZoom() {
            // A double-tap without zoom likes the photo, or only replays the animation if it is
            // already liked.
            AnalyticsCompanion.INSTANCE.track(TrackingEvent.SLIDER_LIKE_DOUBLE_TOUCHED);
            like(true);
        }
    };

    //endregion

    //region Listeners

    private ResultAsyncTask.OnResultListener<JSONRPCResponse> onLikePhotoListener = new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {
        @Override
        public void onResult(ResultAsyncTask<JSONRPCResponse> task, JSONRPCResponse result) {
            // likePhoto is cleared before checking for errors, so a failed request still allows
            // the next like.
            hideProgressDialog();

            likePhoto = null;
            HolderMediaAlbumPhotoPager holder = getCurrentHolder();

            Object data = result.getResult();
            if (result.getError() != null || data instanceof JSONObject == false) {
                if (holder != null) {
                    holder.disableIsShowingLikeAnimation();
                }
                return;
            }

            // From this point the request counts as a change, so closing the pager sends the
            // modified-value broadcast.
            hasChangedAnyValue = true;

            JSONObject object = (JSONObject) data;
            boolean liked = object.optBoolean("liked");
            int numLikes = object.optInt("numLikes");

            // A successful like raises the review counter, may show the review prompt and plays
            // the heart animation. An unlike only clears the page's animation mark.
            if (liked) {
                ReviewsHelper.increaseNumLikesDone(AlbumPhotosPagerActivity.this);
                manageOpenReviewView();
                ImageView imageViewLikeAnimation = createImageViewLikeAnimation();
                Utils.showLikeAnimation(AlbumPhotosPagerActivity.this, imageViewLikeAnimation, pbLikeAnimation, holder);
            } else {
                if (holder != null) {
                    holder.disableIsShowingLikeAnimation();
                }
            }

            ContentValues values = new ContentValues();
            values.put("liked", liked);
            values.put("likes_count", numLikes);

            ContentResolver contentResolver = getContentResolver();
            String selectionStatement = "photo_id=?";
            // The row updated is the one for the photo the like was sent for. The stored
            // liked flag and count are replaced with the server's values.
            int updatedRows = contentResolver.update(Contract.AlbumPhotos.URI, values, selectionStatement, new String[]{String.valueOf(likePhotoId)});
            if (updatedRows > 0) {
                Utils.notifyChangeMade(AlbumPhotosPagerActivity.this);
                contentResolver.notifyChange(Contract.AlbumPhotos.URI, null);
            }
        }
    };

    //endregion

    //region Callbacks and more

    @Override
    public void onBackPressed() {
        if (isReviewViewShowing()) {
            manageDismissReviews();
            return;
        }

        super.onBackPressed();
        manageFinishOrBack();
    }

    /**
     * Records the close and, only after a successful delete or like, sends a local broadcast so
     * other screens can refresh.
     */
    private void manageFinishOrBack() {
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.SLIDER_CLOSE_TOUCHED);
        if (hasChangedAnyValue == true) {
            Intent intent = new Intent("PHOTO_VALUE_MODIFIED_FROM_ALBUM_PAGER");
            LocalBroadcastManager.getInstance(AlbumPhotosPagerActivity.this).sendBroadcast(intent);
        }
    }

    //endregion

}
