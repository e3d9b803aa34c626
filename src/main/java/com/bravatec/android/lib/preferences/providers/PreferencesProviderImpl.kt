/*
 * Each call looks up its SharedPreferences file through the context and reads or edits it
 * directly, with one editor per write.
 */
package com.bravatec.android.lib.preferences.providers

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

/**
 * SharedPreferences behind [PreferencesProvider]; the default file is the one
 * PreferenceManager uses ("<package>_preferences").
 */
class PreferencesProviderImpl(private val context: Context) : PreferencesProvider {

    /**
     * A null name maps to the package name plus _preferences, so for package a.b the default file
     * is a.b_preferences.
     */
    private fun preferences(filename: String?): SharedPreferences =
        context.getSharedPreferences(filename ?: "${context.packageName}_preferences", Context.MODE_PRIVATE)

    override fun contains(filename: String?, key: String): Boolean = preferences(filename).contains(key)

    override fun getInt(filename: String?, key: String, defaultValue: Int): Int =
        preferences(filename).getInt(key, defaultValue)

    override fun putInt(filename: String?, key: String, value: Int) {
        // apply() updates memory at once and writes to disk in the background, so a following get
        // already sees the new value.
        preferences(filename).edit().putInt(key, value).apply()
    }

    override fun getLong(filename: String?, key: String, defaultValue: Long): Long =
        preferences(filename).getLong(key, defaultValue)

    override fun putLong(filename: String?, key: String, value: Long) {
        preferences(filename).edit().putLong(key, value).apply()
    }

    override fun getString(filename: String?, key: String, defaultValue: String?): String? =
        preferences(filename).getString(key, defaultValue)

    override fun putString(filename: String?, key: String, value: String?) {
        // SharedPreferences treats a null value as removing the key, so a later getString returns
        // the default.
        preferences(filename).edit().putString(key, value).apply()
    }

    override fun remove(filename: String?, vararg keys: String) {
        // All keys go into one editor and one apply(), so removal is a single batch; an empty keys
        // list changes nothing.
        preferences(filename).edit().apply { keys.forEach { remove(it) } }.apply()
    }

    /**
     * all holds every stored type, so values may be numbers as well as strings; an empty prefix
     * matches every key.
     */
    override fun getStringsWithPrefix(filename: String?, prefix: String): Map<String, Any?> =
        preferences(filename).all.filterKeys { it.startsWith(prefix) }

    override fun print(filename: String?) {
        preferences(filename).all.forEach { (key, value) ->
            Log.d(LOG_TAG, "${filename ?: "default"}: $key = $value")
        }
    }

    private companion object {
        const val LOG_TAG = "PreferencesProvider"
    }
}
