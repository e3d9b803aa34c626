package app.album

import android.content.Context

interface ActionItem {
    val name: String
    val icon: Int
    fun isVisible(context: Context): Boolean
    fun perform(context: Context)

    /**
     * Nullable, so an item may have no background option at all.
     */
    val backgroundOptions: Int?
}
