package gallery

import app.album.di.albumModule
import app.album.livedata.AlbumContentRepository
import com.lorlera.android.core.domain.album.domain.entities.MediaUserInfo
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The album screens (feed, grid, downloads, sharing), plus two lookups on the album shown:
 * "getMediaById" (whether a media id is in it) and "updateAlbumInfoLiveDataUserInfo" (puts the
 * edited user name and avatar into it).
 */
val galleryModule = module {
    includes(albumModule)

    single<(String) -> Boolean>(named("getMediaById")) {
        { mediaId -> get<AlbumContentRepository>().findMediaById(mediaId) != null }
    }

    single<suspend (MediaUserInfo) -> Unit>(named("updateAlbumInfoLiveDataUserInfo")) {
        { info -> get<AlbumContentRepository>().updateUserInfo(info) }
    }
}
