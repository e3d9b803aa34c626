/*
 * Builds a Koin module that registers the country lookup, repository and three use cases as
 * singletons, each also bound to its interface. The two subdomain strings reach only the in-memory
 * lookup; the repository gets the lookup through get(), and each use case gets the repository the
 * same way.
 */
package di

import app.countries.CountryLookup
import app.countries.InMemoryCountryLookup
import app.countries.usecases.GetCountriesUseCase
import app.countries.usecases.GetCountriesUseCaseImpl
import app.countries.usecases.GetCountryByCodeUseCase
import app.countries.usecases.GetCountryByCodeUseCaseImpl
import app.countries.usecases.GetDefaultCountryUseCase
import app.countries.usecases.GetDefaultCountryUseCaseImpl
import app.countries2.CountryRepositoryImpl
import app.countries3.CountryRepository
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun createModule(
        subdomainApi: String,
        subdomainWeb: String,
) = module {
  registerDefinitions(subdomainApi, subdomainWeb)
}

private fun Module.registerDefinitions(
    subdomainApi: String,
    subdomainWeb: String
) {
  // The bind lets get() for the CountryLookup interface resolve to this same single instance.
  single {
    InMemoryCountryLookup(subdomainApi, subdomainWeb)
  } bind CountryLookup::class

  single {
    CountryRepositoryImpl(lookup = get())
  } bind CountryRepository::class

  single {
    GetCountriesUseCaseImpl(repository = get())
  } bind GetCountriesUseCase::class

  single {
    GetDefaultCountryUseCaseImpl(repository = get())
  } bind GetDefaultCountryUseCase::class

  single {
    GetCountryByCodeUseCaseImpl(repository = get())
  } bind GetCountryByCodeUseCase::class
}
