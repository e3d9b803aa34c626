package session

/** The album-website use case under the package name the website view model imports. */
typealias GetAlbumWebsiteFromSessionUseCase = website.GetAlbumWebsiteFromSessionUseCase
