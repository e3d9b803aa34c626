/*
 * Shows one album's photos in a grid that has a fading header, a sticky toolbar and three tabs
 * (grid, list and activity feed), and answers the Main.View calls made by its delegates.
 * onViewCreated creates the delegates before manageGridView, because building the grid and header
 * reads mGridDelegate right away. The activity feed comes from a CursorLoader over
 * Contract.AlbumActivities that feeds albumActivitiesAdapter. Refreshes from the network go
 * through GetAlbum, which writes the parsed album into the session and the header binding, and
 * through update, which starts a GetActivity task. EventBus is registered in onCreate and
 * unregistered in onDestroy, and it delivers item clicks and sticky connectivity and refresh
 * events on the main thread.
 */
package net.wellavik.android.wedshoots.presentation.screens.home

import android.app.Activity
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.BindView
import butterknife.ButterKnife

import egle.android.util.JSONRPCResponse
import egle.android.util.ResultAsyncTask

import java.io.File
import java.util.ArrayList
import java.util.TimerTask

import javax.inject.Inject

import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.api.Method
import net.wellavik.android.wedshoots.api.albums.GetActivity
import net.wellavik.android.wedshoots.api.albums.GetAlbum
import net.wellavik.android.wedshoots.camera.video.utils.UiThreadExecutor
import net.wellavik.android.wedshoots.commons.util.CommonConstants
import net.wellavik.android.wedshoots.content.Contract
import net.wellavik.android.wedshoots.databinding.FragmentAlbumBinding
import net.wellavik.android.wedshoots.databinding.IncHeaderPhotosFragmentBinding
import net.wellavik.android.wedshoots.di.DaggerViewModelFactory
import net.wellavik.android.wedshoots.download.DownloadAlbumActivity
import net.wellavik.android.wedshoots.entity.events.ActivityItemClicked
import net.wellavik.android.wedshoots.entity.events.NoInternetWarningEvent
import net.wellavik.android.wedshoots.entity.events.RefreshViewEvent
import net.wellavik.android.wedshoots.imagepicker.helper.ImagePickerUtils
import net.wellavik.android.wedshoots.imagepicker.model.Image
import net.wellavik.android.wedshoots.language.ChangeLanguageUtils
import net.wellavik.android.wedshoots.presentation.AlbumEditActivity
import net.wellavik.android.wedshoots.presentation.AlbumPhotosPagerActivity
import net.wellavik.android.wedshoots.presentation.AvatarPickerActivity
import net.wellavik.android.wedshoots.presentation.BaseActivity
import net.wellavik.android.wedshoots.presentation.BaseFragment
import net.wellavik.android.wedshoots.presentation.Session
import net.wellavik.android.wedshoots.presentation.WedshootsApplication
import net.wellavik.android.wedshoots.presentation.screens.Login.AuthFlowStartActivity
import net.wellavik.android.wedshoots.presentation.screens.main_activity.ExternalMediaDelegate
import net.wellavik.android.wedshoots.presentation.screens.main_activity.ExternalURLDelegate
import net.wellavik.android.wedshoots.presentation.screens.main_activity.GridDelegate
import net.wellavik.android.wedshoots.presentation.screens.main_activity.Main
import net.wellavik.android.wedshoots.presentation.screens.main_activity.MainActivityDelegate
import net.wellavik.android.wedshoots.presentation.screens.main_activity.UploadDelegate
import net.wellavik.android.wedshoots.util.AlbumUtils
import net.wellavik.android.wedshoots.util.Constants
import net.wellavik.android.wedshoots.util.DataManager
import net.wellavik.android.wedshoots.util.FileUtils
import net.wellavik.android.wedshoots.util.HeaderGridView
import net.wellavik.android.wedshoots.util.RemoteConfigManager
import net.wellavik.android.wedshoots.util.SessionManager
import net.wellavik.android.wedshoots.util.Utils
import net.wellavik.android.wedshoots.widget.AlbumActivitiesAdapter
import net.wellavik.android.wedshoots.widget.AlbumPhotosToolbarView
import net.wellavik.android.wedshoots.widget.CursorAdapterBindViewListener
import net.wellavik.wedshoots.features.share_album.presentation.activities.ShareAlbumIntent
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent
import net.wellavik.wedshoots.modules.analytics.usecases.TrackEventUseCase

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Takes part in four callback roles: Main.View for the delegates, OnPhotosLoadFinished through
 * onFinishedLoading, AlbumPhotosToolbarView.Listener through onTabSelected, and EventBus
 * subscriber for the annotated methods. Many members read the session, its album or the delegates
 * with non-null assertions, so the fragment expects a valid session with an album while its view
 * exists.
 */
class AlbumFragment() : BaseFragment(), KoinComponent, Main.View, OnPhotosLoadFinished, AlbumPhotosToolbarView.Listener {

    companion object {
        /**
         * Used by onLoadFinished to arm the bind-view listener six rows before the end of the
         * activity feed. With 20 rows, the listener is set to fire only when position 14 is bound.
         */
        const val LOAD_NEW_PAGE_ITEM_OFFSET = 6
    }
    /**
     * Forwards to the host only when it is a BaseActivity. With any other host, or when detached,
     * the safe cast turns this into a no-op.
     */
    override fun manageOpenReviewView() {
        (activity as? BaseActivity)?.manageOpenReviewView()
    }

    override fun runOnUiThread(action: Runnable?) {
    }

    /**
     * Returns the host's launch intent, or null when the fragment is detached or the host is not a
     * BaseActivity.
     */
    override fun getIntent(): Intent? =
        (activity as? BaseActivity)?.intent

    /**
     * A null country code is dropped here, and only a HomeActivity host receives the call.
     */
    override fun _goToConditionsOfUse(countryCode: String?) {
        if (countryCode != null) (activity as? HomeActivity)?._goToConditionsOfUse(countryCode)
    }

    override fun _goToPrivacyPolicy(countryCode: String?) {
        if (countryCode != null) (activity as? HomeActivity)?._goToPrivacyPolicy(countryCode)
    }

    override fun _goToWeddingWeb() {
        (activity as? BaseActivity)?._goToWeddingWeb()
    }

    override fun showProgressDialogLogin(stringResource: Int) {
        (activity as? BaseActivity)?.showProgressDialogLogin(stringResource)
    }

    /**
     * Always runs on the UI thread through UiThreadExecutor with no delay, so callers on
     * background threads can use it. If the activity is finishing, it returns before touching or
     * clearing the dialog. Any exception from dismiss is swallowed.
     */
    override fun hideProgressDialog() {
        UiThreadExecutor.runTask("", Runnable {
            if (progressDialog != null) {
                if (activity != null && activity!!.isFinishing) return@Runnable
                if (progressDialog!!.isShowing) {
                    try {
                        progressDialog!!.dismiss()
                    } catch (ex: Exception) {
                    }
                }
                // Clearing the field lets the next showProgressDialog pass its null check and
                // build a fresh dialog.
                progressDialog = null
            }
        }, 0L)
    }

    override fun addParamsToIntentForStep2ForLogin(intent: Intent?, userJSON: JSONObject?, countryCode: String?) {
        (activity as? BaseActivity)?.addParamsToIntentForStep2ForLogin(intent, userJSON, countryCode)
    }

    override fun showAlertDialogGeneric() {
        (activity as? BaseActivity)?.showAlertDialogGeneric()
    }

    override fun showAlertDialogGeneric(code: String?) {
        (activity as? BaseActivity)?.showAlertDialogGeneric(code)
    }

    /**
     * A null message is ignored rather than passed on to the host.
     */
    override fun showAlertDialog(message: String?) {
        if (message != null) (activity as? BaseActivity)?.showAlertDialog(message)
    }

    override fun showLogoutAlert(onLogoutListener: ResultAsyncTask.OnResultListener<JSONRPCResponse?>?, fromSummaryScreen: Boolean) {
        (activity as? BaseActivity)?.showLogoutAlert(onLogoutListener, fromSummaryScreen)
    }

    override fun manageLogout() {
        (activity as? BaseActivity)?.manageLogout()
    }

    /**
     * Creates a dialog only when none is currently showing and the host is not finishing. Each
     * call that gets through replaces progressDialog with a new non-cancelable instance.
     */
    override fun showProgressDialog(stringResource: Int) {
        // For example, a dialog that exists but was dismissed elsewhere reports isShowing false,
        // so it is replaced rather than reused.
        val showProgress = progressDialog == null || !progressDialog!!.isShowing
        if (!showProgress) return
        if (activity != null && activity!!.isFinishing) return

        // The dialog is not cancelable, so the user cannot close it; only hideProgressDialog
        // removes it.
        progressDialog = ProgressDialog(context)
        progressDialog!!.setMessage(getString(stringResource))
        progressDialog!!.setCancelable(false)
        progressDialog!!.show()
    }


    override fun getBaseActivityReference(): BaseActivity? =
        null



    /**
     * Returns the attached host, or null before attach and after detach.
     */
    override fun getActivityReference(): Activity? =
        activity

    // BIND VIEWS BUTTERKNIFE
    @BindView(R.id.hgvPhotos)
    internal lateinit var hgvPhotos: HeaderGridView
    @BindView(R.id.swipe_refresh_layout)
    internal lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    @BindView(R.id.rlFragmentAlbumPhotos)
    internal lateinit var rlScreen: RelativeLayout
    @BindView(R.id.pbLoadingPhotos)
    internal lateinit var pbLoadingPhotos: ProgressBar

    /**
     * The sticky toolbar pair. The scroll listener switches llToolbarSticky between VISIBLE and
     * INVISIBLE. manageHeaderData writes the album name into the first child of
     * rlToolbarStickyRow1, which must be a TextView.
     */
    @BindView(R.id.rlToolbarStickyRow1)
    internal lateinit var rlToolbarStickyRow1: RelativeLayout

    @BindView(R.id.llToolbarSticky)
    internal lateinit var llToolbarSticky: LinearLayout


    /**
     * mainBinding is set in onCreateView and headerBinding in initHeader during onViewCreated.
     * reloadData, getAlbum and onFinishedLoading write to headerBinding, so they must not run
     * before initHeader.
     */
    private lateinit var mainBinding: FragmentAlbumBinding
    private lateinit var headerBinding: IncHeaderPhotosFragmentBinding

    @Inject
    lateinit var viewModelFactory: DaggerViewModelFactory

    private val viewmodel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(AlbumViewModel::class.java)
    }

    // DATA FOR PHOTOS
    var pagingFinished = false

    // HEADER
    private var llHeaderGridView: ConstraintLayout? = null
    /**
     * Filled by initHeader. rlHeaderGridView1Content is the header root itself and is the view
     * whose alpha fades with scrolling; rlHeaderGridView1 is the root's first child.
     */
    private var rlHeaderGridView1: RelativeLayout? = null
    private var ivCoverAlbum: ImageView? = null
    private var rlHeaderGridView1Content: ConstraintLayout? = null

    /**
     * The tab toolbar inside the header. Its Y position in the window drives the sticky toolbar
     * and header fading, and its selectedTab decides which adapter the grid shows.
     */
    private var llHeaderGridView2: AlbumPhotosToolbarView? = null
    private var rlToolbarTitleHeader: RelativeLayout? = null

    /**
     * All five delegates are created in onViewCreated. Methods that use !! on them throw if they
     * are called before that.
     */
    private var mDelegate: Main.Delegate? = null
    private var mGridDelegate: Main.GridDelegate? = null
    private var mUploadDelegate: Main.UploadDelegate? = null
    private var mExternalURLDelegate: Main.ExternalURLDelegate? = null
    private var mExternalMediaDelegate: Main.ExternalMediaDelegate? = null
    /**
     * Loader id passed to initLoader. Using the same id lets LoaderManager reuse the existing
     * loader when the view is created again.
     */
    private var LOADER_ALBUM_ACTIVITY = 0
    private var progressDialog: ProgressDialog? = null
    /**
     * Kept so that manageHideAlertdialogUserLocked can hide a lock dialog that is still showing
     * before a new one is built.
     */
    private var alertdialogUserLocked: AlertDialog? = null
    /**
     * Created lazily with no cursor; the loader callbacks supply cursors later. It is first
     * touched in onCreateView, when context is already available.
     */
    private val albumActivitiesAdapter  by lazy { AlbumActivitiesAdapter(context, null) }
    var getActivityTask: GetActivity? = null
    /**
     * Connection timeout in milliseconds, handed to each GetActivity task that update starts.
     */
    val GET_ACTIVITY_CONNECTION_TIMEOUT = 10000
    /**
     * Resolved through Koin and called like a function with a TrackingEvent.
     */
    private val trackEvent: TrackEventUseCase by inject()

    /**
     * Registering here, before the view exists, makes EventBus deliver any pending sticky events
     * at once. onNoInternetWarningEvent cannot act on them yet, which is why onViewCreated asks
     * for that event again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /**
     * Inflates with no parent and binds the ButterKnife fields against the new root.
     * getSession()!! makes a missing session throw here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mainBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_album, null, false)
        val v = mainBinding.root
        ButterKnife.bind(this, v)
        albumActivitiesAdapter.setAlbumCode(baseFragmentDelegate.getSession()!!.getAlbumCode())
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The delegates must exist before manageGridView, which reads mGridDelegate!! for the
        // column count. ExternalURLDelegate also receives mDelegate, so MainActivityDelegate is
        // created first.
        mDelegate = MainActivityDelegate(this)
        mGridDelegate = GridDelegate(this, this)
        mUploadDelegate = UploadDelegate(this)
        this.mExternalURLDelegate = ExternalURLDelegate(this, mDelegate)
        // Without a context the media delegate stays null, and every use of it below goes through
        // a safe call.
        if (context != null) {
            mExternalMediaDelegate = ExternalMediaDelegate(context!!)
        }
        mDelegate?.saveLastAppVersionLaunched()
        manageGridView()
        mGridDelegate?.initValueChangedObserver()
        // Starts the activity-feed loader, or reconnects to the existing one with the same id,
        // delivering results to albumActivitiesLoaderCallbacks.
        loaderManager.initLoader(LOADER_ALBUM_ACTIVITY, null, albumActivitiesLoaderCallbacks)
        mExternalURLDelegate!!.manageOnResume()

        // When offline, the no-connection view is shown exactly when the app was not first opened
        // with internet, and no query runs. When online, the grid delegate runs its local query.
        if (!Utils.hasInternetConnection()) {
            mainBinding.noConnection = !WedshootsApplication.firstOpenWithInternet
        } else {
            mGridDelegate?.makeLocalQueryAndManageData()
        }
        // Replays the sticky warning now that a view exists. The delivery that happened at
        // registration in onCreate returned early without removing the event, so it is still
        // stored.
        EventBus.getDefault().getStickyEvent(NoInternetWarningEvent::class.java)?.let { onNoInternetWarningEvent(it) }
    }

    /**
     * The language check runs before super.onResume. Each resume clears the pending external item
     * and, when online, refreshes the album through getAlbum.
     */
    override fun onResume() {
        ChangeLanguageUtils.checkLanguageInActivity(context)
        super.onResume()
        mUploadDelegate?.initConnectivityListener()
        mExternalURLDelegate?.setExternalItem(null)
        if (Utils.hasInternetConnection()) {
            getAlbum()
        }
    }

    /**
     * Stops the connectivity listener started in onResume and pauses any playing video. Calling
     * this before onViewCreated would throw because of the !! on the delegates.
     */
    override fun onPause() {
        mUploadDelegate!!.stopConnectivityListener()
        super.onPause()
        mGridDelegate!!.pauseVideo()
    }

    /**
     * Unregisters from EventBus and removes the grid delegate's local broadcast receiver if it has
     * one, then releases the video after super.onDestroy.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        mGridDelegate?.messageReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it)
        }
        super.onDestroy()
        if (mGridDelegate != null) {
            mGridDelegate!!.destroyVideo()
        }
    }

    private fun postEventBackButtonPressed() {
    }

    /**
     * The first press arms a timed window and a second press inside it finishes the host; see
     * manageDoubleBackForFinish.
     */
    fun onBackPressed() {
        postEventBackButtonPressed()
        manageDoubleBackForFinish()
    }

    private val albumActivitiesLoaderCallbacks: LoaderManager.LoaderCallbacks<Cursor> = object : LoaderManager.LoaderCallbacks<Cursor> {

        override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
            // Queries every row of Contract.AlbumActivities.URI with the adapter's projection,
            // with no selection and no sort order.
            return CursorLoader(context!!, Contract.AlbumActivities.URI, AlbumActivitiesAdapter.PROJECTION, null, null, null)
        }

        override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor) {
            albumActivitiesAdapter.changeCursor(data)
            val totalItemCount: Int = albumActivitiesAdapter.count
            // With more than six rows, the bind-view listener is attached and told to fire only at
            // position count minus six. With 7 rows, that is position 1.
            if (totalItemCount > LOAD_NEW_PAGE_ITEM_OFFSET) {
                albumActivitiesAdapter.setCursorAdapterBindViewListener(albumActivitiesCursorAdapterBindViewListener)
                albumActivitiesAdapter.setNotifyOnlyBindViewAtPosition(totalItemCount - LOAD_NEW_PAGE_ITEM_OFFSET)
            } else if (totalItemCount > 0) {
                albumActivitiesAdapter.setCursorAdapterBindViewListener(null)
            }
        }

        override fun onLoaderReset(loader: Loader<Cursor>) {  }

    }

    /**
     * Built with this fragment and attached to the adapter only by onLoadFinished when the feed is
     * long enough.
     */
    private val albumActivitiesCursorAdapterBindViewListener: CursorAdapterBindViewListener? = AlbumActivitiesBindViewListener(this)

    // EVENT RECEIVERS ---------------------------------------------

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // reloadData runs for every returned request, including unknown codes that are then passed
        // to super, so the header is refreshed after any screen returns.
        reloadData()
        when (requestCode) {
            CommonConstants.IntentRequests.REQUEST_CUSTOM_CAMERA -> handleCustomCameraResult(resultCode, data)
            // These branches only set flags on MainActivityDelegate recording which screen the
            // user came back from. The album-detail case also lets the grid delegate process that
            // return.
            Constants.IntentRequests.REQUEST_VIEW_PHOTO -> mDelegate!!.setIsReturningFromAlbumPhotosPagerActivity(true)
            Constants.IntentRequests.REQUEST_ALBUM_PHOTOS_DETAIL -> {
                mDelegate!!.setIsReturningFromAlbumPhotosDetailctivity(true)
                mGridDelegate!!.manageRequestAlbumPhotosDetail()
            }
            Constants.IntentRequests.REQUEST_OPEN_ALBUM_ACTIVITY -> mDelegate!!.setIsReturningFromAlbumActivityActivity(true)
            Constants.IntentRequests.REQUEST_OPEN_SUMMARY -> mDelegate!!.setIsReturningFromSummaryActivity(true)
            Constants.IntentRequests.REQUEST_OPEN_USER_PROFILE -> mDelegate!!.setIsReturningFromUserProfileActivity(true)
            Constants.IntentRequests.REQUEST_OPEN_WEDDING_WEB -> mDelegate!!.setIsReturningFromWeddingWebActivity(true)
            Constants.IntentRequests.REQUEST_CAPTURE_AVATAR -> handleCaptureAvatarResult(resultCode)
            Constants.IntentRequests.REQUEST_GALLERY_AVATAR -> handleGalleryAvatarResult(resultCode, data)
            // Results from the avatar store and album edit screens need no handling beyond the
            // reloadData call above.
            Constants.IntentRequests.REQUEST_STORE_AVATAR, Constants.IntentRequests.REQUEST_EDIT_ALBUM -> {
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * A null photo id does nothing. The same id is used as the photo to open and as the media to
     * autoplay, in general-list mode, and the result comes back here as REQUEST_VIEW_PHOTO.
     */
    fun startAlbumPhotosPagerActivity(photoId: String?, showComments: Boolean) {
        if (photoId == null) return
        val intent = Intent(context, AlbumPhotosPagerActivity::class.java)
        intent.putExtra("pager_mode", "album_photos_pager_mode_general_list")
        intent.putExtra("photoId", photoId)
        intent.putExtra("album_photos_pager_id_media_to_autoplay", photoId)
        intent.putExtra("comments", showComments)
        startActivityForResult(intent, Constants.IntentRequests.REQUEST_VIEW_PHOTO)
    }

    /**
     * Redraws the visible cells without changing the adapter or its data.
     */
    fun invalidateGridView() {
        hgvPhotos.invalidateViews()
    }

    override fun saveAlbumCover(albumCover: Bitmap) {
        mDelegate!!.saveAlbumCover(albumCover)
    }

    /**
     * Returns null before the delegates are created in onViewCreated.
     */
    override fun getAlbumCover(): Bitmap? {
        return if (mDelegate != null) mDelegate!!.getAlbumCover() else null
    }

    override fun getViewDelegate(): Main.Delegate? =
        mDelegate

    override fun getUploadDelegate(): Main.UploadDelegate? =
        mUploadDelegate


    override fun updateAlbumPhotos() {
        mGridDelegate!!.updateAlbumPhotos()
    }

    // HANDLE CUSTOM CAMERA RESULT -------------------------------------------------------------
    private fun handleCustomCameraResult(resultCode: Int, data: Intent?) {
        // Coordinates stay at 0.0 when the camera result has no extras or lacks the GPS keys.
        var deviceLatitude = 0.0
        var deviceLongitude = 0.0
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val images = ImagePickerUtils.getMediaFromIntent(data)
                if (images != null && !images.isEmpty()) {
                    // Shown on the main thread before the background upload starts. This method
                    // never dismisses it; hideProgressDialog is the path that does.
                    showProgressDialog(R.string.login_loading)
                    // The extras are read and the upload starts on an AsyncTask background thread,
                    // so the upload does not block the UI thread.
                    AsyncTask.execute {
                        val extras: Bundle? = data.extras
                        deviceLatitude = extras?.getDouble("GPS_LATITUDE", 0.0) ?: 0.0
                        deviceLongitude = extras?.getDouble("GPS_LONGITUDE", 0.0) ?: 0.0
                        mUploadDelegate!!.uploadImagesToAlbum(images, deviceLatitude, deviceLongitude)
                    }
                }
            }
        }
    }

    // HANLDE AVATAR IMAGE -----------------------------------------------------------------------
    private fun handleCaptureAvatarResult(resultCode: Int) {
        // Looks for avatar.jpg in the app's public directory. If external media is not mounted or
        // the file is missing, it returns without any message.
        if (resultCode == Activity.RESULT_OK) {
            if (FileUtils.isExternalMediaMounted()) {
                val file = File(FileUtils.getApplicationPublicDirectory(context), "avatar.jpg")

                if (!file.exists()) return
                val intent = Intent(context, AvatarPickerActivity::class.java)
                intent.putExtra("photoFilePath", Uri.fromFile(file))
                startActivityForResult(intent, Constants.IntentRequests.REQUEST_STORE_AVATAR)
            }
        }
    }

    /**
     * Turns the picked content Uri into a file path through the MediaStore DATA column, then hands
     * both source and destination paths to AvatarPickerActivity.
     */
    private fun handleGalleryAvatarResult(resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        if (data == null) return
        val uri = data.data ?: return

        val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = context!!.contentResolver.query(uri, filePathColumn, null, null, null)

        if (cursor != null) {
            // A cursor with no rows is closed and the result is dropped. A null cursor skips the
            // whole block.
            if (!cursor.moveToFirst()) {
                cursor.close()
                return
            }
            val filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]))
            cursor.close()

            // A row with no path value ends here without opening the picker.
            if (filePath == null) return

            val intent = Intent(context, AvatarPickerActivity::class.java)
            intent.putExtra("photoFilePath", Uri.fromFile(File(filePath)))
            // Unlike the camera path, the gallery path passes an explicit save path, avatar.jpg in
            // the app's public directory.
            intent.putExtra("savePhotoFilePath", FileUtils.getApplicationPublicDirectory(context).toString() + "/" + "avatar.jpg")
            startActivityForResult(intent, Constants.IntentRequests.REQUEST_STORE_AVATAR)
        }
    }


    /**
     * Stops the refresh spinner, sets the album-lock broadcast flag to false in DataManager and
     * hides other dialogs, then shows a non-cancelable lock dialog. Its OK button clears the
     * reference and sends the user to the summary screen.
     */
    override fun showUserLockDialog() {
        hideSwipeRefresh()
        DataManager.getInstance().setShouldBroadcastAlbumLock(false)
        manageHideAlertDialogs()
        alertdialogUserLocked = AlertDialog.Builder(context!!).create()
        alertdialogUserLocked!!.setMessage(getString(R.string.alert_lock_message))
        alertdialogUserLocked!!.setCancelable(false)
        alertdialogUserLocked!!.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok)) { dialog, which ->
            dialog.dismiss()
            alertdialogUserLocked = null
            mDelegate!!.goToSummaryFromUserLocked()
        }
        alertdialogUserLocked!!.show()
    }

    /**
     * Hides both the lock dialog and any dialog owned by the external media delegate, so the new
     * lock dialog is the only one on screen.
     */
    private fun manageHideAlertDialogs() {
        manageHideAlertdialogUserLocked()
        mExternalMediaDelegate?.hideDialog()
    }

    private fun manageHideAlertdialogUserLocked() {
        // Hides the dialog only when it exists and is showing; a null or already hidden dialog is
        // left alone.
        if (alertdialogUserLocked != null && alertdialogUserLocked!!.isShowing) {
            alertdialogUserLocked!!.hide()
        }
    }

    /**
     * Needs an attached activity and a valid session; otherwise it does nothing. It resets
     * pagingFinished and starts GetActivity from offset 0 with a 10-second timeout, keeping the
     * task in getActivityTask.
     */
    fun update() {
        val delegate = baseFragmentDelegate
        val activity = activity
        if (activity != null && delegate.isValidSession()) {
            pagingFinished = false
            getActivityTask = GetActivity(delegate.getSession()!!.albumCode, 0, activity, AlbumUpdateListener(this, activity)).apply {
                setConnectionTimeout(GET_ACTIVITY_CONNECTION_TIMEOUT)
            }
            getActivityTask!!.execute()
        }
    }




    /**
     * The GetAlbum request is asynchronous, so the three header methods at the end run at once
     * with the album already in the session. The response arrives later and updates only the
     * header binding.
     */
    override fun reloadData() {
        val session = session
        GetAlbum(session!!.album!!.code, context, object : ResultAsyncTask.OnResultListener<JSONRPCResponse?> {
            override fun onResult(task: ResultAsyncTask<JSONRPCResponse?>, value: JSONRPCResponse?) {
                // Null or error responses leave the session untouched.
                if (value == null || value.error != null) return
                val result = value.result
                if (result is JSONObject) {
                    val album = SessionManager.parseAlbum(context, result)
                    // An album that fails to parse or fails isValidAlbum is discarded, so the
                    // stored session keeps its previous album.
                    if (album == null || !album.isValidAlbum()) return
                    session.album = album
                    SessionManager.setSession(context, session)
                    // Reads the fragment's session again after saving, instead of the local copy
                    // captured when reloadData started, before updating the binding.
                    val dataSession = this@AlbumFragment.session
                    if (dataSession != null) {
                        headerBinding.session = dataSession
                        val album = dataSession.album
                        if (album != null) {
                            headerBinding.isOwner = album.isOwner()
                        }
                    }
                }
            }
        }).execute()
        manageHeaderImage()
        manageHeaderData()
        manageHeaderViewsVisibility()
    }

    /**
     * Does nothing when the album code is empty.
     */
    override fun saveCountryGlobal() {
        val albumCode = session!!.albumCode
        if (!TextUtils.isEmpty(albumCode)) {
            AlbumUtils.saveCountryGlobalWithAlbumCode(albumCode)
        }
    }

    /**
     * Closes any open AuthFlowStartActivity through its static instance before starting a fresh
     * one.
     */
    override fun startAuthFlowStartActivity() {
        AuthFlowStartActivity.instance?.finish()
        startActivity(Intent(context, AuthFlowStartActivity::class.java))
    }

    override fun startAuthFlowStartActivity(albumCode: String) {
        startAuthFlowStartActivity(albumCode, null)
    }

    /**
     * Each extra is added only when its value is non-null, so the started screen sees an absent
     * key rather than a null value.
     */
    override fun startAuthFlowStartActivity(albumCode: String?, externalURI: Uri?) {
        AuthFlowStartActivity.instance?.finish()
        val intent = Intent(context, AuthFlowStartActivity::class.java)
        if (albumCode != null) intent.putExtra("albumCode", albumCode)
        if (externalURI != null) intent.putExtra("EXTERNAL_URI", externalURI)
        startActivity(intent)
    }

    /**
     * Needs getView() to be set, because the header is inflated with the fragment root as layout
     * parent without being attached. Called from manageGridView in onViewCreated, when that holds.
     */
    private fun initHeader() {
        val inflater = LayoutInflater.from(context)
        headerBinding = DataBindingUtil.inflate(inflater, R.layout.inc_header_photos_fragment, view as ViewGroup, false)
        headerBinding.albumCover = null
        headerBinding.isOwner = this.session!!.album!!.isOwner()
        headerBinding.session = this.session!!
        // Starts as empty until onFinishedLoading reports the real state.
        headerBinding.isEmpty = true

        llHeaderGridView = headerBinding.root as ConstraintLayout

        hgvPhotos.addHeaderView(llHeaderGridView)
        rlHeaderGridView1Content = llHeaderGridView
        // Assumes the header layout's first child is a RelativeLayout; the cast fails otherwise.
        rlHeaderGridView1 = llHeaderGridView!!.getChildAt(0) as RelativeLayout


        llHeaderGridView2 = llHeaderGridView!!.findViewById(R.id.toolbar)

        val view: AlbumPhotosToolbarView = llHeaderGridView2!!
        // Tab taps from the toolbar come back to onTabSelected.
        view.listener = this


        llHeaderGridView2!!.run {
            // Remote config decides whether list or grid comes first; the activity tab is last in
            // both orders.
            if (RemoteConfigManager.listAsFirstAlbumTab()){
                setTabs(arrayListOf(
                    AlbumPhotosToolbarView.Tab.LIST,
                    AlbumPhotosToolbarView.Tab.GRID,
                    AlbumPhotosToolbarView.Tab.ACTIVITY
                ))
            }else{
                setTabs(arrayListOf(
                    AlbumPhotosToolbarView.Tab.GRID,
                    AlbumPhotosToolbarView.Tab.LIST,
                    AlbumPhotosToolbarView.Tab.ACTIVITY
                ))
            }
        }

        rlToolbarTitleHeader = llHeaderGridView!!.findViewById(R.id.rlToolbarTitleHeader)
    }

    /**
     * Pulling to refresh calls getAlbum. The spinner travels from the album_empty_begin offset to
     * that offset plus swype_referesh_offset; for example, 100 px and 64 px give a travel from 100
     * to 164 px.
     */
    private fun manageSwipe() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_primary)
        mSwipeRefreshLayout.setOnRefreshListener { getAlbum() }
        mSwipeRefreshLayout.isEnabled = true
        val distanceToTriggerSync: Float = resources.getDimension(R.dimen.album_empty_begin)
        mSwipeRefreshLayout.setProgressViewOffset(false, distanceToTriggerSync.toInt(), (distanceToTriggerSync + Utils.getFloatFromDimens(context,
                R.dimen.swype_referesh_offset)).toInt())
    }

    /**
     * Returns at once without a valid session. When the album code is null, GetAlbum is skipped
     * but update still runs.
     */
    private  fun getAlbum() {
        if (!isValidSession) return
        session?.albumCode?.let {
            GetAlbum(it, context, object : ResultAsyncTask.OnResultListener<JSONRPCResponse?> {
                override fun onResult(task: ResultAsyncTask<JSONRPCResponse?>, value: JSONRPCResponse?) {
                    // On failure only the spinner is stopped. On success the grid refresh runs
                    // even if the result is not a JSONObject or the parsed album is invalid.
                    if (value == null || value.error != null) {
                        hideSwipeRefresh()
                    } else {
                        val result = value.result
                        if (result is JSONObject) {
                            val album = SessionManager.parseAlbum(context, result)
                            if (album != null) {
                                if (album.isValidAlbum()) {
                                    session?.album = album
                                    SessionManager.setSession(context, session)
                                    headerBinding.session = session
                                }
                            }
                        }
                        // Runs for every non-error response, whether or not the session was
                        // updated above.
                        mGridDelegate!!.updateAlbumPhotos()
                    }
                }
            }).execute()
        }
        // Starts the activity request right away, alongside GetAlbum, without waiting for its
        // response.
        update()
    }


    /**
     * The new adapter must exist before manageGridViewForNewMode attaches it, and the cursor
     * result is applied after that. The zero-distance smoothScrollBy is the last step.
     */
    override fun adjustAdapterForNewMode() {
        mGridDelegate!!.initializeAlbumPhotosAdapter()
        manageGridViewForNewMode()
        mGridDelegate!!.manageCursorResult()
        hgvPhotos.smoothScrollBy(0, 0)
    }

    /**
     * The column count is set before the adapter. The activity tab shows albumActivitiesAdapter;
     * the grid and list tabs show the grid delegate's adapter.
     */
    private fun manageGridViewForNewMode() {

        hgvPhotos.numColumns = mGridDelegate!!.getNumColumns()
        val listAdapter: ListAdapter? =  if (llHeaderGridView2?.selectedTab == AlbumPhotosToolbarView.Tab.ACTIVITY){
            albumActivitiesAdapter
        }else{
            mGridDelegate!!.getMainActivityAdapter()
        }
        hgvPhotos.setAdapter(listAdapter)


    }

    /**
     * Sets the cover from the session album's image. Throws if the session or its album is null.
     */
    private fun manageHeaderImage() {
        val session = session
        headerBinding.albumCover = session!!.album!!.image
    }

    /**
     * Writes the album name to three places: the header title, the first child of the title
     * toolbar when it exists, and the first child of the sticky row. The header date uses the
     * album's getFechaFormatted.
     */
    private fun manageHeaderData() {
        (llHeaderGridView!!.findViewById<View>(R.id.tvHeaderName) as TextView).text = session!!.albumName
        val session = session
        val album = session!!.album
        headerBinding.session = this.session
        (llHeaderGridView!!.findViewById<View>(R.id.tvHeaderDate) as TextView).text = album.getFechaFormatted()
        if (rlToolbarTitleHeader != null) {
            (rlToolbarTitleHeader!!.getChildAt(0) as TextView).text = this.session!!.albumName
        }
        (rlToolbarStickyRow1.getChildAt(0) as TextView).text = session.albumName
    }

    /**
     * Personal albums get a visible gear that opens the edit screen and an always-visible invite
     * button. Guest albums hide the gear, show invite only if sharing is allowed, and make title
     * taps scroll to the top.
     */
    private fun manageHeaderViewsVisibility() {
        setupDownloadButton()
        if (AlbumUtils.isPersonalAlbum(session)) {
            showConfigAlbum(true)
            (llHeaderGridView!!.findViewById<View>(R.id.llInviteFriends) as Button).visibility = View.VISIBLE

            manageEventsForPersonalAlbums()
        } else {
            showConfigAlbum(false)
            manageShareAlbumButton()
            manageEventsForGuestAlbum()
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the gear keeps its space in the header layout.
     */
    private fun showConfigAlbum(show: Boolean) {
        (llHeaderGridView!!.findViewById<View>(R.id.ivMenuGear) as ImageButton).visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    private fun manageEventsForPersonalAlbums() {
        (llHeaderGridView!!.findViewById<View>(R.id.ivMenuGear) as ImageButton).setOnClickListener { openEditAlbum() }
        setupInviteButton()
    }

    /**
     * When offline, the download button shows the no-internet toast instead of opening
     * DownloadAlbumActivity.
     */
    private fun setupDownloadButton(){
        (llHeaderGridView!!.findViewById<View>(R.id.downloadAlbum) as ImageButton)
            .setOnClickListener {
                if (Utils.hasInternetConnection()) {
                    startActivity(Intent(context, DownloadAlbumActivity::class.java))
                } else {
                    Utils.showToastNoInternet(requireContext())
                }
            }
    }

    /**
     * Any Throwable raised while checking the session, such as a null session, hides the invite
     * button instead of crashing.
     */
    private  fun manageShareAlbumButton() {
        val llInviteFriends = llHeaderGridView!!.findViewById<View>(R.id.llInviteFriends) as Button
        try {
            val session = session
            if (session!!.isValidSession && session.album != null) {
                _manageShareAlbumButton(session, llInviteFriends)
            } else {
                llInviteFriends.visibility = View.INVISIBLE
            }
        } catch (ex: Throwable) {
            llInviteFriends.visibility = View.INVISIBLE
        }
    }

    /**
     * The button is shown and wired only when Method.isValidBooleanStatus accepts the album's
     * shareAlbum value.
     */
    private fun _manageShareAlbumButton(session: Session, llInviteFriends: Button) {
        val album = session.album
        if (Method.isValidBooleanStatus(album.shareAlbum)) {
            llInviteFriends.visibility = View.VISIBLE
            setupInviteButton()
        } else {
            llInviteFriends.visibility = View.INVISIBLE
        }
    }

    /**
     * Tapping either title jumps the grid to position 0, the top of the list.
     */
    private fun manageEventsForGuestAlbum() {
        rlToolbarTitleHeader?.setOnClickListener { hgvPhotos.setSelection(0) }
        rlToolbarStickyRow1.setOnClickListener { hgvPhotos.setSelection(0) }
    }

    /**
     * Every onScroll call re-measures the header toolbar's window position and updates sticky
     * visibility, header and title alpha, and video playback.
     */
    private fun manageGridViewScroll() {
        hgvPhotos.setOnScrollListener(object : AbsListView.OnScrollListener {
            // SCROLL STATE -----------------------------------------------------------------------
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
            }

            // ON SCROLL --------------------------------------------------------------------------
            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                val header2Location: Int = normalToolbarLocation
                // A toolbar height of 0 makes the sticky toolbar appear once the header toolbar
                // reaches the bottom of the status bar.
                manageStickyToolbarVisibility(header2Location, firstVisibleItem, 0.0f)
                manageAlphaForHeader(0.0f, header2Location)
                manageAlphaForTitleToolbar()
                // Lets the grid delegate stop videos based on the visible range.
                manageStopVideoInScroll(firstVisibleItem, visibleItemCount)
            }

            private fun manageStopVideoInScroll(firstVisibleItem: Int, visibleItemCount: Int) {
                mGridDelegate!!.manageStopVideoInScroll(firstVisibleItem, visibleItemCount)
            }

            // HEADER 2 VISIBILITY AND POSITION ---------------------------------------------------
            private val normalToolbarLocation: Int
                get() {
                    val location = IntArray(2)
                    llHeaderGridView2!!.getLocationInWindow(location)
                    return location[1]
                }

            private fun manageStickyToolbarVisibility(header2Location: Int, firstVisibleItem: Int, toolbarHeight: Float) {
                // For example, with a 24 px status bar, a header toolbar at y=20 gives -4, which
                // is at most 0, so the sticky toolbar is shown. At y=300 it is hidden.
                if (header2Location - mDelegate!!.getStatusBarHeight() <= toolbarHeight) {
                    if (llToolbarSticky.visibility == View.INVISIBLE) {
                        llToolbarSticky.visibility = View.VISIBLE
                    }
                } else {
                    if (llToolbarSticky.visibility == View.VISIBLE) {
                        llToolbarSticky.visibility = View.INVISIBLE
                    }
                }

                // Once more than nine items have scrolled past the top, the sticky toolbar is
                // shown even if the location check above just hid it.
                if (firstVisibleItem > 9) {
                    if (llToolbarSticky.visibility == View.INVISIBLE) {
                        llToolbarSticky.visibility = View.VISIBLE
                    }
                }
            }

            // HEADER ALPHA -----------------------------------------------------------------------
            private fun manageAlphaForHeader(toolbarHeight: Float, header2Location: Int) {
                // The fade runs from the header height down to 0. With a 300 px header and a
                // position of 150, alpha is (150-0)/(300-0) = 0.5. A position of 300 or more gives
                // 1, and a negative position gives 0.
                val header2MinScroll: Float = resources.getDimension(R.dimen.header_album_screen_height)
                val header2MaxScroll: Float = toolbarHeight
                val position: Float = header2Location - mDelegate!!.getStatusBarHeight().toFloat()
                if (position >= header2MinScroll) {
                    rlHeaderGridView1Content!!.alpha = 1f
                } else if (position < header2MaxScroll) {
                    rlHeaderGridView1Content!!.alpha = 0f
                } else {
                    rlHeaderGridView1Content!!.alpha = getAlpha(header2MinScroll, header2MaxScroll, position)
                }
            }

            // HEADER TITLE TOOLBAR ---------------------------------------------------------------
            private val titleToolbarLocation: Int
                get() {
                    val location = IntArray(2)
                    rlToolbarTitleHeader!!.getLocationInWindow(location)
                    return location[1]
                }

            // The title toolbar fades the opposite way over the header height minus the toolbar
            // height. With 300 and 56 that range is 244; a position of 122 gives alpha 1-0.5 =
            // 0.5. It is fully hidden at 244 or above and fully shown below 0.
            private fun manageAlphaForTitleToolbar() {
                if (rlToolbarTitleHeader != null) {
                    val location: Int = titleToolbarLocation
                    val header2MinScroll: Float = (resources.getDimension(R.dimen.header_album_screen_height)
                            - resources.getDimension(R.dimen.toolbar_album_screen_height))
                    val header2MaxScroll = 0.0f
                    val position = location.toFloat()
                    if (position >= header2MinScroll) {
                        manageListenersForTitleToolbar(false)
                        rlToolbarTitleHeader!!.alpha = 0f
                    } else if (position < header2MaxScroll) {
                        manageListenersForTitleToolbar(true)
                        rlToolbarTitleHeader!!.alpha = 1f
                    } else {
                        manageListenersForTitleToolbar(true)
                        rlToolbarTitleHeader!!.alpha = 1 - getAlpha(header2MinScroll, header2MaxScroll, position)
                    }
                }
            }

            // A linear ratio of how far position lies between max (0 here) and min. Values outside
            // that range are cut off by the callers before this is used.
            private fun getAlpha(header2MinScroll: Float, header2MaxScroll: Float, position: Float): Float {
                return (position - header2MaxScroll) / (header2MinScroll - header2MaxScroll)
            }

            private fun manageListenersForTitleToolbar(enable: Boolean) {
            }


        })
    }


    /**
     * The header must be built before the header data and visibility methods, which use
     * llHeaderGridView!!. The scroll listener reads the header views that initHeader sets.
     */
    private fun manageGridView() {
        hgvPhotos.numColumns = mGridDelegate!!.getNumColumns()
        initHeader()
        manageHeaderImage()
        manageHeaderData()
        manageHeaderViewsVisibility()
        manageGridViewScroll()
        manageSwipe()
    }



    // EVENT RECEIVERS --------------------------------------------------------------------------


    override  fun onTabSelected(tab: AlbumPhotosToolbarView.Tab) {
        // While offline, the activity tab is refused with a toast. The method returns before
        // pausing video or changing mode.
        if (!Utils.hasInternetConnection() && tab == AlbumPhotosToolbarView.Tab.ACTIVITY) {
            Utils.showToastNoInternet(context)
            return
        }
        mGridDelegate?.pauseVideo()
        when (tab) {
            AlbumPhotosToolbarView.Tab.GRID -> {
                trackEvent(TrackingEvent.HOME_GRID_FILTER_TOUCHED)
                mGridDelegate?.setTableMode(Constants.TableModes.TABLE_MODE_GRID)
            }
            AlbumPhotosToolbarView.Tab.LIST ->{
                trackEvent(TrackingEvent.HOME_BIG_PHOTOS_FILTER_TOUCHED)
                mGridDelegate?.setTableMode(Constants.TableModes.TABLE_MODE_LIST)
            }
            AlbumPhotosToolbarView.Tab.ACTIVITY -> {
                trackEvent(TrackingEvent.HOME_ACTIVITIES_FILTER_TOUCHED)
                // The activity tab uses list table mode; manageGridViewForNewMode then swaps in
                // the activities adapter because this tab is selected.
                mGridDelegate?.setTableMode(Constants.TableModes.TABLE_MODE_LIST)
            }
        }
        // Rebuilds the adapter and grid for the mode chosen above.
        adjustAdapterForNewMode()
    }

    // callback events ---------------------------------------------------------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityItemClicked(clickEvent: ActivityItemClicked) {
        // The pager is started from the host activity in photo-id mode with the update flag, so
        // its result goes to the host's onActivityResult, not this fragment's.
        if (activity != null) {
            trackEvent(TrackingEvent.ACTIVITIES_ACTIVITY_TOUCHED)
            val intent = Intent(activity, AlbumPhotosPagerActivity::class.java)
            intent.putExtra("pager_mode", "album_photos_pager_mode_photo_id")
            intent.putExtra("photoId", clickEvent.photoId)
            intent.putExtra("album_photos_pager_id_media_to_autoplay", clickEvent.photoId)
            intent.putExtra("update", true)
            activity?.startActivityForResult(intent, Constants.IntentRequests.REQUEST_VIEW_PHOTO)
        }
    }



    // CONTRACT ACTIONS ----------------------------------------------------------------------
    private fun hideSwipeRefresh() {
        mSwipeRefreshLayout.isRefreshing = false
    }

    /**
     * Returns an empty string when there is no session, album or code.
     */
    override fun getAlbumCode(): String {
        return session?.album?.code?: ""
    }

    override  fun getUserName(): String {
        return session?.user?.name?: ""
    }



    // TOOLBAR LISTENERS -------------------------------------------------------------------------


    private fun openEditAlbum() {
        if (Utils.hasInternetConnection()) {
            startActivityForResult(Intent(context, AlbumEditActivity::class.java), Constants.IntentRequests.REQUEST_EDIT_ALBUM)

        } else {
            Utils.showToastNoInternet(this.requireContext())
        }
    }


    /**
     * The first press arms the flag and schedules its reset on the delegate's Timer after
     * Constants.Durations.LONGER milliseconds. A second press before the reset finishes the host.
     * The reset runs on the Timer's thread, not the UI thread.
     */
    private fun manageDoubleBackForFinish() {
        // getReadyForFinish returns a nullable Boolean, and !! throws if it is null.
        val outReadyForFinish = mDelegate!!.getReadyForFinish()!!
        if (outReadyForFinish) {
            activity?.finish()
        } else {
            mDelegate!!.setReadyForFinish(true)
            mDelegate!!.getTimer().schedule(object : TimerTask() {
                override fun run() {
                    mDelegate!!.setReadyForFinish(false)
                }
            }, Constants.Durations.LONGER.toLong())
        }
    }


    /**
     * Tracks the tap, then builds the share screen intent only when a context is attached. Any
     * Throwable, including a null session, is printed and swallowed.
     */
    override  fun showBarcodeView() {
        try {

            trackEvent.invoke(TrackingEvent.HOME_INVITE_FRIENDS_TOUCHED)

            context?.let {
                val code = albumCode
                val albumName =session!!.albumName

                val countryGlobal = AlbumUtils.getCountryFromGlobal()
                // For album code ABC, the invitation link is the country's invitation URL followed
                // by ?albumId=ABC.
                val externalURIAlbumCode = countryGlobal.invitationUrl + "?albumId=" + albumCode

                val urlShare =  Utils.getUrlShare(session)
                val isPersonalAlbum = AlbumUtils.isPersonalAlbum(session)

                startActivity(ShareAlbumIntent(code, albumName, externalURIAlbumCode, urlShare, isPersonalAlbum, it))
            }

        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    private fun setupInviteButton() {
        (llHeaderGridView!!.findViewById<View>(R.id.llInviteFriends) as Button).setOnClickListener { showBarcodeView() }
    }

    // NEW NETWORK CONTROLLER -------------------------------------------------------------------

    override fun setVisibilityToEmptyView(visibility: Int) {
        // When online, the empty-state view follows the requested visibility and the no-connection
        // view is hidden. When offline, the empty state is hidden.
        if (Utils.hasInternetConnection()) {
            mainBinding.showEmptyState = visibility == View.VISIBLE
            mainBinding.noConnection = false
        } else {
            mainBinding.showEmptyState = false
            // Offline, the no-connection view shows only when the app was not first opened with
            // internet and the caller asked for VISIBLE. Both operands are always evaluated
            // because of the infix and.
            mainBinding.noConnection = !WedshootsApplication.firstOpenWithInternet and (visibility == View.VISIBLE)
        }
    }

    override fun showProgressLoadingPhotos() {
        pbLoadingPhotos.visibility = View.VISIBLE
    }

    override fun hideProgressLoadingPhotos() {
        pbLoadingPhotos.visibility = View.GONE
    }

    /**
     * Same effect as hideSwipeRefresh, exposed for the Main.View contract.
     */
    override fun swipeNotRefreshing() {
        mSwipeRefreshLayout.isRefreshing = false
    }



    /**
     * The media delegate shows a confirmation. Only the positive button forwards the images and
     * coordinates to a HomeActivity host.
     */
    override  fun uploadExternalImagesToAlbum(images: ArrayList<Image>, deviceLatitude: Double, deviceLongitude: Double) {
        mExternalMediaDelegate?.uploadExternalImagesToAlbum(images) { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                (activity as? HomeActivity)?._uploadExternalImagesToAlbum(images, deviceLatitude, deviceLongitude)
            }
        }
    }

    override  fun uploadExternalVideoToAlbum(uri: Uri) {
        mExternalMediaDelegate?.uploadExternalVideoToAlbum(uri, activity)
    }

    /**
     * A missing grid delegate is treated as an empty album.
     */
    override fun onFinishedLoading(fromNetwork: Boolean) {
        val isAlbumEmpty = mGridDelegate?.isAlbumEmpty ?: true

        headerBinding.isEmpty = isAlbumEmpty
        mainBinding.showEmptyState = Utils.hasInternetConnection() && isAlbumEmpty

        // Kotlin infix functions share one precedence and group left to right, so this means
        // (!firstOpen or empty) and offline. Online always gives false. Offline with a non-empty
        // album and a first open with internet gives false. Offline with an empty album gives
        // true.
        mainBinding.noConnection = !WedshootsApplication.firstOpenWithInternet or isAlbumEmpty and !Utils.hasInternetConnection()

        // The activity feed request starts only when the album has content.
        if (!isAlbumEmpty) update()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onNoInternetWarningEvent(stickyEvent: NoInternetWarningEvent?) {
        if (stickyEvent != null) {
            // Without a view, the method returns before removing the event, so the sticky event
            // stays for onViewCreated to replay.
            val view = view ?: return
            // Removing it stops EventBus from delivering this warning again on a later
            // registration.
            EventBus.getDefault().removeStickyEvent(stickyEvent)
            // When connected, both banners are hidden. When offline, both are shown only if the
            // app was first opened with internet.
            if (stickyEvent.isConnected) {
                view!!.findViewById<View>(R.id.tvNoInternetWarningExpanded)?.visibility = View.GONE
                view!!.findViewById<View>(R.id.tvNoInternetWarningCollapsed)?.visibility = View.GONE
            } else {
                if (!WedshootsApplication.firstOpenWithInternet) {
                    view!!.findViewById<View>(R.id.tvNoInternetWarningExpanded)?.visibility = View.GONE
                    view!!.findViewById<View>(R.id.tvNoInternetWarningCollapsed)?.visibility = View.GONE
                } else {
                    view!!.findViewById<View>(R.id.tvNoInternetWarningExpanded)?.visibility = View.VISIBLE
                    view!!.findViewById<View>(R.id.tvNoInternetWarningCollapsed)?.visibility = View.VISIBLE
                }
            }
            // After 500 ms, the local query runs again, but only if the grid delegate already has
            // an adapter.
            val handler = Handler()
            handler.postDelayed({
                if (mGridDelegate?.getMainActivityAdapter() != null) {
                    mGridDelegate?.makeLocalQueryAndManageData()
                }
            }, 500)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onRefreshViewEvent(stickyEvent: RefreshViewEvent?) {
        // The event is consumed at once, and the refresh is delayed 500 ms. A true
        // isExecuteRemoteCall asks the server for photos; otherwise only the local query runs.
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent)

            val handler = Handler()
            handler.postDelayed({
                if (mGridDelegate?.getMainActivityAdapter() != null) {
                    if (stickyEvent.isExecuteRemoteCall) {
                        mGridDelegate?.updateAlbumPhotos()
                    } else {
                        mGridDelegate?.makeLocalQueryAndManageData()
                    }
                }
            }, 500)

            // 4 is the album tab index
            if ((stickyEvent.homeTabIndex != 4)) {
                (activity as? HomeActivity)?.goToTabAlbum()
            }
        }
    }


}
