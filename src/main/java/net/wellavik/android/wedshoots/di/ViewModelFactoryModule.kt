package net.wellavik.android.wedshoots.di

import androidx.lifecycle.ViewModelProvider
import dagger.Binds
import dagger.Module

/**
 * Lets callers inject the ViewModelProvider.Factory interface instead of DaggerViewModelFactory.
 */
@Module
interface ViewModelFactoryModule {

    /**
     * This is the factory that will be used to construct ViewModels
     */
    @Binds
    fun bindViewModelFactory(viewModelFactory: DaggerViewModelFactory): ViewModelProvider.Factory
}
