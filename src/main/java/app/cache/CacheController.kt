package app.cache

/** One cache switch: whether cached data may be used, switched on by refresh and off by clear. */
interface CacheController {
    fun isCached(): Boolean

    fun refresh()

    fun clear()
}
