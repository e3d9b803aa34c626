/*
 * Identifies a guest within an album; id defaults to albumCode followed by guestId.
 */
package identifiers

class GuestKey(
  val guestId: String,
  val albumCode: String,
  val id: String = albumCode + guestId
)
