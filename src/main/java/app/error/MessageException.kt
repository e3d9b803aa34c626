/*
 * Exception that always passes its message to ReportableException's reporting constructor.
 */
package app.error

class MessageException(message: String?) : ReportableException(message) {

    companion object
}
