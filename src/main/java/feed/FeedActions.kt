package feed

/** What the feed container asks of the feed page: go back, load the next page, reload. */
interface FeedActions {
    fun onBack()
    fun loadMore()
    fun refresh()
}
