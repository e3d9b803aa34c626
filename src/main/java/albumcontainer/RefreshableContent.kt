package albumcontainer

/** An album container page that can load its content again (e.g. when the connection returns). */
interface RefreshableContent {
    fun reload()
}
