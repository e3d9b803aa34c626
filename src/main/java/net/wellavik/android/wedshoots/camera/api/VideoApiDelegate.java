/*
 * Uploads a recorded video and its thumbnail to an S3 bucket, tells the backend that both are
 * there, and later asks the backend for transcoding state. initUploadVideo saves a
 * PendingAmazonUploadInfo record, then the chain runs getAWSIdentity, uploadVideo, uploadThumbnail
 * and notifyVideoUploaded. Each step saves a progress flag on the record before starting the next,
 * so initVideoUploadQueueByAlbum can resume a record at its first unfinished step. An in-memory
 * map of locked record keys, shared through the singleton, marks records with a chain in flight so
 * the queue does not start them twice. Every failure goes to uploadVideoOnError with a distinct
 * tag, which releases the lock and resets the item in AlbumItemsDelegate.
 */
package net.wellavik.android.wedshoots.camera.api;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.wellavik.android.wedshoots.api.Method;
import net.wellavik.android.wedshoots.camera.api.amazon.AmazonUtils;
import net.wellavik.android.wedshoots.camera.api.responses.body.VideoTranscodingBody;
import net.wellavik.android.wedshoots.camera.api.responses.result.AWSDevIdResult;
import net.wellavik.android.wedshoots.camera.api.responses.result.NotifyVideoUploadedResult;
import net.wellavik.android.wedshoots.camera.api.responses.result.VideoTranscodingResult;
import net.wellavik.android.wedshoots.camera.data.client.CameraRealmClient;
import net.wellavik.android.wedshoots.camera.data.entities.PendingAmazonUploadInfo;
import net.wellavik.android.wedshoots.camera.internal.utils.CameraUtils;
import net.wellavik.android.wedshoots.camera.video.pusher.PusherSocketDelegate;
import net.wellavik.android.wedshoots.camera.video.utils.BackgroundExecutor;
import net.wellavik.android.wedshoots.presentation.BaseActivity;
import net.wellavik.android.wedshoots.widget.delegates.AlbumItemsDelegate;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoApiDelegate {

    /**
     * Created eagerly when the class loads and returned by getInstance, so every caller shares one
     * lock map.
     */
    private static VideoApiDelegate singleton = new VideoApiDelegate();
    /**
     * Keys are record primary keys, which are the generated file names. Only the presence of a key
     * matters, and the stored value is always true. An entry lives from the start of a chain until
     * notify success or until uploadVideoOnError is called with that record.
     */
    private Map<String, Boolean> lockedItemsMap;

    private VideoApiDelegate() {
        lockedItemsMap = new HashMap<>();
    }

    public static VideoApiDelegate getInstance() {
        return singleton;
    }

    // ====
    // Create new video info and Upload video + thumbnail
    // ====

    public void initUploadVideo(final BaseActivity baseActivity, String pathVideo, String pathThumbnail) throws Throwable {
        // Entry point for a freshly recorded clip. Both local paths must point at readable files,
        // because later steps upload them and then delete them. Any Throwable raised before the
        // first async call is queued, such as from encoding or the database save, propagates to
        // the caller.
        Log.d("WS_VIDEO", "---------------------------------------");
        Log.d("WS_VIDEO", "*** Init video & thumbnail uploading...");
        Log.d("WS_VIDEO", "---------------------------------------");

        // Getting phone

        String phone = URLEncoder.encode(Method.getIdPhoneReturnedFromServer(baseActivity), "UTF-8");

        // Getting album values

        String idAlbum = baseActivity.getSession().getAlbumCode();
        // The phone id above was URL-encoded as UTF-8, so the check below tests the encoded form,
        // and the file name, record and API calls all use it. The domain is looked up per album
        // and becomes the S3 folder between the base path and the file name.
        String domain = AmazonUtils.getDomain(baseActivity, idAlbum);

        // All three values are required. If any is empty, no record is created and the error path
        // receives a null record, so nothing is locked and no item UI changes.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(idAlbum) && !TextUtils.isEmpty(domain)) {

            // Creating file name

            String fileName = AmazonUtils.getFileNameForAmazon(idAlbum, phone);
            // This file name serves as the record's primary key, the lock map key, the item id
            // given to AlbumItemsDelegate and the S3 object name before its extension.
            Log.d("WS_VIDEO", "File name: " + fileName);

            // Creating new PendingAmazonUploadInfo record (needed for retry)

            PendingAmazonUploadInfo pendingInfo = createPendingInfo(fileName, phone, idAlbum, domain,
                    pathVideo, pathThumbnail);

            // Creating Upload Item with indeterminate state

            AlbumItemsDelegate.getInstance().createUploadItemWithIndeterminateState(
                    pendingInfo.getPk(), pendingInfo.getIdAlbum(),
                    pendingInfo.getIdPhone(), pathVideo, pathThumbnail);

            // Getting Amazon user identity & upload video

            getAWSIdentity(baseActivity, pendingInfo, false);

        } else {
            uploadVideoOnError("1", new Exception(String.format(Locale.getDefault(),
                    "idPhone OR idAlbum OR domain is NULL; idPhone = %s; idAlbum = %s; domain = %s",
                    phone, idAlbum, domain)), null, null);
        }
    }

    /**
     * Builds the retry record with both local paths and persists it before any network work. No
     * progress flags are set here, so a restart between now and the upload still leaves a record
     * the queue can pick up from the start.
     */
    private PendingAmazonUploadInfo createPendingInfo(String fileName, String phone,
                                                      String idAlbum, String domain,
                                                      String pathVideo, String pathThumbnail)
            throws Throwable {
        PendingAmazonUploadInfo pendingInfo = new PendingAmazonUploadInfo();
        pendingInfo.setPk(fileName);
        pendingInfo.setIdPhone(phone);
        pendingInfo.setIdAlbum(idAlbum);
        pendingInfo.setDomain(domain);
        pendingInfo.setLocalPathVideo(pathVideo);
        pendingInfo.setLocalPathThumbnail(pathThumbnail);
        CameraRealmClient.getInstance().saveOrUpdatePendingInfo(pendingInfo);
        return pendingInfo;
    }

    /**
     * Fetches an identity id and token from the album's API client and builds a TransferUtility
     * from them. It then starts the video upload, or starts the thumbnail upload directly when
     * jumpToUploadThumbnail is true, which the queue passes once the video is already on S3.
     */
    private void getAWSIdentity(final BaseActivity baseActivity, final PendingAmazonUploadInfo pendingInfo,
                                final boolean jumpToUploadThumbnail) throws Throwable {
        Log.d("WS_VIDEO", "---------------------------------------");
        Log.d("WS_VIDEO", "*** Getting AWS identity...");
        Log.d("WS_VIDEO", "---------------------------------------");

        // Locking before the client lookup means every later failure branch, all of which pass the
        // record to uploadVideoOnError, releases this lock.
        lockItem(pendingInfo);

        // Clients are looked up per album id. A null client ends the chain through the error path,
        // which unlocks the record.
        VideoApiClient client = VideoApiService.getInstance(pendingInfo.getIdAlbum());
        if (client != null) {
            client.getAWSIdentity(pendingInfo.getIdPhone(), pendingInfo.getIdAlbum())
                    .enqueue(new Callback<AWSDevIdResult>() {
                        @Override
                        public void onResponse(Call<AWSDevIdResult> call, Response<AWSDevIdResult> response) {
                            // Wrapping the whole handler means an exception while building the
                            // TransferUtility or starting an upload also ends in the error path
                            // and frees the lock.
                            try {
                                if (response.isSuccessful()) {
                                    AWSDevIdResult result = response.body();
                                    // Both identityId and token must be non-empty. Otherwise, an
                                    // error object in the body is logged with its code and
                                    // message, and a body with neither falls to the generic branch
                                    // along with the raw response.
                                    if (result != null && result.getResult() != null &&
                                            !TextUtils.isEmpty(result.getResult().getIdentityId()) &&
                                            !TextUtils.isEmpty(result.getResult().getToken())) {
                                        Log.d("WS_VIDEO", "AWS identityId: OK");
                                        Log.d("WS_VIDEO", "AWS token: OK");
                                        TransferUtility transferUtility = AmazonUtils.getTransferUtility(baseActivity, result.getResult().getIdentityId(), result.getResult().getToken());
                                        // The same user metadata map goes on both the video and
                                        // the thumbnail objects. It holds the album id, the
                                        // session user id, a fixed platform tag and the Android
                                        // release string.
                                        Map<String, String> userMetadata = new HashMap<>();
                                        userMetadata.put("albumid", pendingInfo.getIdAlbum());
                                        userMetadata.put("userid", baseActivity.getSession().getUserId());
                                        userMetadata.put("platform", "android");
                                        userMetadata.put("version", Build.VERSION.RELEASE);
                                        if (jumpToUploadThumbnail) {
                                            uploadThumbnail(baseActivity, transferUtility, pendingInfo, userMetadata);
                                        } else {
                                            uploadVideo(baseActivity, transferUtility, pendingInfo, userMetadata);
                                        }
                                    } else if (result != null && result.getError() != null) {
                                        uploadVideoOnError("2", new Exception(String.format(Locale.getDefault(),
                                                "identityId & token NULL; code = %d; message = %s",
                                                result.getError().getCode(), result.getError().getMessage())), null, pendingInfo);
                                    } else {
                                        uploadVideoOnError("3", new Exception("identityId & token NULL"), response, pendingInfo);
                                    }
                                } else {
                                    // A non-2xx reply carries no exception, so only the raw HTTP
                                    // status code and message are logged.
                                    uploadVideoOnError("4", null, response, pendingInfo);
                                }
                            } catch (Throwable ex) {
                                uploadVideoOnError("5", ex, null, pendingInfo);
                            }
                        }

                        @Override
                        public void onFailure(Call<AWSDevIdResult> call, Throwable t) {
                            uploadVideoOnError("6", t, null, pendingInfo);
                        }
                    });
        } else {
            uploadVideoOnError("7", new Exception("VideoApiClient NULL"), null, pendingInfo);
        }
    }

    /**
     * Uploads the local video from a BackgroundExecutor task under the key base path + domain +
     * "/" + pk + ".mp4". For example, with domain d and pk f, the key is the base path followed by
     * d/f.mp4. On COMPLETED, the listener records the finished video and hands off to
     * uploadThumbnail, reusing the same TransferUtility and metadata.
     */
    private void uploadVideo(final BaseActivity baseActivity, final TransferUtility transferUtility, final PendingAmazonUploadInfo pendingInfo,
                             final Map<String, String> userMetadata) {
        Log.d("WS_VIDEO", "---------------------------------------");
        Log.d("WS_VIDEO", "*** Uploading video to S3...");
        Log.d("WS_VIDEO", "---------------------------------------");

        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ObjectMetadata metadata = new ObjectMetadata();
                    metadata.setContentType("video/mp4");
                    metadata.setUserMetadata(userMetadata);
                    // Declared final so the completion listener can store this exact key on the
                    // record as amazonPathVideo.
                    final String path = AmazonUtils.getAmazonS3Path() + pendingInfo.getDomain() + "/" + pendingInfo.getPk() + ".mp4";

                    Log.d("WS_VIDEO", "Video path: " + path);

                    // upload returns right away with an observer. Progress and the outcome arrive
                    // later through the listener set below.
                    TransferObserver videoObserver = transferUtility.upload(AmazonUtils.AMAZON_S3_BUCKET,
                            path, new File(pendingInfo.getLocalPathVideo()), metadata);

                    videoObserver.setTransferListener(new TransferListener() {
                        @Override
                        public void onStateChanged(int id, TransferState state) {
                            Log.d("WS_VIDEO", "video state " + state);
                            switch (state) {
                                case IN_PROGRESS:
                                    // IN_PROGRESS switches the item from its indeterminate display
                                    // to a progress display. The percentages themselves come from
                                    // onProgressChanged.
                                    AlbumItemsDelegate.getInstance().showProgressForItem(pendingInfo.getPk(),
                                            pendingInfo.getIdAlbum(), pendingInfo.getIdPhone());
                                    break;
                                case COMPLETED:
                                    try {
                                        // Update pending info with "uploadedVideo & path" flag
                                        pendingInfo.setUploadedVideo(true);
                                        // The record is saved with uploadedVideo set before the
                                        // thumbnail starts. If the app stops during the thumbnail
                                        // upload, the queue resumes at the thumbnail instead of
                                        // sending the video again.
                                        pendingInfo.setAmazonPathVideo(path);
                                        CameraRealmClient.getInstance().saveOrUpdatePendingInfo(pendingInfo);
                                        // Unlock item UI
                                        AlbumItemsDelegate.getInstance().showIndeterminateForItem(
                                                pendingInfo.getPk(), pendingInfo.getIdAlbum(), pendingInfo.getIdPhone(), true);
                                        // Upload thumbnail
                                        uploadThumbnail(baseActivity, transferUtility, pendingInfo, userMetadata);
                                        // Delete video from local storage
                                        CameraUtils.deleteFileOrDirectory(pendingInfo.getLocalPathVideo());
                                    } catch (Throwable ex) {
                                        // Reached if saving, the UI call, scheduling the thumbnail
                                        // or deleting the local file throws. Whatever was saved
                                        // before the exception stays, so a later queue run resumes
                                        // from that point.
                                        uploadVideoOnError("8", ex, null, pendingInfo);
                                    }
                                    break;
                                case CANCELED:
                                case FAILED:
                                case UNKNOWN:
                                    // These three states are treated as terminal failures that
                                    // unlock the record. Other TransferState values, such as
                                    // WAITING or PAUSED, fall to the default branch and are
                                    // ignored.
                                    uploadVideoOnError("9", new Exception("video state " + state), null, pendingInfo);
                                    break;
                                default:
                                    // Nothing to do
                                    break;
                            }
                        }

                        @Override
                        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                            // The arithmetic stays in long until the cast, so bytesCurrent * 100
                            // cannot overflow an int for large files. For example, 52,428,800 of
                            // 104,857,600 bytes gives 5,242,880,000 / 104,857,600 = 50. A zero
                            // total yields 0 instead of dividing by zero.
                            int percentage = (int) ((bytesTotal != 0) ? (bytesCurrent * 100 / bytesTotal) : 0);
                            Log.d("WS_VIDEO", "video percentage " + percentage);
                            // Values outside 0..100 are not sent to the UI; these can occur if the
                            // reported current exceeds the total or if either value is negative.
                            if (percentage >= 0 && percentage <= 100) {
                                AlbumItemsDelegate.getInstance().updateProgressForItem(pendingInfo.getPk(),
                                        pendingInfo.getIdAlbum(), pendingInfo.getIdPhone(), percentage);
                            }
                        }

                        @Override
                        public void onError(int id, Exception ex) {
                            // Transfer errors reported here end the chain the same way a FAILED
                            // state does, unlocking the record and resetting its item.
                            uploadVideoOnError("10", ex, null, pendingInfo);
                        }
                    });
                } catch (Throwable ex) {
                    // Covers synchronous failures while building metadata or starting the upload,
                    // for example a null local path passed to the File constructor.
                    uploadVideoOnError("11", ex, null, pendingInfo);
                }
            }
        });
    }

    /**
     * Mirrors uploadVideo for the thumbnail, uploaded as image/jpeg in the same folder with a .jpg
     * extension, so the video and thumbnail share the pk as their object name. It is reached
     * either right after the video completes or from the queue through getAWSIdentity with
     * jumpToUploadThumbnail. On COMPLETED it persists uploadedThumbnail and then calls
     * notifyVideoUploaded.
     */
    private void uploadThumbnail(final BaseActivity baseActivity, final TransferUtility transferUtility, final PendingAmazonUploadInfo pendingInfo,
                                 final Map<String, String> userMetadata) {
        Log.d("WS_VIDEO", "---------------------------------------");
        Log.d("WS_VIDEO", "*** Uploading thumbnail to S3...");
        Log.d("WS_VIDEO", "---------------------------------------");

        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ObjectMetadata metadata = new ObjectMetadata();
                    metadata.setContentType("image/jpeg");
                    metadata.setUserMetadata(userMetadata);
                    final String path = AmazonUtils.getAmazonS3Path() + pendingInfo.getDomain() + "/" + pendingInfo.getPk() + ".jpg";

                    Log.d("WS_VIDEO", "Thumbnail path: " + path);

                    TransferObserver thumbnailObserver = transferUtility.upload(AmazonUtils.AMAZON_S3_BUCKET,
                            path, new File(pendingInfo.getLocalPathThumbnail()), metadata);

                    thumbnailObserver.setTransferListener(new TransferListener() {
                        @Override
                        public void onStateChanged(int id, TransferState state) {
                            Log.d("WS_VIDEO", "thumbnail state " + state);
                            switch (state) {
                                case COMPLETED:
                                    try {
                                        // Update pending info with "uploadedThumbnail" & path flag
                                        pendingInfo.setUploadedThumbnail(true);
                                        // Saved before notifying, so after a restart from this
                                        // point the queue goes straight to notifyVideoUploaded
                                        // without uploading either file again.
                                        pendingInfo.setAmazonPathThumbnail(path);
                                        CameraRealmClient.getInstance().saveOrUpdatePendingInfo(pendingInfo);
                                        // Notify video uploaded
                                        notifyVideoUploaded(baseActivity, pendingInfo);
                                        // Delete thumbnail from local storage
                                        CameraUtils.deleteFileOrDirectory(pendingInfo.getLocalPathThumbnail());
                                    } catch (Throwable ex) {
                                        uploadVideoOnError("12", ex, null, pendingInfo);
                                    }
                                    break;
                                case CANCELED:
                                case FAILED:
                                case UNKNOWN:
                                    // Unlike the video, the thumbnail has no IN_PROGRESS branch,
                                    // so the item keeps the indeterminate display set when the
                                    // video completed.
                                    uploadVideoOnError("13", new Exception("thumbnail state " + state), null, pendingInfo);
                                    break;
                                default:
                                    // Nothing to do
                                    break;
                            }
                        }

                        @Override
                        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                            // Thumbnail progress is only logged, so no range check is applied. The
                            // same zero-total guard avoids division by zero.
                            long percentage = (bytesTotal != 0) ? ((bytesCurrent * 100) / bytesTotal) : 0;
                            Log.d("WS_VIDEO", String.format("thumbnail percentage %d", percentage));
                        }

                        @Override
                        public void onError(int id, Exception ex) {
                            uploadVideoOnError("14", ex, null, pendingInfo);
                        }
                    });
                } catch (Throwable ex) {
                    uploadVideoOnError("15", ex, null, pendingInfo);
                }
            }
        });
    }

    /**
     * Tells the backend that both objects exist on S3 and receives a transcoding job id and an
     * item id. It takes the lock itself because the queue can call it directly without going
     * through getAWSIdentity. When it is reached from uploadThumbnail, the key is already present
     * and the put simply repeats.
     */
    private void notifyVideoUploaded(final BaseActivity baseActivity, final PendingAmazonUploadInfo pendingInfo) {
        Log.d("WS_VIDEO", "---------------------------------------");
        Log.d("WS_VIDEO", "*** Notifying video uploaded...");
        Log.d("WS_VIDEO", "---------------------------------------");

        lockItem(pendingInfo);

        VideoApiClient client = VideoApiService.getInstance(pendingInfo.getIdAlbum());
        if (client != null) {
            // These names come from AmazonUtils helpers built from pk and domain, not from the
            // amazonPath fields saved on the record.
            final String videoPath = AmazonUtils.getVideoFileNameInAmazon(pendingInfo.getPk(), pendingInfo.getDomain());
            final String thumbnailPath = AmazonUtils.getThumbnailFileNameInAmazon(pendingInfo.getPk(), pendingInfo.getDomain());

            Log.d("WS_VIDEO", "video path = " + videoPath);
            Log.d("WS_VIDEO", "thumbnail path = " + thumbnailPath);

            client.notifyVideoUploaded(pendingInfo.getIdPhone(), pendingInfo.getIdAlbum(), videoPath, thumbnailPath)
                    .enqueue(new Callback<NotifyVideoUploadedResult>() {
                        @Override
                        public void onResponse(Call<NotifyVideoUploadedResult> call, Response<NotifyVideoUploadedResult> response) {
                            // An error object in the body takes priority over a result, even on
                            // HTTP success. Success requires a non-empty job id and an item with a
                            // non-null id; anything else reaches the generic failure branch.
                            if (response.isSuccessful()) {
                                NotifyVideoUploadedResult result = response.body();
                                if (result != null && result.getError() != null) {
                                    uploadVideoOnError("16", new Exception(String.format(Locale.getDefault(),
                                            "code = %d; message = %s", result.getError().getCode(),
                                            result.getError().getMessage())), null, pendingInfo);
                                } else if (result != null &&
                                        result.getResult() != null &&
                                        !TextUtils.isEmpty(result.getResult().getJobId()) &&
                                        result.getResult().getItem() != null &&
                                        result.getResult().getItem().getId() != null) {
                                    try {
                                        // Unlocking here is what releases the record after a
                                        // successful chain. Because notified is saved next, the
                                        // queue's flag checks leave this record alone from then
                                        // on.
                                        unlockItem(pendingInfo);
                                        // Update pending info with "notified" flag
                                        pendingInfo.setNotified(true);
                                        pendingInfo.setIdJob(result.getResult().getJobId());
                                        // The item id is stored as a string.
                                        // handleVideoTranscodingResult later finds this record by
                                        // its job id and item id pair.
                                        pendingInfo.setIdItem(String.valueOf(result.getResult().getItem().getId()));
                                        CameraRealmClient.getInstance().saveOrUpdatePendingInfo(pendingInfo);
                                        // Show processing into item
                                        AlbumItemsDelegate.getInstance().showProcessingForItem(pendingInfo.getPk(),
                                                pendingInfo.getIdAlbum(), pendingInfo.getIdPhone());
                                        // Init Pusher connection
                                        PusherSocketDelegate.getInstance().initPusher(baseActivity);
                                    } catch (Throwable ex) {
                                        // Reached if saving, the UI update or starting Pusher
                                        // throws. The record was already unlocked, and any flag
                                        // saved before the exception stays.
                                        uploadVideoOnError("17", ex, null, pendingInfo);
                                    }
                                } else {
                                    uploadVideoOnError("18", new Exception("NotifyVideoUploadedResult NULL or EMPTY"), null, pendingInfo);
                                }
                            } else {
                                uploadVideoOnError("19", null, response, pendingInfo);
                            }
                        }

                        @Override
                        public void onFailure(Call<NotifyVideoUploadedResult> call, Throwable t) {
                            uploadVideoOnError("20", t, null, pendingInfo);
                        }
                    });
        } else {
            uploadVideoOnError("21", new Exception("VideoApiClient NULL"), null, pendingInfo);
        }
    }

    // ====
    // Init Pending Videos Upload Queue
    // ====

    public void initVideoUploadQueueByAlbum(BaseActivity baseActivity, String idAlbum) {
        // Resumes unfinished uploads. It first queues a transcoding check for notified videos,
        // then walks the pending records and restarts each unlocked one at its first missing step.
        // The idAlbum argument is only checked for emptiness and logged: the transcoding check
        // uses the session album code, and the pending list is not filtered by album here.
        Log.d("WS_VIDEO", "---------------------------------------");
        Log.d("WS_VIDEO", "*** Init Pending Video Uploads Queue...");
        Log.d("WS_VIDEO", "---------------------------------------");

        try {
            if (!TextUtils.isEmpty(idAlbum)) {
                Log.d("WS_VIDEO", "Queue new albumCode = " + idAlbum);
                // This only queues the request. Its result arrives asynchronously and may be
                // handled after the loop below has already started uploads.
                checkVideoTranscodingState(baseActivity);
                List<PendingAmazonUploadInfo> pendingUploadList = CameraRealmClient.getInstance().getAllPendingInfoForUpload();
                Log.d("WS_VIDEO", "Num. pending videos that were NOT notified to backend = " + pendingUploadList.size());
                for (PendingAmazonUploadInfo info : pendingUploadList) {
                    // A locked record already has a chain in flight in this process, so skipping
                    // it keeps a repeated queue call from uploading the same file twice. For
                    // example, a record with uploadedVideo true and uploadedThumbnail false goes
                    // to getAWSIdentity with true, which jumps to the thumbnail, while a record
                    // with all three flags set is skipped.
                    if (!isItemLocked(info)) {
                        if (!info.isUploadedVideo()) {
                            getAWSIdentity(baseActivity, info, false);
                        } else if (!info.isUploadedThumbnail()) {
                            getAWSIdentity(baseActivity, info, true);
                        } else if (!info.isNotified()) {
                            notifyVideoUploaded(baseActivity, info);
                        }
                    }
                }
            } else {
                Log.i("WS_VIDEO", "Queue albumCode is NULL");
            }
        } catch (Throwable e) {
            // An exception inside the loop stops it, so records after the failing one wait until
            // the next queue call. A null record is passed here, so no item UI changes.
            uploadVideoOnError("22", e, null, null);
        }
    }

    // ====
    // Check Videos Transcoding State
    // ====

    private void checkVideoTranscodingState(BaseActivity baseActivity) {
        // Does nothing when the map from AmazonUtils.getPendingVideoTranscodingMap is empty.
        // Otherwise it sends that map with the raw server phone id, not the URL-encoded form the
        // upload chain uses.
        Log.d("WS_VIDEO", "---------------------------------------");
        Log.d("WS_VIDEO", "*** Checking Video Transcoding State...");
        Log.d("WS_VIDEO", "---------------------------------------");

        try {
            Map<String, String> pendingVideoTranscodingMap = AmazonUtils.getPendingVideoTranscodingMap();
            Log.d("WS_VIDEO", "Num. pending videos that WERE notified to backend = " + (pendingVideoTranscodingMap.size() / 2));
            if (!pendingVideoTranscodingMap.isEmpty()) {
                String phone = Method.getIdPhoneReturnedFromServer(baseActivity);
                VideoApiClient client = VideoApiService.getInstance(baseActivity.getSession().getAlbumCode());
                // The phone id is tested only for null here, unlike the emptiness test used when
                // starting an upload.
                if (phone != null && client != null) {
                    client.checkVideoTranscoding(phone, pendingVideoTranscodingMap)
                            .enqueue(new Callback<VideoTranscodingResult>() {
                                @Override
                                public void onResponse(Call<VideoTranscodingResult> call, Response<VideoTranscodingResult> response) {
                                    if (response.isSuccessful()) {
                                        VideoTranscodingResult result = response.body();
                                        // A non-empty result list takes priority. An empty list
                                        // with no error object counts as a failure and takes the
                                        // generic branch.
                                        if (result != null && result.getResult() != null && !result.getResult().isEmpty()) {
                                            handleVideoTranscodingResult(result.getResult());
                                        } else if (result != null && result.getError() != null) {
                                            // Errors from this check pass a null record, so they
                                            // only log and never touch locks or item UI.
                                            uploadVideoOnError("23", new Exception(String.format(Locale.getDefault(),
                                                    "code = %d; message = %s",
                                                    result.getError().getCode(), result.getError().getMessage())), null, null);
                                        } else {
                                            uploadVideoOnError("24", new Exception("VideoTranscodingResult is empty or NULL "), response, null);
                                        }
                                    } else {
                                        uploadVideoOnError("25", null, response, null);
                                    }
                                }

                                @Override
                                public void onFailure(Call<VideoTranscodingResult> call, Throwable t) {
                                    uploadVideoOnError("26", t, null, null);
                                }
                            });
                } else {
                    uploadVideoOnError("27", new Exception("VideoApiClient NULL or idPhone NULL"), null, null);
                }
            }
        } catch (Throwable e) {
            uploadVideoOnError("28", e, null, null);
        }
    }

    /**
     * Matches each returned job to a local record by job id and item id, then updates the UI
     * according to the status string. Entries with no matching record or with a null status are
     * skipped. Statuses 0 and 1 only log. Status 2 marks the record available and adds it to the
     * list handed to showFinishForItemList at the end. Status 3 and unknown statuses show the item
     * as finished without setting that flag.
     */
    private void handleVideoTranscodingResult(List<VideoTranscodingBody> transcodingResults) {
        try {
            List<PendingAmazonUploadInfo> availableInfoList = new ArrayList<>();

            for (VideoTranscodingBody item : transcodingResults) {
                PendingAmazonUploadInfo pendingInfo = CameraRealmClient.getInstance().getPendingInfoByJobIdAndItemId(item.getJobId(), item.getItemId());
                if (pendingInfo != null && item.getStatus() != null) {
                    switch (item.getStatus()) {
                        case "0":
                            // PENDING
                            Log.w("WS_VIDEO", "QUEUE -> PendingAmazonUploadInfo with itemID = " + item.getItemId() + " and jobId = " + item.getJobId() + " was check in remote with transcoding PENDING");
                            break;
                        case "1":
                            // PROGRESSING
                            Log.w("WS_VIDEO", "QUEUE -> PendingAmazonUploadInfo with itemID = " + item.getItemId() + " and jobId = " + item.getJobId() + " was check in remote with transcoding PROGRESSING");
                            break;
                        case "2":
                            // COMPLETED
                            Log.w("WS_VIDEO", "QUEUE -> PendingAmazonUploadInfo with itemID = " + item.getItemId() + " and jobId = " + item.getJobId() + " was check in remote with transcoding COMPLETED");
                            // Update pending info with "available" flag
                            pendingInfo.setAvailable(true);
                            // Only this branch changes stored state. For example, with statuses 2,
                            // 3 and 0 matching three records, showFinishForItem runs twice, one
                            // record is saved as available, and the list passed after the loop
                            // holds that single record.
                            CameraRealmClient.getInstance().saveOrUpdatePendingInfo(pendingInfo);
                            // Add into available info list
                            availableInfoList.add(pendingInfo);
                            // Show finished to UI
                            AlbumItemsDelegate.getInstance().showFinishForItem(pendingInfo.getPk(),
                                    pendingInfo.getIdAlbum(), pendingInfo.getIdPhone());
                            break;
                        case "3":
                            // ERROR
                            Log.w("WS_VIDEO", "QUEUE -> PendingAmazonUploadInfo with itemID = " + item.getItemId() + " and jobId = " + item.getJobId() + " was check in remote with transcoding ERROR");
                            AlbumItemsDelegate.getInstance().showFinishForItem(pendingInfo.getPk(),
                                    pendingInfo.getIdAlbum(), pendingInfo.getIdPhone());
                            break;
                        default:
                            // UNKNOWN Status
                            Log.w("WS_VIDEO", "QUEUE -> PendingAmazonUploadInfo with itemID = " + item.getItemId() + " and jobId = " + item.getJobId() + " was check in remote with transcoding UNKNOWN status = " + item.getStatus());
                            AlbumItemsDelegate.getInstance().showFinishForItem(pendingInfo.getPk(),
                                    pendingInfo.getIdAlbum(), pendingInfo.getIdPhone());
                            break;
                    }
                }
            }

            // Show finished to UI
            AlbumItemsDelegate.getInstance().showFinishForItemList(availableInfoList);
        } catch (Throwable e) {
            // An exception while handling one entry abandons the remaining entries and skips the
            // final showFinishForItemList call.
            uploadVideoOnError("29", e, null, null);
        }
    }

    // ====
    // General methods
    // ====

    private void uploadVideoOnError(String idError, Throwable e, Response response,
                                    PendingAmazonUploadInfo pendingInfo) {
        // Central failure handler for every step. It logs the exception and, for HTTP replies, the
        // raw status code and message under the given tag, then resets the record. The saved flags
        // are left as they are, so the next initVideoUploadQueueByAlbum call resumes from the last
        // completed step.
        if (e != null) {
            Log.e("WS_VIDEO", "[" + idError + "] Uploading video to Amazon S3 -> ERROR: " +
                    e.getLocalizedMessage());
            e.printStackTrace();
        }
        // response.raw() is the underlying HTTP response, which holds the status code and message
        // logged below.
        if (response != null && response.raw() != null) {
            Log.e("WS_VIDEO", "[" + idError + "] Uploading video to Amazon S3 -> ERROR CODE: " +
                    response.raw().code());
            Log.e("WS_VIDEO", "[" + idError + "] Uploading video to Amazon S3 -> ERROR MESSAGE: " +
                    response.raw().message());
        }

        // Only a record with both an album id and a pk is unlocked and shown as indeterminate with
        // false. A null record, as passed by the transcoding check and the queue, only logs.
        if (pendingInfo != null && pendingInfo.getIdAlbum() != null && pendingInfo.getPk() != null) {
            unlockItem(pendingInfo);
            AlbumItemsDelegate.getInstance().showIndeterminateForItem(
                    pendingInfo.getPk(), pendingInfo.getIdAlbum(),
                    pendingInfo.getIdPhone(), false);
        }
    }

    /**
     * A null record or a null pk is ignored, so such a record is never locked and the queue will
     * not skip it.
     */
    private void lockItem(PendingAmazonUploadInfo pendingInfo) {
        if (pendingInfo != null && pendingInfo.getPk() != null) {
            lockedItemsMap.put(pendingInfo.getPk(), true);
        }
    }

    /**
     * Removing an absent key does nothing, so unlocking the same record twice, such as after
     * notify success followed by an error, leaves the map unchanged.
     */
    private void unlockItem(PendingAmazonUploadInfo pendingInfo) {
        if (pendingInfo != null && pendingInfo.getPk() != null) {
            lockedItemsMap.remove(pendingInfo.getPk());
        }
    }

    /**
     * Only the presence of the key counts; the stored Boolean is never read. A record with a null
     * pk always reports unlocked.
     */
    private boolean isItemLocked(PendingAmazonUploadInfo pendingInfo) {
        return pendingInfo != null && pendingInfo.getPk() != null && lockedItemsMap.containsKey(pendingInfo.getPk());
    }
}
