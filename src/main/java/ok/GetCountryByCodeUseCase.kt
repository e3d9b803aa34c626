package ok

/** The country-by-code use case under the package name these callers import. */
typealias GetCountryByCodeUseCase = app.countries.usecases.GetCountryByCodeUseCase
