package net.wellavik.android.wedshoots.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Written for this build: base of the legacy use cases. [run] does the work off the main thread;
 * [execute] starts it and hands the result to onResult on the main thread.
 */
abstract class UseCase<out Type, in Params> where Type : Any {

    abstract suspend fun run(params: Params): Either<Failure, Type>

    fun execute(params: Params, onResult: (Either<Failure, Type>) -> Unit = {}) {
        val job = CoroutineScope(Dispatchers.IO).async { run(params) }
        CoroutineScope(Dispatchers.Main).launch { onResult(job.await()) }
    }
}
