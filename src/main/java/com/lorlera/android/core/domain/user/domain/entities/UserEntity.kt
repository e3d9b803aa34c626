/*
 * Holds a domain user record with the same fields as RemoteUserResponse; only id is non-null.
 */
package com.lorlera.android.core.domain.user.domain.entities

class UserEntity(
    val id: String,
    val name: String?,
    val idPhone: String?,
    val valid: String?,
    val isExcluded: Boolean?,
    val urlSmall: String?
)
