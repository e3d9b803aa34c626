/*
 * Shows and edits one album's settings. It asks the view model to load the album, observes its
 * ViewState and draws the loaded album into a title, a website link, a cover image and four
 * switches. Switch touches become view model calls plus analytics events. The switches themselves
 * are flipped only when a matching confirmation state comes back. The isUpdatingUi flag keeps
 * showAlbum's own switch updates from sending calls back. A new cover goes through picker, cache
 * copy, resize, JPEG file and view model upload, and is shown only once the view model reports the
 * update.
 */
package com.lorlera.android.features.settings.presentation.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater

import androidx.activity.addCallback
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.lorlera.android.core.domain.album.domain.entities.AlbumStatus
import com.lorlera.android.features.settings.presentation.models.Album
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import net.wellavik.libraries.android.extensions.gone
import com.bravatec.android.lib.android.extensions.loadUriInBitmap
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.observeActivityResult
import com.bravatec.android.lib.android.extensions.resizeToMpx
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.startActivityForResult
import com.bravatec.android.lib.android.extensions.toFile
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.multiLet
import com.bravatec.android.lib.base.extensions.toBoolean
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.bravatec.android.lib.design_system.views.gptoast.GPToast
import com.bravatec.android.lib.design_system.views.gptoast.model.GPToastType
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils

import databinding.AlbumSettingsBinding

import app.garverix.showMessageResource as showGenericError

import app.gallery.DeleteError
import app.gallery.GalleryError

import java.io.File
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.album2.AlertNavigator

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

import settings.R

import album.settings2.AlbumSettingsError
import album.settings2.AlbumState

import toolbar.ToolbarHandler

import utils.AlbumsMapper
import app.ui.helpers.copyUriToCache as getLocalUri
import app.ui.helpers.showErrorToast

import viewmodel.AlbumSettingsViewModel
import albumedit.AlbumSettingsViewModelImpl

internal class AlbumSettingsActivity : AppCompatActivity(), ToolbarHandler, AlertNavigator {
    /**
     * Declared as the interface but resolved from the implementation class, so the rest of the
     * activity sees only the interface methods.
     */
    private val viewModel: AlbumSettingsViewModel by viewModel<AlbumSettingsViewModelImpl>()
    private val analyticsUtils: AnalyticsUtils by inject()
    /**
     * Invoked on each resize, so the megapixel limit is read when an image is picked rather than
     * when the activity is created.
     */
    private val maxPhotoResolutionProvider: () -> Int by inject(named("getMaxPhotoMpxResolution"))

    /**
     * Navigation target handed to showBlockAlert and handleUserNotFound in showError.
     */
    private val onboardingActivityClass: Class<out Activity> by inject(named("onboardingActivity"))

    /**
     * The other navigation target used by showError; it is passed before the onboarding class in
     * both showBlockAlert calls.
     */
    private val albumListActivityClass: Class<out Activity> by inject(named("albumListActivity"))

    override val showsNavigationIcon = true
    /**
     * Lazy because viewBinding is only assigned in onCreate; reading it earlier would throw for
     * the uninitialized lateinit property.
     */
    override val appBarLayoutDelegate: AppBarLayout by lazy { viewBinding.appBarLayout }

    private lateinit var viewBinding: AlbumSettingsBinding
    /**
     * Null until the first AlbumLoaded state arrives; it is also parcelled into the URL editor and
     * patched by that editor's result.
     */
    private var album: Album? = null

    /**
     * Cleared by the confirm dialog's cancel button; the next albumEnabled touch then skips the
     * dialog once and sets it back to true.
     */
    private var showConfirmDialog = true
    /**
     * True only while showAlbum applies loaded values; every switch handler returns early while it
     * is set.
     */
    private var isUpdatingUi = false
    /**
     * Holds the resized cover between the upload request and the AlbumCoverPhotoUpdate state that
     * displays it.
     */
    private var coverBitmap: Bitmap? = null

    /**
     * Keeps the last title dialog so a title save or title error can close it.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * Reads the new full URL and path from the editor's result extras and writes both into the
     * held album, updating the website label with the full URL.
     */
    private val albumEditResultLauncher = observeActivityResult({ result ->
        val fullUrl = result.data?.extras?.getString("album_url")
        val urlPath = result.data?.extras?.getString("album_url_path")
        multiLet(fullUrl, urlPath) { (url, path) ->
            album?.fullUrl = url
            album?.urlPath = path
            viewBinding.albumWebsite.text = url
        }
    })
    /**
     * The media picker contract yields null when nothing is chosen, so cancelling leaves the cover
     * unchanged.
     */
    private val coverPickerLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
        if (uri != null) {
            // The picked URI is first copied to a local cache URI, and that copy is what gets
            // decoded.
            loadPickedImage(getLocalUri(uri))
        }
    }

    /**
     * Order matters: the binding must exist before bindViews, and the observer is registered
     * before the load is requested.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = AlbumSettingsBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        bindViews(viewBinding)
        viewModel.observeViewModel()
        viewModel.loadAlbumSettings()
        analyticsUtils.track("albumSettingsOpened")

        // The toolbar's back arrow also goes through this dispatcher, so both paths record the
        // same event before finishing.
        onBackPressedDispatcher.addCallback(this) {
            analyticsUtils.track("albumSettingsBackToAlbumTouched")
            finish()
        }
    }

    /**
     * Forwards all arguments unchanged to AlertNavigator's own implementation.
     */
    override fun showBlockAlert(
        fragmentActivity: FragmentActivity,
        navigateToIfIsNotAlbumOwner: Class<out Activity>,
        navigateToIfIsAlbumOwner: Class<out Activity>,
        isAlbumOwner: Boolean,
    ) {
        super<AlertNavigator>.showBlockAlert(
            fragmentActivity = fragmentActivity,
            navigateToIfIsNotAlbumOwner = navigateToIfIsNotAlbumOwner,
            navigateToIfIsAlbumOwner = navigateToIfIsAlbumOwner,
            isAlbumOwner = isAlbumOwner,
        )
    }

    /**
     * Uses the activity as lifecycle owner, so state updates stop reaching viewStateChanged once
     * the activity is destroyed.
     */
    private fun AlbumSettingsViewModel.observeViewModel() {
        getViewState().observe(this@AlbumSettingsActivity) { state ->
            viewStateChanged(state)
        }
    }

    /**
     * isChecked picks both the confirm button label and the action: true tracks the "on" event and
     * calls lockAlbum, false calls unlockAlbum. This matches the other switches, where true leads
     * to the disabling call.
     */
    fun showConfirmDialog(
        description: String,
        confirmationAlert: String,
        isChecked: Boolean,
    ) {
        buildAlertDialog(
            description,
            confirmationAlert,
            null,
            false,
            negativeButton = AlertDialogButton(R.string.cancel) { dialog, _ ->
                showConfirmDialog = false
                dialog.dismiss()
            },
            positiveButton = AlertDialogButton(
                buttonTextId = if (isChecked) {
                    R.string.album_state_dialog_confirm_checked
                } else {
                    R.string.album_state_dialog_confirm_unchecked
                },
                onClick = { dialog, _ ->
                    if (isChecked) {
                        analyticsUtils.track("albumSettingsDisabledOnTouched")
                        viewModel.lockAlbum()
                    } else {
                        analyticsUtils.track("albumSettingsDisabledOffTouched")
                        viewModel.unlockAlbum()
                    }
                    dialog.dismiss()
                },
            ),
        ).show()
    }

    /**
     * Forwards to the ToolbarHandler implementation.
     */
    @SuppressLint("RestrictedApi")
    override fun setToolbarTitle(title: String?) {
        super<ToolbarHandler>.setToolbarTitle(title)
    }

    /**
     * Forwards every argument to ToolbarHandler's implementation unchanged.
     */
    @SuppressLint("RestrictedApi")
    override fun MaterialToolbar.setupToolbar(
        title: String?,
        leftItemAction: (() -> Unit)?,
        leftIconActionRes: Int?,
        rightItemAction: (() -> Unit)?,
        isHome: Boolean,
    ) {
        super<ToolbarHandler>.setupToolbar(
            title = title,
            leftItemAction = leftItemAction,
            leftIconActionRes = leftIconActionRes,
            rightItemAction = rightItemAction,
            isHome = isHome,
        )
    }

    /**
     * Delegates logout to the view model.
     */
    override fun logOut() {
        viewModel.logOut()
    }

    /**
     * Forwards to AlertNavigator's implementation.
     */
    override fun handleUserNotFound(
        fragmentActivity: FragmentActivity,
        navigateTo: Class<out Activity>,
        hasToShowAlert: Boolean,
    ) {
        super<AlertNavigator>.handleUserNotFound(
            fragmentActivity = fragmentActivity,
            navigateTo = navigateTo,
            hasToShowAlert = hasToShowAlert,
        )
    }

    private fun bindViews(viewBinding: AlbumSettingsBinding) {
        with(viewBinding) {
            // The left action calls the back dispatcher instead of finish so the back callback's
            // tracking also runs.
            toolbar.setupToolbar(
                title = getString(R.string.album_settings_title),
                leftItemAction = { onBackPressedDispatcher.onBackPressed() },
            )

            albumName.setSafeOnClickListener {
                analyticsUtils.track("albumSettingsAlbumTitleTouched")
                showTitleEditDialog()
            }
            // Every touch first goes through a confirm dialog whose title and message depend on
            // isChecked; the view model is called only from the dialog's confirm button.
            albumEnabled.onTouch = setOnTouch@{ isChecked ->
                if (isUpdatingUi) return@setOnTouch
                if (showConfirmDialog) {
                    val title = if (isChecked) {
                        getString(R.string.album_state_dialog_title_checked)
                    } else {
                        getString(R.string.album_state_dialog_title_unchecked)
                    }
                    val message = if (isChecked) {
                        getString(R.string.album_state_dialog_message_checked)
                    } else {
                        getString(R.string.album_state_dialog_message_unchecked)
                    }
                    showConfirmDialog(title, message, isChecked)
                } else {
                    showConfirmDialog = true
                }
            }
            // As with the other switches, a true isChecked calls the disable method and false
            // calls the enable method; the switch only flips later in showContent.
            imageShare.onTouch = setOnTouch@{ isChecked ->
                if (isUpdatingUi) return@setOnTouch
                if (isChecked) {
                    analyticsUtils.track("albumSettingsImageShareOffTouched")
                    viewModel.disableShareContent()
                } else {
                    analyticsUtils.track("albumSettingsImageShareOnTouched")
                    viewModel.enableShareContent()
                }
            }
            shareAlbum.onTouch = setOnTouch@{ isChecked ->
                if (isUpdatingUi) return@setOnTouch
                if (isChecked) {
                    analyticsUtils.track("albumSettingsShareAlbumOffTouched")
                    viewModel.disableShareAlbum()
                } else {
                    analyticsUtils.track("albumSettingsShareAlbumOnTouched")
                    viewModel.enableShareAlbum()
                }
            }
            imageDownload.onTouch = setOnTouch@{ isChecked ->
                if (isUpdatingUi) return@setOnTouch
                if (isChecked) {
                    analyticsUtils.track("albumSettingsImageDownloadOffTouched")
                    viewModel.disableDownloads()
                } else {
                    analyticsUtils.track("albumSettingsImageDownloadOnTouched")
                    viewModel.enableDownloads()
                }
            }
            // Sends the currently held album, null before the first load, to the URL editor; its
            // result comes back through albumEditResultLauncher.
            albumWebsite.setSafeOnClickListener {
                analyticsUtils.track("albumSettingsWeddingWebTouched")
                val bundle = Bundle()
                bundle.putParcelable("album", album)
                startActivityForResult(AlbumEditUrlActivity::class.java, null, bundle, albumEditResultLauncher)
            }
            // Both the cover image and the edit icon open the same picker.
            albumCover.setSafeOnClickListener {
                onCoverEditRequested()
            }
            editCover.setSafeOnClickListener {
                onCoverEditRequested()
            }
        }
    }

    /**
     * Called from a Default-dispatcher coroutine, so it switches to Main before touching the view.
     */
    private suspend fun hideLoading() {
        withContext(Dispatchers.Main) {
            viewBinding.progress.gone()
        }
    }

    /**
     * An album counts as open only when its status value equals AlbumStatus.VALID's value; any
     * other value leaves the switch unchecked.
     */
    private fun Int.isOpen() = this == AlbumStatus.VALID.value

    private fun showAlbum(viewState: AlbumState.AlbumLoaded) {
        album = viewState.album
        // Set before the switch states are applied so any onTouch callback they raise returns
        // early, and cleared once all fields are drawn.
        isUpdatingUi = true
        viewState.album.let { album ->
            viewBinding.albumEnabled.setStateWithoutAnimation(isChecked = viewState.album.valid.isOpen())
            viewBinding.albumName.text = AlbumsMapper.getName(album.title, album.name, album.partnerName)
            // An empty URL keeps whatever text the label already shows.
            if (album.fullUrl.isNotEmpty()) viewBinding.albumWebsite.text = album.fullUrl
            viewBinding.imageDownload.setStateWithoutAnimation(album.downloadPhotos.toBoolean)
            viewBinding.imageShare.setStateWithoutAnimation(album.sharePhotos.toBoolean)
            viewBinding.shareAlbum.setStateWithoutAnimation(album.shareAlbum.toBoolean)
            viewBinding.albumCover.loadUrl(album.image,
                placeholder = R.drawable.album_cover_placeholder,
            )
        }
        isUpdatingUi = false
    }

    private fun showTitleEditDialog() {
        val builder = AlertDialog.Builder(this)
        val inflater: LayoutInflater = layoutInflater
        // Inflated with a null parent because the dialog attaches the view itself through setView.
        val dialogLayout = inflater.inflate(R.layout.dialog_edit_album_title, null)
        val inputView = dialogLayout.findViewById<GPEditText>(R.id.titleInput)

        // Prefilled with the name currently shown on screen.
        inputView?.let {
            it.setText(viewBinding.albumName.text.toString())
        }

        with(builder) {
            setView(dialogLayout)
            setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            setPositiveButton(R.string.save) { _, _ ->
                inputView?.let {
                    // Builder buttons close the dialog after their listener runs, so an empty
                    // title just closes it without calling the view model.
                    if (it.text.toString().isEmpty()) return@setPositiveButton
                    analyticsUtils.track("albumSettingsTitleChanged")
                    viewModel.setTitle(it.text.toString())
                }
            }
            // The shown dialog is kept so showSaveMessage or showError can dismiss it.
            alertDialog = show()
        }
    }

    /**
     * Runs when the view model confirms the title. The saved title is inserted into the format
     * string, mirrored into the label, and the dialog is closed if still open.
     */
    private fun showSaveMessage(viewState: AlbumState.AlbumTitleUpdate) {
        GPToast.show(
            viewGroup = viewBinding.toastContainer,
            gpToastType = GPToastType.Default,
            message = String.format(getString(R.string.album_title_saved), viewState.title),
        )
        viewBinding.albumName.text = viewState.title
        alertDialog?.dismiss()
    }

    /**
     * Ignores the state's contents and shows the bitmap prepared in loadPickedImage; if none is
     * held, nothing changes.
     */
    private fun showCover(viewState: AlbumState.AlbumCoverPhotoUpdate) {
        coverBitmap?.let { viewBinding.albumCover.setImageBitmap(it) }
    }

    private fun viewStateChanged(viewState: ViewState) {
        // The progress bar shows only for Loading; any other state hides it, including the one
        // that ends a cover upload.
        viewBinding.progress.visibleOrGone(viewState is ViewState.Loading)
        when (viewState) {
            is ViewState.Content -> showContent(viewState)
            is ViewState.Error -> showError(viewState)
            else -> Unit
        }
    }

    private fun showContent(viewState: ViewState.Content) {
        when (val content = viewState.value) {
            is AlbumState.AlbumLoaded -> showAlbum(content)
            is AlbumState.AlbumTitleUpdate -> showSaveMessage(content)
            is AlbumState.AlbumCoverPhotoUpdate -> showCover(content)
            // The switches only change their checked state once the view model confirms the change.
            is AlbumState.AlbumLocked, AlbumState.AlbumUnlocked ->
                viewBinding.albumEnabled.apply { isChecked = !isChecked }
            is AlbumState.AlbumDownloadsDisabled, AlbumState.AlbumDownloadsEnabled ->
                viewBinding.imageDownload.apply { isChecked = !isChecked }
            is AlbumState.AlbumShareContentDisabled, AlbumState.AlbumShareContentEnabled ->
                viewBinding.imageShare.apply { isChecked = !isChecked }
            is AlbumState.AlbumShareAlbumDisabled, AlbumState.AlbumShareAlbumEnabled ->
                viewBinding.shareAlbum.apply { isChecked = !isChecked }
            else -> Unit
        }
    }

    /**
     * Maps each error type to its UI. A title error shows a toast and closes the title dialog.
     * Coded delete and gallery errors open the block alert, and a delete failure goes through
     * handleUserNotFound. Anything unmatched falls to the generic message.
     */
    private fun showError(viewState: ViewState.Error) {
        when (viewState.error) {
            is AlbumSettingsError.AlbumTitleNotUpdated -> {
                viewBinding.toastContainer.showErrorToast(getString(R.string.album_title_error))
                alertDialog?.dismiss()
            }
            is DeleteError.CodedDeleteError, is GalleryError.CodedGalleryError ->
                showBlockAlert(this, albumListActivityClass, onboardingActivityClass)
            is DeleteError.DeleteFailure -> handleUserNotFound(this, onboardingActivityClass)
            is GalleryError.AlbumGalleryError ->
                showBlockAlert(this, albumListActivityClass, onboardingActivityClass, viewModel.hasFatalError())
            else -> showGenericError()
        }
    }

    private fun loadPickedImage(imageUri: Uri) {
        // Shown here and hidden either by the next view state or by hideLoading when no file could
        // be written.
        viewBinding.progress.visible()
        loadUriInBitmap(
            imageUri,
            { bitmap ->
                lifecycleScope.launch(Dispatchers.Default) {
                    // Scales the bitmap to the provider's megapixel limit; for example a 12 MP
                    // photo with a limit of 3 ends up around 3 MP.
                    val resizedBitmap = bitmap.resizeToMpx(maxPhotoResolutionProvider.invoke(), false)
                    val imageFile = resizedBitmap.toFile(
                        File(cacheDir, "${UUID.randomUUID()}.jpg"),
                        Bitmap.CompressFormat.JPEG,
                        95,
                    )

                    // Only an existing file is uploaded; a null or missing file just hides the
                    // progress bar, with no error shown.
                    if (imageFile?.exists() == true) {
                        coverBitmap = resizedBitmap
                        viewModel.updateCoverPhoto(imageFile)
                    } else {
                        hideLoading()
                    }
                }
            },
        )
    }

    private fun onCoverEditRequested() {
        analyticsUtils.track("albumCoverEditEditTouched")
        // ImageOnly limits the picker to images, so videos cannot be chosen as a cover.
        coverPickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }
}
