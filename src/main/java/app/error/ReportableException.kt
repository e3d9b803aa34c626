/*
 * Runtime exception whose message-only constructor may save that message through the Facebook
 * SDK's error report handler. The other constructors skip reporting, and toString returns the bare
 * message, or an empty string when it is null.
 */
package app.error

import com.facebook.FacebookSdk
import com.facebook.internal.instrument.errorreport.ErrorReportHandler
import com.facebook.internal.FeatureManager
import java.util.Random

open class ReportableException: RuntimeException {

    constructor() : super()

    constructor(message: String?) : super(message) {
        val random = Random()
        message?.also {
            // Only a sampled share of the messages is handed on for reporting
            if (FacebookSdk.isInitialized() && random.nextInt(100) > 50)
                FeatureManager.checkFeature(FeatureManager.Feature.ErrorReport) { report ->
                    reportError(it, report)
                }
        }
    }

    constructor(message: String?, throwable: Throwable?) : super(message, throwable)

    constructor(throwable: Throwable?) : super(throwable)

    override fun toString(): String {
        return message ?: ""
    }

    companion object {

        /**
         * Exceptions from saving are caught and dropped, so they do not escape the constructor
         * that called this.
         */
        fun reportError(errorMessage: String, report: Boolean) {
            if (report)
                try {
                    ErrorReportHandler.save(errorMessage)
                } catch (e: Exception) {
                }
        }
    }
}
