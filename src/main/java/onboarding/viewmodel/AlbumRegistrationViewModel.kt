/*
 * Contract for user registration and album creation: three methods take the user's role, couple
 * role and wedding date, and registerUser, createAlbum and registerUserWithFacebook start
 * registration.
 */
package onboarding.viewmodel

import androidx.lifecycle.LiveData
import com.lorlera.android.core.domain.auth.domain.entities.AuthEntity
import com.lorlera.android.multi.onboarding.presentation.model.Country
import com.bravatec.android.lib.base.classes.ViewState
import onboarding.state.AlbumItem
import java.io.File

/**
 * Results arrive through the read-only state. roles and country are plain values read on demand.
 */
interface AlbumRegistrationViewModel {
    val state: LiveData<ViewState>
    val roles: List<AlbumItem>
    val country: Country
    fun onUserRoleSelected(role: String)
    fun onCoupleRoleSelected(role: String)
    /**
     * The date is passed as a Long.
     */
    fun onWeddingDateSelected(date: Long)
    /**
     * Takes a countryCode directly.
     */
    fun registerUser(userName: String, coupleName: String, countryCode: String, userSession: AuthEntity, isResetPasswordFlow: Boolean)
    /**
     * file is optional and defaults to null.
     */
    fun createAlbum(userName: String, coupleName: String, file: File? = null)
    /**
     * newsletter is an Int here, while AlbumCodeViewModel.registerUser takes a Boolean
     * receiveNewsletter.
     */
    fun registerUserWithFacebook(
        email: String,
        userName: String,
        newsletter: Int,
        password: String,
        latitude: Double,
        longitude: Double,
        facebookToken: String,
        onUserRegistered: () -> Unit
    )
}
