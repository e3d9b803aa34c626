/*
 * Defines the domain contract for reading, writing and deleting preference values by file name and
 * key. It mirrors the data-source interface method for method.
 */
package net.wellavik.wedshoots.migrator.domain.repositories

import kotlin.reflect.KClass

interface PreferencesRepository {

    /**
     * defaultValue may be omitted. With PreferencesDataSourceImpl underneath, it then becomes
     * false, 0f, -1 or -1L, or null for String.
     */
    @Throws(PreferenceNotRecognizedException::class)
    operator fun <T : Any> get(
        preferencesName: String,
        key: String,
        defaultValue: T? = null,
        type: KClass<T>,
    ): T?

    operator fun get(
        preferencesName: String,
        key: String,
        defaultValue: Set<String>?,
    ): Set<String>?

    @Throws(PreferenceNotRecognizedException::class)
    fun <T : Any> save(
        preferencesName: String,
        key: String,
        value: T,
        type: KClass<T>,
    )

    fun save(
        preferencesName: String,
        key: String,
        value: Set<String>,
    )

    fun delete(
        preferencesName: String,
        key: String,
    )
}
