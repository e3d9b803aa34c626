package com.lorlera.android.core.domain.user.data.remote.model

import lh.c_2

/**
 * Only id is non-null; name also lists the alternate key "nombre".
 */
class RemoteUserResponse(
    val id: String,
    @c_2("name", alternate = ["nombre"])
    val name: String?,
    val idPhone: String?,
    val valid: String?,
    val isExcluded: Boolean?,
    val urlSmall: String?
)
