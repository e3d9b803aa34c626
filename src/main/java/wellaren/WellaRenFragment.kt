/*
 * Takes an album code, either typed into a field or returned by a QR scan, checks it and sends it
 * to the guest view model, then reacts to the view state that comes back. Both entry points meet
 * in submitCode, which rejects empty or invalid codes with a field error, or turns on the button's
 * loading state, locks the field and submits. The observed view state opens the join screen on a
 * found album or shows an error on a not-found one. After any state it clears loading and unlocks,
 * and the host hears of each lock and unlock through the callback given to newInstance.
 */
package wellaren

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.helpers.createActivitySnackbar
import app.garverix.setRightIconVisible
import com.lorlera.android.multi.onboarding.presentation.activities.JoinWeddingActivity
import com.bravatec.android.lib.android.classes.LockableItem
import com.bravatec.android.lib.android.classes.LockableView
import com.bravatec.android.lib.android.extensions.observeActivityResult
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.startActivity
import com.bravatec.android.lib.android.interfaces.LockableComponents
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import uiresources.AlertStrings
import uiresources.SnackbarAction
import uiresources.SnackbarColors
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.viewModel
import scanqr.ScanQrContract
import strings.AccessWithCodeStrings
import databinding.AccessWithCodeBinding
import onboarding.result.AlbumError
import onboarding.result.AlbumResult
import onboarding.viewmodel.GettingMarriedViewModel
import onboarding.viewmodel.GuestViewModelImpl

class WellaRenFragment : Fragment(), LockableComponents {

  /**
   * Non-null only from onCreateView until onDestroyView or onDestroy clear it, so later callbacks
   * reach views through safe calls.
   */
  private var binding: AccessWithCodeBinding? = null
  private val viewModel: GettingMarriedViewModel by viewModel<GuestViewModelImpl>()
  private val analytics: AnalyticsUtils by lazy { getKoin().get() }

  /**
   * An empty scan result is ignored. A non-empty one is shown in the field and submitted directly,
   * without the connectivity check the submit button makes.
   */
  val scanLauncher = observeActivityResult(ScanQrContract()) { code ->
    binding?.apply {
      if (code.isNotEmpty()) {
        analytics.track("WellaRen_join_with_scanned_QR")
        albumCode.setText(code)
        submitCode(code)
      }
    }
  }

  companion object {
    /**
     * The callback is stored as a plain field on the new instance, not in the arguments bundle.
     */
    fun newInstance(onViewsStatusChanged: (Boolean) -> Unit): Fragment {
      return WellaRenFragment().apply {
        this.onViewsStatusChanged = onViewsStatusChanged
      }
    }
  }

  /**
   * Invoked with false when views lock and true when they unlock. While null, these changes are
   * not reported.
   */
  private var onViewsStatusChanged: ((Boolean) -> Unit)? = null

  /**
   * Built from the current binding on every read. If this is read while binding is null, the list
   * is empty.
   */
  private val lockableViews: List<LockableItem>
    get() = binding?.albumCode?.let { view -> listOf(LockableView(view)) } ?: emptyList()

  /**
   * Exposes only the album code field as lockable, or nothing once the binding is gone.
   */
  override val lockableItems: List<LockableItem> get() = lockableViews

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = AccessWithCodeBinding.inflate(layoutInflater, container, false)
    return binding!!.root
  }

  override fun onDestroyView() {
    binding = null
    super.onDestroyView()
  }

  override fun onDestroy() {
    binding = null
    super.onDestroy()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding?.also(::setUpListeners)
    // Observation is bound to viewLifecycleOwner, so states delivered after the view is destroyed
    // are not handled.
    viewModel.apply(::observeViewState)
  }

  private fun setUpListeners(binding: AccessWithCodeBinding) {
    with(binding) {
      // Add listener to the album code field
      albumCode.inputView.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) {
          // Re-evaluated on every edit, so the right icon shows exactly while the current text
          // passes isAlbumCodeValid.
          albumCode.setRightIconVisible(viewModel.isAlbumCodeValid(s.toString()))
        }
      })

      // Add listener to the submit button
      with(submitButton) {
        setSafeOnClickListener { onSubmitClicked(binding, it) }
      }
    }
  }

  private fun observeViewState(viewModel: GettingMarriedViewModel) {
    viewModel.getViewState().observe(viewLifecycleOwner, ::onViewStateChanged)
  }

  // region EVENTS
  // ---------------------------------------------------------------------------------------------
  /**
   * Gets triggered when the submit button is clicked. It checks whether there's an internet
   * connection and if there is, it submits the typed code; otherwise it shows a snackbar.
   */
  private fun onSubmitClicked(binding: AccessWithCodeBinding, view: View) {
    val context = view.context
    // Resolved only when the view's context is an Activity. Otherwise networkManager is null, the
    // comparison with true fails, and the no-connection snackbar is shown.
    val networkManager = (context as? Activity)?.getKoin()?.get<NetworkManager>()
    if (networkManager?.isInternetAvailable() == true) {
      analytics.track("WellaRen_access_touched")
      analytics.track("WellaRen_join_with_manual_code")
      // A null field text leaves the with block without submitting anything. An empty string still
      // reaches submitCode, which reports it as empty.
      with(binding) { submitCode(albumCode.text ?: return@with) }
    } else {
      val message = view.resources.getString(AlertStrings.NO_CONNECTION)
      val snackbar =
        view.createActivitySnackbar(message, SnackbarColors.TEXT, SnackbarColors.BACKGROUND, SnackbarAction.ACTION)
      snackbar?.show()
      analytics.track("WellaRen_join_ERROR_no_connection")
    }
  }

  /**
   * Gets triggered when the view state has changed. It handles the success and error states.
   */
  private fun onViewStateChanged(viewState: ViewState) {
    // A Content value other than Found, or an Error other than NotFound, triggers no navigation or
    // message but still falls through to the reset below.
    when (viewState) {
      is ViewState.Content -> {
        val result = viewState.value
        if (result is AlbumResult.Found) {
          navigateToJoinWedding(result)
        }
      }

      is ViewState.Error -> {
        val error = viewState.error
        if (error is AlbumError.NotFound) {
          showAlbumError(error)
        }
      }

      else -> Unit // Do nothing
    }

    // Update views
    binding?.submitButton?.setLoading(false)
    // Runs for every state, undoing the loading and lock that submitCode set before the request.
    // The host is told true only through this onEnabled callback.
    unlockViews(onEnabled = ::notifyViewsUnlocked)
  }

  /**
   * Notifies the views status changed to unlocked
   */
  private fun notifyViewsUnlocked() {
    onViewsStatusChanged?.invoke(true)
  }

  /**
   * Notifies the views status changed to locked
   */
  private fun notifyViewsLocked() {
    onViewsStatusChanged?.invoke(false)
  }

  /**
   * Gets called when the there is an error with the code typed.
   */
  private fun showAlbumError(error: AlbumError.NotFound) {
    //   Show wrong album code error
    analytics.track("WellaRen_request_album_ERROR")
    // Puts the not-found message on the code field itself rather than in a snackbar.
    binding?.albumCode?.setError(getString(AccessWithCodeStrings.ALBUM_NOT_FOUND))
  }

  /**
   * Gets called when a successful request has occurred.
   */
  private fun navigateToJoinWedding(result: AlbumResult.Found) {
    analytics.track("WellaRen_request_album_ok_regist")
    // If the fragment is no longer attached, activity is null and no screen is started. The join
    // screen receives the album's code, title, name and partner name under these four keys.
    activity?.startActivity(
      JoinWeddingActivity::class.java,
      extras = Bundle().apply {
        putString("album_code", result.album.albumCode)
        putString("title", result.album.title)
        putString("owner", result.album.name)
        putString("partner", result.album.partnerName)
      }
    )
  }
  // ---------------------------------------------------------------------------------------------
  // endregion

  private fun submitCode(albumCode: String) {
    // Store the album code via request
    if (albumCode.isEmpty()) {
      // The empty check comes first so a blank code gets its own message instead of the
      // invalid-code one.
      analytics.track("WellaRen_join_ERROR_0_length_code")
      binding?.albumCode?.setError(getString(AccessWithCodeStrings.EMPTY_CODE))
    } else if (viewModel.isAlbumCodeValid(albumCode)) {
      analytics.track("WellaRen_join_started")
      binding?.submitButton?.setLoading(true)

      // Locking happens before the request, so the unlock in onViewStateChanged always follows a
      // matching lock.
      lockViews(onDisabled = ::notifyViewsLocked)
      viewModel.submitAlbumCode(albumCode)
    } else {
      // Non-empty text that fails isAlbumCodeValid is never sent to the view model.
      analytics.track("WellaRen_join_invalid_code")
      binding?.albumCode?.setError(getString(AccessWithCodeStrings.INVALID_CODE))
    }
  }
}
