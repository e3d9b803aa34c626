/*
 * Shows and manages the comments of one photo. onCreate inflates the binding, wires the toolbar
 * and send button, sets the view model's photoId from the intent, observes its view state, starts
 * loading comments and subscribes to two injected visibility flows. Results arrive as ViewState;
 * Content carrying a CommentEvent is routed by renderEvent to handlers that create or update the
 * CommentsAdapter, while Error picks an alert. The adapter exists only after CommentsLoaded, so
 * later handlers and flow collectors cast the list's adapter and do nothing until then. Report,
 * block and hide actions pass through a confirmation dialog and a network check before reaching
 * the view model.
 */
package com.lorlera.android.multi.multi.home.presentation.activities

import app.ui.adapters.CommentsAdapter
import alerts.AlertColors
import alerts.AlertDrawables
import alerts.AlertStrings
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import ui.toolbar.ToolbarHelper
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.lorlera.android.core.domain.album.domain.entities.User
import com.lorlera.android.features.feature.album.presentation.model.guest.GuestVisibility
import com.lorlera.android.multi.multi.home.presentation.model.comments.CommentVisibility
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.classes.AlertDialogButtonWithString
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.startActivity
import net.wellavik.libraries.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.capitalize
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import app.gallery.DeleteError
import app.gallery.GalleryError
import app.gallery.SelectorItem
import databinding.CommentsBinding
import app.garverix.showMessageResource
import app.comment.model.CommentEvent
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import app.album2.AlertNavigator
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import res.CommentsPluralStrings
import res.CommentsStrings
import app.review.ReviewsManager
import app.picker.ItemPickerSheet
import app.ui.helpers.createActivitySnackbar
import app.ui.helpers.showCustomToast
import app.comments.CommentsViewModel
import app.comments.CommentsViewModelImpl

class CommentsActivity : AppCompatActivity(), ToolbarHelper, AlertNavigator {

    /**
     * Typed as the CommentsViewModel interface but resolved lazily as CommentsViewModelImpl, on
     * first access in onCreate.
     */
    val viewModel: CommentsViewModel by viewModel<CommentsViewModelImpl>()
    private val analytics: AnalyticsUtils by inject()
    /**
     * Used only after a comment is posted, to bump a comment counter and pass the activity, its
     * scope and the event's userId to manageOpenReview.
     */
    private val paginator: ReviewsManager by inject()
    /**
     * Assigned at the start of onCreate; reading it, or appBarLayout, before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: CommentsBinding
    override val appBarLayout: AppBarLayout by lazy {
        viewBinding.appBarLayout
    }
    override val isExpanded: Boolean = true
    /**
     * Shared by the toolbar title and the empty state; starts at 0 and is later set from the
     * loaded list size or the adapter's itemCount.
     */
    private var commentCount = 0

    /**
     * Read once from the intent extras; a missing extra or bundle yields false, which makes
     * openProfile a no-op.
     */
    private val canShowProfile: Boolean by lazy {
        intent?.extras?.getBoolean("BUNDLE_CAN_SHOW_PROFILE_ACTIVITY") ?: false
    }
    private val albumListActivityClass: Class<out Activity> by inject(named("albumListActivity"))
    private val onboardingActivityClass: Class<out Activity> by inject(named("onboardingActivity"))

    /**
     * Not used here beyond being handed to each new CommentsAdapter.
     */
    private val ugcControlEnabled: Boolean by inject(named("isUgcControlEnabled"))
    /**
     * Both flows are injected by qualifier and only collected here; each emission targets one
     * comment or one guest in the current adapter.
     */
    val commentsVisibilityFlow: SharedFlow<CommentVisibility> by inject(named("commentsVisibilityFlow"))
    private val guestsVisibilityFlow: SharedFlow<GuestVisibility> by inject(named("guestsVisibilityFlow"))

    /**
     * Re-read from the view model on every access, but it is only read when an adapter is built,
     * so later changes don't reach an existing adapter.
     */
    private val dateFormat: String
        get() = viewModel.country.dateFormatExtended

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(CommentsBinding.inflate(layoutInflater)) {
            viewBinding = this
            // The binding is stored and shown before setupViews and the view model calls, so any
            // callback that reads viewBinding finds it set.
            setContentView(root)
            setupViews()
            with(viewModel) {
                // Must be set before getCommentsByPhotoId; with no extra the id is an empty string
                // and the load still runs.
                photoId = intent.extras?.getString("BUNDLE_PHOTO_ID") ?: ""
                // The observer is registered before the load starts so its result is routed to
                // onViewStateChanged.
                observeViewState()
                getCommentsByPhotoId()
                subscribeToCommentsVisibilityFlow()
                subscribeToGuestsVisibilityFlow()
            }
        }
    }

    fun CommentsBinding.setupViews() {
        toolbar.initToolbar()
        // Here this is the binding receiver, so onSendClicked reads the input and button from the
        // same binding the listener was set on.
        sendButton.setSafeOnClickListener { onSendClicked(this, view = it) }
    }

    private fun MaterialToolbar.initToolbar() {
        // At this point commentCount is still 0, so the title uses the zero-quantity plural until
        // updateEmptyState replaces it.
        setupToolbar(
            resources.getQuantityString(
                CommentsPluralStrings.commentsCount, commentCount, commentCount
            ),
            { onBackPressedDispatcher.onBackPressed() }
        )
    }

    fun CommentsViewModel.observeViewState() {
        // Bound to this activity as lifecycle owner, so updates stop when it is destroyed.
        viewState.observe(this@CommentsActivity) { state -> onViewStateChanged(state) }
    }

    fun subscribeToCommentsVisibilityFlow() {
        lifecycleScope.launch {
            // Collection runs while the activity is at least CREATED and is cancelled on destroy;
            // an emission before CommentsLoaded finds no CommentsAdapter and is dropped.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                commentsVisibilityFlow.collect { visibility ->
                    (viewBinding.commentsList.adapter as? CommentsAdapter)?.setCommentHidden(
                        visibility.commentId,
                        visibility.isHidden
                    )
                }
            }
        }
    }

    private fun subscribeToGuestsVisibilityFlow() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                guestsVisibilityFlow.collect { visibility ->
                    (viewBinding.commentsList.adapter as? CommentsAdapter)?.setGuestHidden(
                        visibility.guestId,
                        visibility.isHidden
                    )
                }
            }
        }
    }

    /**
     * Null whenever the list has no adapter or one of another type.
     */
    fun getAdapterItemCount(): Int? = (viewBinding.commentsList.adapter as? CommentsAdapter)?.itemCount

    private fun updateEmptyState() {
        // Falls back to the last known count when there is no adapter. Example: deleting one of 3
        // comments gives itemCount 2, so the list stays and the title shows the plural for 2;
        // deleting the last shows the empty view and hides the list.
        commentCount = getAdapterItemCount() ?: commentCount
        viewBinding.empty.visibleOrGone(commentCount == 0)
        viewBinding.commentsList.visibleOrGone(commentCount > 0)
        setToolbarTitle(
            resources.getQuantityString(
                CommentsPluralStrings.commentsCount, commentCount, commentCount
            )
        )
    }

    fun CommentEvent.CommentReported.renderState() {
        // The format gets two arguments: the capitalised user label, then the reported label.
        val message = getString(
            CommentsStrings.reportedToastFormat,
            getString(CommentsStrings.userLabel).capitalize,
            getString(CommentsStrings.reportedLabel)
        )
        showCustomToast(message, viewBinding.toastContainer)
    }

    /**
     * This runs for CommentDeleted events: the comment with the event's id is removed, then the
     * count and title are recomputed.
     */
    fun CommentEvent.CommentDeleted.onCommentDeleted() {
        (viewBinding.commentsList.adapter as? CommentsAdapter)?.removeComment(id)
        updateEmptyState()
    }

    fun CommentEvent.UserComments.onCommentPosted() {
        (viewBinding.commentsList.adapter as? CommentsAdapter)?.replaceComments(comments.toMutableList())
        // The input is cleared only on this success event; after an error the typed text stays.
        viewBinding.commentInput.text.clear()
        updateEmptyState()
        with(paginator) {
            incrementCommentCount()
            manageOpenReview(this@CommentsActivity, lifecycleScope, this@onCommentPosted.userId)
        }
    }

    fun CommentEvent.CommentsLoaded.showComments() {
        // Set from the event first; updateEmptyState then re-reads the new adapter's itemCount,
        // which starts equal to this size.
        commentCount = comments.size
        val list = viewBinding.commentsList
        // Each CommentsLoaded builds a fresh layout manager and adapter, so any hidden flags set
        // on the earlier adapter are not carried over.
        list.layoutManager = LinearLayoutManager(this@CommentsActivity)
        list.adapter = CommentsAdapter(
            comments.toMutableList(),
            dateFormat,
            viewModel.sessionUserId.toIntOrNull(),
            ugcControlEnabled,
            this@CommentsActivity::openProfile,
            this@CommentsActivity::showDeleteConfirmation,
            this@CommentsActivity::showCommentActions,
            this@CommentsActivity::showHideCommentDialog
        )
        updateEmptyState()
    }

    override fun logOut() {
        viewModel.logOut()
    }

    @SuppressLint("RestrictedApi")
    override fun setToolbarTitle(title: String?) {
        super.setToolbarTitle(title)
    }

    private fun openProfile(user: User) {
        // When profiles are not allowed, tapping a user does nothing.
        if (canShowProfile) {
            val bundle = Bundle().apply { putParcelable("BUNDLE_USER", user) }
            startActivity(clazz = ProfileActivity::class.java, extras = bundle)
        }
    }

    private fun showDeleteConfirmation(id: String, comment: String) {
        buildAlertDialog(
            title = getString(CommentsStrings.deleteCommentTitle),
            message = comment,
            positiveButton = AlertDialogButton(CommentsStrings.deleteAction) { dialogInterface, _ ->
                dialogInterface.dismiss()
                // The dialog is dismissed before the delete is requested; the outcome returns
                // through viewState as CommentDeleted or an error.
                deleteComment(id)
            },
            negativeButton = AlertDialogButton(CommentsStrings.cancelAction) { dialogInterface, _ ->
                dialogInterface.dismiss()
            },
        ).show()
    }

    private fun deleteComment(commentId: String) {
        viewModel.deleteCommentById(commentId)
    }

    private fun onSendClicked(binding: CommentsBinding, view: View) {
        // Empty input sends nothing but still hides the keyboard; whitespace-only text is not
        // empty and is sent.
        if (binding.commentInput.text.isNotEmpty()) {
            // The loading indicator is cleared in onViewStateChanged by the next state of any
            // kind.
            binding.sendButton.setLoading(true)
            analytics.track("imageCommented")
            viewModel.insertCommentByPhotoId(binding.commentInput.text.toString())
        }
        hideKeyboard(binding.root)
    }

    private fun onViewStateChanged(state: ViewState) {
        // The progress bar shows only for Loading, while the send button's loading flag is cleared
        // for every state, Loading included.
        viewBinding.progressBar.visibleOrGone(state is ViewState.Loading)
        viewBinding.sendButton.setLoading(false)
        if (state is ViewState.Content) {
            (state.value as? CommentEvent)?.renderEvent()
        } else if (state is ViewState.Error) {
            val error = state.error
            // Coded delete or gallery errors show the block alert without a login flag;
            // DeleteFailure goes to handleUserNotFound; AlbumGalleryError shows the block alert
            // with isLoggedIn; any other error shows a generic message.
            if (error is DeleteError.CodedDeleteError || error is GalleryError.CodedGalleryError) {
                showBlockAlert(this, albumListActivityClass, onboardingActivityClass)
            } else if (error is DeleteError.DeleteFailure) {
                handleUserNotFound(this, onboardingActivityClass)
            } else if (error is GalleryError.AlbumGalleryError) {
                showBlockAlert(this, albumListActivityClass, onboardingActivityClass, viewModel.isLoggedIn())
            } else {
                showMessageResource()
            }
        }
    }

    fun CommentEvent.renderEvent() {
        // Events without a handler here fall through to Unit and change nothing.
        when (this) {
            is CommentEvent.CommentsLoaded -> showComments()
            is CommentEvent.UserComments -> onCommentPosted()
            is CommentEvent.CommentDeleted -> onCommentDeleted()
            is CommentEvent.CommentReported -> renderState()
            else -> Unit
        }
    }

    fun showCommentActions(commentId: String) {
        // The sheet is shown under the "user_actions" tag in the support fragment manager.
        ItemPickerSheet.create(items = createActionItems()) { item ->
            // Item ids as assigned in createActionItems: 4 reports, 5 blocks
            when (item.id) {
                4 -> confirmReportUser(commentId)
                5 -> confirmBlockUser(commentId)
            }
        }.show(supportFragmentManager, "user_actions")
    }

    private fun createActionItems(): List<SelectorItem> {
        val actions = ArrayList<SelectorItem>()
        val actionReportUser =
            "${getString(CommentsStrings.reportAction).capitalize} ${getString(CommentsStrings.userLabel)}"
        // The label is the capitalised action followed by the user label; the id passed here is
        // what the picker callback switches on.
        actions.add(SelectorItem(actionReportUser, 4))
        val actionBlockUser =
            "${getString(CommentsStrings.blockAction).capitalize} ${getString(CommentsStrings.userLabel)}"
        actions.add(SelectorItem(actionBlockUser, 5))
        return actions
    }

    fun confirmReportUser(commentId: String) {
        buildAlertDialog(
            message = getString(
                CommentsStrings.confirmActionFormat,
                getString(CommentsStrings.reportAction),
                getString(CommentsStrings.userLabel)
            ),
            positiveButton = AlertDialogButtonWithString(
                getString(CommentsStrings.reportAction).capitalize
            ) { dialogInterface, _ ->
                onReportConfirmed(commentId, dialogInterface)
            },
            negativeButton = AlertDialogButton(CommentsStrings.cancelAction) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
        ).show()
    }

    fun confirmBlockUser(commentId: String) {
        buildAlertDialog(
            message = getString(
                CommentsStrings.confirmActionFormat,
                getString(CommentsStrings.blockAction),
                getString(CommentsStrings.userLabel)
            ),
            positiveButton = AlertDialogButtonWithString(
                getString(CommentsStrings.blockAction).capitalize
            ) { dialogInterface, _ ->
                onBlockConfirmed(commentId, dialogInterface)
            },
            negativeButton = AlertDialogButton(CommentsStrings.cancelAction) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
        ).show()
    }

    private fun onReportConfirmed(commentId: String, dialogInterface: DialogInterface) {
        val root = viewBinding.root
        // The NetworkManager is fetched from the root view's context only when it is an Activity;
        // with no manager or no connection, a snackbar shows instead and the view model is not
        // called.
        val networkManager = (root.context as? Activity)?.get<NetworkManager>()
        if (networkManager != null && networkManager.isInternetAvailable()) {
            viewModel.reportGuest(commentId)
        } else {
            root.createActivitySnackbar(
                root.resources.getString(AlertStrings.noInternetConnection),
                AlertColors.snackbarBackground,
                AlertColors.snackbarText,
                AlertDrawables.snackbarIcon
            )?.show()
        }
        // The dialog is dismissed in both branches, so an offline attempt still closes it.
        dialogInterface.dismiss()
    }

    private fun onBlockConfirmed(commentId: String, dialogInterface: DialogInterface) {
        val root = viewBinding.root
        val networkManager = (root.context as? Activity)?.get<NetworkManager>()
        if (networkManager != null && networkManager.isInternetAvailable()) {
            viewModel.hideGuest(commentId)
        } else {
            root.createActivitySnackbar(
                root.resources.getString(AlertStrings.noInternetConnection),
                AlertColors.snackbarBackground,
                AlertColors.snackbarText,
                AlertDrawables.snackbarIcon
            )?.show()
        }
        // As with reporting, the dialog closes whether or not the request was sent.
        dialogInterface.dismiss()
    }

    private fun showHideCommentDialog(commentId: String, userId: String, isUserHidden: Boolean) {
        // The second format argument is the hidden-user label when isUserHidden is true, otherwise
        // the user label.
        buildAlertDialog(
            message = getString(
                CommentsStrings.confirmActionFormat,
                getString(CommentsStrings.hideAction),
                if (isUserHidden) getString(CommentsStrings.hiddenUserLabel) else null ?: getString(CommentsStrings.userLabel)
            ),
            positiveButton = AlertDialogButtonWithString(
                getString(CommentsStrings.hideAction).capitalize
            ) { dialogInterface, _ ->
                applyHideAction(isUserHidden, userId, commentId, dialogInterface)
            },
            negativeButton = AlertDialogButton(CommentsStrings.cancelAction) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
        ).show()
    }

    private fun applyHideAction(
        isUserHidden: Boolean,
        userId: String,
        commentId: String,
        dialogInterface: DialogInterface
    ) {
        val root = viewBinding.root
        val networkManager = (root.context as? Activity)?.get<NetworkManager>()
        if (networkManager != null && networkManager.isInternetAvailable()) {
            // When the user is hidden, the whole guest is hidden by userId; otherwise only this
            // comment is hidden by commentId.
            if (isUserHidden) viewModel.hideGuest(userId) else viewModel.hideComment(commentId)
        } else {
            root.createActivitySnackbar(
                root.resources.getString(AlertStrings.noInternetConnection),
                AlertColors.snackbarBackground,
                AlertColors.snackbarText,
                AlertDrawables.snackbarIcon
            )?.show()
        }
        dialogInterface.dismiss()
    }
}
