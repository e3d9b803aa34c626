/*
 * Shows an album's guests in a RecyclerView, with a sort sheet, pull-to-refresh, an empty view and
 * an offline popup, and asks for confirmation before locking, unlocking or unhiding a guest. User
 * actions and network changes call GuestsViewModel, and its viewState LiveData returns through
 * onViewStateChanged, which builds or updates the GuestAdapter and shows errors. The adapter's
 * item count is the shared guest count: the toolbar title, the empty state and the offline popup
 * all read it through getGuestCount. swipeRefresh.isEnabled is shared state too, deciding whether
 * a load shows the progress bar or the swipe spinner.
 */
package com.lorlera.android.multi.multi.home.presentation.fragments

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.lorlera.android.features.feature.album.presentation.activities.ShareAlbumActivity
import com.lorlera.android.features.feature.album.presentation.model.guest.GuestVisibility
import com.lorlera.android.multi.multi.home.presentation.activities.ProfileActivity
import app.ui.adapters.GuestAdapter
import com.lorlera.android.multi.multi.home.presentation.model.guest.Guest
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.classes.AlertDialogButtonWithString
import com.bravatec.android.lib.android.extensions.CustomNavGraphItem
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import net.wellavik.libraries.android.extensions.gone
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.startActivity
import com.bravatec.android.lib.android.extensions.toPx
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.android.network.NetworkStatusLiveData
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.capitalize
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import databinding.FragmentGuestListBinding
import design.R as DesignR
import app.garverix.showMessageResource
import home.R
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import locale.LocaleHelper
import model.GuestsFailure
import guests.state.GuestContentState as GuestsState
import model.SortType
import app.album2.AlertNavigator
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import app.picker.ItemPickerSheet
import app.picker.NoInternetView
import app.gallery.DeleteError
import app.gallery.GalleryError
import app.gallery.SelectorItem
import app.gallery.UploadError
import app.ui.helpers.createSnackbar
import ui.toolbar.ToolbarHelper
import guests.GuestsViewModel
import guests.GuestsViewModelImpl

class GuestsFragment : Fragment(),
        ToolbarHelper,
        AlertNavigator,
        CustomNavGraphItem,
        LocaleHelper {

    /**
     * Null outside the view lifecycle, so handlers that fire after onDestroyView, such as flow
     * collection or open dialogs, do nothing.
     */
    private var binding: FragmentGuestListBinding? = null

    override val isExpanded: Boolean = true
    /**
     * Order matters: onSortOptionSelected picks options by index 0 to 3 in the order built by
     * createSortOptions, and showGuestList treats index 0 as the name option.
     */
    val sortOptions: List<SelectorItem> by lazy { createSortOptions() }

    override val appBarLayout: AppBarLayout?
        get() = binding?.appBarLayout

    val viewModel: GuestsViewModel by viewModel<GuestsViewModelImpl>()

    private val albumListActivityClass by inject<Class<out Activity>>(named("albumListActivity"))
    private val onboardingActivityClass by inject<Class<out Activity>>(named("onboardingActivity"))
    private val networkStatus by inject<NetworkStatusLiveData>()
    private val isWeddingWireForGuests by inject<Boolean>(named("isWeddingWireForGuestsFlavor"))
    private val guestVisibilityFlow by inject<SharedFlow<GuestVisibility>>(named("guestsVisibilityFlow"))
    private val analytics by inject<AnalyticsUtils>()
    /**
     * Built on first access and cached, including a null result if the fragment had no context at
     * that moment.
     */
    val filterPopup: NoInternetView? by lazy { context?.let { NoInternetView(it) } }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val newBinding = FragmentGuestListBinding.inflate(inflater, container, false)
        binding = newBinding
        return newBinding.root
    }

    override fun onDestroyView() {
        // Stops network callbacks for this view before the binding is cleared.
        networkStatus.removeObserver(this)
        super.onDestroyView()
        binding = null
    }

    override fun onShow() = super<CustomNavGraphItem>.onShow()

    override fun onHide() = super<CustomNavGraphItem>.onHide()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.attachToActivity()
        // Views are wired before the first view state is observed, because onViewStateChanged
        // reads swipeRefresh.isEnabled, which setupViews sets to false.
        binding?.setupViews()
        viewModel.observeViewState()
        observeNetworkStatus()
        subscribeToGuestsVisibilityFlow()
        analytics.track("participantsViewOpened")
    }

    /**
     * Pull-to-refresh is allowed only with the app bar fully expanded (offset 0) or while a
     * refresh runs. During a load isEnabled is left alone, because onViewStateChanged uses it to
     * choose between the progress bar and the spinner.
     */
    private fun onAppBarOffsetChanged(binding: FragmentGuestListBinding, verticalOffset: Int) {
        if (!viewModel.isLoading()) {
            binding.swipeRefresh.run { isEnabled = verticalOffset == 0 || isRefreshing }
        }
    }

    private fun onRefresh(layout: SwipeRefreshLayout) {
        // Offline, the spinner is stopped at once instead of calling loadGuests.
        if (layout.hasInternetConnection()) viewModel.loadGuests() else layout.isRefreshing = false
    }

    // Looks up the NetworkManager in the Koin scope of the activity hosting this view.
    private fun View.hasInternetConnection(): Boolean {
        // Returns false when the view's context is not an Activity, since no NetworkManager can be
        // looked up then.
        val networkManager = (context as? Activity)?.get<NetworkManager>()
        return networkManager != null && networkManager.isInternetAvailable()
    }

    override fun logOut() = viewModel.logOut()

    /**
     * LiveData delivers states only while the view lifecycle is at least STARTED and stops when
     * the view is destroyed.
     */
    fun GuestsViewModel.observeViewState() = viewState.observe(viewLifecycleOwner, ::onViewStateChanged)

    private fun observeNetworkStatus() {
        networkStatus.observeNetworkStatus(this) { onNetworkStatusChanged(it) }
    }

    fun FragmentGuestListBinding.setupViews() {
        toolbar.setupToolbarTitle()
        sortView.sort.setSafeOnClickListener { onSortClicked(this) }
        emptyView.inviteButton.setSafeOnClickListener { onInviteFriendsClicked() }
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            onAppBarOffsetChanged(this, verticalOffset)
        })
        swipeRefresh.apply {
            // Starts disabled so the first load shows the centered progress bar, not the swipe
            // spinner; onViewStateChanged enables it once a non-loading state arrives.
            isEnabled = false
            setOnRefreshListener { onRefresh(this) }
        }
    }

    private fun MaterialToolbar.setupToolbarTitle() {
        // Read once at setup. While no adapter is attached getGuestCount returns 0, giving the
        // generic title, and updateEmptyState replaces it after the list loads.
        val title = if (getGuestCount() > 0) {
            getString(R.string.bbdd_guests_menu_title, getGuestCount())
        } else {
            getString(R.string.your_guests)
        }
        setupToolbar(title)
        // Only the share-album item is handled; returning false leaves other menu items
        // unconsumed.
        setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.shareAlbumMenuOption) {
                activity?.startActivity(ShareAlbumActivity::class.java)
                true
            } else false
        }
    }

    private fun onSortOptionSelected(binding: FragmentGuestListBinding, selectorItem: SelectorItem) {
        // Maps the picked id to its position in sortOptions and a view model order; an unknown id
        // falls back to name at index 0. For example, the LIKES id gives index 2 and
        // SortOrder.LIKES.
        val (index, order) = when (selectorItem.id) {
            SortType.UPLOADS.id -> 1 to GuestsViewModel.SortOrder.UPLOADS
            SortType.LIKES.id -> 2 to GuestsViewModel.SortOrder.LIKES
            SortType.COMMENTS.id -> 3 to GuestsViewModel.SortOrder.COMMENTS
            else -> 0 to GuestsViewModel.SortOrder.NAME
        }
        val option = sortOptions.getOrNull(index) ?: return
        // Identity comparison marks exactly one option as selected, so the sheet shows the current
        // sort next time it opens.
        sortOptions.forEach { it.isSelected = it === option }
        val adapter = binding.guests.adapter as? GuestAdapter ?: return
        // A Loading state emitted while sorting then shows the progress bar instead of the swipe
        // spinner; onViewStateChanged re-enables refresh afterwards.
        binding.swipeRefresh.isEnabled = false
        // The adapter's own list is passed, so the sort works on the guests currently displayed.
        viewModel.sortGuests(adapter.guests, order)
    }

    private fun onSortClicked(binding: FragmentGuestListBinding) {
        val title = getString(R.string.bbdd_guests_sort_title)
        val sheet = ItemPickerSheet.create(title, sortOptions) { onSortOptionSelected(binding, it) }
        sheet.show(childFragmentManager, "guest_filter_options")
    }

    private fun onInviteFriendsClicked() {
        analytics.track("homeInviteFriendsTouched")
        activity?.startActivity(ShareAlbumActivity::class.java)
    }

    fun FragmentGuestListBinding.showFilterPopupIfEmpty() {
        // Acts only when no guests are displayed; the empty view is hidden so the popup takes its
        // place.
        if (getGuestCount() < 1) {
            emptyView.gone()
            // Posted so the popup is placed against laid-out views, whose heights are still 0
            // before layout.
            appBarLayout.post { showFilterPopup(this) }
        }
    }

    private fun showFilterPopup(binding: FragmentGuestListBinding) {
        // The popup goes inside coordinatorLayout, using the app bar height and the y of the view
        // tagged cameraButton in the window; if that view is absent, the coordinator's height is
        // used instead.
        val popupView = filterPopup ?: return
        popupView.show(
            !isWeddingWireForGuests,
            false,
            binding.coordinatorLayout,
            binding.appBarLayout.height.toFloat(),
            activity?.window?.decorView?.findViewWithTag<View>("cameraButton")?.y
                ?: binding.coordinatorLayout.height.toFloat(),
            20.toPx(),
        )
    }

    fun removeFilterPopup() {
        // Called when the connection returns while the list is empty.
        binding?.coordinatorLayout?.removeView(filterPopup)
    }

    /**
     * Used to freeze the swipe enabled flag while a load is in progress.
     */
    fun GuestsViewModel.isLoading(): Boolean = viewState.value is ViewState.Loading

    /**
     * Keeps title and visibility in step with the adapter count. With 3 guests the title is
     * formatted with 3 and the list and sort bar show; with 0 only the empty view shows.
     */
    fun updateEmptyState() {
        val title = if (getGuestCount() > 0) {
            getString(R.string.bbdd_guests_menu_title, getGuestCount())
        } else {
            getString(R.string.your_guests)
        }
        setToolbarTitle(title)
        binding?.run {
            guests.visibleOrGone(getGuestCount() > 0)
            sortView.visibleOrGone(getGuestCount() > 0)
            emptyView.visibleOrGone(getGuestCount() < 1)
        }
    }

    private fun createSortOptions(): List<SelectorItem> = listOf(
        SelectorItem(getString(R.string.bbdd_guests_sort_name), SortType.NAME.id),
        SelectorItem(getString(R.string.bbdd_guests_sort_uploads), SortType.UPLOADS.id),
        SelectorItem(getString(R.string.bbdd_guests_sort_likes), SortType.LIKES.id),
        SelectorItem(getString(R.string.bbdd_guests_sort_comments), SortType.COMMENTS.id)
    )

    fun subscribeToGuestsVisibilityFlow() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs in the view lifecycle scope, so it stops when the view is destroyed,
            // even though repeatOnLifecycle follows the fragment lifecycle at CREATED.
            this@GuestsFragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Each emission sets the hidden flag of one guest by id; emissions that arrive
                // before an adapter exists are dropped.
                guestVisibilityFlow.collect { visibility ->
                    (binding?.guests?.adapter as? GuestAdapter)
                        ?.setGuestHidden(visibility.guestId, visibility.isHidden)
                }
            }
        }
    }

    /**
     * Replaces the list and sort bar with the empty view and shows a generic message; the next
     * successful load builds a new adapter.
     */
    fun GuestsFailure.Fatal.showError() {
        binding?.run {
            guests.gone()
            sortView.gone()
            emptyView.visible()
        }
        activity?.showMessageResource()
    }

    /**
     * Returns 0 when the view or adapter is missing, so callers treat that case as an empty list.
     */
    fun getGuestCount(): Int = binding?.guests?.adapter?.itemCount ?: 0

    fun GuestsState.GuestListUpdated.updateGuestList() {
        // Replaces one guest row in place; a null guest leaves the list unchanged.
        guest?.let { (binding?.guests?.adapter as? GuestAdapter)?.updateGuest(it) }
    }

    fun GuestsState.GuestListUpdatedFromB.updateGuestListFromB() {
        // Handled exactly like GuestListUpdated.
        guest?.let { (binding?.guests?.adapter as? GuestAdapter)?.updateGuest(it) }
    }

    fun GuestsState.GuestListLoaded.showGuestList() {
        binding?.guests?.run {
            // Each load builds a fresh adapter over a new mutable list of the guests, so sorting
            // and row updates work on that list, not on the state's own list.
            layoutManager = LinearLayoutManager(activity)
            adapter = GuestAdapter(
                guests.toMutableList(),
                currentUserId,
                isUserLoggedOwner,
                { onGuestClicked(it) },
                { id, isChecked -> showVisibilityDialog(isChecked, id) },
            )
            // Each load resets the sort to the first option, name, matching the sortGuests call
            // below.
            sortOptions.forEachIndexed { i, item -> item.isSelected = i == 0 }
            val viewAdapter = adapter as GuestAdapter
            viewModel.sortGuests(viewAdapter.guests, GuestsViewModel.SortOrder.NAME)
            // The RecyclerView outlives reloads, so without this guard another divider would be
            // stacked on each load.
            if (itemDecorationCount == 0) {
                addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            }
        }
        updateEmptyState()
    }

    private fun onViewStateChanged(viewState: ViewState) {
        binding?.run {
            // The same Loading state is shown one of two ways: with refresh disabled (first load,
            // sort, reconnect) as the centered progress bar, with refresh enabled as the swipe
            // spinner.
            progressBar.visibleOrGone(viewState is ViewState.Loading && !swipeRefresh.isEnabled)
            swipeRefresh.isRefreshing = viewState is ViewState.Loading && swipeRefresh.isEnabled
            // Any non-loading state re-enables pull-to-refresh after a load disabled it;
            // onAppBarOffsetChanged may turn it off again while the app bar is collapsed.
            swipeRefresh.run { if (!isEnabled) isEnabled = (viewState !is ViewState.Loading) }
        }
        when (viewState) {
            is ViewState.Content -> when (val value = viewState.value) {
                is GuestsState.GuestListLoaded -> value.showGuestList()
                is GuestsState.GuestListUpdated -> value.updateGuestList()
                is GuestsState.GuestListUpdatedFromB -> value.updateGuestListFromB()
                is GuestsState.GuestsRefreshed -> binding?.run {
                    // A refresh expands the app bar, rebinds every row and jumps to the top.
                    appBarLayout.setExpanded(true)
                    guests.adapter?.notifyDataSetChanged()
                    guests.scrollToPosition(0)
                }
            }

            is ViewState.Error -> activity?.run {
                // Branches are checked in order, so coded and specific errors match before the
                // catch-all: any other error that is not a CodedUploadError gets a generic
                // message, and a CodedUploadError is ignored. Nothing is shown when the fragment
                // has no activity.
                when (val error = viewState.error) {
                    is DeleteError.CodedDeleteError,
                    is GalleryError.CodedGalleryError -> showBlockAlert(
                        this,
                        albumListActivityClass,
                        onboardingActivityClass,
                    )

                    is DeleteError.DeleteFailure -> handleUserNotFound(this, onboardingActivityClass)

                    is GalleryError.AlbumGalleryError -> showBlockAlert(
                        this,
                        albumListActivityClass,
                        onboardingActivityClass,
                        viewModel.isFatalError(),
                    )

                    is GuestsFailure.Fatal -> error.showError()

                    !is UploadError.CodedUploadError -> showMessageResource()

                    else -> Unit
                }
            }

            else -> Unit
        }
    }

    /**
     * isChecked true selects the lock texts and lockGuest, false the unlock ones. The dialog is
     * not cancelable, so it closes only through its two buttons.
     */
    fun showVisibilityDialog(isChecked: Boolean, id: String) {
        val activity = activity ?: return
        val title = if (isChecked) {
            getString(R.string.album_share_guest_lock_dialog_title)
        } else {
            getString(R.string.album_share_guest_unlock_dialog_title)
        }
        val description = if (isChecked) {
            getString(R.string.album_share_guest_lock_dialog_text)
        } else {
            getString(R.string.album_share_guest_unlock_dialog_text)
        }
        val positiveButtonText = if (isChecked) {
            R.string.album_share_guest_lock_dialog_positive_button
        } else {
            R.string.album_share_guest_unlock_dialog_positive_button
        }
        val positiveButton = AlertDialogButton(positiveButtonText) { dialog, _ ->
            onVisibilityConfirmed(isChecked, id, dialog)
        }
        activity.buildAlertDialog(
            title,
            description,
            cancelable = false,
            negativeButton = AlertDialogButton(R.string.cancel) { dialog, _ -> dialog.dismiss() },
            positiveButton = positiveButton,
        )?.show()
    }

    private fun onVisibilityConfirmed(isChecked: Boolean, id: String, dialog: DialogInterface) {
        // The progress bar shows at once as feedback; the next non-loading view state hides it
        // again.
        binding?.progressBar?.visible()
        if (isChecked) viewModel.lockGuest(id) else viewModel.unlockGuest(id)
        dialog.dismiss()
    }

    fun onGuestClicked(guest: Guest) {
        // Tapping a hidden guest asks to unhide it instead of opening the profile; confirming
        // calls unhideGuest.
        if (guest.isHidden) {
            val activity = activity ?: return
            val action = getString(R.string.hidden_guest_action)
            // The title is the capitalized action word, a space, then the title string.
            val title = action.capitalize + " " + getString(R.string.hidden_guest_title)
            val message = getString(
                R.string.hidden_guest_message,
                getString(R.string.hidden_guest_action),
                getString(R.string.hidden_guest_message_argument)
            )
            val positiveText = getString(R.string.hidden_guest_action).capitalize
            val positiveButton = AlertDialogButtonWithString(positiveText) { dialog, _ ->
                onHideGuestConfirmed(guest, dialog)
            }
            activity.buildAlertDialog(
                title,
                message,
                negativeButton = AlertDialogButton(R.string.cancel) { dialog, _ -> dialog.dismiss() },
                positiveButton = positiveButton,
            )?.show()
        } else {
            analytics.track("participantViewParticipantTouched")
            // The guest is passed as a Parcelable under the key BUNDLE_GUEST.
            activity?.startActivity(ProfileActivity::class.java, extras = Bundle().apply {
                putParcelable("BUNDLE_GUEST", guest) })
        }
    }

    private fun onHideGuestConfirmed(guest: Guest, dialog: DialogInterface) {
        // Connectivity is checked through swipeRefresh's context. Offline, a snackbar is shown and
        // no request is made; the dialog is dismissed in every case, also when the view is gone.
        binding?.swipeRefresh?.let { view ->
            if (view.hasInternetConnection()) {
                viewModel.unhideGuest(guest.id)
            } else {
                val message = view.resources.getString(DesignR.string.alert_again_no_internet_text)
                val snackbar = view.createSnackbar(
                    message,
                    DesignR.color.snackbar_background,
                    DesignR.color.white,
                    DesignR.drawable.ic_adocircle,
                )
                snackbar?.show()
            }
        }
        dialog.dismiss()
    }

    /**
     * Reacts only while no guests are shown. Reconnecting disables refresh so the load shows the
     * progress bar, reloads and removes the offline popup; going offline shows the popup. A filled
     * list is left as is either way.
     */
    private fun onNetworkStatusChanged(isConnected: Boolean) {
        binding?.run {
            if (getGuestCount() < 1) {
                if (isConnected) {
                    swipeRefresh.isEnabled = false
                    viewModel.loadGuests()
                    removeFilterPopup()
                } else {
                    showFilterPopupIfEmpty()
                }
            }
        }
    }
}
