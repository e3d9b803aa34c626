/*
 * File helpers for deleting on a background thread, taking the name after the last slash, and
 * renaming while keeping the extension.
 */
package com.bravatec.android.lib.base.extensions

import java.io.File

/***
 * Deletes this file, or this directory and its contents, on a new background thread.
 */
fun File.deleteFile() {
    // A missing file starts no thread; the caller cannot tell when deletion finishes, and errors
    // are printed inside the thread instead of reaching it.
    if (this.exists()) {
        val t = object : Thread() {
            override fun run() {
                try {
                    if (this@deleteFile.isDirectory) {
                        if (this@deleteFile.list()?.isEmpty() == true) {
                            this@deleteFile.delete()
                            return
                        }
                        this@deleteFile.list()?.forEach { file ->
                            val entryFile = File(this@deleteFile, file)
                            entryFile.deleteRecursively()
                        }
                        // The directory itself goes only if every entry was removed; any entry
                        // that remains keeps the directory in place.
                        if (this@deleteFile.list()?.isEmpty() == true) {
                            this@deleteFile.delete()
                        }
                    } else {
                        this@deleteFile.delete()
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
        t.start()
    }
}

val File.fileName: String
    get() = path.substring(path.lastIndexOf("/") + 1)

fun File.rename(newName: String): File {
    val extension = this.extension
    // The extension is the text after the last dot, so renaming "a.tar.gz" to "b" gives "b.gz".
    val newFile = File(this.parent, if (extension.isEmpty()) newName else "$newName.$extension")
    this.renameTo(newFile)
    return newFile
}
