/*
 * Hides one content item through the use case and marks it hidden in the current album only when
 * the use case returns a non-null result.
 */
package album.viewmodel

internal suspend fun AlbumContainerViewModelImpl.hideContentLambda(
    onLoading: suspend (Boolean) -> Unit,
    contentId: String,
) {
    onLoading(true)
    val result = hideContentUseCase.invoke(contentId)
    if (result != null) {
        currentAlbum?.setMediaHidden(contentId = contentId, hidden = true)
    }
    onLoading(false)
}
