package model

/** The password recovery screen is waiting for the request, or the request failed. */
sealed class RecoverPasswordState {
    data object Loading : RecoverPasswordState()
    data object Failure : RecoverPasswordState()
}
