package com.bravatec.android.lib.android.classes

import android.view.View

/**
 * The action button of a snackbar.
 */
class SnackbarAction(
    val text: String,
    val onClick: (View) -> Unit,
)
