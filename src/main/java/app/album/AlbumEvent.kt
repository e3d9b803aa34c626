/*
 * Defines the closed set of album screen events, each carrying only the data its case needs. Being
 * sealed, a `when` over AlbumEvent can cover every case without an else branch.
 */
package app.album

import com.lorlera.android.core.domain.album.domain.entities.Like
import com.lorlera.android.features.feature.album.presentation.model.Album
import com.lorlera.android.features.feature.album.presentation.model.Country

sealed class AlbumEvent {
    class AlbumSelected(val album: Album, val country: Country): AlbumEvent()

    class MediaLikeChanged(val likeUnlike: Like, val mediaId: String): AlbumEvent()
    data object ContentReported: AlbumEvent()

    data object EmailSent: AlbumEvent()
    class FilePicked(val path: String): AlbumEvent()

    data object MediaDuplicated : AlbumEvent()

    /**
     * Carries both the album name and the folder name, so a handler gets them together.
     */
    class AlbumFolderSelected(val albumName: String, val folderName: String) : AlbumEvent()

    data object PreparingListDone : AlbumEvent()
    data object UpdatingListDone: AlbumEvent()
}
