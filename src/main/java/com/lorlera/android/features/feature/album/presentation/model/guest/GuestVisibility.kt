package com.lorlera.android.features.feature.album.presentation.model.guest

/** A guest the user hid or unhid; sent on the shared "guestsVisibilityFlow" to every open list. */
data class GuestVisibility(
    val guestId: String,
    val isHidden: Boolean
)
