/*
 * Identifies a media item within an album; id defaults to albumCode followed by mediaId.
 */
package identifiers

class MediaKey(
  val mediaId: String,
  val albumCode: String,
  val id: String = albumCode + mediaId
)
