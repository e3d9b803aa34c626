package app.country

/** The default-country use case under the package name these callers import. */
typealias GetDefaultCountryUseCase = app.countries.usecases.GetDefaultCountryUseCase
