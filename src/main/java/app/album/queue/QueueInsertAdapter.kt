/*
 * Turns a LocalQueueItem into the 22 bound parameters of one INSERT OR REPLACE into `queue`, for
 * QueueDaoImpl.insert. Room's EntityInsertAdapter prepares the text from createQuery, calls bind
 * with the statement and the item, then runs it. This class only supplies that text and the
 * mapping from fields to placeholders.
 */
package app.album.queue

import app.upload.queue.LocalQueueItem
import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

internal class QueueInsertAdapter : EntityInsertAdapter<LocalQueueItem>() {
  /**
   * OR REPLACE means a row that would break a uniqueness constraint is removed and replaced by
   * this one, so inserting an existing item overwrites it instead of throwing. The order of the
   * column list fixes the placeholder numbers used in bind.
   */
  override fun createQuery(): String =
      "INSERT OR REPLACE INTO `queue` (`id`,`phoneId`,`albumCode`,`userId`,`countryDomain`,`date`,`localPhotoPath`,`localUnprocessedVideoUriPath`,`videoTrimStartInMillis`,`videoTrimEndInMillis`,`localProcessedVideoPath`,`localThumbnailPath`,`amazonFileId`,`amazonPathVideo`,`amazonPathThumbnail`,`transcodingId`,`transcodingJobId`,`isVideoProcessed`,`isVideoUploaded`,`isThumbnailUploaded`,`isVideoNotified`,`isLocked`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  override fun bind(statement: SQLiteStatement, entity: LocalQueueItem) {
    // Placeholders are numbered from 1 in column-list order; moving a column in createQuery means
    // moving every index after it here.
    statement.bindLong(1, entity.id)
    statement.bindText(2, entity.phoneId)
    statement.bindText(3, entity.albumCode)
    // Each nullable field binds SQL NULL when it is null and its value otherwise, and the DAO's
    // readers turn that NULL back into Kotlin null through isNull.
    val _tmpUserId: String? = entity.userId
    if (_tmpUserId == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmpUserId)
    }
    val _tmpCountryDomain: String? = entity.countryDomain
    if (_tmpCountryDomain == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpCountryDomain)
    }
    statement.bindText(6, entity.date)
    val _tmpLocalPhotoPath: String? = entity.localPhotoPath
    if (_tmpLocalPhotoPath == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, _tmpLocalPhotoPath)
    }
    val _tmpLocalUnprocessedVideoUriPath: String? = entity.localUnprocessedVideoUriPath
    if (_tmpLocalUnprocessedVideoUriPath == null) {
      statement.bindNull(8)
    } else {
      statement.bindText(8, _tmpLocalUnprocessedVideoUriPath)
    }
    val _tmpVideoTrimStartInMillis: Long? = entity.videoTrimStartInMillis
    if (_tmpVideoTrimStartInMillis == null) {
      statement.bindNull(9)
    } else {
      statement.bindLong(9, _tmpVideoTrimStartInMillis)
    }
    val _tmpVideoTrimEndInMillis: Long? = entity.videoTrimEndInMillis
    if (_tmpVideoTrimEndInMillis == null) {
      statement.bindNull(10)
    } else {
      statement.bindLong(10, _tmpVideoTrimEndInMillis)
    }
    val _tmpLocalProcessedVideoPath: String? = entity.localProcessedVideoPath
    if (_tmpLocalProcessedVideoPath == null) {
      statement.bindNull(11)
    } else {
      statement.bindText(11, _tmpLocalProcessedVideoPath)
    }
    val _tmpLocalThumbnailPath: String? = entity.localThumbnailPath
    if (_tmpLocalThumbnailPath == null) {
      statement.bindNull(12)
    } else {
      statement.bindText(12, _tmpLocalThumbnailPath)
    }
    val _tmpAmazonFileId: String? = entity.amazonFileId
    if (_tmpAmazonFileId == null) {
      statement.bindNull(13)
    } else {
      statement.bindText(13, _tmpAmazonFileId)
    }
    val _tmpAmazonPathVideo: String? = entity.amazonPathVideo
    if (_tmpAmazonPathVideo == null) {
      statement.bindNull(14)
    } else {
      statement.bindText(14, _tmpAmazonPathVideo)
    }
    val _tmpAmazonPathThumbnail: String? = entity.amazonPathThumbnail
    if (_tmpAmazonPathThumbnail == null) {
      statement.bindNull(15)
    } else {
      statement.bindText(15, _tmpAmazonPathThumbnail)
    }
    val _tmpTranscodingId: Int? = entity.transcodingId
    if (_tmpTranscodingId == null) {
      statement.bindNull(16)
    } else {
      // The Int is widened to Long for bindLong, and every Int fits, for example -5 is stored as
      // -5.
      statement.bindLong(16, _tmpTranscodingId.toLong())
    }
    val _tmpTranscodingJobId: String? = entity.transcodingJobId
    if (_tmpTranscodingJobId == null) {
      statement.bindNull(17)
    } else {
      statement.bindText(17, _tmpTranscodingJobId)
    }
    // Flags are written as 1 or 0, and readers treat any nonzero value as true, so a round trip
    // keeps each flag.
    val _tmp: Int = if (entity.isVideoProcessed) 1 else 0
    statement.bindLong(18, _tmp.toLong())
    val _tmp_1: Int = if (entity.isVideoUploaded) 1 else 0
    statement.bindLong(19, _tmp_1.toLong())
    val _tmp_2: Int = if (entity.isThumbnailUploaded) 1 else 0
    statement.bindLong(20, _tmp_2.toLong())
    val _tmp_3: Int = if (entity.isVideoNotified) 1 else 0
    statement.bindLong(21, _tmp_3.toLong())
    val _tmp_4: Int = if (entity.isLocked) 1 else 0
    statement.bindLong(22, _tmp_4.toLong())
  }
}
