/*
 * Copies each key and its value from a Bundle into a new HashMap; an empty Bundle yields an empty
 * map.
 */
@file:JvmName("BundleKt")

package net.wellavik.wedshoots.modules.analytics.framework.extensions

import android.os.Bundle

import java.util.HashMap

fun Bundle.toMap(): Map<String, Any?> {
    val map: MutableMap<String, Any?> = HashMap()
    val keySet = this.keySet()
    for (key in keySet) {
        map[key] = this[key]
    }
    return map
}
