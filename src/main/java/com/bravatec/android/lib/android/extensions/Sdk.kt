package com.bravatec.android.lib.android.extensions

import android.os.Build

/**
 * Android 13 (API 33) or later.
 */
fun isTiramisuOrGreater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

/**
 * Android 11 (API 30) or later.
 */
fun isRedVelvetOrGreater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
