package work.constraints

import androidx.work.ListenableWorker
import work.concurrent.SettableFuture
import work.logging.Logger.tagWithPrefix

private val TAG: String = tagWithPrefix("ConstraintTrkngWrkr")

/**
 * Both functions complete the given future as a side effect. The returned Boolean is the result of
 * set, not a check of network state.
 */
internal fun isNotRoamingConstraintMet(networkState: SettableFuture<ListenableWorker.Result>): Boolean = networkState.isNotRoaming()

internal fun isNotMeteredConstraintMet(networkState: SettableFuture<ListenableWorker.Result>): Boolean = networkState.isNotMetered()

private fun SettableFuture<ListenableWorker.Result>.isNotRoaming(): Boolean = set(ListenableWorker.Result.a())

private fun SettableFuture<ListenableWorker.Result>.isNotMetered(): Boolean = set(ListenableWorker.Result.b())
