/*
 * Contract for storing the current country, invoked as a function.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.session.currentcountry

interface SaveCurrentCountryUseCase {
    operator fun invoke(value: String)
}
