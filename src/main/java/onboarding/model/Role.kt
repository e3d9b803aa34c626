package onboarding.model

import androidx.annotation.StringRes
import net.wellavik.android.wedshoots.R

/**
 * A couple member's role when an album is created: the value sent to the server (1 bride,
 * 2 groom, as the legacy Constants BRIDE_ROLE / GROOM_ROLE) and the name shown in the picker.
 */
enum class Role(val value: String, @StringRes val description: Int) {
    BRIDE("1", R.string.role_bride),
    GROOM("2", R.string.role_groom)
}
