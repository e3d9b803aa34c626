package mapper

/** The album interaction mapper under the package name the album module imports. */
typealias AlbumInteractionMapper = album.data.mapper.AlbumInteractionMapper
