package app.gallery

/**
 * id and avatarUrl may be null, while displayName is always set.
 */
class ContributorProfile(
    val id: String?,
    val avatarUrl: String?,
    val displayName: String,
    val avatarColor: Int,
    val isUserHidden: Boolean
)
