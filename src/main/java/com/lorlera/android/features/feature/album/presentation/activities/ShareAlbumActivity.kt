/*
 * Shows an album's share screen: the code as text and as a QR image, a box that copies the code, a
 * share-link button and a row of share targets. onCreate inflates the binding, sets up the
 * toolbar, registers a view-state observer and then asks the view model for the current album.
 * When an AlbumSelected content state arrives, bindAlbumContent builds one text/plain ACTION_SEND
 * intent and uses it for every share target and for the share button. Error states are sent by
 * type to block or user-not-found alerts.
 */
package com.lorlera.android.features.feature.album.presentation.activities

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.album.ActionItem
import app.album.AlbumEvent
import app.album2.AlertNavigator
import app.gallery.DeleteError
import app.gallery.GalleryError
import app.share.EmailShareTarget
import app.share.PackageShareTarget
import app.garverix.showMessageResource
import album.download.viewmodel.BaseAlbumViewModel
import album.download.viewmodel.ShareAlbumViewModelImpl
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.extensions.createQrBitmap
import com.bravatec.android.lib.android.extensions.getClipboardManager
import com.bravatec.android.lib.android.extensions.sendIntentUri
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ViewState
import kotlin.math.roundToInt
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import ui.toolbar.ToolbarHelper
import app.ui.helpers.resolveDisplayName
import app.ui.helpers.showErrorToast
import albumres.DimenResources
import albumres.EmailResources
import albumres.ShareOptions
import albumres.ShareResources
import albumres.StringResources
import albumbinding.ActivityShareAlbumBinding

class ShareAlbumActivity : AppCompatActivity(), ToolbarHelper, AlertNavigator {
    override val isExpanded = true

    lateinit var viewBinding: ActivityShareAlbumBinding
        private set

    /**
     * Lazy so that viewBinding, a lateinit, is read only after onCreate has assigned it.
     */
    override val appBarLayout: AppBarLayout? by lazy { viewBinding.appBar }

    /**
     * Resolved from Koin by qualifier on first use, so the lookup happens only when an error
     * branch needs it. A missing definition makes Koin throw at that point.
     */
    private val onboardingActivityClass: Class<out Activity> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<Class<out Activity>>(named("onboardingActivity"))
    }
    private val albumListActivityClass: Class<out Activity> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<Class<out Activity>>(named("albumListActivity"))
    }

    /**
     * Koin creates a ShareAlbumViewModelImpl tied to this activity and exposes it through the base
     * type.
     */
    val viewModel: BaseAlbumViewModel by viewModel<ShareAlbumViewModelImpl>()

    override fun logOut() {
        viewModel.logOut()
    }

    /**
     * Every target shares the same intent instance. The keys here must cover every entry of
     * ShareOptions.SHARE_OPTIONS.
     */
    fun createShareOptions(shareIntent: Intent): Map<String, ActionItem> = mapOf(
        "whatsapp" to PackageShareTarget(
            EmailResources.WHATSAPP_ICON,
            "WhatsApp",
            ShareResources.WHATSAPP_BACKGROUND,
            "com.whatsapp",
            shareIntent
        ),
        "messenger" to PackageShareTarget(
            EmailResources.MESSENGER_ICON,
            "Messenger",
            ShareResources.MESSENGER_BACKGROUND,
            "com.facebook.orca",
            shareIntent
        ),
        "email" to EmailShareTarget(shareIntent, "E-mail")
    )

    /**
     * Keeps the order of SHARE_OPTIONS, and associateWith collapses duplicate keys into one entry.
     * getValue throws NoSuchElementException for a key that createShareOptions lacks. The map is
     * rebuilt once per key, and only targets whose isVisible returns true for this activity
     * remain.
     */
    fun getAvailableShareOptions(shareIntent: Intent): List<ActionItem> {
        return ShareOptions.SHARE_OPTIONS
            .associateWith { key ->
                createShareOptions(shareIntent).getValue(key)
            }
            .values
            .toList()
            .filter { it.isVisible(this) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityShareAlbumBinding.inflate(layoutInflater)
        viewBinding = binding
        setContentView(binding.root)
        initToolbar(binding)
        // The observer is registered before getCurrentAlbum is requested, so the album the request
        // produces reaches bindAlbumContent.
        viewModel
            .also { observeViewState(it) }
            .getCurrentAlbum()
    }

    fun createShareIntent(
        isOwner: Boolean,
        albumCode: String,
        albumName: String,
        urlByLanguage: String
    ): Intent {
        return Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(
                Intent.EXTRA_SUBJECT,
                getString(StringResources.SHARE_SUBJECT)
            )

            // The two templates take different arguments: owners get code, URL and subject; guests
            // get album name, code and URL, in that order.
            if (isOwner) {
                val messageToOwner = getString(StringResources.SHARE_TEXT_OWNER)
                putExtra(
                    Intent.EXTRA_TEXT,
                    String.format(
                        messageToOwner,
                        albumCode,
                        urlByLanguage,
                        getString(StringResources.SHARE_SUBJECT)
                    )
                )
            } else {
                val messageToGuest = getString(StringResources.SHARE_TEXT_GUEST)
                putExtra(
                    Intent.EXTRA_TEXT,
                    String.format(
                        messageToGuest,
                        albumName,
                        albumCode,
                        urlByLanguage
                    )
                )
            }
            type = "text/plain"
        }
    }

    fun bindAlbumContent(albumSelected: AlbumEvent.AlbumSelected) {
        val album = albumSelected.album
        val countryConfig = albumSelected.country
        val albumCode = album.albumCode
        val albumName = album.title.resolveDisplayName(album.name, album.partnerName)
        // For example, album code AB12 gives "<invitationUrl>?albumId=AB12", using the country's
        // invitation URL.
        val urlByLanguage = "${countryConfig.invitationUrl}?albumId=${albumCode}"

        val shareIntent = createShareIntent(
            isOwner = album.isOwner,
            albumCode = albumCode,
            albumName = albumName,
            urlByLanguage = urlByLanguage
        )

        val availableOptions = getAvailableShareOptions(shareIntent)
        viewBinding.run {
            codeText.text = albumCode
            showQrCode(qr, albumCode)
            shareOptions.run {
                // Options are assigned before the click handler. Both use the same shareIntent
                // built above.
                options = availableOptions
                onShareButtonClicked = {
                    startActivity(shareIntent)
                }
            }
            codeBox.setSafeOnClickListener {
                // If no clipboard manager is returned, the click does nothing and no toast is
                // shown.
                this@ShareAlbumActivity.getClipboardManager()?.run {
                    setPrimaryClip(
                        ClipData.newPlainText(
                            getString(StringResources.ALBUM_CODE_LABEL),
                            albumCode
                        )
                    )
                    Toast.makeText(
                        this@ShareAlbumActivity,
                        StringResources.ALBUM_CODE_COPIED,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            shareLinkButton.setSafeOnClickListener {
                // A null shareUrl shows an error toast inside toastContainer instead of opening a
                // link.
                album.shareUrl?.let {
                    this@ShareAlbumActivity.sendIntentUri(Uri.parse(it))
                } ?: run {
                    val message = getString(StringResources.SHARE_LINK_ERROR)
                    toastContainer.showErrorToast(message)
                }
            }
            // Dividers appear only with two or more visible targets. For example, if only email is
            // visible the size is 1 and both are gone.
            dividerTop.visibleOrGone(availableOptions.size > 1)
            dividerBottom.visibleOrGone(availableOptions.size > 1)
        }
    }

    fun initToolbar(binding: ActivityShareAlbumBinding) {
        // Back is sent through onBackPressedDispatcher, so any registered back callbacks run
        // first.
        binding.toolbar.setupToolbar(
            getString(StringResources.ALBUM_SHARE_TITLE),
            { onBackPressedDispatcher.onBackPressed() }
        )
    }

    fun showQrCode(imageView: ImageView, code: String) {
        // getDimension returns pixels as a float, and it is rounded for the bitmap size; 180.6
        // becomes 181.
        val sizePx = imageView.resources.getDimension(DimenResources.QR_SIZE)
            .roundToInt()
        imageView.setImageBitmap(code.createQrBitmap(sizePx))
    }

    fun observeViewState(albumViewModel: BaseAlbumViewModel) {
        // Content values other than AlbumSelected are ignored, as are states that are neither
        // content nor error.
        albumViewModel.viewState.observe(this) { state ->
            when (state) {
                is ViewState.Content -> {
                    when (val value = state.value) {
                        is AlbumEvent.AlbumSelected -> bindAlbumContent(value)
                        else -> return@observe
                    }
                }

                is ViewState.Error -> {
                    // Only AlbumGalleryError passes viewModel.hasFatalError to showBlockAlert; the
                    // coded errors use the call without it. Unmatched errors fall back to
                    // showMessageResource with its defaults.
                    when (state.error) {
                        is DeleteError.CodedDeleteError,
                        is GalleryError.CodedGalleryError ->
                            showBlockAlert(
                                this,
                                albumListActivityClass,
                                onboardingActivityClass
                            )

                        is DeleteError.DeleteFailure ->
                            handleUserNotFound(this, onboardingActivityClass)

                        is GalleryError.AlbumGalleryError ->
                            showBlockAlert(
                                this,
                                albumListActivityClass,
                                onboardingActivityClass,
                                viewModel.hasFatalError
                            )

                        else -> showMessageResource()
                    }
                }

                else -> return@observe
            }
        }
    }
}
