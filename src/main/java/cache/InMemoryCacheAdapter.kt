package cache

import cachecontrol.CacheController
import cachedata.InMemoryDataSource

class InMemoryCacheAdapter(
    private val inMemoryDataSource: InMemoryDataSource,
) : CacheController {
    /**
     * The flag lives on the data source, so every holder of that source sees the same state.
     */
    override fun isCacheEnabled(): Boolean =
        inMemoryDataSource.isEnabled

    override fun enableCache() {
        inMemoryDataSource.isEnabled = true
    }

    override fun disableCache() {
        inMemoryDataSource.isEnabled = false
    }
}
