package com.lorlera.android.lib_persistance.tables.auth

import androidx.annotation.NonNull

/**
 * acSavedDate is the only mutable field; the others are fixed at construction.
 */
data class LocalSessionEntity(
    @NonNull val id: String,
    val name: String?,
    val idPhone: String,
    val urlSmall: String?,
    val ac: String?,
    val acExpireTime: Long?,
    var acSavedDate: Long,
    val albumCode: String?
)
