package country.usecases

/** The country-list use case under the package name these callers import. */
typealias GetCountriesUseCase = app.countries.usecases.GetCountriesUseCase
