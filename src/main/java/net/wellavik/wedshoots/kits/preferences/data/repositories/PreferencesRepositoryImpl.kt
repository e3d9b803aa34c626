/*
 * Implements PreferencesRepository by passing each call, with its arguments unchanged, to the one
 * PreferencesDataSource it is given. It adds no caching, checks or error mapping. Results come
 * back exactly as the data source returns them, and any exception the data source throws
 * propagates uncaught.
 */
package net.wellavik.wedshoots.kits.preferences.data.repositories

import kotlin.reflect.KClass

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result
import net.wellavik.wedshoots.kits.preferences.data.datasources.PreferencesDataSource
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

class PreferencesRepositoryImpl(
    private val dataSource: PreferencesDataSource
) : PreferencesRepository {

    @Throws(PreferenceNotRecognizedException::class)
    override fun <T : Any> get(
        preferencesName: String,
        key: String,
        type: KClass<T>
    ): Result<T, CustomError> = dataSource.get(
        preferencesName = preferencesName,
        key = key,
        type = type
    )

    /**
     * This is a separate Set<String> overload because a Kotlin class literal cannot carry the
     * String element type that the generic version would need.
     */
    override fun get(preferencesName: String, key: String): Result<Set<String>, CustomError> =
        dataSource.get(
            preferencesName = preferencesName,
            key = key
        )

    @Throws(PreferenceNotRecognizedException::class)
    override fun <T : Any> save(
        preferencesName: String,
        key: String,
        value: T,
        type: KClass<T>
    ) = dataSource.save(
        preferencesName = preferencesName,
        key = key,
        value = value,
        type = type
    )

    override fun save(preferencesName: String, key: String, value: Set<String>) = dataSource.save(
        preferencesName = preferencesName,
        key = key,
        value = value
    )

    /**
     * The block body makes this return Unit, whatever the data source's delete returns.
     */
    override fun delete(preferencesName: String, key: String) {
        dataSource.delete(
            preferencesName = preferencesName,
            key = key
        )
    }
}
