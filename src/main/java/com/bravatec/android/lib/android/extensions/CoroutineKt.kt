package com.bravatec.android.lib.android.extensions

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Launches [block]; a failure goes to [onError], while cancelling the job stays a cancellation
 * and is not reported as an error.
 */
fun CoroutineScope.cancellableLaunch(
    block: suspend CoroutineScope.() -> Unit,
    onError: suspend (Throwable) -> Unit,
): Job = launch {
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        onError(e)
    }
}
