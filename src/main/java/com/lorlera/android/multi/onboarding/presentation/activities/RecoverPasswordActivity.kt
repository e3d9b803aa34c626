/*
 * Runs the screen where a user asks for a password reset by entering an email address. Typing
 * clears errors and updates a validity icon. A valid address leads to a confirmation dialog, and
 * confirming sends the address and the album code from the launch intent to the view model. The
 * activity then observes the view model's state, showing or hiding one shared loading dialog and a
 * success or error dialog. `setupViews` reads the binding, so `onCreate` must assign it first.
 */
package com.lorlera.android.multi.onboarding.presentation.activities

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.android.extensions.hideKeyboard
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.isEmail
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import base.HostActivity
import databinding.ActivityRecoverPasswordBinding
import onboarding.state.RecoverPasswordState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.AccessWithCodeStrings
import ui.toolbar.ToolbarHelper
import app.garverix.createDialog
import app.garverix.setRightIconVisible
import onboarding.viewmodel.RecoverPasswordViewModel
import onboarding.viewmodel.RecoverPasswordViewModelImpl

class RecoverPasswordActivity : HostActivity(), ToolbarHelper {
  private lateinit var viewBinding: ActivityRecoverPasswordBinding

  val viewModel: RecoverPasswordViewModel by viewModel<RecoverPasswordViewModelImpl>()
  private val analytics: AnalyticsUtils by inject()

  private val trackingEnabled: Boolean = true

  /**
   * Reads `viewBinding` on first access, so touching it before `onCreate` assigns the binding
   * throws `UninitializedPropertyAccessException`.
   */
  private val appBar: AppBarLayout by lazy { readAppBar() }
  /**
   * Built once and reused, so every `Loading` state shows the same dialog and later states dismiss
   * it.
   */
  private val loadingDialog by lazy { createLoadingDialog() }
  /**
   * Empty when the launch intent has no extras or no "album_code" entry.
   */
  private val albumCode: String by lazy { readAlbumCode() }

  override val appBarLayout: AppBarLayout?
    get() = this.appBar

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    viewBinding = ActivityRecoverPasswordBinding.inflate(layoutInflater)
    setContentView(viewBinding.root)
    setupViews(viewBinding)
    // Uses the activity as lifecycle owner, so state updates are delivered only while it is
    // started and the observer is removed when it is destroyed.
    viewModel.observeViewModel()
    analytics.track("PasswordRecovery_Opened")
    // Replaces default back handling, so both the system back action and the toolbar navigation
    // button (through `onNavigationClick`) log the event before finishing.
    onBackPressedDispatcher.addCallback(this, onBackPressed = ::handleBackPressed)
  }

  override fun onPause() {
    hideKeyboard(viewBinding.email)
    super.onPause()
  }

  @SuppressLint("RestrictedApi")
  override fun setToolbarTitle(title: String?) {
    super.setToolbarTitle(title)
  }

  /**
   * Reports `true`, since `trackingEnabled` is fixed at that value.
   */
  override val isExpanded: Boolean get() = trackingEnabled

  fun setupViews(viewBinding: ActivityRecoverPasswordBinding) {
    viewBinding.toolbar.setupToolbar(getString(AccessWithCodeStrings.album_recovery_title), ::onNavigationClick)

    viewBinding.email.apply {
      setOnTextChanged { onEmailTextChanged(viewBinding.email, it) }
      setOnDoneActionClick { onDoneAction() }
    }

    viewBinding.recoverButton.setSafeOnClickListener(::onRecoverClick)
  }

  fun RecoverPasswordViewModel.observeViewModel() =
    state.observe(this@RecoverPasswordActivity) { state ->
      handleViewState(state)
    }

  private fun onNavigationClick() = onBackPressedDispatcher.onBackPressed()

  /**
   * `value` is ignored. Validity is re-read from the field's own text, so the icon shows only
   * while the text passes `isEmail`.
   */
  private fun onEmailTextChanged(editText: GPEditText, value: String) {
    editText.setError(null)
    editText.setRightIconVisible(editText.text?.isEmail() == true)
  }

  private fun onDoneAction() = requestRecovery()

  private fun onRecoverClick(view: View) = requestRecovery()

  /**
   * Shared by the keyboard done action and the button, so both paths log the same event and run
   * the same validation.
   */
  fun requestRecovery() {
    analytics.track("PasswordRecovery_recoverTouched")
    viewBinding.email.apply {
      if (text?.isEmail() == true) {
        hideKeyboard(this)
        // Skips building a dialog once the activity is closing, where showing a window would fail.
        if (isFinishing) return
        buildAlertDialog(
          title = AccessWithCodeStrings.recover_password_dialog_title,
          message = AccessWithCodeStrings.recover_password_dialog_message,
          cancelable = false,
          negativeButton = AlertDialogButton(AccessWithCodeStrings.cancel) { dialog, _ -> cancelDialog(dialog) },
          positiveButton = AlertDialogButton(AccessWithCodeStrings.recover_password_dialog_confirm) { dialog, _ ->
            confirmRecovery(this, dialog)
          }
        ).show()
      } else {
        // A null or non-email text ends here with an inline error. No request is sent.
        setError(getString(AccessWithCodeStrings.album_collaboration_email_error))
      }
    }
  }

  private fun confirmRecovery(editText: GPEditText, dialog: DialogInterface) {
    // The dialog is non-cancelable and is dismissed inside this block, so it closes and the
    // request is sent only when the text is non-null.
    editText.text?.let { email ->
      dismissDialog(dialog)
      viewModel.submit(email, albumCode)
    }
  }

  private fun cancelDialog(dialog: DialogInterface) = dismissDialog(dialog)

  private fun handleViewState(state: ViewState) {
    if (isFinishing) return
    // Runs for every state before dispatch. A new `Loading` value shows the dialog again in
    // `showResult`.
    loadingDialog.dismiss()
    when (state) {
      is ViewState.Content -> (state.value as? RecoverPasswordState)?.let { result -> showResult(result) }
      is ViewState.Error -> showErrorDialog(state.error)
      else -> Unit
    }
  }

  private fun showErrorDialog(throwable: Throwable) {
    // Only the `NoInternet` type gets its own message. Every other throwable maps to the generic
    // error text.
    val errorMessage: Int = if (throwable is NoInternet) {
      AccessWithCodeStrings.no_internet_error
    } else {
      AccessWithCodeStrings.generic_error
    }

    buildAlertDialog(
      message = errorMessage,
      cancelable = false,
      positiveButton = AlertDialogButton(AccessWithCodeStrings.ok) { dialog, _ -> dismissDialog(dialog) }
    ).show()
  }

  private fun handleBackPressed(callback: OnBackPressedCallback) {
    analytics.track("PasswordRecovery_backTouched")
    finish()
  }

  fun showResult(result: RecoverPasswordState) = when (result) {
    is RecoverPasswordState.Loading -> loadingDialog.show()
    is RecoverPasswordState.Success -> {
      // Confirming only closes the dialog. The activity stays open until the user goes back.
      buildAlertDialog(
        message = AccessWithCodeStrings.recover_password_success,
        cancelable = false,
        positiveButton = AlertDialogButton(AccessWithCodeStrings.ok) { dialog, _ -> closeDialog(dialog) }
      ).show()
    }
  }

  private fun closeDialog(dialog: DialogInterface) = dismissDialog(dialog)

  private fun dismissDialog(dialog: DialogInterface) = dialog.dismiss()

  // Helpers
  private fun readAlbumCode() =
    intent.extras?.getString("album_code").orEmpty()

  private fun readAppBar() =
    viewBinding.appBar

  private fun createLoadingDialog() =
    createDialog(AccessWithCodeStrings.loading)
}
