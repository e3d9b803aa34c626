/*
 * Translates a library CustomError into a CountryError: NotFound stays NotFound, and everything
 * else becomes Unexpected without a message or cause.
 */
@file:JvmName("CountryErrorKt")

package net.wellavik.wedshoots.modules.country.usecases

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.NotFound

internal val CustomError.map: CountryError
    get() = when (this) {
        is NotFound -> CountryError.NotFound()
        else -> CountryError.Unexpected()
    }
