package work.constraints

import androidx.work.ListenableWorker
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.Logger

private val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

/**
 * Both functions complete the given future as a side effect. The returned Boolean is the result of
 * set, not a check of network state.
 */
internal fun isNotRoamingConstraintMet(networkState: SettableFuture<ListenableWorker.Result>): Boolean = networkState.isNotRoaming()

internal fun isNotMeteredConstraintMet(networkState: SettableFuture<ListenableWorker.Result>): Boolean = networkState.isNotMetered()

private fun SettableFuture<ListenableWorker.Result>.isNotRoaming(): Boolean = set(ListenableWorker.Result.retry())

private fun SettableFuture<ListenableWorker.Result>.isNotMetered(): Boolean = set(ListenableWorker.Result.failure())
