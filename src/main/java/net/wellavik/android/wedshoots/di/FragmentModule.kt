/*
 * Registers UserProfileFragment for Dagger Android injection through a generated subcomponent that
 * installs ViewModelModule, giving it ViewModel bindings.
 */
package net.wellavik.android.wedshoots.di

import dagger.Module
import dagger.android.ContributesAndroidInjector
import net.wellavik.android.wedshoots.presentation.screens.home.UserProfileFragment

@Module
interface FragmentModule {

    @ContributesAndroidInjector(modules = [ViewModelModule::class])
    fun injectUserProfileFragment(): UserProfileFragment
}
