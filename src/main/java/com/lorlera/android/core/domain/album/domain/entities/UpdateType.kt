/*
 * Closed set of update kinds; every kind except COLLECTION can carry an item id.
 */
package com.lorlera.android.core.domain.album.domain.entities

sealed class UpdateType {
    data object COLLECTION : UpdateType()
    class COMMENT(val itemId: String? = null) : UpdateType()
    class DELETE(val itemId: String? = null) : UpdateType()
    class LIKE(val itemId: String? = null) : UpdateType()
}
