/*
 * Fixes the preferences key "currentCountry" for the Delete, Get and Save current-country
 * implementations.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.session.currentcountry

import net.wellavik.wedshoots.kits.preferences.usecases.session.SessionUseCase

interface CurrentCountryUseCase: SessionUseCase {
    override val key: String
        get() = "currentCountry"
}
