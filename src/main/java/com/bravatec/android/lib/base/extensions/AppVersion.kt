/*
 * Labels -1, 0 and 1 as MINOR, EQUALS and MAJOR.
 */
package com.bravatec.android.lib.base.extensions

enum class AppVersion(private val value: Int) {
    MINOR(-1),
    EQUALS(0),
    MAJOR(1);

    companion object {
        fun valueOf(value: Int): AppVersion =
            when (value) {
                -1 -> MINOR
                0 -> EQUALS
                else -> MAJOR
            }
    }
}
