/*
 * Holds one country code, which the migrator uses to build per-country keys.
 */
package net.wellavik.wedshoots.migrator.usecases.migratesharedpreferences

internal data class Country(val code: String) {
}
