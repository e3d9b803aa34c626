package album.download.viewmodel

/**
 * The media-detail view model under the name the album module binds it by: the one interface is
 * DownloadsViewModel, the type MediaDetailActivity asks for.
 */
typealias AlbumViewModel = DownloadsViewModel
