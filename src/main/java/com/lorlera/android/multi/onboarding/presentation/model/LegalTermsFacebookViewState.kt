package com.lorlera.android.multi.onboarding.presentation.model

/** The Facebook guest accepted the terms and was registered. */
sealed class LegalTermsFacebookViewState {
    /** isFromAlbum: the guest came with an album code, so the album opens next. */
    class RegisterOk(val isFromAlbum: Boolean) : LegalTermsFacebookViewState() {
        fun shouldNavigateHome(): Boolean = isFromAlbum
    }
}
