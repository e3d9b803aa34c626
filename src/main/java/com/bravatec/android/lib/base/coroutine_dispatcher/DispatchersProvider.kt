/*
 * Groups the default, IO and main coroutine dispatchers behind one interface.
 */
package com.bravatec.android.lib.base.coroutine_dispatcher

import kotlinx.coroutines.CoroutineDispatcher

interface DispatchersProvider {
    val default: CoroutineDispatcher
    val io: CoroutineDispatcher
    val main: CoroutineDispatcher
}
