/*
 * Shares through one named app. share copies the base intent as ACTION_SEND limited to
 * packageName, and the install check asks PackageManager for that package's info.
 */
package net.wellavik.wedshoots.features.share_album.presentation.views

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

class ThirdPartyAppShareOption(
    override val icon: Int,
    override val name: String,
    override val background: Int,
    private val packageName: String,
    private val baseIntent: Intent,
) : ShareOption {

    override fun share(context: Context) {
        Intent(baseIntent).apply {
            action = Intent.ACTION_SEND
            setPackage(packageName)
        }.also {
            try {
                context.startActivity(it)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    override fun isPackageInstalled(packageManager: PackageManager): Boolean {
        return try {
            // Only whether the lookup succeeds matters, and the returned info is discarded.
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
