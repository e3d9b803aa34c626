/*
 * Settings states carry explicit integer values, unchecked 0 and checked 1.
 */
package com.lorlera.android.core.domain.album.domain.entities

enum class AlbumSettingsStatus(val value: Int) {
    UNCHECKED(0),
    CHECKED(1)
}
