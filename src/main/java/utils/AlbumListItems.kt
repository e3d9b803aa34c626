// Written for the missing helper utils.containsGuestAlbum (called by AlbumListActivity): whether
// the album list holds an album the user joined as a guest, i.e. one they do not own.
package utils

import app.album.models.AlbumListItem

fun List<AlbumListItem>.containsGuestAlbum(): Boolean =
    any { it is AlbumListItem.AlbumItem && !it.isOwner }
