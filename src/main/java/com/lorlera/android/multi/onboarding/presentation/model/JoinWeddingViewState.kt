package com.lorlera.android.multi.onboarding.presentation.model

/** The guest joined the wedding album. */
sealed class JoinWeddingViewState {
    data object Joined : JoinWeddingViewState()
}
