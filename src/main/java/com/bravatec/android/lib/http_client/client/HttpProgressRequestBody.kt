/*
 * Sends a file as an upload request body and reports upload progress as a percentage. writeTo
 * copies the file into the sink in 2048-byte chunks and pushes progress into a subject, which
 * progression exposes read-only. Calls numbered up to ignoreFirstNumberOfWriteToCalls still send
 * the bytes but report nothing.
 */
package com.bravatec.android.lib.http_client.client

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.io.File
import java.io.FileInputStream
import kotlin.io.use

class HttpProgressRequestBody(
    private val file: File,
    private val mediaType: MediaType,
    private val ignoreFirstNumberOfWriteToCalls: Int = 0
) : RequestBody() {

    private companion object {
        private const val BUFFER_SIZE = 2048
    }

    private var numWriteToCalls = 0

    /**
     * A BehaviorSubject gives each new subscriber the latest percentage first.
     */
    private val progressSubject: BehaviorSubject<Float> by lazy {
        BehaviorSubject.create<Float>()
    }

    val progression: Observable<Float>
        get() = progressSubject.hide()

    override fun contentLength() = file.length()

    override fun contentType() = mediaType

    override fun writeTo(sink: BufferedSink) {
        numWriteToCalls++

        val buffer = ByteArray(BUFFER_SIZE)
        val inputStream = FileInputStream(file)
        inputStream.use {
            var uploaded = 0L
            var read: Int = inputStream.read(buffer)
            var lastProgressPercent = 0F
            while (read != -1) {
                uploaded += read
                sink.write(buffer, 0, read)
                read = inputStream.read(buffer)

                if (numWriteToCalls > ignoreFirstNumberOfWriteToCalls) {
                    // For a 10,000-byte file, after 2048 bytes this gives 20.48.
                    val progress = (uploaded.toFloat() / contentLength()) * 100F
                    // Emits after a gain of more than one point, or on reaching exactly 100;
                    // lastProgressPercent starts at 0 on each call.
                    if (progress - lastProgressPercent > 1 || progress == 100F) {
                        progressSubject.onNext(progress)
                        lastProgressPercent = progress
                    }
                }
            }
        }
    }
}
