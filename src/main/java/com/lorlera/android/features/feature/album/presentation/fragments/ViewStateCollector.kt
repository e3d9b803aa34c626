/*
 * Reacts to each ViewState from the album view model on the feed fragment: Content carries an
 * album event to act on, Error may reset the empty state or handle a failed like, and other states
 * are ignored.
 */
package com.lorlera.android.features.feature.album.presentation.fragments

import app.album.AlbumEvent
import app.album.ErrorState
import com.bravatec.android.lib.base.classes.ViewState
import kotlinx.coroutines.flow.FlowCollector

// Функция: слушает стейт вью модели и выполняет на экране то, что он требует

internal class ViewStateCollector(private val fragment: AlbumFeedFragment) : FlowCollector<ViewState> {

    override suspend fun emit(viewState: ViewState) {
        when (viewState) {
            is ViewState.Content -> {

                // The value is untyped, so unknown events fall through to Unit.
                fun AlbumFeedFragment.content(albumEvent: Any?) = when (albumEvent) {
                    is AlbumEvent.MediaLikeChanged -> albumEvent.handleLikeChanged()
                    is AlbumEvent.MediaDuplicated -> showErrorSnackbar()
                    is AlbumEvent.FilePicked -> albumEvent.onScanFileEvent()
                    else -> Unit
                }

                fragment.content(viewState.value)

            }
            is ViewState.Error -> {

                // Пока фрагмент скрыт - не пытаться отобразить ошибку
                if (!fragment.isHidden) {

                    // The empty state is hidden first and shown again below only when the feed is
                    // still empty.
                    fragment.hideEmptyState()

                    // Показываем ошибку
                    with(fragment) {

                        fun AlbumFeedFragment.error(errorState: Throwable) {
                            // This is checked against the adapter list at the moment the error
                            // arrives.
                            fun isEmpty() = feedAdapter.itemList.isEmpty()
                            // Example: MediaNotReceived with zero items shows the empty state;
                            // with items, the list stays and the empty state stays hidden.
                            when (errorState) {
                                is ErrorState.MediaNotReceived -> if (isEmpty()) setEmptyState(true)
                                is ErrorState.AllDataRequestNotReceived -> if (isEmpty()) setEmptyState(true)
                                is ErrorState.LikeUnlikeNotDone -> errorState.manage()
                                else -> Unit
                            }
                        }

                        error(viewState.error)

                    }

                }

            }
            else -> Unit
        }
    }

}
