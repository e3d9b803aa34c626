/*
 * Implements the repository by passing every call unchanged to the injected PreferencesDataSource.
 * Type dispatch, defaults and exceptions therefore all come from that source. The class holds no
 * other state.
 */
package net.wellavik.wedshoots.migrator.data.repositories

import kotlin.reflect.KClass
import net.wellavik.wedshoots.migrator.data.datasources.PreferencesDataSource
import net.wellavik.wedshoots.migrator.domain.repositories.PreferenceNotRecognizedException
import net.wellavik.wedshoots.migrator.domain.repositories.PreferencesRepository

class PreferencesRepositoryImpl(
    private val dataSource: PreferencesDataSource
) : PreferencesRepository {

    /**
     * Indexed access calls the data source's generic get operator. Its
     * PreferenceNotRecognizedException propagates to the caller untouched.
     */
    @Throws(PreferenceNotRecognizedException::class)
    override fun <T : Any> get(
        preferencesName: String,
        key: String,
        defaultValue: T?,
        type: KClass<T>,
    ): T? = dataSource[preferencesName, key, defaultValue, type]


    /**
     * The call resolves to the string-set overload because defaultValue is typed Set<String>?.
     */
    override fun get(
        preferencesName: String,
        key: String,
        defaultValue: Set<String>?,
    ): Set<String>? = dataSource[preferencesName, key, defaultValue]


    @Throws(PreferenceNotRecognizedException::class)
    override fun <T : Any> save(
        preferencesName: String,
        key: String,
        value: T,
        type: KClass<T>,
    ) = dataSource.save(preferencesName, key, value, type)

    /**
     * Delegates directly, so the write is as asynchronous as the source's implementation.
     */
    override fun save(
        preferencesName: String,
        key: String,
        value: Set<String>,
    ) {
        dataSource.save(preferencesName, key, value)
    }

    override fun delete(
        preferencesName: String,
        key: String,
    ) {
        dataSource.delete(preferencesName, key)
    }
}
