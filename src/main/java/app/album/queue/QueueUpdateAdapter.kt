package app.album.queue

import app.upload.queue.LocalQueueItem
import q6.e_2
import y6.d_2

/**
 * UPDATE OR ABORT means a constraint violation aborts this statement and undoes its changes. If no
 * row has the given id, nothing changes.
 */
internal class QueueUpdateAdapter : e_2<LocalQueueItem>() {
  /**
   * There are 23 placeholders. Positions 1 to 22 are the SET values in column order, and position
   * 23 is the WHERE `id`.
   */
  override fun b(): String =
      "UPDATE OR ABORT `queue` SET `id` = ?,`phoneId` = ?,`albumCode` = ?,`userId` = ?,`countryDomain` = ?,`date` = ?,`localPhotoPath` = ?,`localUnprocessedVideoUriPath` = ?,`videoTrimStartInMillis` = ?,`videoTrimEndInMillis` = ?,`localProcessedVideoPath` = ?,`localThumbnailPath` = ?,`amazonFileId` = ?,`amazonPathVideo` = ?,`amazonPathThumbnail` = ?,`transcodingId` = ?,`transcodingJobId` = ?,`isVideoProcessed` = ?,`isVideoUploaded` = ?,`isThumbnailUploaded` = ?,`isVideoNotified` = ?,`isLocked` = ? WHERE `id` = ?"

  override fun a(statement: d_2, entity: LocalQueueItem) {
    // Position 1 sets `id` to the same itemId used at position 23, so the key never changes
    // through this adapter.
    statement.j(1, entity.itemId)
    statement.I(2, entity.phoneId)
    statement.I(3, entity.albumCode)
    // Nullable fields use the same null-or-value branching as QueueInsertAdapter, so both adapters
    // write identical values for the same entity.
    val _tmpUserId: String? = entity.userId
    if (_tmpUserId == null) {
      statement.l(4)
    } else {
      statement.I(4, _tmpUserId)
    }
    val _tmpCountryDomain: String? = entity.countryDomain
    if (_tmpCountryDomain == null) {
      statement.l(5)
    } else {
      statement.I(5, _tmpCountryDomain)
    }
    statement.I(6, entity.date)
    val _tmpLocalPhotoPath: String? = entity.localPhotoPath
    if (_tmpLocalPhotoPath == null) {
      statement.l(7)
    } else {
      statement.I(7, _tmpLocalPhotoPath)
    }
    val _tmpLocalUnprocessedVideoUriPath: String? = entity.localUnprocessedVideoUriPath
    if (_tmpLocalUnprocessedVideoUriPath == null) {
      statement.l(8)
    } else {
      statement.I(8, _tmpLocalUnprocessedVideoUriPath)
    }
    val _tmpVideoTrimStartInMillis: Long? = entity.videoTrimStartInMillis
    if (_tmpVideoTrimStartInMillis == null) {
      statement.l(9)
    } else {
      statement.j(9, _tmpVideoTrimStartInMillis)
    }
    val _tmpVideoTrimEndInMillis: Long? = entity.videoTrimEndInMillis
    if (_tmpVideoTrimEndInMillis == null) {
      statement.l(10)
    } else {
      statement.j(10, _tmpVideoTrimEndInMillis)
    }
    val _tmpLocalProcessedVideoPath: String? = entity.localProcessedVideoPath
    if (_tmpLocalProcessedVideoPath == null) {
      statement.l(11)
    } else {
      statement.I(11, _tmpLocalProcessedVideoPath)
    }
    val _tmpLocalThumbnailPath: String? = entity.localThumbnailPath
    if (_tmpLocalThumbnailPath == null) {
      statement.l(12)
    } else {
      statement.I(12, _tmpLocalThumbnailPath)
    }
    val _tmpAmazonFileId: String? = entity.amazonFileId
    if (_tmpAmazonFileId == null) {
      statement.l(13)
    } else {
      statement.I(13, _tmpAmazonFileId)
    }
    val _tmpAmazonPathVideo: String? = entity.amazonPathVideo
    if (_tmpAmazonPathVideo == null) {
      statement.l(14)
    } else {
      statement.I(14, _tmpAmazonPathVideo)
    }
    val _tmpAmazonPathThumbnail: String? = entity.amazonPathThumbnail
    if (_tmpAmazonPathThumbnail == null) {
      statement.l(15)
    } else {
      statement.I(15, _tmpAmazonPathThumbnail)
    }
    // Widened from Int to Long, matching the insert binding.
    val _tmpTranscodingId: Int? = entity.transcodingId
    if (_tmpTranscodingId == null) {
      statement.l(16)
    } else {
      statement.j(16, _tmpTranscodingId.toLong())
    }
    val _tmpTranscodingJobId: String? = entity.transcodingJobId
    if (_tmpTranscodingJobId == null) {
      statement.l(17)
    } else {
      statement.I(17, _tmpTranscodingJobId)
    }
    // Booleans are written as 1 or 0, matching the insert adapter and the `!= 0` read.
    val _tmp: Int = if (entity.isVideoProcessed) 1 else 0
    statement.j(18, _tmp.toLong())
    val _tmp_1: Int = if (entity.isVideoUploaded) 1 else 0
    statement.j(19, _tmp_1.toLong())
    val _tmp_2: Int = if (entity.isThumbnailUploaded) 1 else 0
    statement.j(20, _tmp_2.toLong())
    val _tmp_3: Int = if (entity.isVideoNotified) 1 else 0
    statement.j(21, _tmp_3.toLong())
    val _tmp_4: Int = if (entity.isLocked) 1 else 0
    statement.j(22, _tmp_4.toLong())
    // WHERE `id` = ?
    statement.j(23, entity.itemId)
  }
}
