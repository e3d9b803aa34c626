/*
 * Single-method interface for sending a text message to a log.
 */
package app.featureflag.logging

interface Logger {
    fun log(message: String)
}
