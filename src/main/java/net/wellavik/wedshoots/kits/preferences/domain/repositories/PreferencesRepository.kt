/*
 * Contract for reading, writing and deleting values, each addressed by a preferences name plus a
 * key. Scalar values go through generic methods that take a KClass. String sets use their own
 * overloads, because a class literal cannot state Set<String>.
 */
package net.wellavik.wedshoots.kits.preferences.domain.repositories

import kotlin.reflect.KClass

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

interface PreferencesRepository {
    @Throws(PreferenceNotRecognizedException::class)
    fun <T : Any> get(
        preferencesName: String,
        key: String,
        type: KClass<T>
    ): Result<T, CustomError>

    fun get(preferencesName: String, key: String): Result<Set<String>, CustomError>
    @Throws(PreferenceNotRecognizedException::class)
    fun <T : Any> save(preferencesName: String, key: String, value: T, type: KClass<T>)
    fun save(preferencesName: String, key: String, value: Set<String>)
    fun delete(preferencesName: String, key: String)
}
