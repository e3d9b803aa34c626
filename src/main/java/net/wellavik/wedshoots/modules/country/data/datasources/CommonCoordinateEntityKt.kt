/*
 * Maps a CommonCoordinateEntity to a domain CoordinateEntity, copying latitude and longitude in
 * order.
 */
@file:JvmName("CommonCoordinateEntityKt")

package net.wellavik.wedshoots.modules.country.data.datasources

import net.wellavik.wedshoots.modules.country.domain.entities.CoordinateEntity

val CommonCoordinateEntity.map: CoordinateEntity
    get() = CoordinateEntity(latitude, longitude)
