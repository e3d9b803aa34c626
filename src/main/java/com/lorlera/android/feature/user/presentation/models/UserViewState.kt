package com.lorlera.android.feature.user.presentation.models

/** Outcomes of the profile edit screen: the user was saved, the profile arrived, or the photo was uploaded. */
sealed class UserViewState {
    class UserUpdated(val user: User) : UserViewState()
    data object EditProfileInfoReceived : UserViewState()
    class UserPhotoUploaded(val user: User) : UserViewState()
}
