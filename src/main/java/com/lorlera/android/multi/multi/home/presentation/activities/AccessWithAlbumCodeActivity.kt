/*
 * Lets the user join an album by typing a code or scanning a QR code, then sends that code to the
 * view model and moves to the next screen when the request succeeds. Codes are checked twice.
 * While the user types, an icon shows whether validateCode accepts the text. On submit, empty or
 * rejected codes stop before authenticateAlbum is called. The deep-link session, country and
 * reset-password flag go with each request, read lazily from the launching intent. Results arrive
 * through the view model's viewState. Content opens one of two screens, and errors end in a
 * message. A scanned code goes through the same submit path as a typed one.
 */
package com.lorlera.android.multi.multi.home.presentation.activities

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.material.appbar.AppBarLayout
import com.lorlera.android.core.domain.auth.domain.entities.AuthEntity
import com.bravatec.android.lib.android.extensions.getParcelableExtra
import com.bravatec.android.lib.android.extensions.observeActivityResult
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.startActivity
import com.bravatec.android.lib.android.extensions.startActivityForResult
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import fr.AlbumAuthError
import app.albumlist.AlbumListState
import ui.toolbar.ToolbarHelper
import app.album2.AlertNavigator
import app.garverix.createDialog
import app.garverix.showMessageResource
import app.garverix.showMessageText
import app.gallery.DeleteError
import app.gallery.GalleryError
import app.dormeto.DormeToViewModelImpl
import app.dormeto.AlbumAuthContract
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import scanner.ScanQrContract
import xq.CommentsDrawables
import xq.CommentsStrings
import yq.AccessWithAlbumCodeBinding

/**
 * Supplies the app bar, the expanded flag and the logOut behaviour required by ToolbarHelper and
 * AlertNavigator.
 */
class AccessWithAlbumCodeActivity : AppCompatActivity(), ToolbarHelper, AlertNavigator {

    /**
     * Koin builds a DormeToViewModelImpl, but this screen uses it only through the
     * AlbumAuthContract interface.
     */
    private val viewModel: AlbumAuthContract by viewModel<DormeToViewModelImpl>()

    private lateinit var binding: AccessWithAlbumCodeBinding
    /**
     * Reads binding when first used, so it must not be touched before onCreate assigns binding.
     */
    private val appBar: AppBarLayout by lazy { findAppBar() }
    private val analytics: AnalyticsUtils by inject()
    /**
     * Koin looks up the activity class by its name qualifier; it is the screen opened when the
     * code leads to registration.
     */
    private val joinActivityClass: Class<out Activity> by inject(named("joinWeddingActivity"))
    private var changedCountryLockBack: Boolean = false

    /**
     * Created as a property initializer, so the launcher exists before onCreate; each scan result
     * goes to onScannedCode.
     */
    private val resultLauncher =
        observeActivityResult(ScanQrContract(), ::onScannedCode)

    /**
     * The deep-link values are read from the intent on first access, which happens on the first
     * valid submit.
     */
    private val deepLinkCountry: String? by lazy { readDeepLinkCountry() }

    private val userSession: AuthEntity? by lazy { readDeepLinkSession() }

    private val resetPasswordFlag: Boolean by lazy { readResetPasswordFlag() }

    override val isExpanded: Boolean get() {
        return changedCountryLockBack
    }

    /**
     * Built on first use; it is shown only for a valid submit.
     */
    private val loadingDialog: AlertDialog by lazy { createLoadingDialog() }

    override val appBarLayout: AppBarLayout? get() = appBar

    /**
     * The binding must be set before bindViews and before observing, because onViewStateChanged
     * reads binding.submit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AccessWithAlbumCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindViews(binding)
        observeViewState(viewModel)
    }

    /**
     * Here logging out only clears the view model's current error.
     */
    override fun logOut() {
        viewModel.dismissError()
    }

    private fun observeViewState(viewModel: AlbumAuthContract) {
        viewModel.viewState.observe(this, ::onViewStateChanged)
    }

    private fun bindViews(binding: AccessWithAlbumCodeBinding) {
        setUpToolbar(binding)
        setUpInputView(binding)
        setUpButtonClickListeners(binding)
    }

    private fun setUpToolbar(binding: AccessWithAlbumCodeBinding) {
        binding.toolbar.setupToolbar(getString(CommentsStrings.access_with_album_code_title)
            ,{ onBackPressedDispatcher.onBackPressed() })
    }

    /**
     * Runs validateCode after every edit. A code it accepts shows the ic_valid_code icon, and any
     * other text clears the icon by passing null.
     */
    private fun setUpInputView(binding: AccessWithAlbumCodeBinding) {
        binding.codeInput.inputView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val drawable = AppCompatResources.getDrawable(this@AccessWithAlbumCodeActivity, CommentsDrawables.ic_valid_code)
                binding.codeInput.setRightIcon(if (viewModel.validateCode(s.toString())) {
                    drawable
                } else {
                    null
                })
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
    }

    /**
     * Submit passes the button itself so onSubmitClicked can switch its loading state; the QR
     * container passes the clicked view.
     */
    private fun setUpButtonClickListeners(binding: AccessWithAlbumCodeBinding) {
        with(binding.submit) {
            this.setSafeOnClickListener { this@AccessWithAlbumCodeActivity.onSubmitClicked(this) }
        }
        with(binding.containerQr) {
            this.setSafeOnClickListener { this@AccessWithAlbumCodeActivity.onQrClicked(it) }
        }
    }

    /**
     * Sets the button to loading first. Every branch that does not start a request turns loading
     * off again; a started request leaves that to a callback or a view state.
     */
    private fun onSubmitClicked(button: GPButton) {
        button.setLoading(true)
        with(analytics) {
            track("WellaRen_access_touched")
            track("WellaRen_join_with_manual_code")
        }
        val input: GPEditText = binding.codeInput
        // Empty text becomes null, which sends it to the empty-code branch instead of the
        // validator.
        val code = input.text?.takeIf { it.isNotEmpty() }
        if (code != null) {
            if (viewModel.validateCode(code)) {
                loadingDialog.show()
                analytics.track("WellaRen_join_started")
                // The first callback only tracks success. The second gets a flag saying whether
                // the failure was a connection error and uses it to choose both the event and the
                // message.
                viewModel.authenticateAlbum(code, userSession, deepLinkCountry, resetPasswordFlag,
                    { analytics.track("WellaRen_request_album_ok") },
                    { isConnectionError ->
                        if (isConnectionError) analytics.track("WellaRen_join_ERROR_no_connection")
                        // Undoes what the submit set up: the button spinner and the loading
                        // dialog.
                        button.setLoading(false)
                        loadingDialog.dismiss()
                        showMessageResource( if (isConnectionError) CommentsStrings.no_connection_error else CommentsStrings.generic_error )
                    })
            } else {
                analytics.track("WellaRen_join_invalid_code")
                input.setError(getString(CommentsStrings.invalid_album_code))
                button.setLoading(false)
            }
        } else {
            analytics.track("WellaRen_join_ERROR_0_length_code")
            input.setError(getString(CommentsStrings.empty_album_code))
            button.setLoading(false)
        }
        // Set again on every submit whatever the outcome, replacing the old handler. The next edit
        // clears the spinner and any error shown.
        input.onTextChanged = { button.setLoading(false); input.setError("") }
    }

    private fun onQrClicked(view: View) {
        analytics.track("WellaRen_QR_touched")
        // Passes four strings to the scanner for its title, subtitle, permission message and
        // action label.
        val result = ScanQrContract.ScanQrResult(getString(CommentsStrings.scan_qr_title), getString(CommentsStrings.scan_qr_subtitle), getString(CommentsStrings.scan_qr_permission_message), getString(CommentsStrings.scan_qr_action))
        startActivityForResult(result, resultLauncher)
    }

    private fun onScannedCode(result: String) {
        // An empty result does nothing; a non-empty one fills the field and runs the same submit
        // checks and analytics as a typed code.
        if (result.isNotEmpty()) {
            analytics.track("WellaRen_join_with_scanned_QR")
            with(binding) {
                codeInput.setText(result)
                onSubmitClicked(submit)
            }
        }
    }

    private fun onViewStateChanged(it: ViewState) {
        // Every state clears the submit spinner, including states that are otherwise ignored.
        binding.submit.setLoading(false)
        when (it) {
            is ViewState.Content -> {
                // Content values other than these two leave the screen unchanged.
                when (val value = it.value) {
                    is AlbumListState.UserAdded -> {
                        onAssociatedAlbum(value)
                    }
                    is AlbumListState.AlbumLoaded -> {
                        onRegisterAlbum(value)
                    }
                }
            }
            is ViewState.Error -> {
                // The loading dialog is dismissed here on errors; on content it is dismissed
                // before the activity navigates away with a cleared stack.
                loadingDialog.dismiss()
                // Each error type sets which message is shown and which code is tracked. Unlisted
                // types get showMessageResource with its default arguments.
                when (val error = it.error) {
                    is AlbumAuthError.CodeError -> {
                        handleRequestError(error)
                    }
                    is DeleteError.CodedDeleteError -> {
                        handleJoinError(error)
                    }
                    is DeleteError.DeleteFailure -> {
                        handleServerError(error)
                    }
                    is GalleryError.AlbumGalleryError -> {
                        handleCodeError(error)
                    }
                    is GalleryError.CodedGalleryError -> {
                        handleInvalidCodeError(error)
                    }
                    is AlbumAuthError.NetworkFailure,
                    is AlbumAuthError.ServerFailure -> onRequestFailed()
                    else -> showMessageResource()
                }
            }
            else -> {}
        }
    }

    private fun handleInvalidCodeError(error: GalleryError.CodedGalleryError) {
        showError(error.errorCode, getString(CommentsStrings.invalid_album_code))
    }

    private fun handleCodeError(error: GalleryError.AlbumGalleryError) {
        showError(error.errorCode, getString(CommentsStrings.album_code_error))
    }

    private fun handleJoinError(error: DeleteError.CodedDeleteError) {
        showError(error.errorCode)
    }

    private fun handleServerError(error: DeleteError.DeleteFailure) {
        showError(error.errorCode)
    }

    private fun handleRequestError(error: AlbumAuthError.CodeError) {
        // The code arrives as text. "42" gives 42, while "" or "abc" give null, so no code event
        // is tracked.
        showError(error.errorCode.takeIf { it.isNotEmpty() }?.toIntOrNull())
    }

    private fun onAssociatedAlbum(value: AlbumListState.UserAdded) {
        analytics.track("WellaRen_request_album_ok_assoc")
        loadingDialog.dismiss()
        // clearTask keeps back navigation from returning to this screen.
        startActivity(HomeActivity::class.java, clearTask = true)
    }

    /**
     * Hands the album details to the join screen as extras and clears the task so Back cannot
     * return here.
     */
    private fun onRegisterAlbum(value: AlbumListState.AlbumLoaded) {
        analytics.track("WellaRen_request_album_ok_regist")
        loadingDialog.dismiss()
        startActivity(joinActivityClass, extras = Bundle().apply {
            val album = value.album
            putString("album_code", album.albumCode)
            putString("title", album.title)
            putString("owner", album.name)
            putString("partner", album.partnerName)
            putBoolean("extra_string_changed_country_lock_back", true)
        }, clearTask = true)
    }

    private fun onRequestFailed() {
        analytics.track("WellaRen_request_album_ERROR")
        showMessageResource()
    }

    private fun findAppBar(): AppBarLayout = binding.appBar

    /**
     * Without a message the generic error text is shown. The numeric code itself is tracked as the
     * event name, so 404 is tracked as "404".
     */
    private fun showError(errorCode: Int?, message: String? = null) {
        showMessageText(message ?: getString(CommentsStrings.generic_error))
        errorCode?.let { analytics.track(it.toString()) }
    }

    /**
     * Missing extras or a missing key both give false.
     */
    private fun readResetPasswordFlag(): Boolean = intent?.extras?.getBoolean("IS_RESET_PASSWORD_FLOW") ?: false

    private fun readDeepLinkCountry(): String? = intent?.extras?.getString("DEEP_LINK_COUNTRY_CODE")

    /**
     * Returns null when the intent has no session extra under this key.
     */
    private fun readDeepLinkSession(): AuthEntity? = getParcelableExtra("DEEP_LINK_USER_SESSION", AuthEntity::class.java)

    private fun createLoadingDialog(): AlertDialog = createDialog(CommentsStrings.loading_message)

}
