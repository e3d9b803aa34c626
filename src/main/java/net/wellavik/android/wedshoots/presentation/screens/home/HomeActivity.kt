/*
 * Runs the home screen: the view model's selected index decides which tab fragment fills the
 * container, and grid, upload, external-link and external-media work is handed to delegate objects
 * built in onCreate. Lifecycle callbacks drive those delegates. The connectivity listener runs
 * from onResume to onPause, branch handling starts in onStart, and both broadcast receivers are
 * unregistered in onDestroy. Results from child screens either set "returning from" flags on the
 * main delegate, which onResume reads to skip external-link handling, or go to the camera and
 * avatar handlers. The user's avatar is fetched by an async task and fetched again whenever a
 * local USER_CHANGE_AVATAR broadcast arrives.
 */
package net.wellavik.android.wedshoots.presentation.screens.home

import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import egle.android.util.JSONRPCResponse
import egle.android.util.ResultAsyncTask

import java.io.File
import java.net.URL
import java.util.TimerTask

import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.api.albums.UserInfoAndHisActivity
import net.wellavik.android.wedshoots.base.BaseAndroidInjectActivity
import net.wellavik.android.wedshoots.camera.CameraDelegate
import net.wellavik.android.wedshoots.commons.util.CommonConstants
import net.wellavik.android.wedshoots.commons.util.CommonUtils
import net.wellavik.android.wedshoots.databinding.ActivityHomeBinding
import net.wellavik.android.wedshoots.imagepicker.helper.ImagePickerUtils
import net.wellavik.android.wedshoots.imagepicker.model.Image
import net.wellavik.android.wedshoots.language.ChangeLanguageUtils
import net.wellavik.android.wedshoots.presentation.AlbumPhotosPagerActivity
import net.wellavik.android.wedshoots.presentation.AvatarPickerActivity
import net.wellavik.android.wedshoots.presentation.BaseActivity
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
import net.wellavik.android.wedshoots.util.ReviewsHelper
import net.wellavik.android.wedshoots.util.Utils
import net.wellavik.android.wedshoots.util.views.TabsNavigationView
import net.wellavik.android.wedshoots.widget.delegates.MainActivityAdapterDelegate
import net.wellavik.android.wedshoots.widget.holders.HolderMediaTable
import net.wellavik.android.wedshoots.widget.holders.HolderMediaTableList
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent
import net.wellavik.wedshoots.modules.analytics.usecases.TrackEventUseCase

import org.json.JSONObject
import org.koin.core.KoinComponent
import org.koin.core.inject

import timber.log.Timber

/**
 * Serves as the view for the delegates and as the callback target for the grid adapter; many of
 * the view callbacks are left empty here.
 */
class HomeActivity :
        BaseAndroidInjectActivity(),
        KoinComponent,
        MainActivityAdapterDelegate.AlbumPhotosAdapterDelegate,
        Main.View {

    // region Koin

    private val trackEventUseCase: TrackEventUseCase by inject()

    // endregion

    // region Interface delegates
    private var mDelegate: Main.Delegate? = null
    /**
     * The delegates are nullable and are assigned only in onCreate, so every call uses a safe call
     * and does nothing before onCreate has run.
     */
    private var mGridDelegate: Main.GridDelegate? = null
    private var mUploadDelegate: Main.UploadDelegate? = null
    /**
     * Built with mDelegate as an argument, so it has to be created after mDelegate.
     */
    private var mExternalURLDelegate: Main.ExternalURLDelegate? = null
    private var mExternalMediaDelegate: Main.ExternalMediaDelegate? = null
    // endregion

    // region UI
    lateinit var binding: ActivityHomeBinding
    /**
     * Holds the user-lock dialog so that it can be hidden later; it is set to null again when its
     * OK button is pressed.
     */
    private var alertdialogUserLocked: AlertDialog? = null
    // endregion

    // region MVVM
    private lateinit var viewModel: HomeViewModel
    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_home)

        // Get ViewModel
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(HomeViewModel::class.java)
        // The view model and the lifecycle owner are bound so that LiveData values used in the
        // layout update only while this activity is active.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home)
        binding.apply {
            model = viewModel
            lifecycleOwner = this@HomeActivity
        }

        // Each new index is mapped to a HomeTab and its fragment is loaded; loadTab returns early
        // if that tab is already showing, so repeated values cost nothing.
        viewModel.selectedIdx
            .observe(
                this, Observer {
                    val tab = HomeTab.findTabByIdx(it)
                    Timber.d("rounded_blackbox fragment by idx: $it, tab: $tab")
                    loadTab(tab)
                }
            )

        // A camera tap goes through onCameraClick, which asks the permission dispatcher first, so
        // openCamera runs only through that check.
        viewModel.cameraClicked = ::onCameraClick

        // Order matters: mDelegate must exist before ExternalURLDelegate receives it, and all
        // delegates must exist before the state-dependent setup below uses them.
        mDelegate = MainActivityDelegate(this)
        mGridDelegate = GridDelegate(this, null)
        mUploadDelegate = UploadDelegate(this)
        mExternalURLDelegate = ExternalURLDelegate(this, mDelegate)
        mExternalMediaDelegate = ExternalMediaDelegate(this)

        mDelegate?.saveLastAppVersionLaunched()
        mGridDelegate?.mainActivityAdapter

        // A null bundle means a fresh start, which also registers the device; after recreation
        // only the external intent is passed on again.
        if (savedInstanceState == null) {
            manageOnCreateForSavedInstanceStateNull()
        } else {
            manageOnCreateForSavedInstanceStateFill()
        }

        // The grid loads local data and sets up its observers only after the delegates above
        // exist.
        mGridDelegate?.makeLocalQueryAndManageData()
        mGridDelegate?.initValueChangedObserver()
        mGridDelegate?.initMainActivityAdapterDelegate()

        ReviewsHelper.increaseNumSessionsDone(this)

        refreshUserInfo()
        // Registers the avatar-change receiver that onDestroy unregisters.
        initMessageReceiver()
    }

    override fun onStart() {
        super.onStart()

        // Runs each time the activity becomes visible, using the current intent, which onNewIntent
        // may have replaced.
        mExternalURLDelegate?.initializeBranch(intent)
    }

    override fun onResume() {
        // The language is checked before super.onResume.
        ChangeLanguageUtils.checkLanguageInActivity(this)

        super.onResume()

        mUploadDelegate?.initConnectivityListener()

        // External-link handling runs only when the main delegate reports that this is not a
        // return from a child screen; the flags are set in onActivityResult and openCamera. The
        // pending external item is then cleared in either case.
        if (mDelegate?.isReturningFromActivity() == false) {
            mExternalURLDelegate?.manageOnResume()
        }
        mExternalURLDelegate?.setExternalItem(null)

        checkAvatarImage()
    }

    override fun onPause() {
        // Stops the listener that onResume starts, so it is active only while the activity is in
        // the foreground.
        mUploadDelegate?.stopConnectivityListener()

        super.onPause()

        mGridDelegate?.pauseVideo()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        // The grid delegate's receiver may be null and is unregistered only if present; the
        // activity's own receiver was registered in onCreate.
        val receiver = mGridDelegate?.messageReceiver
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver)
        super.onDestroy()
        mGridDelegate?.destroyVideo()
    }

    override fun onBackPressed() {
        // While the review prompt is showing, back only dismisses it; otherwise the double-press
        // exit logic applies.
        if (isReviewViewShowing) {
            manageDismissReviews()
        } else {
            manageDoubleBackForFinish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Replaces the stored intent so that later reads, such as initializeBranch in onStart, see
        // the new one rather than the launching intent.
        setIntent(intent)
        closeNavigationDrawer()
        mExternalURLDelegate?.setExternalIntent(intent)
    }

    override fun setCustomFonts() {
    }

    override fun manageActionBar() {
    }

    override fun validateFields(): String {
        return ""
    }

    override fun setVisibilityToEmptyView(visibility: Int) {
    }

    override fun getIntentData() {
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Each known request code is handled here and does not reach super; any other code goes to
        // the base class.
        when (requestCode) {
            CommonConstants.IntentRequests.REQUEST_CUSTOM_CAMERA -> {
                handleCustomCameraResult(resultCode, data)
            }

            Constants.IntentRequests.REQUEST_CAPTURE_AVATAR -> {
                handleCaptureAvatarResult(resultCode)
            }

            // Marks a return from the photo pager so that the next onResume skips external-link
            // handling.
            Constants.IntentRequests.REQUEST_VIEW_PHOTO -> mDelegate?.setIsReturningFromAlbumPhotosPagerActivity(
                true
            )
            Constants.IntentRequests.REQUEST_ALBUM_PHOTOS_DETAIL -> {
                mDelegate?.setIsReturningFromAlbumPhotosDetailctivity(true)
                // Besides setting the return flag, the grid delegate updates itself after the
                // album detail screen closes.
                mGridDelegate?.manageRequestAlbumPhotosDetail()
            }

            Constants.IntentRequests.REQUEST_OPEN_ALBUM_ACTIVITY -> mDelegate?.setIsReturningFromAlbumActivityActivity(
                true
            )
            Constants.IntentRequests.REQUEST_OPEN_SUMMARY -> mDelegate?.setIsReturningFromSummaryActivity(
                true
            )
            Constants.IntentRequests.REQUEST_OPEN_USER_PROFILE -> mDelegate?.setIsReturningFromUserProfileActivity(
                true
            )
            Constants.IntentRequests.REQUEST_OPEN_WEDDING_WEB -> mDelegate?.setIsReturningFromWeddingWebActivity(
                true
            )
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun refreshUserInfo() {
        // Does nothing without a session or a user id; the result arrives later in
        // onUserInfoAndHisPhotosListener.
        if (session != null && session!!.userId != null) {
            val userInfoAndHisAlbumsTask = UserInfoAndHisActivity(
                session!!.albumCode,
                session!!.userId,
                0,
                context,
                onUserInfoAndHisPhotosListener
            )
            userInfoAndHisAlbumsTask.execute()
        }
    }

    /**
     * Reacts only to the USER_CHANGE_AVATAR action and then fetches the user info again, which
     * updates the avatar.
     */
    private val mMessageReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            val action = intent.action
            if ("USER_CHANGE_AVATAR" == action) {
                this@HomeActivity.refreshUserInfo()
            }
        }
    }

    /**
     * Uses the local broadcast manager, so only broadcasts sent inside this app through that
     * manager reach the receiver.
     */
    private fun initMessageReceiver() {
        LocalBroadcastManager.getInstance(context).registerReceiver(
            mMessageReceiver,
            IntentFilter("USER_CHANGE_AVATAR")
        )
    }

    override fun reloadData() {
    }

    override fun adjustAdapterForNewMode() {
    }

    override fun invalidateGridView() {
    }

    override fun requestPermissionOnDownload(
        holder: HolderMediaTableList,
        photoId: String
    ) {
        // The permission dispatcher checks permissions first and calls showDownloadPhotoDialog
        // only when it can go ahead.
        HomeActivityPermissionsDispatcher.showDownloadPhotoDialogWithPermissionCheck(
            this,
            holder,
            photoId
        )
    }

    fun showDownloadPhotoDialog(
        holder: HolderMediaTableList,
        photoId: String
    ) {
        // The holder is cast to HolderMediaTable; a holder of another type throws
        // ClassCastException here.
        mGridDelegate?.mainActivityAdapter?.onDownloadPhoto(
            holder as HolderMediaTable,
            photoId
        )
    }

    override fun getActivityReference(): Activity {
        return this
    }

    override fun getBaseActivityReference(): BaseActivity {
        return this
    }

    override fun getContext(): Context {
        return this
    }

    override fun swipeNotRefreshing() {
    }

    override fun startAlbumPhotosPagerActivity(
        photoId: String?,
        showComments: Boolean
    ) {
        // A null photo id opens nothing.
        if (photoId == null) return

        val intent = Intent(this, AlbumPhotosPagerActivity::class.java)
        intent.putExtra(
            "pager_mode",
            "album_photos_pager_mode_general_list"
        )
        intent.putExtra("photoId", photoId)
        // The same id is passed both as the photo to show and as the media to autoplay.
        intent.putExtra("album_photos_pager_id_media_to_autoplay", photoId)
        intent.putExtra("comments", showComments)

        // Started for a result so that onActivityResult can set the matching return flag.
        startActivityForResult(intent, Constants.IntentRequests.REQUEST_VIEW_PHOTO)
    }

    override fun saveAlbumCover(albumCover: Bitmap) {
        mDelegate?.saveAlbumCover(albumCover)
    }

    override fun getAlbumCover(): Bitmap? {
        return mDelegate?.albumCover
    }

    override fun getViewDelegate(): Main.Delegate? {
        return mDelegate
    }

    override fun getUploadDelegate(): Main.UploadDelegate? {
        return mUploadDelegate
    }

    override fun showHeartAnimation(
        yPostion: Int,
        holderMediaTableList: HolderMediaTableList
    ) {
        val context = this

        // Creates a heart image sized from dimension resources, centred horizontally and placed at
        // the given vertical offset as its top margin.
        val ivLikeAnimation = ImageView(context)
        ivLikeAnimation.setImageResource(R.drawable.big_heart)
        val params = RelativeLayout.LayoutParams(
            resources.getDimension(R.dimen.heart_like_width).toInt(),
            resources.getDimension(R.dimen.heart_like_height).toInt()
        )
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        params.topMargin = yPostion
        val rlHeartContainer = findViewById<View>(R.id.rlHeartContainer) as? RelativeLayout
        // If the container is missing, the holder's animation flag is cleared so that it does not
        // stay marked as animating.
        if (rlHeartContainer != null) {
            rlHeartContainer.addView(
                ivLikeAnimation,
                params
            )

            Utils.showLikeAnimation(
                context,
                ivLikeAnimation,
                null,
                holderMediaTableList
            )
        } else {
            holderMediaTableList.disableIsShowingLikeAnimation()
        }
    }

    override fun showProgressLoadingPhotos() {

    }

    override fun hideProgressLoadingPhotos() {

    }

    private fun checkAvatarImage() {
        // Uses session!!, so this throws if onResume runs without a session.
        val avatarURL = session!!.avatarURL
        if (avatarURL != null) {
            binding.homeTab.setImageAvatar(avatarURL.toString())
        }
    }

    override fun updateAlbumPhotos() {
        mGridDelegate?.updateAlbumPhotos()
    }

    fun onCameraClick() {
        HomeActivityPermissionsDispatcher.openCameraWithPermissionCheck(this)
    }

    override fun loadIntentData() {
    }

    override fun changeCameraButtonVisibility(visibility: Int) {
    }

    override fun showBarcodeView() {
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
    }

    private fun manageOnCreateForSavedInstanceStateNull() {
        mDelegate?.makeDeviceRegistration()
        mExternalURLDelegate?.setExternalIntent(intent)
    }

    private fun manageOnCreateForSavedInstanceStateFill() {
        mExternalURLDelegate?.setExternalIntent(intent)
    }

    private fun handleCustomCameraResult(
        resultCode: Int,
        data: Intent?
    ) {
        // Any result other than OK is ignored. An OK result switches to the album tab even if it
        // carries no media.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        goToTabAlbum()

        if (data == null) {
            return
        }

        val images = ImagePickerUtils.getMediaFromIntent(data)

        if (images == null || images.isEmpty()) {
            return
        }
        // A progress dialog is shown, and the upload runs off the main thread; latitude and
        // longitude default to 0.0 when the extras are missing.
        showProgressDialog(R.string.login_loading)
        AsyncTask.execute {
            var deviceLatitude = 0.0
            var deviceLongitude = 0.0
            if (data.extras != null) {
                deviceLatitude = data.extras?.getDouble("GPS_LATITUDE", 0.0) ?: 0.0
                deviceLongitude = data.extras?.getDouble("GPS_LONGITUDE", 0.0) ?: 0.0
            }
            getUploadDelegate()?.uploadImagesToAlbum(images, deviceLatitude, deviceLongitude)
        }
    }

    private fun handleCaptureAvatarResult(resultCode: Int) {
        // Goes ahead only with an OK result and mounted external media, and then only if
        // avatar.jpg exists in the app's public directory; that file is then handed to the avatar
        // picker.
        if (resultCode != Activity.RESULT_OK || !FileUtils.isExternalMediaMounted()) {
            return
        }
        val outputFile = File(
            FileUtils.getApplicationPublicDirectory(this@HomeActivity),
            "avatar.jpg"
        )

        if (!outputFile.exists()) {
            return
        }

        val intent = Intent(this@HomeActivity, AvatarPickerActivity::class.java)
        intent.putExtra("photoFilePath", Uri.fromFile(outputFile))
        startActivityForResult(intent, Constants.IntentRequests.REQUEST_STORE_AVATAR)
    }

    override fun showUserLockDialog() {
        // we dont want to broadcast any new incoming photo when send user to summary
        DataManager.getInstance().isShouldBroadcastAlbumLock = false

        // hide pending dialogs when lock user
        manageHideAlertDialogs()

        // The dialog cannot be cancelled, so its OK button is the only way out, and that button
        // leads to the summary screen.
        alertdialogUserLocked = AlertDialog.Builder(this).create()
        alertdialogUserLocked?.setMessage(getString(R.string.alert_lock_message))
        alertdialogUserLocked?.setCancelable(false)
        alertdialogUserLocked?.setButton(
            AlertDialog.BUTTON_POSITIVE,
            getString(R.string.ok),
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                alertdialogUserLocked = null

                // go to summary
                mDelegate?.goToSummaryFromUserLocked()
            }
        )

        alertdialogUserLocked?.show()
    }

    private fun manageHideAlertDialogs() {
        manageHideAlertdialogUserLocked()
        mExternalMediaDelegate?.hideDialog()
    }

    private fun manageHideAlertdialogUserLocked() {
        // Uses hide rather than dismiss, so the dialog object is kept.
        if (alertdialogUserLocked?.isShowing == true) {
            alertdialogUserLocked?.hide()
        }
    }

    override fun saveCountryGlobal() {
        val albumCode = session?.albumCode
        // TextUtils.isEmpty is true for both null and "", so only a real album code is saved.
        if (!TextUtils.isEmpty(albumCode)) {
            AlbumUtils.saveCountryGlobalWithAlbumCode(albumCode)
        }
    }

    override fun startAuthFlowStartActivity() {
        // Any existing AuthFlowStartActivity instance is finished first, so only the new one stays
        // on the stack.
        AuthFlowStartActivity.instance?.finish()

        startActivity(Intent(this, AuthFlowStartActivity::class.java))
        // This version also finishes the home screen; the overloads that take an album code do
        // not.
        finish()
    }

    override fun startAuthFlowStartActivity(albumCode: String) {
        startAuthFlowStartActivity(albumCode, null)
    }

    override fun startAuthFlowStartActivity(
        albumCode: String?,
        externalURI: Uri?
    ) {
        AuthFlowStartActivity.instance?.finish()

        val intent = Intent(this, AuthFlowStartActivity::class.java)
        // Each extra is added only when its value is present.
        if (albumCode != null) {
            intent.putExtra("albumCode", albumCode)
        }
        if (externalURI != null) {
            intent.putExtra("EXTERNAL_URI", externalURI)
        }
        startActivity(intent)
    }

    override fun getAlbumCode(): String {
        // Returns "" when the session, album or code is null.
        session?.album?.code?.let { return it }

        return ""
    }

    override fun getUserName(): String {
        // Returns "" when the session, user or name is null.
        session?.user?.name?.let { return it }

        return ""
    }

    fun closeNavigationDrawer() {
    }

    private fun manageDoubleBackForFinish() {
        // The first back press only arms exit and schedules a reset after
        // Constants.Durations.LONGER milliseconds. A second press inside that window finishes the
        // activity on the Album tab, or otherwise sets the index to 0, the same index goToTabAlbum
        // selects. The reset runs on the timer's thread.
        if (mDelegate?.readyForFinish == true) {
            if (currentFragmentTag == HomeTab.Album.tag)
                finish()
            else viewModel.selectedIdx.value = 0
        } else {
            mDelegate?.readyForFinish = true
            mDelegate?.timer?.schedule(
                object : TimerTask() {
                    override fun run() {
                        mDelegate?.readyForFinish = false
                    }
                },
                Constants.Durations.LONGER.toLong()
            )
        }
    }

    /**
     * The tag of the fragment currently in the container, or null when the container is empty.
     */
    private val currentFragmentTag: String? get() {
        return supportFragmentManager.findFragmentById(R.id.fragmentContainer)?.tag
    }

    private fun loadTab(tab: HomeTab) {
        if (currentFragmentTag == tab.tag)
            return

        // An existing fragment with the tab's tag is reused; otherwise the tab supplies one, and
        // if it has none this throws NullPointerException.
        val fragment = supportFragmentManager.findFragmentByTag(tab.tag) ?: (
                tab.fragment ?: throw NullPointerException()
                )
        with(supportFragmentManager.beginTransaction()) {
            // Every switch replaces the fragment in the container and is added to the back stack
            // under BACK_STACK_KEY.
            replace(R.id.fragmentContainer, fragment, tab.tag)
            addToBackStack(BACK_STACK_KEY)
        }.commit()
    }

    override fun uploadExternalImagesToAlbum(
        images: ArrayList<Image>,
        deviceLatitude: Double,
        deviceLongitude: Double
    ) {
        // The upload starts only if the delegate's dialog is closed with the positive button; any
        // other button drops the images.
        mExternalMediaDelegate?.uploadExternalImagesToAlbum(
            images,
            DialogInterface.OnClickListener { _, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    _uploadExternalImagesToAlbum(images, deviceLatitude, deviceLongitude)
                }
            }
        )
    }

    override fun uploadExternalVideoToAlbum(uri: Uri) {
        mExternalMediaDelegate?.uploadExternalVideoToAlbum(uri, this)
    }

    override fun _goToConditionsOfUse(countryCode: String) {
        super._goToConditionsOfUse(countryCode)
    }

    override fun _goToPrivacyPolicy(countryCode: String) {
        super._goToPrivacyPolicy(countryCode)
    }

    fun goToTabAlbum() {
        val homeNav = findViewById<TabsNavigationView>(R.id.home_tab) as? TabsNavigationView

        // The index is set only when it differs, which avoids firing the selection change again
        // for the tab already shown.
        if (homeNav != null && homeNav.selectedIndex != 0) {
            homeNav.selectedIndex = 0
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to the permission dispatcher, which then calls the matching granted or
        // never-ask-again method.
        HomeActivityPermissionsDispatcher.onRequestPermissionsResult(
            this,
            requestCode,
            grantResults
        )
    }

    fun openCamera() {
        // The tap is tracked before the camera opens. The wedding-web return flag is then set, so
        // that the next onResume also skips external-link handling.
        trackEventUseCase(TrackingEvent.HOME_TAKE_PHOTO_TOUCHED)

        CameraDelegate.openCameraModule(this, true, true, CommonConstants.Intent.CameraFlowItem.CAMERA_FLOW_ITEM_ALBUM)
        mDelegate?.setIsReturningFromWeddingWebActivity(true)
    }

    fun onNeverAskAgainCameraAndWriteExternalStorage() {
        // Called when the user has chosen never to be asked again for camera and storage; it shows
        // an alert with this message.
        CommonUtils.showAlertOnNeverAskAgainCamera(
            this,
            R.string.permission_upload_photo_with_storage_onneveveraskagain
        )
    }

    fun _uploadExternalImagesToAlbum(
        images: ArrayList<Image>,
        deviceLatitude: Double,
        deviceLongitude: Double
    ) {
        // Called once the user has confirmed in uploadExternalImagesToAlbum; it passes the images
        // and coordinates on unchanged.
        getUploadDelegate()?.uploadExternalImagesToAlbum(images, deviceLatitude, deviceLongitude)
    }

    private val onUserInfoAndHisPhotosListener = object : ResultAsyncTask.OnResultListener<JSONRPCResponse> {
        override fun onResult(
            task: ResultAsyncTask<JSONRPCResponse>,
            response: JSONRPCResponse
        ) {
            // Acts only on a response without an error whose result is a JSON object; anything
            // else is ignored.
            if (response.error == null && response.result is JSONObject) {
                val resultJson = response.result as JSONObject
                // optString returns "" when urlSmall is missing, and the isNotEmpty check then
                // skips the update. A malformed URL would make the URL constructor throw.
                val avatarUrl = resultJson.optString("urlSmall")
                if (avatarUrl.isNotEmpty()) {
                    session!!.avatarURL = URL(avatarUrl)
                    binding.homeTab.setImageAvatar(avatarUrl)
                }
            }
        }
    }

    companion object {
        /**
         * The name under which tab switches are added to the fragment back stack.
         */
        private val BACK_STACK_KEY = "homeBackStackId"
    }
}
