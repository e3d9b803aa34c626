/*
 * Names each failure that the album settings calls can report, as data objects under
 * ErrorResponse. The calls cover fetching the settings, updating the cover photo or title, and
 * turning lock, album sharing, downloads and content sharing on or off.
 */
package album.settings2

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * Sealed, so a when over these cases can list them all and need no else branch.
 */
sealed class AlbumSettingsError: ErrorResponse() {
    data object AlbumSettingsNotReceived: AlbumSettingsError()
    data object AlbumCoverPhotoNotUpdated: AlbumSettingsError()
    data object AlbumTitleNotUpdated: AlbumSettingsError()
    data object AlbumNotLocked: AlbumSettingsError()
    data object AlbumNotUnlocked: AlbumSettingsError()
    data object AlbumShareAlbumNotEnabled: AlbumSettingsError()
    data object AlbumShareAlbumNotDisabled: AlbumSettingsError()
    data object AlbumDownloadsNotEnabled: AlbumSettingsError()
    data object AlbumDownloadsNotDisabled: AlbumSettingsError()
    data object AlbumShareContentNotEnabled: AlbumSettingsError()
    data object AlbumShareContentNotDisabled: AlbumSettingsError()
}
