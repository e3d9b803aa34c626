/*
 * A plain latitude and longitude pair, in the data layer's coordinate form.
 */
package net.wellavik.wedshoots.modules.country.data.datasources

data class CommonCoordinateEntity (
    val latitude: Double,
    val longitude: Double
)
