/*
 * Shows an album's public URL and lets the user edit its URL path, toggle website visibility and
 * copy the link. The album arrives as a parcelable intent extra and is kept in `album`, which
 * `showAlbumUrl` renders. Edits and toggles go to the view model, and its LiveData view state
 * brings back the results. An updated album replaces the field and is rendered again, and errors
 * go to toasts, dialogs or block alerts. Pressing back returns the latest full URL and path to the
 * caller as an activity result.
 */
package com.lorlera.android.features.settings.presentation.activities

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.lorlera.android.features.settings.R
import com.lorlera.android.features.settings.presentation.models.Album
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.filterEmojis
import com.bravatec.android.lib.android.extensions.getClipboardManager
import net.wellavik.libraries.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import albumedit.AlbumEditUrlViewModel
import albumedit.AlbumEditUrlViewModelImpl
import app.album2.AlertNavigator
import app.gallery.DeleteError
import app.gallery.GalleryError
import app.ui.helpers.showErrorToast
import app.garverix.createDialog
import app.garverix.showMessageResource as showDefaultError
import app.garverix.showUrlHelp
import album.settings2.AlbumUrlError
import album.settings2.AlbumWebsiteState
import databinding.AlbumEditUrlBinding
import java.util.Locale
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import ui.toolbar.ToolbarHelper

class AlbumEditUrlActivity : AppCompatActivity(), ToolbarHelper, AlertNavigator {

    private val viewModel: AlbumEditUrlViewModel by viewModel<AlbumEditUrlViewModelImpl>()

    private val analyticsUtils by inject<AnalyticsUtils>()

    private lateinit var viewBinding: AlbumEditUrlBinding

    /**
     * Last known album, set from the intent extra and replaced on each AlbumChanged state; the
     * save check, the render and the back result all read it, and it stays null when no extra was
     * passed.
     */
    private var album: Album? = null

    override val isExpanded: Boolean = true

    /**
     * Lazy because `viewBinding` is only assigned in onCreate; reading this earlier would throw on
     * the uninitialized lateinit.
     */
    override val appBarLayout: AppBarLayout by lazy { viewBinding.appBarLayout }

    /**
     * Created on first use, which is the first view state, so the dialog is only built after the
     * activity exists.
     */
    private val loadingDialog by lazy {
        createDialog(textResId = R.string.loading)
    }

    override fun logOut() {
        viewModel.logOut()
    }

    /**
     * Activity classes resolved by Koin qualifier and handed to `showBlockAlert` and
     * `handleUserNotFound` as navigation targets.
     */
    private val onboardingActivityClass: Class<out Activity> by inject(named("onboardingActivity"))

    private val albumListActivityClass: Class<out Activity> by inject(named("albumListActivity"))

    private fun configureToolbar(toolbar: MaterialToolbar) {
        // The navigation icon goes through the dispatcher so the callback registered in onCreate
        // sets the result before finishing.
        toolbar.setupToolbar(
            getString(R.string.album_url_title),
            { onBackPressedDispatcher.onBackPressed() }
        )
    }

    private fun setupViews(binding: AlbumEditUrlBinding) {
        configureToolbar(binding.toolbar)

        // Without the extra, nothing is rendered and the views keep their layout defaults.
        intent?.getParcelableExtra<Album>("album")?.let {
            album = it
            showAlbumUrl(binding)
        }

        binding.changeUrl.inputView.apply {
            setTypeface(Typeface.DEFAULT_BOLD)
            filterEmojis()
        }

        binding.websiteSwitch.apply {
            resizeTitle(size = 15f)
            // A checked switch asks the view model to disable the website and an unchecked one to
            // enable it; the switch itself is only flipped later, when WebsiteDisabled or
            // WebsiteEnabled comes back.
            onTouch = { checked ->
                if (checked) {
                    analyticsUtils.track("albumURLWebVisibleOffTouched")
                    viewModel.disableWebsite()
                } else {
                    analyticsUtils.track("albumURLWebVisibleOnTouched")
                    viewModel.enableWebsite()
                }
            }
        }

        binding.save.setSafeOnClickListener {
            // Submitting the path the album already has shows an alert and sends no request.
            if (binding.changeUrl.text == album?.urlPath) {
                buildAlertDialog(
                    title = R.string.alert_repeated_name,
                    positiveButton = AlertDialogButton(R.string.ok) { dialog, _ -> dialog.dismiss() },
                ).show()

            } else {
                hideKeyboard()
                // Cleared again by the AlbumChanged state and by any error state.
                binding.save.setLoading(true)
                viewModel.setAlbumUrlPath(url = binding.changeUrl.text.toString())
            }
        }

        binding.copy.setSafeOnClickListener {
            analyticsUtils.track("albumURLCopyLinkTouched")

            // Copies the displayed text; `toString` drops the bold span, so for a non-custom
            // domain this is the plain full URL.
            val clip: ClipData = ClipData.newPlainText(
                "text",
                binding.urlContainer.text.toString()
            )

            // The clipboard manager is reached through a safe call, and the toast is shown either
            // way.
            this.getClipboardManager()?.setPrimaryClip(clip)
            Toast.makeText(this, R.string.url_copied, Toast.LENGTH_LONG).show()
        }

        binding.urlContainer.setSafeOnClickListener {
            showUrlHelp()
        }
    }

    private fun observeViewModel(viewModel: AlbumEditUrlViewModel) {
        viewModel.getViewState().observe(this) { viewState ->
            showLoading(loading = viewState is ViewState.Loading)

            when (viewState) {
                is ViewState.Content -> {
                    when (val data = viewState.value) {
                        is AlbumWebsiteState.AlbumChanged -> {
                            album = data.album
                            showAlbumUrl(viewBinding)
                            viewBinding.save.setLoading(false)
                            analyticsUtils.track("albumURLChanged")
                        }
                        is AlbumWebsiteState.WebsiteDisabled,
                        AlbumWebsiteState.WebsiteEnabled -> {
                            // Toggles rather than reading a value from the state, so each
                            // confirmation inverts whatever the switch currently shows.
                            viewBinding.websiteSwitch.isChecked = !viewBinding.websiteSwitch.isChecked
                        }
                    }
                }
                is ViewState.Error -> {
                    // Every error ends the save button's loading state, whatever its type.
                    viewBinding.save.setLoading(false)
                    when (val error = viewState.error) {
                        is AlbumUrlError.AlbumUrlPathNotUpdate -> {
                            viewBinding.toastContainer.showErrorToast(message = getString(R.string.modify_album_url))
                        }
                        is AlbumUrlError.AlbumUrlDuplicatedError -> {
                            buildAlertDialog(
                                title = R.string.album_edit_url_repeated_message,
                                positiveButton = AlertDialogButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                            ).show()
                        }

                        is DeleteError.CodedDeleteError,
                        is GalleryError.CodedGalleryError -> {
                            showBlockAlert(this, albumListActivityClass, onboardingActivityClass)
                        }

                        is DeleteError.DeleteFailure -> handleUserNotFound(this, onboardingActivityClass)

                        is GalleryError.AlbumGalleryError -> {
                            // Same block alert as the coded errors, plus the view model's
                            // fatal-error flag.
                            showBlockAlert(
                                this,
                                albumListActivityClass,
                                onboardingActivityClass,
                                viewModel.hasFatalError()
                            )
                        }

                        else -> showDefaultError()
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = AlbumEditUrlBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setupViews(binding = viewBinding)
        observeViewModel(viewModel = viewModel)

        analyticsUtils.track("albumURLOpened")

        // Replaces the default back behaviour, so `finish` must be called here; the extras are
        // null when `album` is null.
        onBackPressedDispatcher.addCallback(this) {
            Intent().apply {
                putExtra("album_url", album?.fullUrl)
                putExtra("album_url_path", album?.urlPath)
                setResult(RESULT_OK, this)
            }
            finish()
        }
    }

    /**
     * Dismissing a dialog that was never shown is harmless, so the first non-loading state only
     * creates the lazy dialog.
     */
    private fun showLoading(loading: Boolean) {
        if (loading) {
            loadingDialog.show()
        } else {
            loadingDialog.dismiss()
        }
    }

    private fun showAlbumUrl(binding: AlbumEditUrlBinding) {
        album?.let { currentAlbum ->
            // A custom domain is shown as it is; otherwise the URL path is bolded inside the full URL
            binding.urlContainer.text = currentAlbum.customDomain?.takeIf { currentAlbum.isCustomDomain }
                ?: boldMatchingText(fullUrl = currentAlbum.fullUrl, urlPath = currentAlbum.urlPath.orEmpty())
            // A custom domain cannot be edited here, so the field and save button are hidden and
            // the field is only filled when the path is editable.
            binding.changeUrl.visibleOrGone(!currentAlbum.isCustomDomain)
            binding.save.visibleOrGone(!currentAlbum.isCustomDomain)
            if (!currentAlbum.isCustomDomain) {
                binding.changeUrl.setText(currentAlbum.urlPath.orEmpty())
            }
            // Sets the switch straight from the album, without going through `onTouch`, so no view
            // model call is made.
            binding.websiteSwitch.setStateWithoutAnimation(currentAlbum.isWebsiteEnabled)
        }
    }

    /**
     * Returns `fullUrl` with the first case-insensitive occurrence of `urlPath` in bold, or
     * unbolded when the path is blank or not found.
     */
    private fun boldMatchingText(fullUrl: String, urlPath: String): SpannableStringBuilder {
        val result = SpannableStringBuilder()
        var start = 0
        var end = urlPath.length - 1
        var startFoundChar = false

        // Trims characters at or below a space from both ends, as String.trim does, only to learn
        // whether the path is blank; e.g. for "  ", `start` reaches 2 while `end` is 1, so the
        // loop stops with an empty range.
        while (start <= end) {
            val checkedChar = if (!startFoundChar) start else end
            val nonVisibleChar = urlPath[checkedChar] <= ' '

            if (startFoundChar) {
                if (nonVisibleChar) {
                    end--
                } else {
                    break
                }
            } else {
                if (nonVisibleChar) {
                    start++
                } else {
                    startFoundChar = true
                }
            }
        }

        return if (urlPath.subSequence(start, end + 1).length > 0) {
            val matchingTextStart = fullUrl.lowercase(Locale.ROOT).indexOf(urlPath.lowercase(Locale.ROOT))
            val matchingTextEnd = matchingTextStart + urlPath.length

            result.append(fullUrl)

            // A start of -1 means the path is not inside the URL, so the text is returned without
            // a span.
            if (matchingTextStart >= 0 && matchingTextEnd >= 0) {
                result.setSpan(
                    StyleSpan(Typeface.BOLD),
                    matchingTextStart,
                    matchingTextEnd,
                    0
                )
            }
            result
        } else {
            // A blank path has nothing to highlight, so the URL is returned as plain text.
            result.append(fullUrl)
            result
        }
    }
}
