/*
 * Declares writing a new last-app-version string into preferences.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.appinfo.lastappversion

interface SaveLastAppVersionUseCase {
    operator fun invoke(value: String)
}
