package com.bravatec.android.lib.base.extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats in the device time zone, e.g. "yyyy-MM-dd HH:mm:ss".
 */
fun Date.toString(format: String): String = SimpleDateFormat(format, Locale.getDefault()).format(this)
