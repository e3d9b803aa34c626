package com.lorlera.android.multi.onboarding.presentation.model

/** The two tabs of the couple's access screen: register a new album, or sign in as a couple. */
enum class AccessGettingMarriedMode {
    REGISTER,
    ACCESS_MARRIED
}
