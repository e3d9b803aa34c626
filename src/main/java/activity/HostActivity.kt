package activity

/** The app's host activity base under the package name these callers import. */
typealias HostActivity = base.HostActivity
