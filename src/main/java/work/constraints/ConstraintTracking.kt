package work.constraints

import androidx.work.ListenableWorker
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.Logger

private val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

/**
 * Both functions complete the given future, with retry or with failure. The returned Boolean is
 * the result of set.
 */
internal fun setFutureRetry(future: SettableFuture<ListenableWorker.Result>): Boolean = future.setRetry()

internal fun setFutureFailed(future: SettableFuture<ListenableWorker.Result>): Boolean = future.setFailed()

private fun SettableFuture<ListenableWorker.Result>.setRetry(): Boolean = set(ListenableWorker.Result.retry())

private fun SettableFuture<ListenableWorker.Result>.setFailed(): Boolean = set(ListenableWorker.Result.failure())
