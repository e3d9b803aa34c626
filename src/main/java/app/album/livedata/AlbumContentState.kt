/*
 * Holds the album's media, guest media, interactions and activities as separate nullable fields,
 * so any one may be absent while the others are set; repository observers receive this object.
 */
package app.album.livedata

import com.lorlera.android.core.domain.album.domain.entities.Activities
import com.lorlera.android.core.domain.album.domain.entities.AlbumInteraction
import com.lorlera.android.core.domain.album.domain.entities.AlbumMedia
import com.lorlera.android.core.domain.album.domain.entities.GuestMedia

class AlbumContentState {
    var albumMedia: AlbumMedia? = null
    var guestMedia: GuestMedia? = null
    var albumInteraction: AlbumInteraction? = null
    var activities: Activities? = null
}
