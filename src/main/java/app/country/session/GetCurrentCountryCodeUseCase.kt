package app.country.session

/** The stored country code (null when none is stored): the NullableStringProvider the other view models take. */
typealias GetCurrentCountryCodeUseCase = NullableStringProvider
