/*
 * Declares Activity and Context extensions that choose between the password-change and
 * album-change flows and start a destination activity with extras.
 */
package app.invitation

import android.app.Activity
import android.content.Context
import android.os.Bundle

interface ExternalNavigator {
    fun Activity.showTypeSelector(
        onChangePasswordType: ((Bundle?) -> Unit)?,
        onChangeAlbumType: ((albumCode: String) -> Unit)?
    )

    fun Context.startActivityFromContext(
        extras: Bundle?,
        destinationActivity: Class<out Activity>
    )
}
