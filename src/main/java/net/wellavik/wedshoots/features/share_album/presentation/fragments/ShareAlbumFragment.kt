/*
 * Shows an album's share screen, with a QR image and the album code as text, a list of share
 * targets, a button that opens the share URL, and copy-to-clipboard on the code. createInstance
 * puts the album values into the injected view model before the view exists, and onViewCreated
 * then fills the views from it. Share targets come from a fixed map of options, filtered by the
 * build's option list and by which apps are installed. Each option and the share view get an
 * ACTION_SEND text intent built from the same view model values.
 */
package net.wellavik.wedshoots.features.share_album.presentation.fragments

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import albumres.ShareOptions
import net.wellavik.wedshoots.features.share_album.R
import net.wellavik.wedshoots.features.share_album.presentation.viewmodels.ShareAlbumViewModel
import net.wellavik.wedshoots.features.share_album.presentation.views.EmailShareOption
import net.wellavik.wedshoots.features.share_album.presentation.views.ShareOption
import net.wellavik.wedshoots.features.share_album.presentation.views.ShareOptionsView
import net.wellavik.wedshoots.features.share_album.presentation.views.ThirdPartyAppShareOption
import net.wellavik.wedshoots.kits.ui.extensions.createQrBitmap
import org.koin.android.ext.android.inject
import kotlin.math.roundToInt

class ShareAlbumFragment : Fragment(R.layout.fragment_share_album) {

  private val viewModel: ShareAlbumViewModel by inject()

  /**
   * The map is built on first use, so each option's intent captures the view model values and the
   * context present at that moment. The keys are the names the build's option list refers to.
   */
  private val availableOptions: Map<String, ShareOption> by lazy {
    mapOf(
      "whatsapp" to ThirdPartyAppShareOption(
        icon = R.drawable.ic_whatsapp,
        name = "WhatsApp",
        background = R.color.share_option_whatsapp,
        packageName = "com.whatsapp",
        baseIntent = getShareIntent()
      ),
      "messenger" to ThirdPartyAppShareOption(
        icon = R.drawable.ic_facebook_messenger,
        name = "Messenger",
        background = R.color.share_option_facebook_messenger,
        packageName = "com.facebook.orca",
        baseIntent = getShareIntent()
      ),
      "email" to EmailShareOption(getShareIntent(), "E-mail")
    )
  }

  // Share options enabled for this build whose target app is installed on the device
  private val installedOptions: List<ShareOption> by lazy {
    // getValue throws if the build list names a key missing from the map. associateWith keeps one
    // entry per key, so a repeated name yields a single option. With no attached context, every
    // option is filtered out.
    ShareOptions.SHARE_OPTIONS
      .associateWith { availableOptions.getValue(it) }
      .values
      .toList()
      .filter { context?.let { context -> it.isPackageInstalled(context.packageManager) } ?: false }
  }

  companion object {
    /**
     * The values are written to the injected view model right after construction, before
     * onViewCreated reads them through prepareUI.
     */
    fun createInstance(
      albumCode: String,
      albumName: String,
      invitationUrl: String,
      shareUrl: String,
      isPersonalAlbum: Boolean,
    ) = ShareAlbumFragment().apply {
      viewModel.albumCode = albumCode
      viewModel.albumName = albumName
      viewModel.invitationUrl = invitationUrl
      viewModel.shareUrl = shareUrl
      viewModel.isPersonalAlbum = isPersonalAlbum
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    prepareUI()
  }

  private fun prepareUI() {
    // This fills the QR, the code text and the share view first. Reading installedOptions there
    // also initialises it for the divider checks below.
    prepareUI(viewModel)

    requireView().findViewById<TextView>(R.id.tv_code).apply {
      setOnClickListener {
        // This copies the raw album code, labelled with the album code string. Nothing happens
        // without a context or a clipboard service.
        this@ShareAlbumFragment.context?.let { context ->
          ContextCompat.getSystemService(
            context,
            ClipboardManager::class.java
          )?.let { clipboard ->
            val clip: ClipData = ClipData.newPlainText(
              context.getString(R.string.login_album_code),
              viewModel.albumCode
            )
            clipboard.setPrimaryClip(clip)
            Toast.makeText(context, R.string.qr_layer_code_copied, Toast.LENGTH_SHORT).show()
          }
        }
      }
    }

    requireView().findViewById<MaterialButton>(R.id.mb_print_pdf).apply {
      setOnClickListener {
        // This opens shareUrl with whatever app handles ACTION_VIEW for the parsed URI.
        this@ShareAlbumFragment.context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(viewModel.shareUrl)))
      }
    }

    // The dividers show only when more than one target is installed. With a single option, for
    // example only WhatsApp, both are gone.
    requireView().findViewById<View>(R.id.divider_top).visibility =
      if (installedOptions.size > 1) View.VISIBLE
      else View.GONE
    requireView().findViewById<View>(R.id.divider_bottom).visibility =
      if (installedOptions.size > 1) View.VISIBLE
      else View.GONE
  }

  private fun getShareIntent(): Intent {
    // Without an attached context, an empty Intent with no action or extras is returned instead.
    return context?.let { context ->
      Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name_ww))
        // The format arguments follow each string's placeholder order. Personal albums pass the
        // code, the invitation URL and the app name; participant albums pass the name, the code
        // and the URL.
        when (viewModel.isPersonalAlbum) {
          true -> putExtra(
            Intent.EXTRA_TEXT,
            String.format(
              context.getString(R.string.share_album_message),
              viewModel.albumCode,
              viewModel.invitationUrl,
              context.getString(R.string.app_name_ww)
            )
          )
          false -> putExtra(
            Intent.EXTRA_TEXT,
            String.format(
              context.getString(R.string.share_album_message_for_participants),
              viewModel.albumName,
              viewModel.albumCode,
              viewModel.invitationUrl
            )
          )
        }
        type = "text/plain"
      }
    } ?: Intent()
  }

  /**
   * The size is the qr_size dimension in pixels, rounded to the nearest int (for example 180.6
   * becomes 181), and is passed to createQrBitmap.
   */
  private fun setQr(imageView: ImageView, code: String) {
    imageView.setImageBitmap(
      code.createQrBitmap(
        imageView.resources.getDimension(R.dimen.qr_size).roundToInt()
      )
    )
  }

  /**
   * The custom view receives the view model values, a fresh share intent and the installed
   * options.
   */
  private fun prepareUI(shareOptionsView: ShareOptionsView) {
    shareOptionsView.apply {
      invitationUrl = viewModel.invitationUrl
      albumCode = viewModel.albumCode
      albumName = viewModel.albumName
      isPersonalAlbum = viewModel.isPersonalAlbum
      shareIntent = getShareIntent()
      options = installedOptions
    }
  }

  private fun prepareUI(viewModel: ShareAlbumViewModel) {
    // The nullable lookups let a layout without a QR, code or share view skip that step. An empty
    // album code leaves the QR image unset.
    requireView().findViewById<ImageView?>(R.id.iv_qr)?.let { imageView ->
      viewModel.albumCode.takeIf { it.isNotEmpty() }?.let { setQr(imageView, it) }
    }

    requireView().findViewById<TextView?>(R.id.tv_code)?.apply { text = viewModel.albumCode }

    requireView().findViewById<ShareOptionsView?>(R.id.view_share)?.let { prepareUI(it) }
  }
}
