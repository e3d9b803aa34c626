/*
 * Gives each implementor a fixed default alias, which it may override.
 */
package net.wellavik.wedshoots.core.credentials.usecases

interface References {
    val alias: String
        get() = "Wedshoots"
}
