package onboarding.result

import com.lorlera.android.multi.onboarding.presentation.model.Album
import com.lorlera.android.multi.onboarding.presentation.model.AuthData

/** Outcomes of the guest access view model: the album of a code was found, or the guest signed in. */
sealed class AlbumResult {
    class Found(val album: Album) : AlbumResult()
    class Authenticated(val authData: AuthData) : AlbumResult()
}
