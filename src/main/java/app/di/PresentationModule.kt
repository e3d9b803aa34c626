package app.di

import com.bravatec.android.lib.android.extensions.getAppVersion
import onboarding.viewmodel.LoginWeddingViewModel
import onboarding.viewmodel.LoginWeddingViewModelImpl
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

/** The website screen with its view model and JavaScript bridge, and the album login view model. */
val presentationModule = module {
    includes(app.website.di.module)

    viewModel {
        LoginWeddingViewModelImpl(get(), get(), get(), get(), get(), androidContext().getAppVersion(), get())
    } bind LoginWeddingViewModel::class
}
