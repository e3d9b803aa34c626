/*
 * Contract for password recovery: submit's outcome arrives through state, and albumCode may be
 * null.
 */
package onboarding.viewmodel

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState

interface RecoverPasswordViewModel {
    val state: LiveData<ViewState>
    fun submit(email: String, albumCode: String?)
}
