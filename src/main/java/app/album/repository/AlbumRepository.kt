package app.album.repository

/** The album repository under the package name these callers import. */
typealias AlbumRepository = album.domain.repository.AlbumRepository
