/*
 * Enum pairing each progress gravity option with an integer code; DEFAULT holds -1.
 */
package com.bravatec.android.lib.android.extensions

enum class ProgressGravity(val value: Int) {
    TEXT_START(0),
    TEXT_END(1),
    CENTER(2),
    DEFAULT(-1)
}
