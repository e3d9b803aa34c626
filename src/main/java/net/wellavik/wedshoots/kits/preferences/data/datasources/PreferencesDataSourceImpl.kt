/*
 * Backs the preference storage with Android SharedPreferences, opening the named file on every
 * call. Typed reads first check that the key exists, then dispatch on the requested KClass to the
 * matching getter. Typed writes dispatch the same way onto an editor and persist through apply.
 * String sets skip the type switch through dedicated overloads, and delete removes a single key.
 */
package net.wellavik.wedshoots.kits.preferences.data.datasources

import android.content.Context
import android.content.SharedPreferences

import kotlin.reflect.KClass

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException

data class PreferencesDataSourceImpl(private val context: Context) : PreferencesDataSource {
    /**
     * Looked up anew on each call, and MODE_PRIVATE keeps the file readable only by this app.
     */
    fun sharedPreferences(name: String): SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    fun editor(preferencesName: String): SharedPreferences.Editor = sharedPreferences(preferencesName).edit()

    @Throws(PreferenceNotRecognizedException::class)
    override fun <T : Any> get(preferencesName: String, key: String, type: KClass<T>): Result<T, CustomError> = sharedPreferences(preferencesName).run {
        when {
            // The contains check must come first, because the getter defaults (false, 0f, -1)
            // would otherwise look like stored values; an absent key yields Failure(NotFound).
            contains(key) -> Success(
                when (type) {
                    Boolean::class -> getBoolean(key, false)
                    Float::class -> getFloat(key, 0f)
                    Int::class -> getInt(key, -1)
                    Long::class -> getLong(key, -1)
                    String::class -> getString(key, null)
                    else -> throw PreferenceNotRecognizedException("Class type unrecognized")
                } as T
            )
            else -> Failure(NotFound())
        }
    }

    override fun get(preferencesName: String, key: String): Result<Set<String>, CustomError> = sharedPreferences(preferencesName).run {
        // The null default from getStringSet marks an absent key and becomes Failure(NotFound), so
        // no contains check is needed.
        getStringSet(key, null)?.let { Success(it) } ?: Failure(NotFound())
    }

    @Throws(PreferenceNotRecognizedException::class)
    override fun <T : Any> save(preferencesName: String, key: String, value: T, type: KClass<T>) {
        // The put runs on one editor before apply, which updates memory at once and writes to disk
        // in the background; an unrecognized type throws before apply runs, so nothing is stored.
        editor(preferencesName)
            .run {
                when (type) {
                    Boolean::class -> putBoolean(key, value as Boolean)
                    Float::class -> putFloat(key, value as Float)
                    Int::class -> putInt(key, value as Int)
                    Long::class -> putLong(key, value as Long)
                    String::class -> putString(key, value as String)
                    else -> throw PreferenceNotRecognizedException("Class type unrecognized")
                }
            }.apply()
    }

    override fun save(preferencesName: String, key: String, value: Set<String>) {
        // The whole set replaces any earlier value under the key and is persisted asynchronously
        // by apply.
        editor(preferencesName).putStringSet(key, value).apply()
    }

    override fun delete(preferencesName: String, key: String) {
        // Removing a key that is absent leaves the store unchanged.
        editor(preferencesName).remove(key).apply()
    }
}
