/*
 * Backs the data source with Android SharedPreferences opened in private mode. Each call opens the
 * named file, then dispatches on the KClass to the matching typed getter or Editor putter. Scalar
 * saves, string-set saves and deletes all finish with apply().
 */
package net.wellavik.wedshoots.migrator.data.datasources

import android.content.Context
import android.content.SharedPreferences
import kotlin.reflect.KClass
import net.wellavik.wedshoots.migrator.domain.repositories.PreferenceNotRecognizedException

data class PreferencesDataSourceImpl(private val context: Context) : PreferencesDataSource {

    /**
     * Every read and edit fetches the file by name again; no handle is cached in this class.
     */
    fun sharedPreferences(name: String): SharedPreferences =
        context.getSharedPreferences(
            name,
            Context.MODE_PRIVATE
        )

    fun editor(preferencesName: String): SharedPreferences.Editor =
        sharedPreferences(name = preferencesName).edit()

    @Throws(PreferenceNotRecognizedException::class)
    override fun <T : Any> get(
        preferencesName: String,
        key: String,
        defaultValue: T?,
        type: KClass<T>
    ): T? = sharedPreferences(preferencesName).run {
        // A null or wrong-typed default falls back to false, 0f, -1 or -1L for the primitive
        // types. For String, a missing key with no default yields null. Example: Int with a null
        // default and an absent key returns -1.
        when (type) {
            Boolean::class -> getBoolean(key, defaultValue as? Boolean ?: false) as? T
            Float::class -> getFloat(key, defaultValue as? Float ?: 0f) as? T
            Int::class -> getInt(key, defaultValue as? Int ?: -1) as? T
            Long::class -> getLong(key, defaultValue as? Long ?: -1L) as? T
            String::class -> getString(key, defaultValue as? String) as? T
            else -> throw PreferenceNotRecognizedException("Class type unrecognized")
        }
    }

    override fun get(
        preferencesName: String,
        key: String,
        defaultValue: Set<String>?
    ): Set<String>? = sharedPreferences(preferencesName).getStringSet(key, defaultValue)

    @Throws(PreferenceNotRecognizedException::class)
    override fun <T : Any> save(
        preferencesName: String,
        key: String,
        value: T,
        type: KClass<T>
    ) = editor(preferencesName).run {
        // An unrecognized type throws before apply() runs, so the fresh editor is dropped and
        // nothing is written.
        when (type) {
            Boolean::class -> putBoolean(key, value as Boolean)
            Float::class -> putFloat(key, value as Float)
            Int::class -> putInt(key, value as Int)
            Long::class -> putLong(key, value as Long)
            String::class -> putString(key, value as String)
            else -> throw PreferenceNotRecognizedException("Class type unrecognized")
        }
        // apply() updates the in-memory values at once and writes to disk in the background,
        // without reporting failure.
        apply()
    }

    override fun save(
        preferencesName: String,
        key: String,
        value: Set<String>
    ) {
        editor(preferencesName).putStringSet(key, value).apply()
    }

    override fun delete(preferencesName: String, key: String) {
        editor(preferencesName).remove(key).apply()
    }
}
