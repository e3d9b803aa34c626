package app.gallery

/**
 * id and url may be null, while name is always set.
 */
internal class ContributorProfile(
    val id: String?,
    val avatarUrl: String?,
    val name: String,
    val avatarColor: Int,
    val isUserHidden: Boolean
)
