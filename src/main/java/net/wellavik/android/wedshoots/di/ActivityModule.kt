/*
 * Registers HomeActivity, UserProfileActivity and AlbumPhotosPagerActivity for Dagger Android
 * injection. Each @ContributesAndroidInjector method generates a subcomponent of AppComponent that
 * installs ViewModelModule, so every injected activity can reach the ViewModel map bindings.
 */
package net.wellavik.android.wedshoots.di

import dagger.Module
import dagger.android.ContributesAndroidInjector
import net.wellavik.android.wedshoots.presentation.AlbumPhotosPagerActivity
import net.wellavik.android.wedshoots.presentation.screens.home.HomeActivity
import net.wellavik.android.wedshoots.presentation.screens.profile.UserProfileActivity

@Module
interface ActivityModule {

    @ContributesAndroidInjector(modules = [ViewModelModule::class])
    fun injectHomeActivity(): HomeActivity

    @ContributesAndroidInjector(modules = [ViewModelModule::class])
    fun injectUserProfileActivity(): UserProfileActivity

    @ContributesAndroidInjector(modules = [ViewModelModule::class])
    fun injectAlbumPhotoPager(): AlbumPhotosPagerActivity

}
