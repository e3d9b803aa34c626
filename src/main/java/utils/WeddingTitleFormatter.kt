package utils

import app.ui.helpers.resolveDisplayName

/** The title shown for a wedding album. */
object WeddingTitleFormatter {
    /** The album title when set, else "owner & partner", else whichever name is set, else "". */
    fun format(title: String?, owner: String?, partner: String?): String = title.resolveDisplayName(owner, partner)
}
