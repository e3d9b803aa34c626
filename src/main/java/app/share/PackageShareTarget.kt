/*
 * Share action aimed at one app: visibility depends on that package being installed, and perform
 * sends a copy of the base intent restricted to that package.
 */
package app.share

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

import com.bravatec.android.lib.android.extensions.isAppInstalled

import app.album.ActionItem

class PackageShareTarget(
    override val icon: Int,
    override val name: String,
    override val backgroundOptions: Int?,
    private val packageName: String,
    private val baseIntent: Intent
) : ActionItem {

    override fun perform(context: Context) {
        try {
            context.startActivity(Intent(baseIntent).apply {
                action = Intent.ACTION_SEND
                setPackage(packageName)
            })
        } catch (exception: ActivityNotFoundException) {
            exception.printStackTrace()
        }
    }

    override fun isVisible(context: Context): Boolean {
        return context.isAppInstalled(packageName)
    }

}
