/*
 * Runs the two country use cases on the IO scheduler and posts their outcomes into LiveData that
 * the view observes. loadCountries fills countries, and getDefaultCountry fills defaultCountry.
 * Both route any Failure result and any stream error into the shared error LiveData, so one
 * observer sees failures from either call. selectedCountryCode is plain state that the view writes
 * and reads; nothing here changes it from its empty starting value.
 */
package net.wellavik.wedshoots.features.onboarding.presentation.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.wedshoots.modules.country.usecases.getcountries.GetCountriesUseCase
import net.wellavik.wedshoots.modules.country.usecases.getdefaultcountry.GetDefaultCountryUseCase

class OnBoardingViewModelImpl(
        private val getCountriesUseCase: GetCountriesUseCase,
        private val getDefaultCountryUseCase: GetDefaultCountryUseCase
) : ViewModel(), OnBoardingViewModel {

    private val mainThread by lazy { AndroidSchedulers.mainThread() }
    override val countries: MutableLiveData<List<Country>> = MutableLiveData()
    /**
     * defaultCountry and error are created on first access, and every later read returns that same
     * instance.
     */
    override val defaultCountry: MutableLiveData<Country> by lazy { MutableLiveData<Country>() }
    override val error: MutableLiveData<Throwable> by lazy { MutableLiveData<Throwable>() }

    override var selectedCountryCode: String = ""

    override fun loadCountries() {

        // subscribeOn moves the use case work onto the IO scheduler, and observeOn delivers
        // results on the main thread before they are posted.
        getCountriesUseCase(Country::class)
                .observeOn(mainThread)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { result ->
                            when (result) {
                                is Success ->
                                    countries.postValue(result.value)
                                is Failure ->
                                    error.postValue(result.error)
                            }
                        },
                        {
                            // Errors raised by the stream itself, as opposed to a Failure result,
                            // also end up in error.
                            error.postValue(it)
                        }
                )
    }

    override fun getDefaultCountry(deviceLocaleCode: String?) {
        // A null locale code makes this call do nothing: no value is posted and no error is
        // posted.
        if (deviceLocaleCode != null) {
            getDefaultCountryUseCase(deviceLocaleCode, Country::class)
                    .observeOn(mainThread)
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            { result ->
                                when (result) {
                                    is Success ->
                                        defaultCountry.postValue(result.value)
                                    is Failure ->
                                        error.postValue(result.error)
                                }
                            },
                            {
                                error.postValue(it)
                            }
                    )
        }
    }
}
