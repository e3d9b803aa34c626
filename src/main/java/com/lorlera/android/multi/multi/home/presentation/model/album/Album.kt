/*
 * Describes one album for display: names, join code, guest count as text, optional date and image,
 * whether the user owns it, and its members.
 */
package com.lorlera.android.multi.multi.home.presentation.model.album

import androidx.annotation.Keep

import com.lorlera.android.multi.multi.home.presentation.model.guest.Guest

@Keep
class Album(
    val id: String,
    val name: String,
    val partnerName: String,
    val title: String,
    val albumCode: String,
    val numGuests: String,
    val weddingDate: String?,
    val isOwner: Boolean,
    val image: String?,
    val albumMembers: List<Guest>
)
