/*
 * Builds display text for an album and also accepts a null album; Java callers see these functions
 * on AlbumEntityKt.
 */
@file:JvmName("AlbumEntityKt")

package com.lorlera.android.core.domain.album.domain.entities

fun AlbumEntity?.getAlbumPath(): String {
    if (this == null) return ""
    val dateText = weddingDate?.let { date -> "(${date})" } ?: ""
    // With title "T" and weddingDate "x" this gives "T (x)"; a null weddingDate leaves a trailing
    // space.
    return "${getAlbumTitle()} $dateText"
}

fun AlbumEntity?.getAlbumTitle(): String {
    val nonEmptyTitle = this?.title?.ifEmpty { null }
    nonEmptyTitle?.also {
        return it
    }

    // Names are joined only when both are non-empty, e.g. "Ann & Bob".
    if (this?.name.isNullOrEmpty().not() && this?.partnerName.isNullOrEmpty().not()) {
        return "${this?.name} & ${this?.partnerName}"
    }

    if (this?.name.isNullOrEmpty().not()) {
        return this?.name.toString()
    }

    if (this?.partnerName.isNullOrEmpty().not()) {
        return this?.partnerName.toString()
    }

    return ""
}
