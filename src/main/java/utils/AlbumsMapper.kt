package utils

import app.ui.helpers.resolveDisplayName

/** Album display helpers for the album settings screen. */
object AlbumsMapper {
    /**
     * The album's name: its title when set, else "owner & partner", else whichever of the two is
     * set, else "" (see resolveDisplayName).
     */
    fun getName(title: String?, name: String?, partnerName: String?): String =
        title.resolveDisplayName(name, partnerName)
}
