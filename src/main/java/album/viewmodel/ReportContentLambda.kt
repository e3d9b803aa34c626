/*
 * Reports a content item by id with loading shown during the call, and calls showSuccess only when
 * the use case returns non-null.
 */
package album.viewmodel

internal suspend fun AlbumContainerViewModelImpl.reportContentLambda(
    onLoading: suspend (Boolean) -> Unit,
    reportedItemId: String,
    showSuccess: () -> Unit,
) {
    onLoading(true)
    val result = reportContentUseCase.invoke(reportedItemId)
    if (result != null) showSuccess()
    onLoading(false)
}
