/*
 * Use-case-level errors. Both cases are Throwables whose optional message and cause default to
 * null.
 */
package net.wellavik.wedshoots.modules.country.usecases

sealed class CountryError : Throwable() {
    data class Unexpected(override val message: String? = null, override val cause: Throwable? = null) : CountryError()

    data class NotFound(override val message: String? = null, override val cause: Throwable? = null) : CountryError()
}
