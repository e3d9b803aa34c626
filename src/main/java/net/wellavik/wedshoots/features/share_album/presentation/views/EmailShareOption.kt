/*
 * Offers sharing by email. Each call builds a mailto SENDTO intent from the base intent, and that
 * same intent is used both to launch an email app and to check that one exists.
 */
package net.wellavik.wedshoots.features.share_album.presentation.views

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import net.wellavik.wedshoots.features.share_album.R

class EmailShareOption(private val baseIntent: Intent, override val name: String) : ShareOption {
    override val background: Int? = null
    override val icon = R.drawable.ic_email

    override fun share(context: Context) {
        context.startActivity(getIntent())
    }

    override fun isPackageInstalled(packageManager: PackageManager): Boolean {
        return packageManager.queryIntentActivities(getIntent(), 0).isNotEmpty()
    }

    /**
     * Copies baseIntent so its extras carry over while the original intent stays unchanged.
     */
    private fun getIntent() = Intent(baseIntent).apply {
        action = Intent.ACTION_SENDTO
        data = Uri.parse("mailto:")
        // The recipient list is left empty.
        putExtra(Intent.EXTRA_EMAIL, arrayOf<String>())
    }
}
