/*
 * Contributes each screen ViewModel into a Dagger map keyed by its class, which
 * DaggerViewModelFactory receives as providers. Each @Binds method only maps the concrete type to
 * ViewModel, so each concrete class must itself be injectable. Adding a ViewModel means adding
 * another @IntoMap binding here; the factory throws for an unbound class unless a bound subtype
 * matches.
 */
package net.wellavik.android.wedshoots.di

import androidx.lifecycle.ViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
import net.wellavik.android.wedshoots.annotation.ViewModelKey
import net.wellavik.android.wedshoots.presentation.screens.home.AlbumViewModel
import net.wellavik.android.wedshoots.presentation.screens.home.HomeViewModel
import net.wellavik.android.wedshoots.presentation.screens.profile.ProfileHeaderViewModel
import net.wellavik.android.wedshoots.presentation.screens.profile.UserProfileViewModel

@Module
abstract class ViewModelModule {

    @Binds
    @IntoMap
    @ViewModelKey(HomeViewModel::class)
    abstract fun bindHomeViewModel(homeViewModel: HomeViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(UserProfileViewModel::class)
    abstract fun bindUserProfileViewModel(userFragmentViewModel: UserProfileViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AlbumViewModel::class)
    abstract fun bindsAlbumViewModel(albumViewModel: AlbumViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ProfileHeaderViewModel::class)
    abstract fun bindsProfileHeaderViewModel(profileHeaderViewModel: ProfileHeaderViewModel): ViewModel

}
