/*
 * Reads an AccountAction from the activity's intent and hands the request to the password-change
 * or album-change callback. Separately, it records an analytics event and then starts a
 * destination activity with the given extras.
 */
package app.invitation

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.bravatec.android.lib.android.extensions.getParcelableExtra
import com.bravatec.android.lib.android.extensions.startActivity
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import app.consent.AccountAction

internal class PasswordResetNavigator(
    private val analytics: AnalyticsUtils
) : ExternalNavigator, Converter {

    override fun Context.startActivityFromContext(
        extras: Bundle?,
        destinationActivity: Class<out Activity>
    ) {
        // The event is tracked before the activity is started, once for each call.
        analytics.track("PassReset_api_done_AlbumSelector")

        startActivity(
            clazz = destinationActivity,
            extras = extras,
            isFinish = true,
        )
    }

    override fun Activity.showTypeSelector(
        onChangePasswordType: ((Bundle?) -> Unit)?,
        onChangeAlbumType: ((String) -> Unit)?
    ) {
        val navigationType = getParcelableExtra(
            name = "BUNDLE_EXTERNAL_NAVIGATION",
            AccountAction::class.java
        )

        // With no navigation action extra, neither callback runs.
        navigationType?.also {
            when (it) {
                AccountAction.CHANGE_PASSWORD -> {
                    // Passes the whole intent extras, which may be null, rather than a single
                    // value.
                    onChangePasswordType?.invoke(intent?.extras)
                }

                AccountAction.CHANGE_ALBUM -> {
                    val albumCode = intent?.extras?.getString(
                        "BUNDLE_ALBUM_CODE_FROM_EXTERNAL_NAVIGATION",
                    )

                    // The album callback fires only when the album code string is present; a
                    // missing code does nothing.
                    albumCode?.also { onChangeAlbumType?.invoke(it) }
                }
            }
        }
    }
}
