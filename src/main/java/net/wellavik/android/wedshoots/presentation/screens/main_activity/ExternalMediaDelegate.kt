/*
 * Handles media shared into the app from outside. For images it shows a confirmation dialog naming
 * the current album, and each button dismisses the dialog before passing the choice to the
 * caller's listener. A video goes to CameraActivity for editing. The album name comes from a
 * session that is loaded lazily and cached in SessionManager.
 */
package net.wellavik.android.wedshoots.presentation.screens.main_activity

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.camera.views.CameraActivity
import net.wellavik.android.wedshoots.commons.util.CommonConstants
import net.wellavik.android.wedshoots.imagepicker.model.Image
import net.wellavik.android.wedshoots.presentation.Preferences
import net.wellavik.android.wedshoots.presentation.Session
import net.wellavik.android.wedshoots.util.SessionManager

class ExternalMediaDelegate(private val context: Context) : Main.ExternalMediaDelegate {

    /**
     * Overwritten on each image request, so hideDialog acts only on the most recent dialog.
     */
    private var dialog: AlertDialog? = null

    override fun uploadExternalImagesToAlbum(images: ArrayList<Image>, onClickListener: DialogInterface.OnClickListener) {
        val message = getMessageToUploadExternalImagesToAlbum(images)
        dialog = AlertDialog.Builder(context).create()
        dialog?.setMessage(message)
        dialog?.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), { di, _ ->
            di.dismiss()
            onClickListener.onClick(di, DialogInterface.BUTTON_NEGATIVE)
        })
        dialog?.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), { di, _ ->
            di.dismiss()
            onClickListener.onClick(di, DialogInterface.BUTTON_POSITIVE)
        })
        dialog?.show()
    }

    override fun hideDialog() {
        dialog?.hide()
    }

    override fun uploadExternalVideoToAlbum(uri: Uri, fragmentActivity: FragmentActivity) {
        val intent = Intent(context, CameraActivity::class.java)
        // The URI travels as a parcelable extra. The result comes back to fragmentActivity under
        // REQUEST_VIDEO_EDITOR.
        intent.putExtra("VIDEO_CAPTURED_PATH", uri)
        fragmentActivity.startActivityForResult(intent, CommonConstants.IntentRequests.REQUEST_VIDEO_EDITOR)
    }

    private fun getMessageToUploadExternalImagesToAlbum(images: ArrayList<Image>?): String {
        val albumName = if (!TextUtils.isEmpty(session.albumName)) session.albumName!! else ""
        // The image count picks the plural form, and a null list counts as zero. For example, in
        // English 1 image picks the "one" form and 3 images the "other" form, with the album name
        // as the format argument.
        return context.resources.getQuantityString(R.plurals.receive_external_image_with_session, images?.size ?: 0, albumName)
    }

    private val session: Session
        get() {
            // Read from the SESSION preferences file on first use and stored in SessionManager, so
            // later reads share the same object.
            if (SessionManager.mSession == null) {
                SessionManager.mSession = Session.fromSharedPreferences(context, context.getSharedPreferences(Preferences.File.SESSION, Context.MODE_PRIVATE))
            }
            return SessionManager.mSession!!
        }
}
