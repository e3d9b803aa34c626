/*
 * Routes an incoming deep link to an activity. handleDeepLink checks the URI from getDeepLinkUri
 * for a password-reset link, then an album-id link, then the wedshoots scheme, and falls back to
 * the home activity. Implementers supply the URI, current album code, saved country, link-format
 * flag and activity classes, and handleStartActivity does the launch. Branches pass data on in
 * Bundle extras under fixed keys, with an AccountAction naming the flow to open.
 */
package app.invitation

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import app.consent.AccountAction
import java.util.Locale

interface DeepLinkRouter {
    /**
     * Splitting "/es/x" on "/" gives "", "es", "x", so index 1 is the first segment and this
     * yields "ES"; no URI, path or segment gives null.
     */
    private fun getPathLocale(): String? {
        return try {
            getDeepLinkUri()?.encodedPath?.split("/")?.getOrNull(1)?.uppercase(Locale.ROOT)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    fun isLegacyLinkFormat(): Boolean

    fun getDefaultActivity(): Class<out Activity>

    /**
     * A URI matching several checks takes the first branch; an unmatched URI and a null URI both
     * end at the home activity.
     */
    fun handleDeepLink() {
        getDeepLinkUri()?.let { uri ->
            when {
                uri.isPasswordResetLink() -> handlePasswordChange()
                uri.isAlbumLink() -> handleAlbumIdLink()
                uri.isWedshootsScheme() -> uri.handleAuthorityLink()
                else -> {
                    handleStartActivity(getHomeActivity())
                }
            }
            return
        }

        // Not a deep link, continue with normal app flow
        handleStartActivity(getHomeActivity())
    }

    /**
     * Legacy links need a path starting with /recovery plus a url query parameter containing
     * /com-NewPassword.php; other links need the path to end with /com-NewPassword.php. A missing
     * path or parameter counts as false.
     */
    private fun Uri.isPasswordResetLink(): Boolean {
        return if (isLegacyLinkFormat()) {
            encodedPath?.let { path ->
                path.isNotEmpty() && path.startsWith("/recovery")
            } ?: false && getDeepLinkUri()?.getQueryParameter("url")
                ?.contains("/com-NewPassword.php")
                ?: false
        } else {
            encodedPath?.let { path ->
                path.isNotEmpty() && path.endsWith("/com-NewPassword.php")
            } ?: false
        }
    }

    /**
     * If ac or the country is null or empty, nothing is started. The launch passes no destination
     * class.
     */
    private fun handlePasswordChange() {
        val uri = getDeepLinkUri()
        val ac = uri?.getQueryParameter("ac")
        val countryCode = getLocaleCode() ?: getSavedCountry()

        if (!ac.isNullOrEmpty() && !countryCode.isNullOrEmpty()) {
            val bundle = Bundle().apply {
                putString("DEEP_LINK_COUNTRY_CODE", countryCode)
                putString("DEEP_LINK_AC", ac)
                putParcelable("BUNDLE_EXTERNAL_NAVIGATION", AccountAction.CHANGE_PASSWORD)
            }

            handleStartActivity(extras = bundle)
        }
    }

    private fun Uri.isWedshootsScheme(): Boolean {
        val wedshootsScheme = "wedshoots"
        return scheme == wedshootsScheme
    }

    /**
     * An authority equal to the current album code opens the album activity with the URI.
     * Otherwise the authority is sent as the new album code with CHANGE_ALBUM. If the first two
     * characters match, e.g. AB123 against AB999, the album activity gets the URI; otherwise the
     * default activity gets no URI. A URI without an authority starts nothing.
     */
    private fun Uri.handleAuthorityLink() {
        if (authorityEquals(getAlbumCode())) {
            handleStartActivity(getAlbumActivity(), getDeepLinkUri())
        } else {
            authority?.let { authority ->
                val destinationActivity = when {
                    authorityMatches(getAlbumCode()) -> getAlbumActivity()
                    else -> getDefaultActivity()
                }
                val shortCircuitUri =
                    if (authorityMatches(getAlbumCode())) getDeepLinkUri() else null
                val bundle = Bundle().apply {
                    putString("BUNDLE_ALBUM_CODE_FROM_EXTERNAL_NAVIGATION", authority)
                    putParcelable("BUNDLE_EXTERNAL_NAVIGATION", AccountAction.CHANGE_ALBUM)
                }

                handleStartActivity(destinationActivity, shortCircuitUri, bundle)
            }
        }
    }

    private fun Uri.authorityEquals(albumCode: String) = authority == albumCode
    private fun Uri.authorityMatches(albumCode: String) =
        authority?.take(2) == albumCode.take(2)

    /**
     * getQueryParam turns a missing albumId into "", so an empty id reaches the home branch. A
     * non-empty id starts the default activity with CHANGE_ALBUM when no album is current or the
     * id differs from the current one; id X1 with current X1 goes home.
     */
    private fun handleAlbumIdLink() {
        getDeepLinkUri()?.let { uri ->
            val albumId = uri.getQueryParam("albumId")
            if (albumId != null) {
                when {
                    albumId.isNotEmpty() && getAlbumCode()
                        .isNotEmpty() && isDifferentAlbum(albumId, getAlbumCode()) ||
                    albumId.isNotEmpty() && getAlbumCode().isEmpty() -> {
                        val bundle = Bundle().apply {
                            putString("BUNDLE_ALBUM_CODE_FROM_EXTERNAL_NAVIGATION", albumId)
                            putParcelable("BUNDLE_EXTERNAL_NAVIGATION", AccountAction.CHANGE_ALBUM)
                        }

                        handleStartActivity(getDefaultActivity(), extras = bundle)
                    }
                    else -> handleStartActivity(getHomeActivity())
                }
                return
            }
        }

        // Not a deep link, continue with normal app flow
        handleStartActivity(getHomeActivity())
    }

    private fun isDifferentAlbum(albumId: String, currentAlbumCode: String): Boolean {
        return (albumId.isNotEmpty() && currentAlbumCode.isNotEmpty() && currentAlbumCode != albumId)
    }

    /**
     * Legacy links must end in /invitation and others in /download, and the link must also carry a
     * non-empty albumId.
     */
    private fun Uri.isAlbumLink(): Boolean {
        val subPath = if (isLegacyLinkFormat()) "/invitation" else "/download"
        return encodedPath?.let { path ->
            path.isNotEmpty() && path.endsWith(subPath)
        } ?: false && !getDeepLinkUri()?.getQueryParameter("albumId").isNullOrEmpty()
    }

    fun getAlbumCode(): String

    private fun getLocaleCode(): String? {
        return if (isLegacyLinkFormat()) {
            getCountryCode()
        } else {
            getPathLocale()
        }
    }

    /**
     * Returns US when there is no URI, path or country parameter, or on any exception. Otherwise
     * the parameter is upper-cased, so es becomes ES.
     */
    private fun getCountryCode(): String {
        return try {
            getDeepLinkUri()?.let {
                if (it.encodedPath != null) {
                    it.getQueryParameter("country")?.uppercase(Locale.ROOT) ?: "US"
                } else "US"
            } ?: return "US"
        } catch (e: Throwable) {
            e.printStackTrace()
            "US"
        }
    }

    fun getSavedCountry(): String?

    fun getDeepLinkUri(): Uri?

    fun getHomeActivity(): Class<out Activity>

    fun getAlbumActivity(): Class<out Activity>

    private fun Uri.getQueryParam(param: String): String? {
        return getQueryParameter(param) ?: ""
    }

    fun handleStartActivity(
        destinationActivity: Class<out Activity>? = null,
        data: Uri? = null,
        extras: Bundle? = null
    )
}
