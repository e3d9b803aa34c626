package com.bravatec.android.lib.base.interfaces.pagination

/**
 * Page bookkeeping for a paginated request: the first page, the next page to ask for and whether
 * more pages remain.
 */
interface PaginationManager {
    val initPage: Int
    var nextPage: Int
    var hasMoreItems: Boolean

    fun isFirstPage(): Boolean = nextPage == initPage

    /**
     * Moves to the following page only when the page just read brought items.
     */
    fun <T> increaseNextPage(itemList: List<T>?) {
        if (!itemList.isNullOrEmpty()) nextPage++
    }

    fun resetPagination()
}
