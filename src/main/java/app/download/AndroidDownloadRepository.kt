/*
 * Wraps the system DownloadManager, MediaStore and the public Downloads directory to queue
 * downloads into a named subfolder, check or cancel them, and skip files already saved.
 * enqueueDownload stores the id of the last queued request in currentDownloadId, and
 * checkDownloadFailed and a no-argument cancelDownload act on that id, so they refer to the most
 * recent successful enqueue. filterExistingFiles can save its result as the pending list that
 * getPendingItems returns. renameFolder moves a Downloads subfolder and rescans both old and new
 * paths.
 */
package app.download

import android.app.DownloadManager
import android.content.ContentResolver
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.net.toUri
import com.lorlera.android.core.domain.album.domain.entities.DownloadableItem
import com.bravatec.android.lib.android.managers.MediaScannerManager
import logging.Logger as DebugLog
import java.io.File

/**
 * A null downloadManager makes enqueueDownload return null and turns the check, cancel and URI
 * calls into no-ops; currentDownloadId stays 0 until a request is queued.
 */
class AndroidDownloadRepository(
    private val contentResolver: ContentResolver,
    private val downloadManager: DownloadManager?,
    private val mediaScannerManager: MediaScannerManager,
    private var currentDownloadId: Long = 0L,
    private var pendingDownloadItems: List<DownloadableItem> = mutableListOf()
) : DownloadRepository {

    /**
     * Calls onFailed only when the row for currentDownloadId has STATUS_FAILED with one of the
     * four listed reasons; other reasons, any other status or no row leave it uncalled.
     */
    override fun checkDownloadFailed(onFailed: () -> Unit) {
        downloadManager?.apply {
            val query = DownloadManager.Query().apply {
                setFilterById(currentDownloadId)
            }

            this.query(query)?.apply {
                if (moveToFirst()) {
                    val statusIndex = getColumnIndex(DownloadManager.COLUMN_STATUS)
                    val columnReason = getColumnIndex(DownloadManager.COLUMN_REASON)

                    val status = getInt(statusIndex)
                    val reason = getInt(columnReason)

                    when (status) {
                        DownloadManager.STATUS_FAILED -> {
                            when (reason) {
                                DownloadManager.ERROR_INSUFFICIENT_SPACE -> onFailed()
                                DownloadManager.ERROR_DEVICE_NOT_FOUND -> onFailed()
                                DownloadManager.ERROR_CANNOT_RESUME -> onFailed()
                                DownloadManager.ERROR_UNKNOWN -> onFailed()
                            }
                        }
                    }
                }
                // The cursor is closed whether or not a row was found.
                close()
            }
        }
    }

    /**
     * Saves to Downloads/folderName/fileName+extension, shows a notification on completion and
     * allows Wi-Fi or mobile data but not roaming. Returns null on an empty URL, a missing manager
     * or any caught throwable, which is only logged.
     */
    override fun enqueueDownload(folderName: String, item: DownloadableItem): Long? {
        return try {
            val enqueue = if (item.downloadUrl.isNotEmpty() && downloadManager != null) {
                DownloadManager.Request(
                    item.downloadUrl.toUri()
                ).run {
                    setTitle("${item.fileName}${item.extension}")
                    setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    setAllowedOverRoaming(false)
                    setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
                    setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_DOWNLOADS, "$folderName/${item.fileName}${item.extension}"
                    )
                    // run yields the id returned by enqueue, and that id becomes the value of
                    // enqueue.
                    downloadManager.enqueue(this)
                }
            } else {
                null
            }
            // A null result keeps the previous id, so later checks and cancels still target the
            // last queued download.
            if (enqueue != null)
                currentDownloadId = enqueue
            return enqueue
        } catch (e: IllegalArgumentException) {
            DebugLog.instance.log("Method: createDownloadRequest: Download link is broken")
            null
        } catch (e: NullPointerException) {
            DebugLog.instance.log("Method: createDownloadRequest: Path is null")
            null
        } catch (e: SecurityException) {
            DebugLog.instance.log("Method: createDownloadRequest: Unsupported path: ${Environment.DIRECTORY_DOWNLOADS}")
            null
        } catch (e: Throwable) {
            DebugLog.instance.log("Method: createDownloadRequest: Something went wrong: ${e.message}")
            null
        }
    }

    /**
     * A null id falls back to currentDownloadId; any throwable is printed and logged, not
     * rethrown.
     */
    override fun cancelDownload(downloadId: Long?) {
        try {
            downloadManager?.remove(downloadId ?: currentDownloadId)
        } catch (e: Throwable) {
            e.printStackTrace()
            DebugLog.instance.log("DownloadId: ${downloadId ?: currentDownloadId} does not exist")
        }
    }

    /**
     * On Q and later this removes matches from items in place, using MediaStore rows whose
     * relative path is exactly Downloads/folderName/; below Q it checks files on disk and returns
     * a new list, leaving items unchanged. Example: with a.jpg already saved, items a.jpg and
     * b.jpg give back only b.jpg.
     */
    override suspend fun filterExistingFiles(
        folderName: String,
        items: MutableList<DownloadableItem>,
        addToPendingList: Boolean
    ): List<DownloadableItem> {
        val downloadPath = Environment.DIRECTORY_DOWNLOADS

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val selection = MediaStore.MediaColumns.RELATIVE_PATH + " = ? "
            val selectionArgument = arrayOf("$downloadPath/$folderName/")
            val queryUri: Uri = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL)
            val projection = arrayOf(
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH
            )
            val folderCursor =
                contentResolver.query(queryUri, projection, selection, selectionArgument, null)

            folderCursor?.apply {
                while (moveToNext()) {
                    val displayNamePos = getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)
                    val name = getString(displayNamePos)
                    // Only the first item matching each display name is removed, so a duplicate
                    // entry in items survives.
                    items.firstOrNull { it.fileName + it.extension == name }?.also { item ->
                        items.remove(item)
                    }
                }
                close()
            }
        } else {
            val path = Environment.getExternalStoragePublicDirectory(downloadPath).toString()
            val filteredList = items.filter { item ->
                val file = File(path + "/" + folderName, item.fileName + item.extension)
                !file.exists()
            }

            // The pending list is replaced rather than extended, and it holds a copy of the
            // result.
            if (addToPendingList)
                setPendingItems(filteredList.toMutableList())
            return filteredList
        }

        // items has already been trimmed in place here, so the returned list and the stored copy
        // hold the same entries.
        if (addToPendingList)
            setPendingItems(items.toMutableList())
        return items
    }

    override fun getDownloadUri(downloadId: Long): Uri? {
        return downloadManager?.getUriForDownloadedFile(downloadId)
    }

    /**
     * Does nothing when the names are equal, the old path is not an existing directory, or
     * renameTo fails. The scan covers the files listed before the move and after it, so both the
     * old and the new paths are rescanned.
     */
    override suspend fun renameFolder(oldName: String, newName: String) {
        if (oldName == newName) {
            return
        }

        val publicDownloadDirectory =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath

        val oldFolder = File(publicDownloadDirectory, oldName)
        if (!oldFolder.exists() || !oldFolder.isDirectory) {
            return
        }

        val beforePath =
            oldFolder.listFiles()?.map { it.absolutePath } ?: emptyList()

        val newFolder = File(publicDownloadDirectory, newName)
        if (oldFolder.renameTo(newFolder)) {
            mediaScannerManager.scanFiles(beforePath + (newFolder.listFiles()?.map { it.absolutePath }
                ?: emptyList()))
        }
    }

    override fun getPendingItems(): List<DownloadableItem> {
        return pendingDownloadItems
    }

    /**
     * Public but not part of DownloadRepository; filterExistingFiles calls it when
     * addToPendingList is true.
     */
    fun setPendingItems(value: List<DownloadableItem>) {
        pendingDownloadItems = value
    }
}
