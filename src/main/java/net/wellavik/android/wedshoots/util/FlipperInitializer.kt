/*
 * Provides an init entry point that takes a Context and whose body runs no statements.
 */
package net.wellavik.android.wedshoots.util

import android.content.Context

object FlipperInitializer {
    fun init(context: Context) {
    }
}
