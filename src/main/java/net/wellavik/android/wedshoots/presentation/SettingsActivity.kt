/*
 * Shows a settings screen that loads the current user's three push-notification flags on every
 * resume and mirrors them into three toggle buttons. Flipping any toggle sends all three flags
 * back through UpdateUser, with results reported by toast or alert dialog. The other menu entries
 * mostly check for connectivity, record a tracking event and then open the language screen, the
 * store page, legal pages, the logout prompt or a country-specific organizer app. Changing album
 * fetches the user's albums, stores them in DataManager and preferences, then opens
 * SummaryActivity. Most network calls build their album code from the session through the
 * albumCode getter.
 */
package net.wellavik.android.wedshoots.presentation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.databinding.DataBindingUtil

import egle.android.util.JSONRPCResponse
import egle.android.util.ResultAsyncTask
import egle.android.util.ResultAsyncTask.OnResultListener

import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.api.Method
import net.wellavik.android.wedshoots.api.users.CurrentUser
import net.wellavik.android.wedshoots.api.users.GetUserAlbums
import net.wellavik.android.wedshoots.api.users.UpdateUser
import net.wellavik.android.wedshoots.databinding.ActivitySettingsBinding
import net.wellavik.android.wedshoots.language.ChangeLanguageActivity
import net.wellavik.android.wedshoots.presentation.screens.Login.SummaryActivity
import net.wellavik.android.wedshoots.presentation.screens.home.HomeActivity
import net.wellavik.android.wedshoots.util.AlbumUtils
import net.wellavik.android.wedshoots.util.Constants
import net.wellavik.android.wedshoots.util.DataManager
import net.wellavik.android.wedshoots.util.JsonUtils
import net.wellavik.android.wedshoots.util.SessionManager
import net.wellavik.android.wedshoots.util.Utils
import net.wellavik.domain.entities.Country
import net.wellavik.domain.usecases.FindCountryByCode
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent
import net.wellavik.wedshoots.modules.analytics.usecases.TrackEventUseCase

import org.json.JSONObject
import org.koin.core.KoinComponent
import org.koin.core.inject

import timber.log.Timber

class SettingsActivity : BaseActivity(), KoinComponent {

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivitySettingsBinding

    /**
     * Resolved lazily through Koin on first use, so the Koin module must provide TrackEventUseCase
     * before any menu item is tapped.
     */
    private val trackEventUseCase: TrackEventUseCase by inject()

    /**
     * The response is never inspected, so local logout data is cleared and Home opens whether or
     * not the server call succeeded.
     */
    private val onLogoutListener = object : OnResultListener<JSONRPCResponse> {
        override fun onResult(task: ResultAsyncTask<JSONRPCResponse>?, response: JSONRPCResponse?) {

            //Clean all previous information stored
            manageLogout()

            //Open Home
            val openHome = Intent(this@SettingsActivity, HomeActivity::class.java)
            // The three flags together empty the whole task, so Home becomes the only activity and
            // Back cannot return to Settings.
            openHome.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(openHome)
        }
    }

    /**
     * Success requires both a null error and a JSONObject result; any other combination, including
     * a non-object result, shows the generic alert.
     */
    private val onCurrentUserListener = object : OnResultListener<JSONRPCResponse> {
        override fun onResult(task: ResultAsyncTask<JSONRPCResponse>?, response: JSONRPCResponse) {

            val error = response.error
            val result = response.result
            if (error == null && result is JSONObject) {
                // The toggles are updated while the progress dialog is still showing, then it is
                // dismissed.
                manageRequestResponse(result)
                hideProgressDialog()
            } else {
                hideProgressDialog()
                showAlertDialogGeneric()
            }
        }
    }

    /**
     * Called after any toggle change; on success only a toast is shown, since the buttons already
     * hold the new state.
     */
    private val onUpdateUserListener = object : OnResultListener<JSONRPCResponse> {
        override fun onResult(task: ResultAsyncTask<JSONRPCResponse>?, response: JSONRPCResponse) {

            val error = response.error
            val result = response.result
            //Success
            if (error == null && result is JSONObject) {
                hideProgressDialog()
                Toast.makeText(this@SettingsActivity, getString(R.string.saved_changed), Toast.LENGTH_LONG).show()
            } else { // update error
                hideProgressDialog()
                // The safe call is needed because this branch is also reached with a null error
                // when the result is not a JSONObject.
                if (error?.code == Method.ERROR_DUPLICATE_MAIL) {
                    showAlertDialog(getString(R.string.edit_user_profile_mail_exists))
                } else {
                    showAlertDialogGeneric()
                }
            }
        }
    }

    override fun isStatusBarWhite(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before setListeners, because it looks every view up with
        // findViewById.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings)

        setListeners()

        val session = session
        // Reads the session exposed by the base class; the album name and app name are bound into
        // the layout.
        binding.albumName = session.albumName
        binding.appName = getString(R.string.app_name_ww)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the toggles are refreshed from the server after returning from
        // any other screen.
        makeRequest()
    }

    /**
     * This method is called when the sending activity has finished, with the
     * result it supplied.
     *
     * @param requestCode The original request code as given to
     * startActivity().
     * @param resultCode From sending activity as set by setResult() -
     * may be Activity.RESULT_CANCELED if some error occured.
     * @param data From sending activity as set by setResult() - may be
     * null to indicate that none was set.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the language request is handled; it marks this screen RESULT_OK for its own caller
        // whatever the language screen returned. Every other request code, including the summary
        // one, is ignored.
        when (requestCode) {
            IntentRequests.CHANGE_LANGUAGE -> setResult(Activity.RESULT_OK)
        }
    }

    override fun validateFields(): String {
        // An empty string reports that there is nothing to validate on this screen.
        return ""
    }

    override fun manageActionBar() {
        //empty
    }

    override fun loadIntentData() {
    }

    override fun setCustomFonts() {
    }

    /**
     * All the listener for the views must be implemented in this method
     */
    private fun setListeners() {

        findViewById<LinearLayout>(R.id.back).setOnClickListener { finish() }

        findViewById<TextView>(R.id.tvChangeLan).setOnClickListener {
            trackEventUseCase(TrackingEvent.MENU_CHANGE_LANGUAGE_TOUCHED)
            startActivityForResult(Intent(this@SettingsActivity, ChangeLanguageActivity::class.java), IntentRequests.CHANGE_LANGUAGE)
        }

        findViewById<TextView>(R.id.tvRateApp).setOnClickListener {
            // The tracking event is recorded only when online; offline taps show a toast and are
            // not tracked.
            if (Utils.hasInternetConnection()) {
                trackEventUseCase(TrackingEvent.MENU_RATE_APP_TOUCHED)
                rateApp()
            } else
                Utils.showToastNoInternet(this)
        }

        findViewById<TextView>(R.id.tvLegalTerms).setOnClickListener {
            if (Utils.hasInternetConnection()) {
                trackEventUseCase(TrackingEvent.MENU_TERMS_OF_USE_TOUCHED)
                goToConditionsOfUse()
            } else
                Utils.showToastNoInternet(this)
        }

        findViewById<TextView>(R.id.tvPrivacyPolicy).setOnClickListener {
            if (Utils.hasInternetConnection()) {
                trackEventUseCase(TrackingEvent.MENU_PRIVACY_POLICY_TOUCHED)
                goToPrivacyPolicy()
            } else
                Utils.showToastNoInternet(this)
        }

        findViewById<TextView>(R.id.tvLogout).setOnClickListener {
            if (Utils.hasInternetConnection()) {
                trackEventUseCase(TrackingEvent.MENU_CLOSE_SESSION_TOUCHED)
                // onLogoutClicked repeats the connectivity check and uses a dialog rather than a
                // toast if the connection drops in between.
                onLogoutClicked()
            } else
                Utils.showToastNoInternet(this)
        }

        findViewById<TextView>(R.id.my_planner).setOnClickListener {
            trackEventUseCase(TrackingEvent.MENU_ORGANIZER_TOUCHED)
            goToOrganizer()
        }

        // The selection is flipped before the update so that updateNotificationsSettings reads the
        // new state; each toggle resends all three flags, not just its own.
        findViewById<ImageButton>(R.id.bt_like_notifications).setOnClickListener { v ->
            v.isSelected = !v.isSelected
            updateNotificationsSettings()
        }

        findViewById<ImageButton>(R.id.bt_comment_notifications).setOnClickListener { v ->
            v.isSelected = !v.isSelected
            updateNotificationsSettings()
        }

        findViewById<ImageButton>(R.id.bt_new_notifications).setOnClickListener { v ->
            v.isSelected = !v.isSelected
            updateNotificationsSettings()
        }
    }

    /**
     * The View parameter only gives this method a click-handler signature; it is never read.
     */
    @Suppress("UNUSED_PARAMETER")
    fun changeAlbum(v: View? = null) {
        if (Utils.hasInternetConnection()) {
            trackEventUseCase(TrackingEvent.MENU_MY_ALBUM_TOUCHED)
            // goToSummaryFromMenu checks connectivity again, so the offline case there shows a
            // long toast instead.
            goToSummaryFromMenu()
            return
        }
        Utils.showToastNoInternet(this)
    }

    /**
     * Retrieve the current user settings
     */
    private fun makeRequest() {
        // When the session has no album, albumCode is an empty string and the request is still
        // sent with it.
        val action = CurrentUser(albumCode, this, onCurrentUserListener)
        action.execute()
    }

    /**
     * Once the notifications status are retrieved it will be set in the screen
     */
    private fun manageRequestResponse(resultJSON: JSONObject) {
        // optBoolean yields false when a key is missing or is not a boolean, so absent flags
        // appear switched off.
        val like_notifications = resultJSON.optBoolean("app_notifications_likes")
        val comment_notifications = resultJSON.optBoolean("app_notifications_comments")
        val new_notifications = resultJSON.optBoolean("app_notifications_photo")

        var button: ImageButton? = findViewById(R.id.bt_like_notifications)
        // The !! throws if the layout lacks one of these ids; the same local variable is reused
        // for all three buttons.
        button!!.isSelected = like_notifications
        button = findViewById(R.id.bt_comment_notifications)
        button!!.isSelected = comment_notifications
        button = findViewById(R.id.bt_new_notifications)
        button!!.isSelected = new_notifications
    }

    /**
     * Update the push notification status
     */
    private fun updateNotificationsSettings() {
        // Logs the like toggle's selected state before the request is built.
        Timber.i(findViewById<ImageButton>(R.id.bt_like_notifications).isSelected.toString())
        // Each button's selected state maps to ENABLED or DISABLED, so the UI state is the only
        // source of the values sent.
        val like_notifications = if (findViewById<ImageButton>(R.id.bt_like_notifications).isSelected)
            UpdateUser.PushNotificationStatus.ENABLED
        else
            UpdateUser.PushNotificationStatus.DISABLED
        val comment_notifications = if (findViewById<ImageButton>(R.id.bt_comment_notifications).isSelected)
            UpdateUser.PushNotificationStatus.ENABLED
        else
            UpdateUser.PushNotificationStatus.DISABLED
        val new_notifications = if (findViewById<ImageButton>(R.id.bt_new_notifications).isSelected)
            UpdateUser.PushNotificationStatus.ENABLED
        else
            UpdateUser.PushNotificationStatus.DISABLED

        //Update notifications
        val action = UpdateUser(albumCode, null, null, like_notifications, comment_notifications, new_notifications, this@SettingsActivity, onUpdateUserListener)
        // Passes null for the two arguments after the album code, then all three statuses;
        // onUpdateUserListener handles the reply.
        action.execute()
    }

    /**
     * Intent used it to open the Google play store and open the app store or rate
     */
    private fun rateApp() {
        val appPackageName = packageName
        try {
            // Tries the store app's market scheme first; if nothing can handle it,
            // ActivityNotFoundException leads to the same details page over https with the same id
            // query.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
        } catch (anfe: android.content.ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
        }
    }

    /**
     * Intent to open the website with the conditions of use
     */
    private fun goToConditionsOfUse() {
        // The !! throws NullPointerException when there is no session; the country code is derived
        // from the album code.
        val session = SessionManager.getSession(this)
        val country: Country? = FindCountryByCode.execute(AlbumUtils.getCountryCodeFromAlbumCode(session!!.albumCode))

        // If no country matches, or its code is null or empty, the tap does nothing and gives no
        // feedback.
        if (country != null) {
            country.code?.let {
                if (!TextUtils.isEmpty(it)) {
                    _goToConditionsOfUse(it)
                }
            }
        }
    }

    /**
     * Intent to open the website with the privacy policy info
     */
    private fun goToPrivacyPolicy() {
        // Same lookup as the conditions-of-use path, including the !! on a missing session and the
        // silent no-op when no usable country code is found.
        val session = SessionManager.getSession(this)
        val country: Country? = FindCountryByCode.execute(AlbumUtils.getCountryCodeFromAlbumCode(session!!.albumCode))

        if (country != null) {
            country.code?.let {
                if (!TextUtils.isEmpty(it)) {
                    _goToPrivacyPolicy(it)
                }
            }

        }
    }

    private fun onLogoutClicked() {
        // The connectivity check is repeated here and is shown as an alert dialog.
        if (!Utils.hasInternetConnection()) {
            showAlertDialog(getString(R.string.no_internet_connection_message))
            return
        }
        // The listener runs only if the logout prompt triggers it; the boolean argument is passed
        // to the base-class prompt unchanged.
        showLogoutAlert(onLogoutListener, false)
    }

    private fun goToOrganizer() {
        // An empty package name means no organizer app is known for the album's country, so
        // nothing happens.
        val package_app = getAppPackageNameFromCountry(AlbumUtils.getCountryCodeFromAlbumCode(albumCode))
        if (package_app != null && package_app.compareTo("") != 0) {
            // If the app is installed it is launched directly; otherwise its store page opens.
            if (Utils.appInstalledOrNot(this, package_app)) {
                openApp(package_app)
            } else {
                openGooglePlay(package_app)
            }
        }
    }

    private fun getAppPackageNameFromCountry(countryCode: String?): String {
        // Returns an empty string when the code is null or empty or no country matches, and
        // callers treat that as "no app".
        if (countryCode != null && countryCode.compareTo("") != 0) {
            val country: Country? = FindCountryByCode.execute(countryCode)
            if (country != null) {
                return country.appPackage
            }
        }
        return ""
    }

    /**
     * Launch the installed application with the given package
     */
    private fun openApp(packageName: String) {
        // getLaunchIntentForPackage returns null for a package without a launcher entry; any
        // exception from starting it is swallowed, so the tap silently does nothing.
        try {
            val intent = packageManager.getLaunchIntentForPackage(packageName)
            startActivity(intent)
        } catch (e: Exception) {
            //no implementation
        }
    }

    /**
     * Open Google play store url
     *
     * @param packageName Package of the app
     */
    private fun openGooglePlay(packageName: String) {
        try {
            // Same market-then-https fallback as rateApp, but for the given package instead of
            // this app's own.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (anfe: android.content.ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    private fun goToSummaryFromMenu() {
        if (!Utils.hasInternetConnection()) {
            Toast.makeText(this, getString(R.string.no_internet_connection_message), Toast.LENGTH_LONG).show()
            return
        }
        val albumCode = albumCode
        // With no album code, no request is made and the user gets no message.
        if (albumCode.compareTo("") != 0) {
            showProgressDialog(R.string.login_loading)
            // The lambda always passes false and null, so from this screen only the plain
            // goToSummary branch can be reached; response!! throws if the task reports a null
            // response.
            val getUserAlbum = GetUserAlbums(albumCode, this, OnResultListener<JSONRPCResponse> { task, response -> onResultGetUserAlbumListener(response!!, false, null) })
            getUserAlbum.execute()
        }
    }

    /**
     * Recomputed on each read from the current session; any null step (session, album or album
     * code) yields an empty string.
     */
    private val albumCode: String
        get() {
            var albumCode = ""
            val session = session

            if (session != null) {
                val album = session.album

                if (album != null) {
                    val aleComp = album.code
                    if (aleComp != null) {
                        albumCode = aleComp
                    }
                }
            }
            return albumCode
        }

    private fun onResultGetUserAlbumListener(response: JSONRPCResponse, isUserDeleted: Boolean, lastVisitedAlbumCode: String?) {
        val error = response.error
        val result = response.result
        // The progress dialog is dismissed before branching, so it is closed on both success and
        // error.
        hideProgressDialog()
        if (error == null && result is JSONObject) {
            val responseJSON = result
            val futureAlbums = responseJSON.optJSONArray("future")
            val pastAlbums = responseJSON.optJSONArray("past")
            // The future array is passed first and the past array second; either may be null when
            // the key is absent.
            val albumsJSON = JsonUtils.mergeJsonArrays(futureAlbums, pastAlbums)

            // Shared app-wide: the merged list is kept in the DataManager singleton and the owner
            // flag is saved to preferences before navigating.
            DataManager.getInstance().userAlbums = albumsJSON
            AlbumUtils.manageSaveHasOwnerAlbumInPreferences(this, albumsJSON)

            // Branch order matters: a non-empty last-visited code wins over isUserDeleted, and
            // only then does isUserDeleted choose between the normal and the locked summary.
            if (!TextUtils.isEmpty(lastVisitedAlbumCode)) {
                goToSummaryAfterLastAlbumDeleted(lastVisitedAlbumCode!!)
            } else if (!isUserDeleted) {
                goToSummary()
            } else {
                _goToSummaryFromUserLocked()
            }
        } else {
            showAlertDialogGeneric()
        }
    }

    private fun goToSummaryAfterLastAlbumDeleted(albumCode: String) {
        val summaryIntent = Intent(this, SummaryActivity::class.java)
        summaryIntent.putExtra("go_to_summary_from_login_flow", true)
        summaryIntent.putExtra("SHOW_BACK_BUTTON", false)
        // Clears the task and then finishes this screen, so the summary becomes the new root
        // without a back button.
        summaryIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        if (!TextUtils.isEmpty(albumCode)) {
            summaryIntent.putExtra("country", AlbumUtils.getCountryCodeFromAlbumCode(albumCode))
        }
        startActivity(summaryIntent)
        finish()
    }

    /**
     * Go to summary screen
     */
    private fun goToSummary() {
        val intent = Intent()
        intent.setClass(applicationContext, SummaryActivity::class.java)
        intent.putExtra("go_to_summary_from_login_flow", false)
        val albumCode = albumCode
        if (albumCode.compareTo("") != 0) {
            intent.putExtra("country", AlbumUtils.getCountryCodeFromAlbumCode(albumCode))
        }
        // No task-clearing flags are set, so Settings stays underneath; the result for
        // REQUEST_OPEN_SUMMARY reaches onActivityResult, which does not act on it.
        startActivityForResult(intent, Constants.IntentRequests.REQUEST_OPEN_SUMMARY)
    }

    /**
     * Go to summary screen when the user has been locked
     */
    private fun _goToSummaryFromUserLocked() {
        val intent = Intent()
        intent.setClass(applicationContext, SummaryActivity::class.java)
        // Clears the task like the last-album path but does not call finish; the locked flag tells
        // the summary which case it is in.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra("go_to_summary_from_user_locked", true)
        val albumCode = albumCode
        if (albumCode.compareTo("") != 0) {
            intent.putExtra("country", AlbumUtils.getCountryCodeFromAlbumCode(albumCode))
        }
        startActivity(intent)
    }

    /**
     * Nothing to read from the launching intent.
     */
    override fun getIntentData() {} //noop

    interface IntentRequests {
        companion object {
            /**
             * Shared by startActivityForResult and onActivityResult; it must stay different from
             * any other request code this screen uses, such as REQUEST_OPEN_SUMMARY.
             */
            const val CHANGE_LANGUAGE = 701
        }
    }

}
