package com.bravatec.android.lib.base.extensions

/**
 * 1 for true, 0 for false, as the server and the trackers expect flags.
 */
val Boolean.toInt: Int
    get() = if (this) 1 else 0

fun Boolean.toInt(): Int = toInt
