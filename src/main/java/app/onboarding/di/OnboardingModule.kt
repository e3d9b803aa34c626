/*
 * Builds the Koin dependency module for onboarding: three activity classes registered as
 * singletons under string names, and one view-model factory per onboarding screen. Each
 * collaborator is filled by get(), which Koin resolves from the constructor parameter's type, so
 * argument order must follow each constructor. The appVersionName given to createOnboardingModule
 * is captured by the lambdas and passed straight to every view model that takes it. Where bind
 * follows a definition, the same factory also answers requests for that interface type.
 */
package app.onboarding.di

import com.lorlera.android.multi.onboarding.presentation.activities.CreateAlbumFormActivity
import com.lorlera.android.multi.onboarding.presentation.activities.JoinWeddingActivity
import com.lorlera.android.multi.onboarding.presentation.activities.OnboardingActivity
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import onboarding.viewmodel.AccessGettingMarriedViewModelImpl
import onboarding.viewmodel.AlbumCodeViewModel
import onboarding.viewmodel.AlbumRegistrationViewModel
import onboarding.viewmodel.CountrySelectionViewModel
import onboarding.viewmodel.CountrySelectionViewModelImpl
import onboarding.viewmodel.CreateAlbumViewModelImpl
import onboarding.viewmodel.FacebookLoginViewModel
import onboarding.viewmodel.FacebookRegistrationViewModel
import onboarding.viewmodel.FacebookViewModelImpl
import onboarding.viewmodel.GettingMarriedViewModel
import onboarding.viewmodel.GettingMarriedViewModelImpl
import onboarding.viewmodel.GuestViewModelImpl
import onboarding.viewmodel.JoinWeddingViewModel
import onboarding.viewmodel.JoinWeddingViewModelImpl
import onboarding.viewmodel.LegalTermsFacebookViewModelImpl
import onboarding.viewmodel.RecoverPasswordViewModel
import onboarding.viewmodel.RecoverPasswordViewModelImpl
import onboarding.viewmodel.SignupGuestViewModelImpl
import viewmodels.SignupViewModelImpl
import onboarding.viewmodel.SocialAssociationViewModel
import viewmodels.VerifyEmailViewModel
import onboarding.viewmodel.VerifyEmailViewModelImpl

/**
 * The version name comes in as a function argument instead of from the container, so each module
 * built keeps the value it was created with.
 */
@Suppress("LongMethod")
fun createOnboardingModule(appVersionName: String) = module {
    // Onboarding activity classes exposed under named qualifiers
    single<Class<*>>(named("onboardingActivity")) {
        OnboardingActivity::class.java
    }

    // All three activity singles share the type Class<*>, so the qualifier string is what tells
    // them apart; a caller must request with exactly the same name.
    single<Class<*>>(named("createAlbumFormActivity")) {
        CreateAlbumFormActivity::class.java
    }

    single<Class<*>>(named("joinWeddingActivity")) {
        JoinWeddingActivity::class.java
    }

    // A viewModel definition builds a new instance only when the requesting owner does not already
    // hold one, so these view models are not shared app-wide like the singles above.
    viewModel {
        CountrySelectionViewModelImpl(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    } bind CountrySelectionViewModel::class

    viewModel {
        AccessGettingMarriedViewModelImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
            appVersionName,
            get()
        )
    } bind SocialAssociationViewModel::class

    viewModel {
        JoinWeddingViewModelImpl(
            get(),
            get(),
            get(),
            get(),
            appVersionName,
            get()
        )
    } bind JoinWeddingViewModel::class

    // The FacebookManager is not taken from the container; the caller must supply it as the first
    // parameter when requesting this view model, or resolution cannot complete.
    viewModel { (manager: FacebookManager) ->
        FacebookViewModelImpl(
            get(),
            manager
        )
    } bind FacebookLoginViewModel::class

    viewModel {
        RecoverPasswordViewModelImpl(
            get(),
            get(),
            get()
        )
    } bind RecoverPasswordViewModel::class

    viewModel {
        LegalTermsFacebookViewModelImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            appVersionName,
            get(),
            get(),
            get()
        )
    } bind FacebookRegistrationViewModel::class

    // With this bind, a request for GettingMarriedViewModel yields a GuestViewModelImpl, not the
    // GettingMarriedViewModelImpl defined next.
    viewModel {
        GuestViewModelImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
            appVersionName,
            get()
        )
    } bind GettingMarriedViewModel::class

    // No bind follows, so this view model can be obtained only by its concrete class.
    viewModel {
        GettingMarriedViewModelImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            appVersionName,
            get()
        )
    }

    viewModel {
        SignupGuestViewModelImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            appVersionName,
            get()
        )
    } bind AlbumCodeViewModel::class

    // Also unbound, so consumers must ask for SignupViewModelImpl itself rather than any
    // interface.
    viewModel {
        SignupViewModelImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
            appVersionName,
            get()
        )
    }

    viewModel {
        // Here appVersionName sits third from last instead of second from last as in the other
        // definitions; its position must keep matching this constructor.
        CreateAlbumViewModelImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            appVersionName,
            get(),
            get()
        )
    } bind AlbumRegistrationViewModel::class

    viewModel {
        VerifyEmailViewModelImpl(
            get(),
            get()
        )
    } bind VerifyEmailViewModel::class
}
