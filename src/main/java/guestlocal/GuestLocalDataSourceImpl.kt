package guestlocal

import album.dao.AlbumLocalDataSource
import app.album.hidden.HiddenItemDao

/**
 * Reads the hidden guest ids of the stored album from the hidden-item table. The album DAO's
 * getAlbumTitle() reads the stored album code (as in LocalAlbumDataSourceImpl).
 */
class GuestLocalDataSourceImpl(
    private val albumDao: AlbumLocalDataSource,
    private val hiddenItemDao: HiddenItemDao
) : GuestLocalDataSource {

    override suspend fun getGuestIds(): List<String> =
        albumDao.getAlbumTitle()?.let { albumCode -> hiddenItemDao.getHiddenGuestIds(albumCode) } ?: emptyList()
}
