/*
 * Pusher connection listener that only logs. It logs each state change under QUEUE_TAG, and logs
 * each error with its message, or with the exception's message when the message is null.
 */
package pusher

import timber.log.Timber
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionStateChange

class ConnectionStateListener: ConnectionEventListener {
    override fun onConnectionStateChange(change: ConnectionStateChange?) {
        Timber.tag("QUEUE_TAG").d("Pusher: CONNECTING -> state: ${change?.currentState} -> ${change?.previousState}")
    }

    override fun onError(message: String?, code: String?, e: Exception?) {
        Timber.tag("QUEUE_TAG").e("Pusher: CONNECTING -> ERROR: [message = ${message ?: e?.message}, code = $code]")
    }
}
