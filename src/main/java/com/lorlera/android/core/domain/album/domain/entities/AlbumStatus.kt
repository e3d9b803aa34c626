package com.lorlera.android.core.domain.album.domain.entities

/**
 * Values skip 1 and 2, so map with value, never ordinal.
 */
enum class AlbumStatus(val value: Int) {
    VALID(0),
    INVALID(3)
}
