/*
 * Declares the login contract, with credential and Facebook entry points and a read-only ViewState
 * LiveData that observers watch.
 */
package onboarding.viewmodel

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState

interface LoginWeddingViewModel {
	fun login(email: String, password: String, albumCode: String?)
	fun manageFacebookLogin(albumCode: String)
	val viewState: LiveData<ViewState>
}
