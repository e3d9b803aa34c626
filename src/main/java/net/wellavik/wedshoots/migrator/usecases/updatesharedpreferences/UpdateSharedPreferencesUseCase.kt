/*
 * Declares a callable use case taking a SharedPreferencesFile, a SharedPreferences instance and a
 * key.
 */
package net.wellavik.wedshoots.migrator.usecases.updatesharedpreferences

import android.content.SharedPreferences

import net.wellavik.wedshoots.migrator.domain.entities.SharedPreferencesFile

interface UpdateSharedPreferencesUseCase {
    operator fun invoke(file: SharedPreferencesFile, sharedPreferences: SharedPreferences, key: String)
}
