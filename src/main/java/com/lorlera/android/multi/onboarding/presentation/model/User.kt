/*
 * Data class for one user where only id is non-null; equality compares all six fields.
 */
package com.lorlera.android.multi.onboarding.presentation.model

import androidx.annotation.Keep

@Keep
data class User(
    val id: String,
    val name: String?,
    val idPhone: String?,
    val valid: String?,
    val isExcluded: Boolean?,
    val urlSmall: String?
)
