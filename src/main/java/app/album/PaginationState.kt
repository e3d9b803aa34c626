/*
 * Tracks which page to request next and whether more pages exist, on top of PaginationManager.
 */
package app.album

import com.bravatec.android.lib.base.interfaces.pagination.PaginationManager

class PaginationState(
    override val initPage: Int = 1,
    override var nextPage: Int = 1,
    override var hasMoreItems: Boolean = false
) : PaginationManager {

    fun resolvePage() : Int = initPage.takeIf { isFirstPage() } ?: nextPage

    fun <T> updatePagination(numPages: Int, currentPage: Int, itemList: List<T>?) {
        // With numPages 5 and currentPage 2, increaseNextPage runs and hasMoreItems becomes true.
        // With currentPage 5, it becomes false and nextPage is left unchanged.
        hasMoreItems = when {
            numPages > currentPage -> {
                increaseNextPage(itemList)
                true
            }
            else -> false
        }
    }

    override fun resetPagination() {
        nextPage = initPage
        hasMoreItems = false
    }
}
