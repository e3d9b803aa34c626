package com.bravatec.android.lib.android.classes

import androidx.annotation.StringRes

/**
 * The message shown when a permission was permanently denied: a plain one or one with an action.
 */
sealed class SnackBarParams {
    @get:StringRes
    abstract val text: Int
}

data class Simple(@StringRes override val text: Int) : SnackBarParams()

data class WithAction(@StringRes override val text: Int) : SnackBarParams()
