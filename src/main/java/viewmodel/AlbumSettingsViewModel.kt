package viewmodel

/** The album settings view model under the package name the settings screen imports. */
typealias AlbumSettingsViewModel = albumedit.AlbumSettingsViewModel
