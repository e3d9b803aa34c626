/*
 * Keeps one process-wide Pusher connection that listens on a private channel for video transcoding
 * updates and applies them to locally stored pending upload records. initPusher derives the
 * channel id from the session's album code and user, and the auth endpoint from the album's base
 * URL. It then creates the client, subscribes and connects, in that order. The shared pusher field
 * is built only while null and cleared by stopPusher. Each "update" event is parsed into a
 * VideoTranscodingBody and matched to a PendingAmazonUploadInfo by job and item id. For a
 * completed or failed transcode the record is saved, AlbumItemsDelegate is told the item finished,
 * and the local files are deleted. Once CameraRealmClient reports nothing in progress, the
 * connection is stopped.
 */
package net.wellavik.android.wedshoots.camera.video.pusher;

import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.PrivateChannel;
import com.pusher.client.channel.PrivateChannelEventListener;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;
import com.pusher.client.util.HttpAuthorizer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.wellavik.android.wedshoots.api.Method;
import net.wellavik.android.wedshoots.camera.api.responses.body.VideoTranscodingBody;
import net.wellavik.android.wedshoots.camera.data.client.CameraRealmClient;
import net.wellavik.android.wedshoots.camera.data.entities.PendingAmazonUploadInfo;
import net.wellavik.android.wedshoots.camera.internal.utils.CameraUtils;
import net.wellavik.android.wedshoots.presentation.BaseActivity;
import net.wellavik.android.wedshoots.util.AlbumUtils;
import net.wellavik.android.wedshoots.widget.delegates.AlbumItemsDelegate;
import net.wellavik.guests.cpp.KaluesProvider;

public class PusherSocketDelegate {

    /**
     * These settings are read once, when the class loads, from KaluesProvider.
     */
    private static final String PUSHER_KEY_DEV = KaluesProvider.INSTANCE.pusherKeyDev();
    private static final String PUSHER_KEY_PRE = KaluesProvider.INSTANCE.pusherKeyPre();
    private static final String PUSHER_KEY_PRO = KaluesProvider.INSTANCE.pusherKeyPro();
    private static final String CLUSTER = KaluesProvider.INSTANCE.pusherCluster();
    private static final String CHANNEL_ID_PREFIX = KaluesProvider.INSTANCE.pusherChannelIdPrefix();

    /**
     * The one event name bound in subscribeToPrivateChannelAndEvent and accepted by
     * handleUpdateEvent; any other name is only logged.
     */
    private static final String UPDATE_EVENT = "update";

    /**
     * Created eagerly; with the private constructor, getInstance is the only way to reach it.
     */
    private static PusherSocketDelegate singleton = new PusherSocketDelegate();

    /**
     * Null before the first initPusher and after stopPusher; createPusher, connectToPusher and the
     * subscribe step all check it.
     */
    private Pusher pusher = null;

    private PusherSocketDelegate() {
        super();
    }

    public static PusherSocketDelegate getInstance() {
        return singleton;
    }

    /**
     * Any exception from reading the session or building the connection is logged here and not
     * rethrown to the activity.
     */
    public void initPusher(BaseActivity activity) {

        Log.d("WS_VIDEO", "---------------------------------------");
        Log.d("WS_VIDEO", "*** Init Pusher...");
        Log.d("WS_VIDEO", "---------------------------------------");

        try {
            String albumCode = activity.getSession().getAlbumCode();
            String countryCode = AlbumUtils.getCountryCodeFromAlbumCode(albumCode);
            String userId = AlbumUtils.getUserId(activity.getSession());
            // For example, country code "ES" and user id "42" give the prefix followed by "ES-42".
            String channelId = CHANNEL_ID_PREFIX + countryCode + "-" + userId;
            String endPoint = Method.getAlbumCodeBaseUrlString(albumCode) + "/pusher/auth";

            Log.d("WS_VIDEO", "initPusher -> countryCode: " + countryCode);
            Log.d("WS_VIDEO", "initPusher -> endPoint: " + endPoint);
            Log.d("WS_VIDEO", "initPusher -> channelId: " + channelId);

            // createPusher must run first, because the subscribe and connect steps do nothing
            // while pusher is null.
            createPusher(endPoint);

            subscribeToPrivateChannelAndEvent(channelId);

            connectToPusher();

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("WS_VIDEO", "startPusher -> ERROR: " + throwable.getLocalizedMessage());
        }

    }

    public void stopPusher() {

        Log.d("WS_VIDEO", "---------------------------------------");
        Log.d("WS_VIDEO", "*** Stop Pusher...");
        Log.d("WS_VIDEO", "---------------------------------------");

        // Nulling the field lets the next initPusher build a new client, using the endpoint of the
        // session current at that time.
        if (pusher != null) {
            pusher.disconnect();
            pusher = null;
        }

    }

    /**
     * When a client already exists this does nothing, so a repeated initPusher keeps the first
     * endpoint and headers.
     */
    private void createPusher(String endPoint) {

        if (pusher == null) {

            HttpAuthorizer authorizer = new HttpAuthorizer(endPoint);

            Map<String, String> customHeaders = new HashMap<>();

            String user = Method.USER_DEFAULT;
            String pass = Method.PASSWORD_DEFAULT;
            // HTTP Basic credentials: "user:pass" Base64-encoded with NO_WRAP, so no line break
            // ends up inside the header value.
            String userPassBase64Encoded = "Basic " + Base64.encodeToString((user + ":" + pass).getBytes(), Base64.NO_WRAP);

            customHeaders.put("Authorization", userPassBase64Encoded);
            // The authorizer sends these headers when it asks endPoint to authorize the private
            // channel subscription.
            authorizer.setHeaders(customHeaders);

            PusherOptions options = new PusherOptions();
            // Use an encrypted (TLS) connection.
            options.setEncrypted(true);
            options.setCluster(CLUSTER);
            options.setAuthorizer(authorizer);

            pusher = new Pusher(PUSHER_KEY_PRO, options);

        }

    }

    private void connectToPusher() {

        if (pusher != null) {

            // Connects when there is no connection, no state, or any state other than CONNECTED.
            // For example, a DISCONNECTED or CONNECTING connection calls connect again.
            if (pusher.getConnection() == null || pusher.getConnection().getState() == null
                    || !ConnectionState.CONNECTED.equals(pusher.getConnection().getState())) {

                // The listener only logs state changes and errors; nothing here retries after a
                // failure.
                pusher.connect(new ConnectionEventListener() {
                    @Override
                    public void onConnectionStateChange(ConnectionStateChange change) {
                        Log.d("WS_VIDEO", "PUSHER -> state: " + change.getPreviousState() + " ---> " + change.getCurrentState());
                    }

                    @Override
                    public void onError(String message, String code, Exception e) {
                        Log.e("WS_VIDEO", "PUSHER -> ERROR: message = " + message);
                        Log.e("WS_VIDEO", "PUSHER -> ERROR: code = " + code);
                    }
                });

            } else {
                Log.d("WS_VIDEO", "PUSHER -> Already connected");
            }

        }

    }

    private void subscribeToPrivateChannelAndEvent(String channelId) {

        // A new listener is built on each call; its onEvent logs the event and passes its name and
        // data to handleUpdateEvent.
        PrivateChannelEventListener privateChannelListener = new PrivateChannelEventListener() {
            @Override
            public void onAuthenticationFailure(String message, Exception e) {
                Log.e("WS_VIDEO", "SUBSCRIBING -> error = " + message);
            }

            @Override
            public void onSubscriptionSucceeded(String channelName) {
                Log.d("WS_VIDEO", "SUBSCRIBING -> OK = " + channelName);
            }

            @Override
            public void onEvent(PusherEvent event) {
                String channelName = event.getChannelName(), eventName = event.getEventName(), data = event.getData();
                Log.d("WS_VIDEO", "---------------------------------------");
                Log.d("WS_VIDEO", "*** Pusher Event...");
                Log.d("WS_VIDEO", "---------------------------------------");

                Log.d("WS_VIDEO", "EVENT -> channelName = " + channelName);
                Log.d("WS_VIDEO", "EVENT -> eventName = " + eventName);
                Log.d("WS_VIDEO", "EVENT -> data = " + data);
                handleUpdateEvent(eventName, data);
            }

        };

        if (pusher != null) {

            PrivateChannel privateChannel = pusher.getPrivateChannel(channelId);

            // An existing channel entry that is not subscribed is unsubscribed before subscribing
            // again under the same name. Only UPDATE_EVENT is bound.
            if (privateChannel == null || !privateChannel.isSubscribed()) {
                pusher.unsubscribe(channelId);
                pusher.subscribePrivate(channelId, privateChannelListener, UPDATE_EVENT);
            } else {
                Log.d("WS_VIDEO", "SUBSCRIBING -> Already subscribed");
            }

        }

    }

    /**
     * Parse, lookup and storage failures are caught below, so a bad payload drops only that one
     * event.
     */
    private void handleUpdateEvent(String eventName, String data) {

        if (UPDATE_EVENT.equals(eventName)) {

            try {
                // Gson maps the JSON data onto VideoTranscodingBody, whose job id, item id and
                // status drive the rest of this method.
                VideoTranscodingBody body = new Gson().fromJson(data, VideoTranscodingBody.class);
                Log.d("WS_VIDEO", "EVENT -> " + body.toString());

                CameraRealmClient realmClient = CameraRealmClient.getInstance();
                PendingAmazonUploadInfo pendingInfo = realmClient.getPendingInfoByJobIdAndItemId(body.getJobId(), body.getItemId());

                // An update for a job/item pair not stored locally is only logged, but the
                // in-progress check below still runs.
                if (pendingInfo == null) {
                    Log.w("WS_VIDEO", "EVENT -> PendingAmazonUploadInfo with itemID = " + body.getItemId() + " and jobId = " + body.getJobId() + " NOT FOUND in local.");

                } else {

                    //Check status
                    switch (body.getStatus()) {
                        // "2" and "3" take the same steps and differ only in setting available to
                        // true or false. If the save throws, the catch skips the notification and
                        // deletion, so the local files stay.
                        case "2":
                            Log.w("WS_VIDEO", "EVENT -> PendingAmazonUploadInfo with itemID = " + body.getItemId() + " and jobId = " + body.getJobId() + " was found in local with transcoding COMPLETED");
                            pendingInfo.setAvailable(true);
                            CameraRealmClient.getInstance().saveOrUpdatePendingInfo(pendingInfo);
                            AlbumItemsDelegate.getInstance().showFinishForItem(pendingInfo.getPk(), pendingInfo.getIdAlbum(), pendingInfo.getIdPhone());
                            CameraUtils.deleteFileOrDirectory(Arrays.asList(pendingInfo.getLocalPathVideo(), pendingInfo.getLocalPathThumbnail()));
                            break;
                        // "0" and "1" only log; the record stays as it is and still counts as
                        // pending.
                        case "0":
                            Log.w("WS_VIDEO", "EVENT -> PendingAmazonUploadInfo with itemID = " + body.getItemId() + " and jobId = " + body.getJobId() + " was found in local with transcoding PENDING");
                            break;
                        case "1":
                            Log.w("WS_VIDEO", "EVENT -> PendingAmazonUploadInfo with itemID = " + body.getItemId() + " and jobId = " + body.getJobId() + " was found in local with transcoding PROGRESSING");
                            break;
                        case "3":
                            Log.w("WS_VIDEO", "EVENT -> PendingAmazonUploadInfo with itemID = " + body.getItemId() + " and jobId = " + body.getJobId() + " was found in local with transcoding ERROR");
                            pendingInfo.setAvailable(false);
                            CameraRealmClient.getInstance().saveOrUpdatePendingInfo(pendingInfo);
                            AlbumItemsDelegate.getInstance().showFinishForItem(pendingInfo.getPk(), pendingInfo.getIdAlbum(), pendingInfo.getIdPhone());
                            CameraUtils.deleteFileOrDirectory(Arrays.asList(pendingInfo.getLocalPathVideo(), pendingInfo.getLocalPathThumbnail()));
                            break;
                        // A status that is non-null but not listed is logged, and the record is
                        // left unchanged. A null status makes the String switch throw, which the
                        // catch handles.
                        default:
                            Log.w("WS_VIDEO", "EVENT -> PendingAmazonUploadInfo with itemID = " + body.getItemId() + " and jobId = " + body.getJobId() + " was found in local with transcoding UNKNOWN status = "+body.getStatus());
                            break;
                    }

                }

                // Checked after every accepted update event. After stopPusher, further updates
                // arrive only after another initPusher call.
                if (CameraRealmClient.getInstance().isEmptyPendingInfoInProgress()) {
                    //We have all videos transcoded
                    stopPusher();
                }

            } catch (Throwable throwable) {
                Log.e("WS_VIDEO", "EVENT -> handleUpdateEvent: " + throwable.getLocalizedMessage());
            }

        } else {
            Log.w("WS_VIDEO", "EVENT -> handleUpdateEvent: '" + UPDATE_EVENT + "' != '" + eventName + "'");
        }

    }

}
