/*
 * Turns the ViewState stream of the album container's view model into feedback for the user. As a
 * FlowCollector, each emitted state goes to handleViewState, which reacts only to ViewState.Error
 * and picks a reaction by the error's type. Coded delete and gallery errors, and album gallery
 * errors, show a blocking alert. A delete failure goes to the user-not-found handling. Failed
 * loads of media, interactions or all data show a no-connection snackbar or a message dialog,
 * depending on connectivity. A failed like shows nothing, and any other error shows the message
 * dialog.
 */
package com.lorlera.android.features.feature.album.presentation.fragments

import app.album.ErrorState
import com.bravatec.android.lib.base.classes.ViewState
import kotlinx.coroutines.flow.FlowCollector
import alertresources.AlertColors
import alertresources.AlertIcons
import alertresources.AlertStrings
import android.app.Activity
import com.bravatec.android.lib.android.network.NetworkManager
import app.garverix.showMessageResource
import org.koin.android.ext.android.get
import app.gallery.DeleteError
import app.gallery.GalleryError
import app.ui.helpers.createActivitySnackbar

internal class ViewStateCollection(
    private val viewModel: album.viewmodel.AlbumContainerViewModel,
    private val fragment: AlbumContainerFragment
) : FlowCollector<ViewState> {

    /**
     * Because emit forwards here, an instance can be passed straight to a flow's collect.
     */
    override suspend fun emit(value: ViewState) {
        handleViewState(value)
    }

    suspend fun handleViewState(viewState: ViewState) {
        when (viewState) {
            is ViewState.Error -> {
                val error = viewState.error
                // The branches are tested from top to bottom and only the first match runs, so the
                // order of the type checks decides which reaction an error gets.
                when {
                    error is DeleteError.CodedDeleteError ||
                        error is GalleryError.CodedGalleryError -> {
                        val activity = fragment.activity
                        if (activity != null) {
                            // The alert helpers are default methods of the fragment's AlertNavigator
                            with(fragment) {
                                // This three-argument form passes no selection flag, unlike the
                                // album gallery branch below.
                                showBlockAlert(
                                    activity,
                                    fragment.albumListActivityClass,
                                    fragment.onboardingActivityClass
                                )
                            }
                        }
                    }
                    // Nothing is shown when the fragment has no activity, which is the same guard
                    // every branch uses.
                    error is DeleteError.DeleteFailure -> {
                        val activity = fragment.activity
                        if (activity != null) {
                            with(fragment) {
                                handleUserNotFound(
                                    activity,
                                    fragment.onboardingActivityClass
                                )
                            }
                        }
                    }
                    error is GalleryError.AlbumGalleryError -> {
                        val activity = fragment.activity
                        if (activity != null) {
                            // Also passes whether the presenter has a selection active, read at
                            // the moment the error arrives.
                            fragment.showBlockAlert(
                                activity,
                                fragment.albumListActivityClass,
                                fragment.onboardingActivityClass,
                                fragment.presenter.isSelectionActive()
                            )
                        }
                    }
                    error is ErrorState.MediaNotReceived ||
                        error is ErrorState.AlbumInteractionsNotReceived ||
                        error is ErrorState.AllDataRequestNotReceived -> {
                        // When the binding is null, as it is after the view is gone, this branch
                        // shows nothing.
                        val binding = fragment.binding
                        binding?.root?.let { view ->
                            val context = view.context
                            // The NetworkManager is resolved through Koin only when the view's
                            // context is an Activity. With any other context it is null,
                            // isConnectionAvailable falls back to false, and so the offline
                            // snackbar is shown.
                            val networkManager = (context as? Activity)?.let { activity ->
                                activity.get<NetworkManager>()
                            }
                            // connection issue ...
                            val isConnectionAvailable = networkManager?.isInternetAvailable() ?: false
                            if (!isConnectionAvailable) {
                                val resources = view.resources
                                // offline: show an error snackbar
                                val message = resources.getString(AlertStrings.noConnection)
                                // The helper can return null, and in that case show is skipped and
                                // nothing appears.
                                view.createActivitySnackbar(
                                    message,
                                    AlertColors.snackbarBackground,
                                    AlertColors.snackbarText,
                                    AlertIcons.snackbarIcon
                                )?.show()
                            } else {
                                // online: show the error dialog
                                val activity = fragment.activity
                                if (activity != null) {
                                    activity.showMessageResource()
                                }
                            }
                        }
                    }
                    // This error type is listed on its own so that it does not reach the else
                    // branch and open the message dialog.
                    error is ErrorState.LikeUnlikeNotDone -> {
                        // do nothing
                    }
                    else -> {
                        // other errors
                        val activity = fragment.activity
                        // The fallback for every error type not matched above, for example errors
                        // of other classes.
                        if (activity != null) {
                            activity.showMessageResource()
                        }
                    }
                }
            }
            else -> Unit
        }
    }
}
