/*
 * Identifies a comment within an album; id defaults to albumCode followed by commentId.
 */
package identifiers

class CommentKey(
  val commentId: String,
  val albumCode: String,
  val id: String = albumCode + commentId
)
