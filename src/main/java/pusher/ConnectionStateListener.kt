package pusher

import x00.a_2
import xi.b_2
import xi.d_2

/**
 * Only logs connection changes and errors. Nothing is passed back to subscribers.
 */
class ConnectionStateListener: b_2 {
    override fun a(change: d_2?) {
        a_2.a.g("QUEUE_TAG").a("Pusher: CONNECTING -> state: ${change?.b()} -> ${change?.a()}")
    }

    override fun b(message: String?, code: String?, e: Exception?) {
        a_2.a.g("QUEUE_TAG").c("Pusher: CONNECTING -> ERROR: [message = ${message ?: e?.message}, code = $code]")
    }
}
