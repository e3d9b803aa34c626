/*
 * Immutable pair of latitude and longitude doubles that compare by value.
 */
package net.wellavik.wedshoots.modules.country.domain.entities

data class CoordinateEntity(
    val latitude: Double,
    val longitude: Double
)
