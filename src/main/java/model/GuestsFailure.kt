package model

import com.bravatec.android.lib.base.classes.ErrorResponse

/** The guest list cannot be shown at all. */
sealed class GuestsFailure : ErrorResponse() {
    data object Fatal : GuestsFailure()
}
