package migration

/** Moves data kept by an older version of the app into the current stores. */
interface Migration {
    fun migrate()
}
