package album.download.viewmodel

/** The MediaListViewModel implementation the download screen asks for: the album download view model. */
typealias MediaListViewModelImpl = DownloadAlbumViewModelImpl
