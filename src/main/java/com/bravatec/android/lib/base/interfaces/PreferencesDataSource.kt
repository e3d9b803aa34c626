/*
 * Contract for saving, reading and deleting values by key within a named preferences store, either
 * as a string set or as a typed value; reads return a Result that carries a CustomError on
 * failure.
 */
package com.bravatec.android.lib.base.interfaces

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result
import kotlin.reflect.KClass

interface PreferencesDataSource {
    fun delete(preferencesName: String, key: String)

    fun get(preferencesName: String, key: String): Result<Set<String>, CustomError>

    fun <T : Any> get(preferencesName: String, key: String, type: KClass<T>): Result<T, CustomError>

    fun save(preferencesName: String, key: String, value: Set<String>)

    fun <T : Any> save(preferencesName: String, key: String, value: T, type: KClass<T>)
}
