package cachedata

/** The in-memory flag the cache adapter keeps its state in (the app's FlagStore). */
typealias InMemoryDataSource = app.flag.FlagStore
