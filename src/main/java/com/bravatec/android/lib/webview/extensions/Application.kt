package com.bravatec.android.lib.webview.extensions

import android.app.Application
import android.content.Context
import android.webkit.WebView
import java.io.File
import java.io.RandomAccessFile

/**
 * Creates a lock file for the WebView data directory if it does not exist and the specified condition is met.
 *
 * This is an internal function to handle the creation of a lock file for WebView data locking mechanism.
 * It tries to create the file only if the `createFile` flag is true and the file does not already exist.
 *
 * @param createFile A boolean indicating whether the lock file should be created.
 */
private fun File.createWebViewLockFile(createFile: Boolean) = runCatching {
    // Failures are printed and swallowed, never thrown.
    if (createFile && !exists()) createNewFile()
}.onFailure(Throwable::printStackTrace)

/**
 * Checks whether the lock file for the WebView data suffix can be locked.
 *
 * If the lock file exists, this function attempts to acquire a lock on it. If the lock is
 * acquired, it is released right away. If it cannot be acquired, or an error occurs, the
 * lock file is deleted and created again.
 *
 * @param [suffix] The suffix used to identify the WebView data directory lock file.
 */
private fun Context.ensureWebViewSuffixLock(suffix: String) {
    // The result is null when the lock file is absent, so nothing is done before WebView has
    // created it.
    val file = File("${dataDir.absolutePath}/app_webview$suffix/webview_data.lock").takeIf { it.exists() }

    file?.runCatching {
        RandomAccessFile(this, "rw").use { raf ->
            val channel = raf.channel
            // tryLock returns null when another process holds the lock. The file is then recreated,
            // but only if it could be deleted. A lock that is acquired is released at once.
            channel?.tryLock()?.close() ?: createWebViewLockFile(delete())
        }
    }?.onFailure { error ->
        error.printStackTrace()
        // Recreates the file only when it existed and was deleted.
        file?.createWebViewLockFile(file.exists() && file.delete())
    }
}

/**
 * Fixes the WebView data directory lock for the current process, ensuring the correct suffix is applied
 * and the lock is properly managed across different instances of the process.
 *
 * This method attempts to determine the current process name. If the process name is different from
 * the package name, it generates a suffix based on the process name and sets the WebView data directory suffix.
 * It then ensures the lock for the WebView data folder is properly acquired or released.
 *
 * @see ensureWebViewSuffixLock
 */
fun Context.fixWebViewDataDirLock() {
    try {
        // setDataDirectorySuffix must run before any WebView is created in this process. The main
        // process (name equals packageName) gets no suffix and "" as the result. An empty name
        // falls back to packageName. For example, process "app:web" gives suffix "_app:web".
        val suffix = Application.getProcessName()
            ?.takeIf { packageName != it }
            ?.let { it.takeUnless(String::isEmpty) ?: packageName.orEmpty() }
            ?.let { WebView.setDataDirectorySuffix(it); "_$it" }
            .orEmpty()

        // Runs for every process, including the main one with an empty suffix.
        ensureWebViewSuffixLock(suffix)
    } catch (e: Exception) {
        // Errors are only printed so that app startup carries on.
        e.printStackTrace()
    }
}
