/*
 * Builds a Koin module for the country feature: one in-memory data source, a repository over it,
 * and five use cases over the repository. The isWW flag picks which data source class is
 * registered. Every binding is a factory, so each resolution builds a new use case, repository and
 * data source.
 */
package net.wellavik.wedshoots.modules.country.di

import net.wellavik.wedshoots.modules.country.data.datasources.CountryInMemoryDataSource
import net.wellavik.wedshoots.modules.country.data.datasources.inmemory.CountryInMemoryDataSourceImpl
import net.wellavik.wedshoots.modules.country.data.datasources.inmemory.CountryInMemoryDataSourceWWImpl
import net.wellavik.wedshoots.modules.country.data.repositories.CountryRepositoryImpl
import net.wellavik.wedshoots.modules.country.domain.repositories.CountryRepository
import net.wellavik.wedshoots.modules.country.usecases.findcountry.FindCountryByCodeUseCase
import net.wellavik.wedshoots.modules.country.usecases.findcountry.FindCountryByCodeUseCaseImpl
import net.wellavik.wedshoots.modules.country.usecases.getconditions.GetConditionsOfUseUrlUseCase
import net.wellavik.wedshoots.modules.country.usecases.getconditions.GetConditionsOfUseUrlUseCaseImpl
import net.wellavik.wedshoots.modules.country.usecases.getcountries.GetCountriesUseCase
import net.wellavik.wedshoots.modules.country.usecases.getcountries.GetCountriesUseCaseImpl
import net.wellavik.wedshoots.modules.country.usecases.getdefaultcountry.GetDefaultCountryUseCase
import net.wellavik.wedshoots.modules.country.usecases.getdefaultcountry.GetDefaultCountryUseCaseImpl
import net.wellavik.wedshoots.modules.country.usecases.getprivacy.GetPrivacyPolicyUrlUseCase
import net.wellavik.wedshoots.modules.country.usecases.getprivacy.GetPrivacyPolicyUrlUseCaseImpl
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The subdomain arguments are captured by the factory lambdas and read only when a data source is
 * requested.
 */
fun countryModule(
    subdomainApi: String,
    subdomainWeb: String,
    subdomainMobile: String,
    isWW: Boolean
) = module {

    // The branches cover both values of isWW, so exactly one CountryInMemoryDataSource binding is
    // registered; subdomainMobile reaches only the WW variant.
    if (isWW.not()) {
        factory { CountryInMemoryDataSourceImpl(subdomainApi, subdomainWeb) } bind CountryInMemoryDataSource::class
    } else if (isWW) {
        factory { CountryInMemoryDataSourceWWImpl(subdomainApi, subdomainWeb, subdomainMobile) } bind CountryInMemoryDataSource::class
    }

    // get() resolves the data source bound above, and each repository receives its own data source
    // instance.
    factory { CountryRepositoryImpl(get()) } bind CountryRepository::class

    // Each use case takes its repository through get(), which resolves through the
    // CountryRepository bind.
    factory {
        FindCountryByCodeUseCaseImpl(
            repository = get()
        )
    } bind FindCountryByCodeUseCase::class

    factory {
        GetConditionsOfUseUrlUseCaseImpl(
            repository = get()
        )
    } bind GetConditionsOfUseUrlUseCase::class

    factory {
        GetCountriesUseCaseImpl(repository = get())
    } bind GetCountriesUseCase::class

    factory {
        GetDefaultCountryUseCaseImpl(repository = get())
    } bind GetDefaultCountryUseCase::class

    factory {
        GetPrivacyPolicyUrlUseCaseImpl(
            repository = get()
        )
    } bind GetPrivacyPolicyUrlUseCase::class
}
