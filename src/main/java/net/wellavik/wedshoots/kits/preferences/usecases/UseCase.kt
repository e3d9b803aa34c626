/*
 * Interface whose default methods give a use case get, save and delete calls bound to a single
 * preferences name and a default key. An implementer supplies key, preferencesName and the
 * repository. Each method forwards to the repository with preferencesName fixed, and the key
 * defaults to this.key unless the caller passes another. There is one save overload per value
 * type, and each pins the matching KClass, so a caller cannot pair a value with the wrong type.
 */
package net.wellavik.wedshoots.kits.preferences.usecases

import kotlin.reflect.KClass

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

interface UseCase {
    val key: String
    val preferencesName: String
    val preferencesRepository: PreferencesRepository

    /**
     * The default key is evaluated on each call, so it reads the implementer's key property at
     * that moment.
     */
    fun <T : Any> get(type: KClass<T>, key: String = this.key): Result<T, CustomError> =
        preferencesRepository.get(
            preferencesName = preferencesName,
            key = key,
            type = type
        )

    fun get(key: String = this.key): Result<Set<String>, CustomError> =
        preferencesRepository.get(
            preferencesName = preferencesName,
            key = key
        )

    @Throws(PreferenceNotRecognizedException::class)
    fun save(value: Float, key: String = this.key) =
        preferencesRepository.save(preferencesName, key, value, Float::class)

    @Throws(PreferenceNotRecognizedException::class)
    fun save(value: Int, key: String = this.key) =
        preferencesRepository.save(preferencesName, key, value, Int::class)

    @Throws(PreferenceNotRecognizedException::class)
    fun save(value: Long, key: String = this.key) =
        preferencesRepository.save(preferencesName, key, value, Long::class)

    @Throws(PreferenceNotRecognizedException::class)
    fun save(value: Boolean, key: String = this.key) =
        preferencesRepository.save(preferencesName, key, value, Boolean::class)

    fun save(value: String, key: String = this.key) =
        preferencesRepository.save(preferencesName, key, value, String::class)

    /**
     * This goes to the repository's non-generic Set<String> overload, which takes no KClass.
     */
    fun save(value: Set<String>, key: String = this.key) =
        preferencesRepository.save(preferencesName, key, value)

    fun delete(key: String = this.key) = preferencesRepository.delete(preferencesName, key)
}
