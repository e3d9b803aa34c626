/*
 * Minimal media record with a required id and an optional guest id, compared by reference rather
 * than content.
 */
package com.lorlera.android.core.upload.api.domain.entities

class MediaEntity(
    val id: String,
    val guestId: String?,
)
