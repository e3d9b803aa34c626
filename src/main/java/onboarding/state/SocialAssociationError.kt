package onboarding.state

import com.bravatec.android.lib.base.classes.ErrorResponse

/** Signing the couple in with a social account failed, or the account has no album. */
sealed class SocialAssociationError : ErrorResponse() {
    data object Generic : SocialAssociationError()
    data object NoAlbum : SocialAssociationError()
}
