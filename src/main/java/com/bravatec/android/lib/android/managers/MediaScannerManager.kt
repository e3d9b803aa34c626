package com.bravatec.android.lib.android.managers

/**
 * Makes files visible to the media store (gallery, downloads).
 */
interface MediaScannerManager {
    fun scanFiles(paths: List<String>)
}
