package interactionentity

/**
 * One cached page of album interactions (table album_interaction): the album code, the page
 * number and the page's interactions as JSON.
 */
data class AlbumInteractionEntity(
    val albumCode: String,
    val page: Int,
    val interactions: String
)
