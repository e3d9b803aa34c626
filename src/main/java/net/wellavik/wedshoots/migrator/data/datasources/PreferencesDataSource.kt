/*
 * Declares a store of values addressed by a preferences file name and a key, with reads, writes
 * and deletes. Scalar values choose their handling through a KClass argument, while string sets
 * have their own overloads.
 */
package net.wellavik.wedshoots.migrator.data.datasources

import kotlin.reflect.KClass
import net.wellavik.wedshoots.migrator.domain.repositories.PreferenceNotRecognizedException

interface PreferencesDataSource {

    /**
     * Throws PreferenceNotRecognizedException when the type has no matching accessor.
     */
    @Throws(PreferenceNotRecognizedException::class)
    operator fun <T : Any> get(
        preferencesName: String,
        key: String,
        defaultValue: T?,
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
