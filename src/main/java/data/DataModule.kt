package data

import app.injection2.databaseModule
import app.preferences.defaultModule
import org.koin.dsl.module

/**
 * Stored data: the database with its DAOs and the app's preferences (PreferencesRepository and the
 * setters and providers on it). Loaded before the trackers are built, which read the tracking user
 * id from the preferences.
 */
val dataModule = module {
    includes(databaseModule, defaultModule)
}
