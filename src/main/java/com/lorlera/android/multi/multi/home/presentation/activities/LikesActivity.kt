/*
 * Shows the likes of one photo. onCreate inflates the layout and sets up the toolbar. It then
 * hands the photo id from the intent to the view model, starts observing its view state and asks
 * it to load likes. Each Loaded content state rebuilds the list adapter, the toolbar title and the
 * empty/list visibility, while error states are routed to AlertNavigator alerts. Avatar taps may
 * open ProfileActivity, and unhide taps open a confirmation dialog that calls unhideGuest only
 * when the network is available. A shared guest-visibility flow, collected while the activity is
 * at least CREATED, updates rows of the current adapter in place.
 */
package com.lorlera.android.multi.multi.home.presentation.activities

import app.ui.adapters.LikesAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.lorlera.android.core.domain.album.domain.entities.User
import com.lorlera.android.features.feature.album.presentation.model.guest.GuestVisibility
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.classes.AlertDialogButtonWithString
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.startActivity
import net.wellavik.libraries.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.capitalize
import common.AlertColors
import common.AlertIcons
import common.AlertStrings
import databinding.ActivityLikesBinding
import app.garverix.showMessageResource
import app.gallery.DeleteError
import app.gallery.GalleryError
import app.ui.helpers.createActivitySnackbar
import host.HostActivity
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import likes.LikesViewModel
import likes.LikesViewModelImpl
import likestates.LikesContent as LikesState
import app.album2.AlertNavigator
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import res.CommentsPluralStrings
import res.CommentsStrings
import ui.toolbar.ToolbarHelper

class LikesActivity :
    HostActivity(),
    ToolbarHelper,
    AlertNavigator {

    /**
     * Assigned in onCreate. Every member that reads it, including the lazy appBarLayout and
     * getLikesCount, must run after that assignment.
     */
    private lateinit var viewBinding: ActivityLikesBinding
    val viewModel: LikesViewModel by viewModel<LikesViewModelImpl>()
    override val isExpanded: Boolean = true
    /**
     * Lazy, so the binding is read on first access rather than at construction, when it is not yet
     * inflated.
     */
    override val appBarLayout: AppBarLayout by lazy { viewBinding.appBarLayout }
    private val canShowProfileActivity: Boolean by lazy {
        // A missing extras bundle or key gives false, which makes avatar taps do nothing.
        intent?.extras?.getBoolean("BUNDLE_CAN_SHOW_PROFILE_ACTIVITY") ?: false
    }
    /**
     * These three values are resolved from Koin by their named qualifiers on first access.
     */
    private val albumListActivityClass: Class<out Activity> by inject(named("albumListActivity"))
    private val onboardingActivityClass: Class<out Activity> by inject(named("onboardingActivity"))
    private val guestVisibilityFlow: SharedFlow<GuestVisibility> by inject(named("guestsVisibilityFlow"))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = ActivityLikesBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // No adapter exists yet at this point, so the initial title is built with a count of 0.
        viewBinding.initToolbar()

        // A missing extra gives an empty string rather than null, and that string is still passed
        // to the view model.
        val photoId = intent.extras?.getString("BUNDLE_PHOTO_ID").orEmpty()
        viewModel.photoId = photoId

        viewModel.observeViewState()
        viewModel.loadLikes()

        subscribeToGuestsVisibilityFlow()
    }

    /**
     * Reads the count from the current adapter, and gives 0 before the first Loaded state sets
     * one.
     */
    fun getLikesCount(): Int = viewBinding.likesList.adapter?.itemCount ?: 0

    @SuppressLint("RestrictedApi")
    override fun setToolbarTitle(text: String?) {
        // Explicitly selects ToolbarHelper's implementation of setToolbarTitle.
        super<ToolbarHelper>.setToolbarTitle(text)
    }

    override fun logOut() {
        viewModel.logOut()
    }

    /**
     * Every Loaded state replaces the layout manager and adapter, so the list is rebuilt from this
     * state's likes rather than updated.
     */
    fun LikesState.Loaded.showLikesContent() {
        viewBinding.likesList.run {
            layoutManager = LinearLayoutManager(this@LikesActivity)
            adapter = LikesAdapter(
                likes = likes,
                onAvatarClicked = this@LikesActivity::onUserClicked,
                onUnhideClicked = this@LikesActivity::onGuestClicked
            )
        }
        // With 3 likes, for example, the plural resource is picked for quantity 3 and formatted
        // with 3.
        setToolbarTitle(resources.getQuantityString(CommentsPluralStrings.likesCount, getLikesCount(), getLikesCount()))

        // Exactly one of the empty view and the list is visible: the empty view at count 0, the
        // list otherwise.
        viewBinding.empty.visibleOrGone(getLikesCount() == 0)
        viewBinding.likesList.visibleOrGone(getLikesCount() > 0)
    }

    private fun onUserClicked(user: User) {
        // When the flag is false the tap is ignored.
        if (canShowProfileActivity) {
            val bundle = Bundle().apply { putParcelable("BUNDLE_USER", user) }
            startActivity(
                clazz = ProfileActivity::class.java,
                extras = bundle
            )
        }
    }

    private fun onGuestClicked(guestId: String) {
        showGuestActionDialog(guestId)
    }

    fun ActivityLikesBinding.initToolbar() {
        toolbar.configureToolbar()
    }

    private fun MaterialToolbar.configureToolbar() {
        setupToolbar(
            resources.getQuantityString(CommentsPluralStrings.likesCount, getLikesCount(), getLikesCount()),
            { onToolbarNavigationClick() }
        )
    }

    fun LikesViewModel.observeViewState() {
        viewState.observe(this@LikesActivity) {
            handleState(this, it)
        }
    }

    private fun handleState(viewModel: LikesViewModel, viewState: ViewState) {
        // Runs before the when, so every state, including errors and content, hides or shows the
        // progress bar.
        viewBinding.progressBar.visibleOrGone(viewState is ViewState.Loading)

        when (viewState) {
            is ViewState.Content -> {
                val content = viewState.value
                // Content states other than Loaded leave the list unchanged.
                if (content is LikesState.Loaded) {
                    content.showLikesContent()
                }
            }
            is ViewState.Error -> {
                val error = viewState.error
                // Only AlbumGalleryError passes the view model's hasFatalError() as isAlbumOwner.
                // The other block alerts rely on that parameter's default.
                when (error) {
                    is DeleteError.CodedDeleteError -> showBlockAlert(
                        this,
                        albumListActivityClass,
                        onboardingActivityClass
                    )
                    is DeleteError.DeleteFailure -> handleUserNotFound(this, onboardingActivityClass)
                    is GalleryError.AlbumGalleryError -> showBlockAlert(
                        this,
                        albumListActivityClass,
                        onboardingActivityClass,
                        viewModel.hasFatalError()
                    )
                    is GalleryError.CodedGalleryError -> showBlockAlert(
                        this,
                        albumListActivityClass,
                        onboardingActivityClass
                    )
                    else -> {
                        // Any error type not matched above gets the generic message.
                        showMessageResource()
                    }
                }
            }
            else -> Unit
        }
    }

    /**
     * The message is formatted from the action label and its subject. Cancel sits on the positive
     * button and the guest action on the negative one.
     */
    fun showGuestActionDialog(guestId: String) {
        val message = getString(
            CommentsStrings.confirmGuestActionMessage,
            getString(CommentsStrings.guestActionLabel),
            getString(CommentsStrings.guestActionSubject)
        )

        buildAlertDialog(
            message = message,
            positiveButton = AlertDialogButton(
                buttonTextId = CommentsStrings.cancel,
                onClick = { di, _ -> di.dismiss() }
            ),
            negativeButton = AlertDialogButtonWithString(
                text = getString(CommentsStrings.guestActionLabel).capitalize,
                onClickListener = { di, _ -> onGuestActionConfirmed(guestId, di) }
            )
        ).show()
    }

    private fun onGuestActionConfirmed(guestId: String, di: DialogInterface) {
        val root = viewBinding.root
        // Looks up NetworkManager through Koin from the root's context. A non-Activity context or
        // a null result counts as offline.
        val isConnected: Boolean =
            (root.context as? Activity)?.get<NetworkManager>()?.isInternetAvailable() == true
        if (isConnected) {
            viewModel.unhideGuest(guestId)
        } else {
            root.createActivitySnackbar(
                root.resources.getString(AlertStrings.noInternetConnection),
                AlertColors.snackbarAction,
                AlertColors.snackbarBackground,
                AlertIcons.snackbarIcon
            )?.show()
        }

        // The dialog is dismissed in both branches, whether or not the unhide request was sent.
        di.dismiss()
    }

    override fun showBlockAlert(
        activity: FragmentActivity,
        albumListActivityClass: Class<out Activity>,
        onboardingActivityClass: Class<out Activity>,
        isAlbumOwner: Boolean
    ) {
        // Forwards to AlertNavigator's implementation, named explicitly with
        // super<AlertNavigator>.
        super<AlertNavigator>.showBlockAlert(activity, albumListActivityClass, onboardingActivityClass, isAlbumOwner)
    }

    override fun handleUserNotFound(
        activity: FragmentActivity,
        onboardingActivityClass: Class<out Activity>,
        hasToShowAlert: Boolean
    ) {
        // Forwards to AlertNavigator's implementation, named explicitly in the same way.
        super<AlertNavigator>.handleUserNotFound(activity, onboardingActivityClass, hasToShowAlert)
    }

    private fun onToolbarNavigationClick() {
        // Goes through the back dispatcher, so registered back callbacks run before the default
        // handling.
        onBackPressedDispatcher.onBackPressed()
    }

    private fun subscribeToGuestsVisibilityFlow() {
        lifecycleScope.launch {
            // Collection runs while the lifecycle is at least CREATED and is cancelled when the
            // activity is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                guestVisibilityFlow.collect { updateGuestVisibility(it) }
            }
        }
    }

    /**
     * Does nothing until a Loaded state has installed a LikesAdapter. Otherwise it toggles the
     * hidden flag of the matching guest's row.
     */
    private fun updateGuestVisibility(visibility: GuestVisibility) {
        (viewBinding.likesList.adapter as? LikesAdapter)?.setLikeHidden(visibility.guestId, visibility.isHidden)
    }
}
