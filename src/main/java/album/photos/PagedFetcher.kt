package album.photos

import zu.d_2

interface PagedFetcher {
    /**
     * Fetches one page for the guest; type decides the returned value's type.
     */
    suspend fun <T : Any?> fetch(guestId: String, page: Int, type: d_2<T>): T

}
