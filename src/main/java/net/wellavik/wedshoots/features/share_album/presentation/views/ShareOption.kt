/*
 * Describes one share target: its icon, its optional background colour resource, its label, how it
 * launches and how its availability is checked.
 */
package net.wellavik.wedshoots.features.share_album.presentation.views

import android.content.Context
import android.content.pm.PackageManager

interface ShareOption {
    val icon: Int
    val background: Int?
    val name: String
    fun share(context: Context)
    fun isPackageInstalled(packageManager: PackageManager): Boolean
}
