package com.bravatec.android.lib.preferences.providers

/**
 * Key/value storage in named preference files; a null [filename] is the app's default file.
 * Reading a missing key gives the default value.
 */
interface PreferencesProvider {
    fun contains(filename: String? = null, key: String): Boolean

    fun getInt(filename: String? = null, key: String, defaultValue: Int = 0): Int

    fun putInt(filename: String? = null, key: String, value: Int)

    fun getLong(filename: String? = null, key: String, defaultValue: Long = 0L): Long

    fun putLong(filename: String? = null, key: String, value: Long)

    fun getString(filename: String? = null, key: String, defaultValue: String? = null): String?

    fun putString(filename: String? = null, key: String, value: String?)

    fun remove(filename: String? = null, vararg keys: String)

    /**
     * Every entry whose key starts with [prefix], with its stored value.
     */
    fun getStringsWithPrefix(filename: String? = null, prefix: String): Map<String, Any?>

    /**
     * Writes every entry of the file to the debug log.
     */
    fun print(filename: String? = null)
}
