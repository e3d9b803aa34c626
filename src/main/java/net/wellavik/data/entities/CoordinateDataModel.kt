/*
 * Immutable value pairing a latitude and longitude as doubles.
 */
package net.wellavik.data.entities

data class CoordinateDataModel(
    val latitude: Double,
    val longitude: Double
)
