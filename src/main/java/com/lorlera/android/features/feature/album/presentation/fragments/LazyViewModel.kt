/*
 * Resolves the album container view model through Koin each time it is invoked, so it can back a
 * lazy view-model producer. The model is kept in the viewModelStore of the owner that
 * ownerProducer returns. Creation extras fall back to the fragment's own extras when
 * extrasProducer is null.
 */
package com.lorlera.android.features.feature.album.presentation.fragments

import album.viewmodel.AlbumContainerViewModelImpl
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LazyViewModel(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parametersProducer: ParametersDefinition?,
) : Function0<ViewModel> {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel {
        // The class is fixed as AlbumContainerViewModelImpl whatever the caller expects, and the
        // fragment's Koin scope resolves it, with parametersProducer passed through unchanged.
        return resolveViewModel(
            AlbumContainerViewModelImpl::class,
            viewModelStore = ownerProducer().viewModelStore,
            extras = (extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras),
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parametersProducer,
        )
    }
}
