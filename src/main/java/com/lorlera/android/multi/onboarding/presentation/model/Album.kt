/*
 * Immutable holder for one album's nullable fields plus an ownership flag, kept by @Keep so code
 * shrinking leaves it intact.
 */
package com.lorlera.android.multi.onboarding.presentation.model

import androidx.annotation.Keep

@Keep
class Album(
    val id: String?,
    val name: String?,
    val partnerName: String?,
    val title: String?,
    val albumCode: String?,
    val isOwner: Boolean,
)
