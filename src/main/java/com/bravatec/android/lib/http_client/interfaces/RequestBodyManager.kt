package com.bravatec.android.lib.http_client.interfaces

import java.io.File
import jy.c0_2
import jy.x_2
import jy.y_2

interface RequestBodyManager {
    val String.toRequestBody: c0_2 get() = c0_2.Companion.b(this, x_2.e.b("text/plain; charset=UTF-8"))
    val Boolean.toRequestBody: c0_2 get() = c0_2.Companion.b(this.toString(), x_2.e.b("text/plain; charset=UTF-8"))

    fun File.toJPGMultipartBody(key: String, filename: String): y_2.c_2? {
        // An empty path gives null instead of a part; whether the file exists is not checked here.
        if (!path.isNullOrEmpty()) {
            val requestFile = c0_2.Companion.a(this, x_2.e.b("image/jpeg"))
            return y_2.c_2.c.b(key, filename, requestFile)
        }
        return null
    }
}
