/*
 * Declares a contract that takes social user info and an optional wedding date, and exposes a
 * read-only ViewState LiveData to observers.
 */
package onboarding.viewmodel

import androidx.lifecycle.LiveData
import com.lorlera.android.multi.onboarding.presentation.model.SocialUserInfo
import com.bravatec.android.lib.base.classes.ViewState

interface SocialAssociationViewModel {
	fun associateSocialUser(userInfo: SocialUserInfo, weddingDate: String?)
	val viewState: LiveData<ViewState>
}
