/*
 * Registers a Koin module that creates a ShareAlbumViewModelImpl for each view-model request and
 * exposes it under the ShareAlbumViewModel type, so screens can inject the interface.
 */
package net.wellavik.wedshoots.features.share_album

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import net.wellavik.wedshoots.features.share_album.presentation.viewmodels.ShareAlbumViewModel
import net.wellavik.wedshoots.features.share_album.presentation.viewmodels.ShareAlbumViewModelImpl

val shareAlbumModule: Module = module {
    viewModel { ShareAlbumViewModelImpl() } bind ShareAlbumViewModel::class
}
