/*
 * Listens for transcoding updates on a Pusher private channel and turns them into per-item
 * completion or error callbacks. subscribe builds the channel name and auth endpoint from the
 * album code. It then creates the client, subscribes and connects in that order, because the later
 * steps only log when no client exists. One GPPusher is held in a field and reused across calls,
 * and incoming update events are parsed into AmazonTranscoding and dispatched by status.
 */
package pusher

import com.lorlera.android.core.upload.api.domain.entities.AmazonTranscoding
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.pusher.GPPusher
import com.pusher.client.util.HttpChannelAuthorizer
import net.wellavik.guests.cpp.KaluesProvider
import com.pusher.client.PusherOptions
import com.pusher.client.channel.PrivateChannelEventListener
import com.pusher.client.channel.PusherEvent
import timber.log.Timber
import com.pusher.client.connection.ConnectionState

class PusherTranscodingSubscriber(
    private val dynamicApiBaseUrl: (String) -> String,
    private val httpHeaderAuthKey: String
): TranscodingSubscriber, Converter {

    /**
     * Created once by initClient and reused by later subscribes, so the key, cluster and auth
     * endpoint from the first call stay in effect.
     */
    private var pusher: GPPusher? = null

    override fun subscribe(
        albumCode: String,
        userId: String,
        onCompleted: (itemId: String) -> Unit,
        onError: (itemId: String) -> Unit
    ) {
        // Any exception here, such as substring failing on an album code shorter than two
        // characters, is only logged, and the steps after the failing one do not run.
        runCatching {
            Timber.tag("QUEUE_TAG").d("Pusher: INIT -> Configuring the web socket")
            val albumPrefix = albumCode.substring(0, 2)
            // Uses the first two characters of the album code: album AB123 with user 42 gives the
            // prefix followed by AB-42.
            val channelId = "${KaluesProvider.pusherChannelIdPrefix()}$albumPrefix-$userId"
            val endPoint = dynamicApiBaseUrl(albumCode) + "pusher/auth"

            Timber.tag("QUEUE_TAG").d("Pusher: INIT -> channelId = $channelId")
            Timber.tag("QUEUE_TAG").d("Pusher: INIT -> endPoint = $endPoint")

            initClient(endPoint)
            subscribeChannel(
                channelId,
                onCompleted,
                onError
            )
            connect()
        }.getOrElse {
            Timber.tag("QUEUE_TAG").e("Pusher: INIT -> ERROR = ${it.message}")
        }
    }

    private fun connect() {
        pusher?.let {
            Timber.tag("QUEUE_TAG").d("Pusher: CONNECTING...")
            // A client that is already connected is left alone; in any other state connect is
            // called again with a new logging listener.
            if (ConnectionState.CONNECTED == it.connection.state) {
                Timber.tag("QUEUE_TAG").d("Pusher: CONNECTING -> Already connected")
            } else {
                it.connect(ConnectionStateListener())
            }
        } ?: Timber.tag("QUEUE_TAG").e("Pusher: CONNECTING -> Websocket client null")
    }

    private fun initClient(endPoint: String) {
        if (pusher == null) {
            val proKey = KaluesProvider.pusherKeyPro()
            // Prefers pusherKeyPro when it is non-null, else uses pusherKeyPre.
            val key = proKey ?: KaluesProvider.pusherKeyPre()

            val options = PusherOptions()
                .setUseTLS(true)
                .setCluster(KaluesProvider.pusherCluster())

            // Private channels need server authorization, so the client posts to the album's
            // pusher/auth endpoint with a Basic Authorization header built from httpHeaderAuthKey.
            val config = HttpChannelAuthorizer(endPoint)
            config.setHeaders(mapOf("Authorization" to "Basic $httpHeaderAuthKey"))

            val authorizedOptions = options.setChannelAuthorizer(config)
            pusher = GPPusher(key, authorizedOptions)
        }
    }

    /**
     * Only events named update with non-empty data are parsed; other events and null or empty data
     * are only logged. PENDING and PROGRESSING only log, COMPLETED calls onCompleted and ERROR
     * calls onError with the event's itemId. Any other status is logged as unknown.
     */
    private fun handleEvent(
        eventName: String?,
        data: String?,
        onCompleted: (itemId: String) -> Unit,
        onError: (itemId: String) -> Unit,
    ) {
        Timber.tag("QUEUE_TAG").d("Pusher: EVENT -> eventName = $eventName")
        Timber.tag("QUEUE_TAG").d("Pusher: EVENT -> data = $data")

        if ("update" == eventName) {
            if (data?.isNotEmpty() == true) {
                val event = data.convertFromJsonRaw(AmazonTranscoding::class)
                Timber.tag("QUEUE_TAG").d("Pusher: EVENT -> event = $event")
                when (event.status) {
                    AmazonTranscoding.TranscodingStatus.PENDING.value -> {
                        Timber.tag("QUEUE_TAG").d("Pusher: EVENT -> [itemID = ${event.itemId}, jobId = ${event.jobId}] status = PENDING")
                    }
                    AmazonTranscoding.TranscodingStatus.PROGRESSING.value -> {
                        Timber.tag("QUEUE_TAG").d("Pusher: EVENT -> [itemID = ${event.itemId}, jobId = ${event.jobId}] status = PROGRESSING")
                    }
                    AmazonTranscoding.TranscodingStatus.COMPLETED.value -> {
                        Timber.tag("QUEUE_TAG").d("Pusher: EVENT -> [itemID = ${event.itemId}, jobId = ${event.jobId}] status = COMPLETED")
                        onCompleted(event.itemId)
                    }
                    AmazonTranscoding.TranscodingStatus.ERROR.value -> {
                        Timber.tag("QUEUE_TAG").e("Pusher: EVENT -> [itemID = ${event.itemId}, jobId = ${event.jobId}] status = ERROR")
                        onError(event.itemId)
                    }
                    else -> {
                        Timber.tag("QUEUE_TAG").e("Pusher: EVENT -> [itemID = ${event.itemId}, jobId = ${event.jobId}] UNKNOWN status with code = ${event.status}")
                    }
                }
            } else {
                Timber.tag("QUEUE_TAG").e("Pusher: EVENT -> data is null")
            }
        } else {
            Timber.tag("QUEUE_TAG").e("Pusher: EVENT -> Event '$eventName' received but not handled because it is not a 'update' event = $data")
        }
    }

    private fun subscribeChannel(
        channelId: String,
        onCompleted: (itemId: String) -> Unit,
        onError: (itemId: String) -> Unit
    ) {
        pusher?.run {
            Timber.tag("QUEUE_TAG").d("Pusher: SUBSCRIBING...")
            val channel = getPrivateChannel(channelId)
            // An already subscribed channel keeps the listener from its first subscription, so
            // callbacks passed in this call are not attached.
            if (channel != null && channel.isSubscribed) {
                Timber.tag("QUEUE_TAG").d("Pusher: SUBSCRIBING -> Already subscribed")
            } else {
                // Drops any unsubscribed channel of the same name before subscribing again; the
                // new listener is bound only to the update event.
                unsubscribe(channelId)
                subscribePrivate(
                    channelId,
                    object : PrivateChannelEventListener {
                        override fun onSubscriptionSucceeded(channelName: String?) {
                            Timber.tag("QUEUE_TAG").d("Pusher: SUBSCRIBING -> OK channelName = $channelName")
                        }

                        override fun onEvent(event: PusherEvent?) {
                            Timber.tag("QUEUE_TAG").d("Pusher: EVENT -> channelName = ${event?.channelName}")
                            handleEvent(event?.eventName, event?.data, onCompleted, onError)
                        }

                        override fun onAuthenticationFailure(message: String?, e: Exception?) {
                            Timber.tag("QUEUE_TAG").e("Pusher: SUBSCRIBING -> ERROR = ${message ?: e?.message}")
                        }
                    },
                    "update",
                )
            }
        } ?: Timber.tag("QUEUE_TAG").e("Pusher: SUBSCRIBING -> Websocket client null")
    }
}
