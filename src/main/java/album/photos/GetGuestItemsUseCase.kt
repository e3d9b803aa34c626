package album.photos

/** One page of a guest's media: the paged fetcher the album module binds GetGuestItemsUseCaseImpl to. */
typealias GetGuestItemsUseCase = PagedFetcher
