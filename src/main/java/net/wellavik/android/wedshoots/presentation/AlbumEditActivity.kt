/*
 * Lets the owner edit an album's settings: its title, its lock state, three on/off sharing
 * switches, the website link and the cover photo. onCreate copies the session's album into the
 * cached album* fields and draws the switch icons. It then asks GetAlbum for fresh data, which
 * updates the cached fields and the stored session. Each switch or lock click sends a change
 * request built from the cached status. AlbumStatusListener rebuilds the album from the reply,
 * creates a new session and redraws all four switches. A cover change runs from the picker through
 * onActivityResult, handleAlbumImageSelection and uploadAlbumImage to uploadUserPhoto, which
 * rebuilds the session again and shows the new cover; onCreate must assign the four ImageButton
 * fields before any of these callbacks run, because they use them with !!.
 */
package net.wellavik.android.wedshoots.presentation

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.Group
import androidx.databinding.DataBindingUtil

import egle.android.graphics.BitmapDownloadManager
import egle.android.util.JSONRPCResponse
import egle.android.util.ResultAsyncTask

import java.io.File
import java.net.MalformedURLException
import java.net.URL

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.api.Method
import net.wellavik.android.wedshoots.api.albums.DownloadImagesChange
import net.wellavik.android.wedshoots.api.albums.GetAlbum
import net.wellavik.android.wedshoots.api.albums.LockAlbum
import net.wellavik.android.wedshoots.api.albums.ShareAlbumChange
import net.wellavik.android.wedshoots.api.albums.ShareImagesChange
import net.wellavik.android.wedshoots.api.albums.TitleAlbumChange
import net.wellavik.android.wedshoots.api.albums.UnlockAlbum
import net.wellavik.android.wedshoots.api.auth.UploadUserAlbumPhoto
import net.wellavik.android.wedshoots.databinding.ActivityAlbumEditNewBinding
import net.wellavik.android.wedshoots.imagepicker.features.ImagePicker
import net.wellavik.android.wedshoots.imagepicker.helper.ImagePickerUtils
import net.wellavik.android.wedshoots.imagepicker.model.Image
import net.wellavik.android.wedshoots.util.ImageUtils
import net.wellavik.android.wedshoots.util.SessionManager
import net.wellavik.android.wedshoots.util.nonNull
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent
import net.wellavik.wedshoots.modules.analytics.usecases.TrackEventUseCase

import org.json.JSONObject
import org.koin.core.KoinComponent
import org.koin.core.inject

import timber.log.Timber

/**
 * Takes part in Koin injection through KoinComponent and relies on BaseActivity for the session
 * property used throughout.
 */
class AlbumEditActivity : BaseActivity(), KoinComponent {

    /**
     * Resolved lazily from Koin on first use; every user action on this screen reports a
     * TrackingEvent through it.
     */
    private val trackEventUseCase: TrackEventUseCase by inject()

    private var saveJob: Job? = null

    override fun getIntentData() {
    }

    override fun isStatusBarWhite(): Boolean {
        return true
    }

    override fun manageActionBar() {
    }

    override fun setCustomFonts() {
    }

    private lateinit var binding: ActivityAlbumEditNewBinding

    override fun validateFields(): String {
        return ""
    }

    override fun loadIntentData() {
    }

    // Without a session the website items are treated as enabled
    private fun isWebsiteEnabled(): Boolean =
        session?.let { it.album?.isWebsiteEnabled == true } ?: true

    /**
     * Also assigns the four switch fields, seeds the cached statuses from the session, starts the
     * refresh request and wires every click listener. When the session is invalid it finishes
     * before any listener exists, so no request can be sent from this screen.
     */
    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflates the layout and returns its binding; the findViewById calls below depend on this
        // view hierarchy already being set.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_album_edit_new)
        manageActionBar()
        disableAlbumImageButton = findViewById(R.id.disable_album)
        downloadImagesImageButton = findViewById(R.id.download_images)
        shareImagesImageButton = findViewById(R.id.share_images)
        shareAlbumImageButton = findViewById(R.id.share_album)
        // The !! requires a non-null session here; the validity check below then decides whether
        // the screen stays open.
        val currentSession: Session = session!!
        if (!currentSession.isValidSession) {
            finish()
            return
        }
        val album: Session.Album = currentSession.album
        binding.album = album
        albumLockStatus = album.lockStatus
        albumDownloadImages = album.downloadImages
        albumShareImages = album.shareImages
        albumShareAlbum = album.shareAlbum
        albumTitle = album.name
        // Only the "on" icon is set here. A status that fails the check keeps whatever icon the
        // layout supplies until AlbumStatusListener redraws it.
        if (Method.isValidLockStatus(albumLockStatus)) {
            disableAlbumImageButton!!.setImageResource(R.drawable.ic_switch_on)
        }
        if (Method.isValidBooleanStatus(albumDownloadImages)) {
            downloadImagesImageButton!!.setImageResource(R.drawable.ic_switch_on)
        }
        if (Method.isValidBooleanStatus(albumShareImages)) {
            shareImagesImageButton!!.setImageResource(R.drawable.ic_switch_on)
        }
        if (Method.isValidBooleanStatus(albumShareAlbum)) {
            shareAlbumImageButton!!.setImageResource(R.drawable.ic_switch_on)
        }
        // Refreshes the album from the server. Every failure path returns silently: activity
        // finishing, an error or null response, a non-JSONObject result, or a null or invalid
        // parsed album. On success only the cached fields and the stored session change; the
        // switch icons and binding.album keep the earlier state until a later redraw or onResume.
        GetAlbum(album.code, this, object : ResultAsyncTask.OnResultListener<JSONRPCResponse?> {
            override fun onResult(task: ResultAsyncTask<JSONRPCResponse?>?, response: JSONRPCResponse?) {
                if (isFinishing) {
                    return
                }
                if (response == null || response.getError() != null) {
                    return
                }
                val result: Any? = response.getResult()
                if (result !is JSONObject) {
                    return
                }
                val refreshedAlbum: Session.Album? = SessionManager.parseAlbum(this@AlbumEditActivity, result)
                if (refreshedAlbum == null || !refreshedAlbum.isValidAlbum) {
                    return
                }
                albumLockStatus = refreshedAlbum.lockStatus
                albumDownloadImages = refreshedAlbum.downloadImages
                albumShareImages = refreshedAlbum.shareImages
                albumShareAlbum = refreshedAlbum.shareAlbum
                albumTitle = refreshedAlbum.name
                // Writes the refreshed album into the same session object before persisting it, so
                // that later reads of session see the new values.
                currentSession.album = refreshedAlbum
                SessionManager.setSession(this@AlbumEditActivity, currentSession)
            }
        }).execute()
        // --------- Name Management
        binding.editAlbumTitle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showChangeAlbumDialog()
            }
        })
        findViewById<View>(R.id.cancel_album).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                back()
            }
        })
        // Which dialog appears depends on the cached lock status at click time. A status that
        // passes isValidLockStatus offers "disable" through LockAlbum; any other offers "enable"
        // through UnlockAlbum. Both use AlbumStatusListener(false), so the album name is copied
        // over unchanged.
        findViewById<View>(R.id.disable_album).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val builder: AlertDialog.Builder = AlertDialog.Builder(this@AlbumEditActivity)
                // The empty lambda still gives the dialog a Cancel button; AlertDialog closes
                // itself after any button press.
                builder.setNegativeButton(R.string.cancel, DialogInterface.OnClickListener { dialog, whichButton -> })
                if (Method.isValidLockStatus(albumLockStatus)) {
                    builder.setTitle(R.string.disable_album)
                    builder.setMessage(R.string.disable_album_message)
                    builder.setPositiveButton(R.string.disable, object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, whichButton: Int) {
                            trackEventUseCase.invoke(TrackingEvent.ALBUM_SETTINGS_DISABLE_ON_TOUCHED)
                            val album: Session.Album = session!!.album
                            LockAlbum(
                                album.code,
                                this@AlbumEditActivity,
                                AlbumStatusListener(false)
                            ).execute()
                        }
                    })
                } else {
                    builder.setTitle(R.string.enable_album)
                    builder.setMessage(R.string.enable_album_message)
                    builder.setPositiveButton(R.string.enable, object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, whichButton: Int) {
                            trackEventUseCase.invoke(TrackingEvent.ALBUM_SETTINGS_DISABLE_OFF_TOUCHED)
                            val album: Session.Album = session!!.album
                            UnlockAlbum(
                                album.code,
                                this@AlbumEditActivity,
                                AlbumStatusListener(false)
                            ).execute()
                        }
                    })
                }
                builder.create().show()
            }
        })
        // Shows or hides the website and cover items and attaches their click handlers, based on
        // isWebsiteEnabled.
        manageWebsiteEnabled()
        // Each of the three switches below works the same way: enable is the negation of the
        // cached status. If albumDownloadImages passes isValidBooleanStatus, the OFF event is
        // tracked and enable=false is sent. The cached value changes only after
        // AlbumStatusListener's new session is created, so a second tap before then sends the same
        // value again.
        findViewById<View>(R.id.download_images).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!Method.isValidBooleanStatus(albumDownloadImages)) {
                    trackEventUseCase.invoke(TrackingEvent.ALBUM_SETTINGS_IMAGE_DOWNLOAD_ON_TOUCHED)
                } else {
                    trackEventUseCase.invoke(TrackingEvent.ALBUM_SETTINGS_IMAGE_DOWNLOAD_OFF_TOUCHED)
                }
                val album: Session.Album = session!!.album
                val enable: Boolean = !Method.isValidBooleanStatus(albumDownloadImages)
                DownloadImagesChange(
                    album.code,
                    enable,
                    this@AlbumEditActivity,
                    AlbumStatusListener(false)
                ).execute()
            }
        })
        findViewById<View>(R.id.share_images).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!Method.isValidBooleanStatus(albumShareImages)) {
                    trackEventUseCase.invoke(TrackingEvent.ALBUM_SETTINGS_IMAGE_SHARE_ON_TOUCHED)
                } else {
                    trackEventUseCase.invoke(TrackingEvent.ALBUM_SETTINGS_IMAGE_SHARE_OFF_TOUCHED)
                }
                val album: Session.Album = session!!.album
                val enable: Boolean = !Method.isValidBooleanStatus(albumShareImages)
                ShareImagesChange(
                    album.code,
                    enable,
                    this@AlbumEditActivity,
                    AlbumStatusListener(false)
                ).execute()
            }
        })
        findViewById<View>(R.id.share_album).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!Method.isValidBooleanStatus(albumShareAlbum)) {
                    trackEventUseCase.invoke(TrackingEvent.ALBUM_SETTINGS_SHARE_ALBUM_ON_TOUCHED)
                } else {
                    trackEventUseCase.invoke(TrackingEvent.ALBUM_SETTINGS_SHARE_ALBUM_OFF_TOUCHED)
                }
                val album: Session.Album = session!!.album
                val enable: Boolean = !Method.isValidBooleanStatus(albumShareAlbum)
                ShareAlbumChange(
                    album.code,
                    enable,
                    this@AlbumEditActivity,
                    AlbumStatusListener(false)
                ).execute()
            }
        })
        // Tracked last, and only for a valid session, because of the early return above.
        trackEventUseCase.invoke(TrackingEvent.ALBUM_SETTINGS_OPENED)
    }

    /**
     * Rebinds from the current session on every resume, so values changed elsewhere (for example
     * in AlbumEditUrlActivity) show up when the user returns. It requires session to be non-null.
     */
    override fun onResume() {
        super.onResume()
        val album: Session.Album = session!!.album
        binding.album = (album)
    }

    /**
     * Only the picker request started by manageEditSelected is handled, and only when it carries
     * an Intent. Any other request code is left to the superclass call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ALBUM_IMAGE_SELECTION && data != null) {
            handleAlbumImageSelection(resultCode, data)
        }
    }

    /**
     * Turns a settings-change reply into a new session and redraws the switches. Callers pass true
     * for a title change, which reads the new name from the reply and shows a toast, and false for
     * the switch changes, which keep the old name. Non-null is needed because onFinish unwraps it
     * with !!.
     */
    inner class AlbumStatusListener @SuppressLint("WrongConstant") constructor(private val isAlbumTitle: Boolean?) :
        ResultAsyncTask.OnResultListener<JSONRPCResponse> {
        override fun onResult(
            jsonrpcResponseResultAsyncTask: ResultAsyncTask<JSONRPCResponse>,
            response: JSONRPCResponse
        ) {
            var jObj: JSONObject? = null
            // A reply that carries an error is still used when its result is a JSONObject;
            // otherwise it is dropped without any UI change.
            if (response.getError() != null) {
                val result: Any? = response.getResult()
                if (result == null || result !is JSONObject) {
                    return
                }
            }
            var result: Any? = response.getResult()
            jObj = result as JSONObject
            val currentSession: Session = session!!
            val oldAlbum: Session.Album = currentSession.album
            // All fields come from the old album except four: the name (title changes only),
            // lockStatus from "valid" (default 0), and the three sharing flags from
            // "downloadPhotos", "sharePhotos" and "shareAlbum" (default 1). For example, a reply
            // {"valid":1} with no other keys gives lockStatus 1 and all three flags 1.
            val newAlbum: Session.Album = Session.Album(
                oldAlbum.code,
                if (isAlbumTitle.nonNull()) jObj!!.optString("titulo") else oldAlbum.name,
                oldAlbum.ownerId,
                oldAlbum.fullUrl,
                oldAlbum.webViewUrl,
                oldAlbum.pathUrl,
                oldAlbum.image,
                jObj!!.optInt("valid", 0),
                jObj.optInt("downloadPhotos", 1),
                jObj.optInt("sharePhotos", 1),
                jObj.optInt("shareAlbum", 1),
                oldAlbum.isOwner,
                oldAlbum.fecha,
                oldAlbum.websiteVisible,
                oldAlbum.urlWebsiteOwner,
                oldAlbum.urlWebsiteGuests,
                oldAlbum.urlShareAlbum,
                oldAlbum.calidad,
                oldAlbum.isCustomDomain,
                oldAlbum.customDomain,
                oldAlbum.isWebsiteEnabled
            )
            // Replaces the stored session with one holding the rebuilt album and the current user.
            // The UI is only updated in the finish callback.
            SessionManager.createSession(
                this@AlbumEditActivity,
                newAlbum,
                currentSession.user,
                object : SessionManager.OnCreateSessionFinishListener {
                    @SuppressLint("WrongConstant")
                    override fun onFinish(sessionCreated: Boolean) {
                        // When creation fails, the cached statuses and icons keep their previous
                        // values.
                        if (!sessionCreated) {
                            return
                        }
                        // Reads back from session after creation, so the cached fields reflect
                        // what was actually stored. All four icons are then set explicitly to on
                        // or off.
                        val currentAlbum: Session.Album = session!!.album
                        albumLockStatus = currentAlbum.lockStatus
                        albumDownloadImages = session!!.album.downloadImages
                        albumShareImages = session!!.album.shareImages
                        albumShareAlbum = session!!.album.shareAlbum
                        disableAlbumImageButton!!.setImageResource(if (Method.isValidLockStatus(albumLockStatus)) R.drawable.ic_switch_on else R.drawable.ic_switch_off)
                        downloadImagesImageButton!!.setImageResource(
                            if (Method.isValidBooleanStatus(albumDownloadImages)) R.drawable.ic_switch_on
                            else R.drawable.ic_switch_off
                        )
                        shareImagesImageButton!!.setImageResource(
                            if (Method.isValidBooleanStatus(albumShareImages)) R.drawable.ic_switch_on
                            else R.drawable.ic_switch_off
                        )
                        shareAlbumImageButton!!.setImageResource(
                            if (Method.isValidBooleanStatus(albumShareAlbum)) R.drawable.ic_switch_on
                            else R.drawable.ic_switch_off
                        )
                        // albumTitle is refreshed here so that the title dialog opens with the
                        // confirmed name.
                        if (isAlbumTitle!!) {
                            albumTitle = session!!.album.name
                            Toast.makeText(
                                getApplicationContext(),
                                String.format(
                                    getString(R.string.album_title_changed),
                                    session!!.album.name
                                ),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                })
        }
    }

    /**
     * Cached copies of the album's statuses, used to decide which request and which icon apply.
     * They stay 0 until onCreate copies the session values.
     */
    private var albumLockStatus: Int = 0
    private var albumDownloadImages: Int = 0
    private var albumShareImages: Int = 0
    private var albumShareAlbum: Int = 0
    /**
     * Last known album name. It prefills the title dialog and is compared in saveNameChanges.
     */
    private var albumTitle: String? = null
    /**
     * The switch buttons are assigned in onCreate and read with !! by every redraw.
     */
    private var downloadImagesImageButton: ImageButton? = null
    private var shareImagesImageButton: ImageButton? = null
    private var shareAlbumImageButton: ImageButton? = null
    private var disableAlbumImageButton: ImageButton? = null

    /**
     * Always reports RESULT_OK, whether or not anything was changed.
     */
    private fun back() {
        trackEventUseCase.invoke(TrackingEvent.ALBUM_SETTINGS_BACK_TO_ALBUM_TOUCHED)
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Sends a title change only when the edit field's text differs from the cached albumTitle. The
     * comparison is case-sensitive, and identical text sends nothing.
     */
    private fun saveNameChanges() {
        if (binding.editAlbumTitle.text != null) {
            if (!albumTitle.equals(binding.editAlbumTitle.text.toString())) {
                trackEventUseCase.invoke(TrackingEvent.ALBUM_SETTINGS_TITLE_CHANGED)
                val album: Session.Album = session!!.album
                TitleAlbumChange(
                    album.code,
                    binding.editAlbumTitle.text.toString(),
                    this,
                    AlbumStatusListener(true)
                ).execute()
            }
        }
    }

    /**
     * Prefills the dialog with the cached albumTitle. Change with non-empty text updates the
     * page's title field at once, before the server replies, and sends TitleAlbumChange with
     * AlbumStatusListener(true). Empty text only closes the dialog. Unlike saveNameChanges, an
     * unchanged name is sent again.
     */
    private fun showChangeAlbumDialog() {
        trackEventUseCase.invoke(TrackingEvent.ALBUM_SETTINGS_ALBUM_TITLE_TOUCHED)
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.album_title)
        val inflater: LayoutInflater = layoutInflater
        // A null parent is passed because AlertDialog.setView attaches the view itself.
        val dialogView: View = inflater.inflate(R.layout.dialog_username, null)
        val nameEditText: EditText = dialogView.findViewById<View>(R.id.name) as EditText
        nameEditText.setText(albumTitle)
        builder.setView(dialogView)
        builder.setNegativeButton(
            R.string.cancel,
            DialogInterface.OnClickListener { dialog, whichButton -> dialog?.dismiss() })
        builder.setPositiveButton(R.string.change, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, whichButton: Int) {
                if (nameEditText.text != null) {
                    if (nameEditText.text.length > 0) {
                        binding.editAlbumTitle.setText(nameEditText.text)
                        trackEventUseCase.invoke(TrackingEvent.ALBUM_SETTINGS_TITLE_CHANGED)
                        val album: Session.Album = session!!.getAlbum()
                        TitleAlbumChange(
                            album.code,
                            nameEditText.text.toString(),
                            this@AlbumEditActivity,
                            AlbumStatusListener(true)
                        ).execute()
                    }
                }
                dialog?.dismiss()
            }
        })
        builder.create().show()
    }

    /**
     * Both items follow isWebsiteEnabled, which is true when there is no session.
     */
    private fun manageWebsiteEnabled() {
        manageWebsiteItemVisibility()
        manageCoverPhotoItemVisibility()
    }

    /**
     * The click handler is attached only while the group is visible. When hidden, the group and
     * its URL field are GONE.
     */
    private fun manageWebsiteItemVisibility() {
        val webPageGroup: Group = findViewById(R.id.edit_webpage)
        val urlTextView: AppCompatEditText = findViewById(R.id.wedding_url)
        if (isWebsiteEnabled()) {
            webPageGroup.setVisibility(View.VISIBLE)
            urlTextView.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        trackEventUseCase.invoke(TrackingEvent.ALBUM_SETTINGS_WEDDING_WEB_TOUCHED)
                        // Opens the URL editor; this screen rebinds from the session in onResume
                        // when the user comes back.
                        var webInit = Intent(this@AlbumEditActivity, AlbumEditUrlActivity::class.java)
                        startActivity(webInit)
                    }
                })
        } else {
            webPageGroup.setVisibility(View.GONE)
        }
    }

    /**
     * Shows the "edit cover" text and makes both it and the cover image open the picker. When the
     * website is disabled, only the text is hidden; the image keeps its visibility but gets no
     * click handler here.
     */
    private fun manageCoverPhotoItemVisibility() {
        val coverTextView: TextView = findViewById(R.id.edit_cover)
        val coverImgView: ImageView = findViewById(R.id.album_cover)
        if (isWebsiteEnabled()) {
            coverTextView.setVisibility(View.VISIBLE)
            coverTextView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    manageEditSelected()
                }
            })
            coverImgView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    manageEditSelected()
                }
            })
        } else {
            coverTextView.setVisibility(View.GONE)
        }
    }

    /**
     * Opens the single-photo picker under REQUEST_ALBUM_IMAGE_SELECTION. The chosen image comes
     * back through onActivityResult.
     */
    fun manageEditSelected() {
        trackEventUseCase.invoke(TrackingEvent.ALBUM_COVER_EDIT_EDIT_TOUCHED)
        ImagePicker.startSingleSelectionOnlyPhotos(
            this@AlbumEditActivity,
            REQUEST_ALBUM_IMAGE_SELECTION,
            getString(R.string.gallery),
            getString(R.string.picker_empty_items)
        )
    }

    /**
     * Quietly does nothing on a cancelled pick, a missing Intent, or an Image or uri that cannot
     * be read; only a real uri starts the upload.
     */
    private fun handleAlbumImageSelection(resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (data == null) {
            return
        }
        val image: Image? = ImagePickerUtils.getImageFromIntent(data)
        val uri: Uri? = image?.uri
        if (uri != null) {
            uploadAlbumImage(uri)
        }
    }

    /**
     * Shows the spinner on the calling thread, then decodes and writes the image in GlobalScope,
     * which runs off the main thread by default. Views are touched only inside
     * withContext(Dispatchers.Main). A null bitmap or a missing temp file hides the spinner and
     * stops without uploading.
     */
    private fun uploadAlbumImage(imageUri: Uri) {
        binding.progress.visibility = View.VISIBLE
        GlobalScope.launch {
            // getRotatedBitmap is given the uri so the bitmap comes back already rotated; a null
            // result ends the coroutine through return@launch.
            val bitmap: Bitmap = ImageUtils.getRotatedBitmap(this@AlbumEditActivity, imageUri)
                ?: run {
                    withContext(Dispatchers.Main) {
                        binding.progress.visibility = View.GONE
                    }
                    return@launch
                }
            val tempFile = ImageUtils.saveBitmapToTempFile(this@AlbumEditActivity, bitmap)
            withContext(Dispatchers.Main) {
                if (tempFile == null || !tempFile.exists()) {
                    binding.progress.visibility = View.GONE
                    coroutineContext.cancel()
                    return@withContext
                }
                // The upload needs the album code. Without it, only an error is logged.
                val albumCode = session.albumCode
                if (albumCode != null) {
                    // Passes the current coroutine context so that the upload callbacks can cancel
                    // it on failure.
                    uploadUserPhoto(coroutineContext, albumCode, tempFile)
                }
                else {
                    Timber.e("Album code not found in this session")
                }
            }
        }
    }

    /**
     * Uploads tempFile as the album photo. On a JSONObject reply it parses the album, rebuilds the
     * session with the current user and then shows the new cover. Each failure hides the spinner
     * and cancels the given context. The try/catch only covers building and starting the request;
     * exceptions thrown there are logged.
     */
    internal fun uploadUserPhoto(context: CoroutineContext, albumCode: String, tempFile: File) {
        try {
            UploadUserAlbumPhoto(albumCode, tempFile, this, object : ResultAsyncTask.OnResultListener<JSONRPCResponse> {
                override fun onResult(
                    jsonrpcResponseResultAsyncTask: ResultAsyncTask<JSONRPCResponse>?,
                    response: JSONRPCResponse
                ) {
                    // When the activity is finishing, this hides the spinner and cancels the
                    // context.
                    if (isFinishing) {
                        binding.progress.visibility = View.GONE
                        context.cancel()
                    }
                    val result: Any? = response.result
                    // Any error, a null result or a non-JSONObject result ends the upload handling
                    // here.
                    if (response.error != null || result == null || result !is JSONObject) {
                        binding.progress.visibility = View.GONE
                        context.cancel()
                        return
                    }
                    val album = SessionManager.parseAlbum(this@AlbumEditActivity, result as JSONObject)
                    if (album == null) {
                        binding.progress.visibility = View.GONE
                        context.cancel()
                        return
                    }
                    val currentSession: Session? = session
                    // The session is rebuilt only when a current user exists.
                    if (currentSession != null && currentSession.user != null) {
                        SessionManager.createSession(
                            this@AlbumEditActivity,
                            album,
                            currentSession.user,
                            object : SessionManager.OnCreateSessionFinishListener {
                                override fun onFinish(sessionCreated: Boolean) {
                                    if (isFinishing) {
                                        binding.progress.visibility = View.GONE
                                        context.cancel()
                                    }
                                    if (sessionCreated) {
                                        // Prefers the server's image URL for the cover. A null or
                                        // malformed address leaves imageURL null, which falls back
                                        // to the local temp file below.
                                        var imageURL: URL? = null
                                        val albumImage: String? = album!!.image
                                        if (albumImage != null) {
                                            try {
                                                imageURL = URL(albumImage)
                                            }
                                            catch (ignored: MalformedURLException) {
                                            }
                                        }
                                        if (imageURL != null) {
                                            val bitmapDownloadManager =
                                                BitmapDownloadManager.getInstance(this@AlbumEditActivity)
                                            // The consumer shows the downloaded bitmap, or the
                                            // placeholder when none arrives, and hides the spinner
                                            // in both cases.
                                            bitmapDownloadManager.requestBitmap(
                                                imageURL,
                                                true,
                                                object : BitmapDownloadManager.BitmapConsumer {
                                                    override fun onBitmapAvailable(
                                                        forURL: URL?,
                                                        bitmap: Bitmap?
                                                    ) {
                                                        if (bitmap != null) {
                                                            binding.albumCover.setImageBitmap(
                                                                bitmap
                                                            )
                                                        }
                                                        else {
                                                            binding.albumCover.setImageResource(R.drawable.album_image_placeholder)
                                                        }
                                                        binding.progress.visibility = View.GONE
                                                    }
                                                })
                                        }
                                        else {
                                            // Decoding the file here only checks that it is
                                            // readable. The image shown is rebuilt through
                                            // getRotatedBitmap so that it keeps the same
                                            // orientation used for the upload.
                                            val cachedAlbumImageLightBitmap: Bitmap? =
                                                BitmapFactory.decodeFile(tempFile.path)
                                            if (cachedAlbumImageLightBitmap != null) {
                                                binding.albumCover.setImageBitmap(
                                                    ImageUtils.getRotatedBitmap(
                                                        this@AlbumEditActivity,
                                                        Uri.fromFile(tempFile)
                                                    )
                                                )
                                            }
                                            binding.progress.visibility = View.GONE
                                        }
                                    }
                                    else {
                                        // A failed session creation leaves the old cover and only
                                        // stops the spinner.
                                        binding.progress.visibility = View.GONE
                                    }
                                }
                            })
                    }
                }
            }).execute()
        }
        catch (e: Exception) {
            Timber.e(e)
        }
    }

    companion object {
        /**
         * Request code that onActivityResult matches to route the picker's result to
         * handleAlbumImageSelection.
         */
        const val REQUEST_ALBUM_IMAGE_SELECTION = 100
    }
}
