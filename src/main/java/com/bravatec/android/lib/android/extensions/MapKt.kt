package com.bravatec.android.lib.android.extensions

import android.os.Bundle
import java.io.Serializable

/**
 * Copies the entries into a Bundle with their own types (String, Int, Long, Double, Float,
 * Boolean; anything else as Serializable; null as a null String). A null map gives an empty
 * Bundle.
 */
fun Map<String, Serializable?>?.toBundle(): Bundle = Bundle().apply {
    this@toBundle?.forEach { (key, value) ->
        when (value) {
            null -> putString(key, null)
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Double -> putDouble(key, value)
            is Float -> putFloat(key, value)
            is Boolean -> putBoolean(key, value)
            else -> putSerializable(key, value)
        }
    }
}
