/*
 * Contract for a likes screen that loads likes for photoId, unhides guests and publishes results
 * through viewState.
 */
package likes

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState

interface LikesViewModel {
  val viewState: LiveData<ViewState>
  var photoId: String
  fun logOut()
  fun hasFatalError(): Boolean
  fun unhideGuest(guestId: String)
  fun loadLikes()
}
