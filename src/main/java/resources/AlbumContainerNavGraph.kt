package resources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by AlbumContainerFragment.kt.
 */
object AlbumContainerNavGraph {

    val albumContainerGraph = R.xml.album_container_graph
}
