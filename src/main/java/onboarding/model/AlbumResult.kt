package onboarding.model

/** Outcomes of the onboarding sign-in and album creation view models. */
sealed class AlbumResult {
    /** An album was created; its code. */
    class Created(val code: String) : AlbumResult()
    data object ValidUser : AlbumResult()
    data object Success : AlbumResult()
}
