package com.lorlera.android.core.domain.album.domain.entities

/**
 * The server's lock statuses (1 valid/open, 3 locked); values skip 0 and 2, so map with value,
 * never ordinal.
 */
enum class AlbumStatus(val value: Int) {
    VALID(1),
    INVALID(3)
}
