/*
 * Exception whose message constructor may trigger sampled reporting; the no-argument one never
 * does.
 */
package app.error

class DefaultMessageException : ReportableException {
    constructor()
    constructor(message: String?) : super(message)

    companion object
}
