/*
 * Feeds every viewState emission to a ViewStateCollection built from the view model and fragment.
 */
package com.lorlera.android.features.feature.album.presentation.fragments

import album.viewmodel.AlbumContainerViewModel

internal suspend fun viewStateCollectionLambda(
    viewModel: AlbumContainerViewModel,
    fragment: AlbumContainerFragment
) {
    // Suspends until the flow completes or the coroutine is cancelled.
    viewModel.viewState.collect(ViewStateCollection(viewModel, fragment))
}
