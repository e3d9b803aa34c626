package pusher

import com.lorlera.android.core.upload.api.domain.entities.AmazonTranscoding
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.pusher.GPPusher
import dj.e_2
import net.wellavik.guests.cpp.KaluesProvider
import ui.d_2
import vi.g_2
import vi.j_2
import x00.a_2
import xi.c_2

/**
 * Keeps one client for its lifetime. Each subscribe call builds a channel id from the album and
 * user and then connects.
 */
class PusherTranscodingSubscriber(
    private val dynamicApiBaseUrl: (String) -> String,
    private val httpHeaderAuthKey: String
): TranscodingSubscriber, Converter {

    private var pusher: GPPusher? = null

    override fun subscribe(
        albumCode: String,
        userId: String,
        onCompleted: (itemId: String) -> Unit,
        onError: (itemId: String) -> Unit
    ) {
        // Any failure while setting up is logged and swallowed, including an album code shorter
        // than two characters, which makes substring throw.
        runCatching {
            a_2.a.g("QUEUE_TAG").a("Pusher: INIT -> Configuring the web socket")
            val albumPrefix = albumCode.substring(0, 2)
            // For example, album "AB1234" and user "42" give the prefix followed by "AB-42".
            val channelId = "${KaluesProvider.pusherChannelIdPrefix()}$albumPrefix-$userId"
            // The base URL is joined directly, so it must end with a slash.
            val endPoint = dynamicApiBaseUrl(albumCode) + "pusher/auth"

            a_2.a.g("QUEUE_TAG").a("Pusher: INIT -> channelId = $channelId")
            a_2.a.g("QUEUE_TAG").a("Pusher: INIT -> endPoint = $endPoint")

            // The client must exist before subscribing, since subscribeChannel only logs when it
            // is null. Connecting comes last, after the channel is registered.
            initClient(endPoint)
            subscribeChannel(
                channelId,
                onCompleted,
                onError
            )
            connect()
        }.getOrElse {
            a_2.a.g("QUEUE_TAG").c("Pusher: INIT -> ERROR = ${it.message}")
        }
    }

    private fun connect() {
        pusher?.let {
            a_2.a.g("QUEUE_TAG").a("Pusher: CONNECTING...")
            // The client is already connected on later subscribe calls, so connecting again is
            // skipped.
            if (c_2.CONNECTED == it.connection.state) {
                a_2.a.g("QUEUE_TAG").a("Pusher: CONNECTING -> Already connected")
            } else {
                it.connect(ConnectionStateListener())
            }
        } ?: a_2.a.g("QUEUE_TAG").c("Pusher: CONNECTING -> Websocket client null")
    }

    private fun initClient(endPoint: String) {
        // The client is only created once. Later calls with a different endpoint keep the first
        // endpoint and key.
        if (pusher == null) {
            val proKey = KaluesProvider.pusherKeyPro()
            // The pro key wins whenever it is non-null.
            val key = proKey ?: KaluesProvider.pusherKeyPre()

            val options = d_2()
                .m(true)
                .l(KaluesProvider.pusherCluster())

            val config = e_2(endPoint)
            // httpHeaderAuthKey is sent as-is after "Basic ". No encoding is applied here.
            config.f(mapOf("Authorization" to "Basic $httpHeaderAuthKey"))

            val authorizedOptions = options.j(config)
            pusher = GPPusher(key, authorizedOptions)
        }
    }

    private fun handleEvent(
        eventName: String?,
        data: String?,
        onCompleted: (itemId: String) -> Unit,
        onError: (itemId: String) -> Unit,
    ) {
        a_2.a.g("QUEUE_TAG").a("Pusher: EVENT -> eventName = $eventName")
        a_2.a.g("QUEUE_TAG").a("Pusher: EVENT -> data = $data")

        // Only "update" events with non-empty data are parsed. PENDING and PROGRESSING are logged
        // only, and only COMPLETED and ERROR reach the callbacks.
        if ("update" == eventName) {
            if (data?.isNotEmpty() == true) {
                val event = data.convertFromJsonRaw(AmazonTranscoding::class)
                a_2.a.g("QUEUE_TAG").a("Pusher: EVENT -> event = $event")
                when (event.status) {
                    AmazonTranscoding.TranscodingStatus.PENDING.value -> {
                        a_2.a.g("QUEUE_TAG").a("Pusher: EVENT -> [itemID = ${event.itemId}, jobId = ${event.jobId}] status = PENDING")
                    }
                    AmazonTranscoding.TranscodingStatus.PROGRESSING.value -> {
                        a_2.a.g("QUEUE_TAG").a("Pusher: EVENT -> [itemID = ${event.itemId}, jobId = ${event.jobId}] status = PROGRESSING")
                    }
                    AmazonTranscoding.TranscodingStatus.COMPLETED.value -> {
                        a_2.a.g("QUEUE_TAG").a("Pusher: EVENT -> [itemID = ${event.itemId}, jobId = ${event.jobId}] status = COMPLETED")
                        onCompleted(event.itemId)
                    }
                    AmazonTranscoding.TranscodingStatus.ERROR.value -> {
                        a_2.a.g("QUEUE_TAG").c("Pusher: EVENT -> [itemID = ${event.itemId}, jobId = ${event.jobId}] status = ERROR")
                        onError(event.itemId)
                    }
                    else -> {
                        a_2.a.g("QUEUE_TAG").c("Pusher: EVENT -> [itemID = ${event.itemId}, jobId = ${event.jobId}] UNKNOWN status with code = ${event.status}")
                    }
                }
            } else {
                a_2.a.g("QUEUE_TAG").c("Pusher: EVENT -> data is null")
            }
        } else {
            a_2.a.g("QUEUE_TAG").c("Pusher: EVENT -> Event '$eventName' received but not handled because it is not a 'update' event = $data")
        }
    }

    private fun subscribeChannel(
        channelId: String,
        onCompleted: (itemId: String) -> Unit,
        onError: (itemId: String) -> Unit
    ) {
        pusher?.run {
            a_2.a.g("QUEUE_TAG").a("Pusher: SUBSCRIBING...")
            val channel = getPrivateChannel(channelId)
            // When an existing channel passes a(), nothing is re-registered, so callbacks passed
            // to this later call are not attached.
            if (channel != null && channel.a()) {
                a_2.a.g("QUEUE_TAG").a("Pusher: SUBSCRIBING -> Already subscribed")
            } else {
                // Any stale subscription for the same id is dropped before subscribing again, so
                // the listener is bound once.
                unsubscribe(channelId)
                subscribePrivate(
                    channelId,
                    object : g_2 {
                        override fun e(channelName: String?) {
                            a_2.a.g("QUEUE_TAG").a("Pusher: SUBSCRIBING -> OK channelName = $channelName")
                        }

                        override fun h(event: j_2?) {
                            a_2.a.g("QUEUE_TAG").a("Pusher: EVENT -> channelName = ${event?.b()}")
                            handleEvent(event?.d(), event?.c(), onCompleted, onError)
                        }

                        override fun g(message: String?, e: Exception?) {
                            a_2.a.g("QUEUE_TAG").c("Pusher: SUBSCRIBING -> ERROR = ${message ?: e?.message}")
                        }
                    },
                    "update",
                )
            }
        } ?: a_2.a.g("QUEUE_TAG").c("Pusher: SUBSCRIBING -> Websocket client null")
    }
}
