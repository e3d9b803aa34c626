package website

/** The website address of the stored album (the owner's or the guests' one), or null. */
interface GetAlbumWebsiteFromSessionUseCase {
    suspend fun getAlbumWebsiteFromSession(): String?
}
