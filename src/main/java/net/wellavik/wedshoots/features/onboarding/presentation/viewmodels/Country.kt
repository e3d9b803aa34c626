/*
 * Holds a country as a code paired with a site string.
 */
package net.wellavik.wedshoots.features.onboarding.presentation.viewmodels

data class Country(val code: String, val site: String)
