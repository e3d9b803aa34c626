/*
 * Koin module that registers the onboarding view model with its country use cases.
 */
package net.wellavik.wedshoots.features.onboarding

import net.wellavik.wedshoots.features.onboarding.presentation.viewmodels.OnBoardingViewModel
import net.wellavik.wedshoots.features.onboarding.presentation.viewmodels.OnBoardingViewModelImpl
import net.wellavik.wedshoots.modules.country.usecases.getcountries.GetCountriesUseCase
import net.wellavik.wedshoots.modules.country.usecases.getdefaultcountry.GetDefaultCountryUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

val onBoardingModule = module {
    // The bind exposes this instance under the OnBoardingViewModel type. Both use cases must be
    // defined in a loaded module, or resolution fails at creation.
    viewModel {
        OnBoardingViewModelImpl(
            getCountriesUseCase = get<GetCountriesUseCase>(),
            getDefaultCountryUseCase = get<GetDefaultCountryUseCase>()
        )
    } bind OnBoardingViewModel::class
}
