package com.bravatec.android.lib.base.extensions

/**
 * Runs [block] only when every element of this array is non-null, with the elements as a list
 * (both as receiver and as argument, so callers can index it or destructure it), and returns its
 * result; returns null without running it otherwise.
 */
suspend inline infix fun <T : Any, R> Array<out T?>.suspendMultiLet(
    block: suspend List<T>.(List<T>) -> R,
): R? = if (all { it != null }) filterNotNull().let { values -> block(values, values) } else null
