/*
 * Holds the user data of the presentation layer, kept by the @Keep annotation.
 */
package com.lorlera.android.feature.user.presentation.models

import androidx.annotation.Keep

@Keep
class User(
    val id: String,
    val name: String,
    val idPhone: String?,
    val valid: String?,
    val isExcluded: Boolean?,
    val urlSmall: String?
)
