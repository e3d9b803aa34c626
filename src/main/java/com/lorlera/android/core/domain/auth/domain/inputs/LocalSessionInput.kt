/*
 * Immutable session holder in which id, idPhone and acSavedDate are required and the other fields
 * may be null.
 */
package com.lorlera.android.core.domain.auth.domain.inputs

class LocalSessionInput(
        val id: String,
        val name: String?,
        val idPhone: String,
        val urlSmall: String?,
        val ac: String?,
        val acExpireTime: Long?,
        val acSavedDate: Long,
        val albumCode: String?)
