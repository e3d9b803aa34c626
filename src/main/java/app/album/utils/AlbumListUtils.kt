package app.album.utils

import app.album.models.AlbumListItem

// Written for the missing helper that AlbumItemsAdapter.isAlbumListEmpty() calls: the album list
// counts as empty when it holds no album row, whatever headers or footer it still has.
fun isEmpty(items: List<AlbumListItem>): Boolean = items.none { it is AlbumListItem.AlbumItem }
