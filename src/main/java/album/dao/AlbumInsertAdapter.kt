/*
 * Binds a LocalAlbumEntity's 29 fields to an INSERT OR REPLACE statement on the album table.
 * AlbumDao.insertAlbum hands it a connection and an entity, and the adapter prepares createQuery's
 * SQL, calls bind, and runs the statement. Bind positions follow the column order listed in the
 * query, so the SQL and bind must change together.
 */
package album.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.lorlera.android.lib_persistance.tables.albums.LocalAlbumEntity

/**
 * Stateless apart from what the base class keeps, so one instance can serve repeated inserts.
 */
internal class AlbumInsertAdapter : EntityInsertAdapter<LocalAlbumEntity>() {
    /**
     * OR REPLACE makes a conflicting existing row be deleted and the new one inserted, instead of
     * the insert failing. Columns are listed explicitly, so the statement does not depend on the
     * table's declared column order.
     */
    protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `album` (`albumCode`,`id`,`name`,`partnerName`,`title`,`privacy`,`webViewUrl`,`downloadPhotos`,`shareAlbum`,`sharePhotos`,`websiteVisible`,`valid`,`date`,`updateDate`,`numPhotos`,`numGuests`,`process`,`processDate`,`premium`,`weddingDate`,`isWebsiteEnabled`,`ownerId`,`isOwner`,`fullUrl`,`urlPath`,`image`,`websiteOwnerUrl`,`websiteGuestsUrl`,`shareUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    /**
     * Positions start at 1. Nullable strings bind NULL when absent, so a null field becomes SQL
     * NULL rather than an empty string.
     */
    protected override fun bind(statement: SQLiteStatement, entity: LocalAlbumEntity) {
        // albumCode and id are non-null in the entity and are bound directly without a null check.
        statement.bindText(1, entity.albumCode)
        statement.bindText(2, entity.id)
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, _tmpName)
        }
        val _tmpPartnerName: String? = entity.partnerName
        if (_tmpPartnerName == null) {
            statement.bindNull(4)
        } else {
            statement.bindText(4, _tmpPartnerName)
        }
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, _tmpTitle)
        }
        val _tmpPrivacy: String? = entity.privacy
        if (_tmpPrivacy == null) {
            statement.bindNull(6)
        } else {
            statement.bindText(6, _tmpPrivacy)
        }
        val _tmpWebViewUrl: String? = entity.webViewUrl
        if (_tmpWebViewUrl == null) {
            statement.bindNull(7)
        } else {
            statement.bindText(7, _tmpWebViewUrl)
        }
        val _tmpDownloadPhotos: String? = entity.downloadPhotos
        if (_tmpDownloadPhotos == null) {
            statement.bindNull(8)
        } else {
            statement.bindText(8, _tmpDownloadPhotos)
        }
        val _tmpShareAlbum: String? = entity.shareAlbum
        if (_tmpShareAlbum == null) {
            statement.bindNull(9)
        } else {
            statement.bindText(9, _tmpShareAlbum)
        }
        val _tmpSharePhotos: String? = entity.sharePhotos
        if (_tmpSharePhotos == null) {
            statement.bindNull(10)
        } else {
            statement.bindText(10, _tmpSharePhotos)
        }
        val _tmpWebsiteVisible: String? = entity.websiteVisible
        if (_tmpWebsiteVisible == null) {
            statement.bindNull(11)
        } else {
            statement.bindText(11, _tmpWebsiteVisible)
        }
        // valid is bound as an integer. The Int widens to Long without any loss of value.
        statement.bindLong(12, entity.valid.toLong())
        val _tmpDate: String? = entity.date
        if (_tmpDate == null) {
            statement.bindNull(13)
        } else {
            statement.bindText(13, _tmpDate)
        }
        val _tmpUpdateDate: String? = entity.updateDate
        if (_tmpUpdateDate == null) {
            statement.bindNull(14)
        } else {
            statement.bindText(14, _tmpUpdateDate)
        }
        val _tmpNumPhotos: String? = entity.numPhotos
        if (_tmpNumPhotos == null) {
            statement.bindNull(15)
        } else {
            statement.bindText(15, _tmpNumPhotos)
        }
        val _tmpNumGuests: String? = entity.numGuests
        if (_tmpNumGuests == null) {
            statement.bindNull(16)
        } else {
            statement.bindText(16, _tmpNumGuests)
        }
        val _tmpProcess: String? = entity.process
        if (_tmpProcess == null) {
            statement.bindNull(17)
        } else {
            statement.bindText(17, _tmpProcess)
        }
        val _tmpProcessDate: String? = entity.processDate
        if (_tmpProcessDate == null) {
            statement.bindNull(18)
        } else {
            statement.bindText(18, _tmpProcessDate)
        }
        val _tmpPremium: String? = entity.premium
        if (_tmpPremium == null) {
            statement.bindNull(19)
        } else {
            statement.bindText(19, _tmpPremium)
        }
        val _tmpWeddingDate: String? = entity.weddingDate
        if (_tmpWeddingDate == null) {
            statement.bindNull(20)
        } else {
            statement.bindText(20, _tmpWeddingDate)
        }
        // Booleans are stored as 1 or 0. The DAO's readers treat any non-zero value as true, so
        // this round-trips exactly.
        val _tmp: Int = if (entity.isWebsiteEnabled) 1 else 0
        statement.bindLong(21, _tmp.toLong())
        val _tmpOwnerId: String? = entity.ownerId
        if (_tmpOwnerId == null) {
            statement.bindNull(22)
        } else {
            statement.bindText(22, _tmpOwnerId)
        }
        // Same 1-or-0 encoding for isOwner. isOwner() in the DAO decodes it back to true or false.
        val _tmp_1: Int = if (entity.isOwner) 1 else 0
        statement.bindLong(23, _tmp_1.toLong())
        val _tmpFullUrl: String? = entity.fullUrl
        if (_tmpFullUrl == null) {
            statement.bindNull(24)
        } else {
            statement.bindText(24, _tmpFullUrl)
        }
        val _tmpUrlPath: String? = entity.urlPath
        if (_tmpUrlPath == null) {
            statement.bindNull(25)
        } else {
            statement.bindText(25, _tmpUrlPath)
        }
        val _tmpImage: String? = entity.image
        if (_tmpImage == null) {
            statement.bindNull(26)
        } else {
            statement.bindText(26, _tmpImage)
        }
        val _tmpWebsiteOwnerUrl: String? = entity.websiteOwnerUrl
        if (_tmpWebsiteOwnerUrl == null) {
            statement.bindNull(27)
        } else {
            statement.bindText(27, _tmpWebsiteOwnerUrl)
        }
        val _tmpWebsiteGuestsUrl: String? = entity.websiteGuestsUrl
        if (_tmpWebsiteGuestsUrl == null) {
            statement.bindNull(28)
        } else {
            statement.bindText(28, _tmpWebsiteGuestsUrl)
        }
        // shareUrl is the last listed column, which is why it takes position 29.
        val _tmpShareUrl: String? = entity.shareUrl
        if (_tmpShareUrl == null) {
            statement.bindNull(29)
        } else {
            statement.bindText(29, _tmpShareUrl)
        }
    }
}
