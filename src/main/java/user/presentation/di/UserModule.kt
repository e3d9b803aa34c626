/*
 * Koin module for the user profile feature. Three activity classes are registered as Class<*>
 * singletons under string qualifiers, so other code can resolve them by name, for example
 * get(named("editProfileActivity")). Three view models are registered with every constructor
 * argument resolved by type through get(). Each view model is also bound to an interface, so
 * injecting that interface yields the implementation.
 */
package user.presentation.di

import app.auth2.AuthViewModel
import app.auth2.ChangePasswordViewModelImpl
import app.auth2.EditProfileViewModel
import app.auth2.EditProfileViewModelImpl
import app.auth2.ProfileSettingsViewModelImpl
import app.auth2.ProfileView
import com.lorlera.android.feature.user.presentation.activities.ChangePasswordActivity
import com.lorlera.android.feature.user.presentation.activities.EditProfileActivity
import com.lorlera.android.feature.user.presentation.activities.ProfileSettingsActivity
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val userModule = module {

    // Each qualifier must be unique, because every entry has the same type, Class<*>.
    single<Class<*>>(named("changePasswordActivity")) { ChangePasswordActivity::class.java }
    single<Class<*>>(named("editProfileActivity")) { EditProfileActivity::class.java }
    single<Class<*>>(named("profileSettingsActivity")) { ProfileSettingsActivity::class.java }

    // Arguments are matched by position and type. The last one needs the named qualifier, because
    // another definition of that type exists under a different name.
    viewModel {
        EditProfileViewModelImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(named("updateAlbumInfoLiveDataUserInfo"))
        )
    } bind ProfileView::class

    // Requesting AuthViewModel resolves to this change-password implementation.
    viewModel {
        ChangePasswordViewModelImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    } bind AuthViewModel::class

    // Bound to EditProfileViewModel, so requesting that interface yields
    // ProfileSettingsViewModelImpl, not EditProfileViewModelImpl.
    viewModel {
        ProfileSettingsViewModelImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    } bind EditProfileViewModel::class
}
