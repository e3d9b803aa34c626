/*
 * Holds one page of interactions; @Keep stops shrinkers from removing or renaming it.
 */
package com.lorlera.android.core.domain.album.domain.entities

import androidx.annotation.Keep

@Keep
class Activities(
    val numPages: Int,
    var page: String,
    var interactions: MutableList<Interaction>?
) : UserAlbumData
