package com.bravatec.android.lib.base.interfaces.pagination

/**
 * A list adapter that asks for the next page when its last item is bound.
 */
interface Pagination {
    val itemList: MutableList<PaginationItem>
    val onRunPagination: () -> Unit

    /**
     * Runs [onRunPagination] when [position] is the last index.
     */
    fun runPagination(lastIndex: Int, position: Int) {
        if (position == lastIndex) onRunPagination()
    }
}
