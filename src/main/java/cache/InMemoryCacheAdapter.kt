package cache

import app.cache.CacheController
import app.flag.FlagStore

class InMemoryCacheAdapter(
    private val flagStore: FlagStore,
) : CacheController {
    /**
     * The flag lives in the flag store, so every holder of that store sees the same state.
     */
    override fun isCached(): Boolean =
        flagStore.isEnabled()

    override fun refresh() {
        flagStore.setEnabled(true)
    }

    override fun clear() {
        flagStore.setEnabled(false)
    }
}
