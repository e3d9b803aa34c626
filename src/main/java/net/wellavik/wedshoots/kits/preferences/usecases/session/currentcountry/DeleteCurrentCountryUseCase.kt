/*
 * Contract for clearing the stored current country, called as a function.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.session.currentcountry

interface DeleteCurrentCountryUseCase {
    operator fun invoke()
}
