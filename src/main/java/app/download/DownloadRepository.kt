/*
 * Declares the download operations the app uses: queue, check, cancel, skip existing files, rename
 * folders and read pending items. By default, cancelDownload targets the current download and
 * filterExistingFiles stores its result as pending.
 */
package app.download

import android.net.Uri
import com.lorlera.android.core.domain.album.domain.entities.DownloadableItem

interface DownloadRepository {
    fun checkDownloadFailed(onFailed: () -> Unit)
    fun enqueueDownload(folderName: String, item: DownloadableItem): Long?
    fun cancelDownload(downloadId: Long? = null)
    suspend fun filterExistingFiles(
        folderName: String, items: MutableList<DownloadableItem>, addToPendingList: Boolean = true
    ): List<DownloadableItem>

    fun getDownloadUri(downloadId: Long): Uri?
    suspend fun renameFolder(oldName: String, newName: String)
    fun getPendingItems(): List<DownloadableItem>
}
