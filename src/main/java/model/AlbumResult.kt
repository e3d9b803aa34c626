package model

/** The e-mail sign-in succeeded. */
sealed class AlbumResult {
    data object Success : AlbumResult()
}
