/*
 * Hands every path to the platform media scanner in one call, with no MIME types and no completion
 * callback.
 */
package com.bravatec.android.lib.android.managers

import android.content.Context
import android.media.MediaScannerConnection

class MediaScannerManagerImpl(private val context: Context) : MediaScannerManager {

    /**
     * An empty list scans nothing.
     */
    override fun scanFiles(paths: List<String>) {
        if (paths.isEmpty()) return
        MediaScannerConnection.scanFile(context, paths.toTypedArray(), null, null)
    }
}
