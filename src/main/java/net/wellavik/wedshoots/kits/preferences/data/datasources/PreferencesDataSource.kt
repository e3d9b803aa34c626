/*
 * Abstracts key-value storage split into named stores, with typed reads returning a Result that
 * holds the value or a CustomError, and separate non-generic overloads for string sets.
 */
package net.wellavik.wedshoots.kits.preferences.data.datasources

import kotlin.reflect.KClass

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException

interface PreferencesDataSource {
    /**
     * The KClass picks the stored type, and unsupported classes throw instead of producing a
     * Failure.
     */
    @Throws(PreferenceNotRecognizedException::class)
    fun <T : Any> get(preferencesName: String, key: String, type: KClass<T>): Result<T, CustomError>
    fun get(preferencesName: String, key: String): Result<Set<String>, CustomError>
    @Throws(PreferenceNotRecognizedException::class)
    fun <T : Any> save(preferencesName: String, key: String, value: T, type: KClass<T>)
    fun save(preferencesName: String, key: String, value: Set<String>)
    fun delete(preferencesName: String, key: String)
}
