package model

/** The e-mail screen's Facebook sign-in finished. */
sealed class FacebookViewContent {
    data object Success : FacebookViewContent()
}
