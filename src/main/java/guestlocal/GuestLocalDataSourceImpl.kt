package guestlocal

import album.dao.AlbumLocalDataSource
import app.album.hidden.HiddenItemDao

/**
 * Reads the hidden guest ids of the stored album from the hidden-item table.
 */
class GuestLocalDataSourceImpl(
    private val albumDao: AlbumLocalDataSource,
    private val hiddenItemDao: HiddenItemDao
) : GuestLocalDataSource {

    override suspend fun getGuestIds(): List<String> =
        albumDao.getAlbumCode()?.let { albumCode -> hiddenItemDao.getHiddenGuestIds(albumCode) } ?: emptyList()
}
