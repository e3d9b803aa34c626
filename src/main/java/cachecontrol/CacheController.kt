package cachecontrol

/** The cache switch under this package name. */
typealias CacheController = app.cache.CacheController
