package com.bravatec.android.lib.base.classes

/**
 * The state a view model publishes to its screen: loading, a content value, or an error.
 * Screens `when` over it (`is ViewState.Content -> state.value`); the value is whatever the view
 * model posts, the error any Throwable, usually an [ErrorResponse].
 */
sealed class ViewState {

    data object Loading : ViewState()

    data class Content(val value: Any?) : ViewState()

    data class Error(val error: Throwable) : ViewState()
}
