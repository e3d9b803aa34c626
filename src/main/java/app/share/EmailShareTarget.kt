/*
 * Offers email as a share action: isVisible checks for an installed email app, and perform
 * launches the intent that createIntent builds from a copy of the base intent.
 */
package app.share

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import com.bravatec.android.lib.android.extensions.isTiramisuOrGreater

import app.album.ActionItem

import res.EmailResources
import res.ShareResources

class EmailShareTarget(
    private val baseIntent: Intent,
    override val name: String
) : ActionItem {

    override val icon = EmailResources.icon

    override val backgroundOptions: Int = ShareResources.emailBackground

    override fun perform(context: Context) {
        context.startActivity(createIntent())
    }

    // Visible only when at least one email app is installed
    override fun isVisible(context: Context): Boolean {
        val mainIntent = Intent(Intent.ACTION_MAIN)
        mainIntent.addCategory(Intent.CATEGORY_APP_EMAIL)

        // Newer platform levels use the flags-object overload of queryIntentActivities, while
        // older ones take a plain int flag of 0.
        val email = if (isTiramisuOrGreater()) {
            context.packageManager.queryIntentActivities(mainIntent, PackageManager.ResolveInfoFlags.of(0))
        } else {
            context.packageManager.queryIntentActivities(mainIntent, 0)
        }

        return email!!.isNotEmpty()
    }

    fun createIntent(): Intent {
        // Copying leaves baseIntent unchanged, and the mailto: scheme with ACTION_SENDTO restricts
        // resolution to email handlers.
        return Intent(baseIntent).apply {
            action = Intent.ACTION_SENDTO
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf<String>())
        }
    }
}
