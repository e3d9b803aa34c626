/*
 * Injectable view model that has no state or behaviour of its own.
 */
package net.wellavik.android.wedshoots.presentation.screens.profile

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class UserProfileViewModel @Inject constructor() : ViewModel() {



}
