package com.lorlera.android.features.feature.album.presentation.fragments

import kotlinx.coroutines.CoroutineScope
import album.viewmodel.AlbumContainerViewModel

// Функция: собирает стейт вью модели альбома и передаёт его в ViewStateCollector

internal class SetUpBindingsCollector(

    private val albumViewModel: AlbumContainerViewModel,

    private val fragment: AlbumFeedFragment

) : suspend (CoroutineScope) -> Unit {

    /**
     * Suspends until the flow completes or the coroutine is cancelled; every state goes to one
     * ViewStateCollector.
     */
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        albumViewModel.viewState.collect(ViewStateCollector(fragment))
    }

}
