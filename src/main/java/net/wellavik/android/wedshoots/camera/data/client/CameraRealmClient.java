/*
 * Stores and reads PendingAmazonUploadInfo rows in the default Realm through one shared instance
 * that holds no state. Writes are a keyed upsert on pk inside a transaction. Reads filter on the
 * notified and available flags, and on the job and item ids, then return detached copies so
 * callers can still use them after each method has closed its Realm.
 */
package net.wellavik.android.wedshoots.camera.data.client;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import net.wellavik.android.wedshoots.camera.data.entities.PendingAmazonUploadInfo;

public class CameraRealmClient {
    /**
     * These are field names of PendingAmazonUploadInfo used in the queries below. They must match
     * the entity's field names exactly, or Realm rejects the query at runtime.
     */
    private final static String REALM_NOTIFIED = "notified";
    private final static String REALM_AVAILABLE = "available";
    private final static String REALM_ID_JOB = "idJob";
    private final static String REALM_ID_ITEM = "idItem";
    private final static String REALM_PK = "pk";

    /**
     * Created eagerly. Every method opens and closes its own default Realm, so nothing stays open
     * between calls.
     */
    private static CameraRealmClient singleton = new CameraRealmClient();

    private CameraRealmClient() {}

    public static CameraRealmClient getInstance() {
        return singleton;
    }

    /**
     * Inserts a row when no stored row has info's pk, otherwise overwrites the existing row. Any
     * failure cancels the transaction and is rethrown, and the Realm is closed in every case.
     */
    public void saveOrUpdatePendingInfo(PendingAmazonUploadInfo info) throws Throwable {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();

            PendingAmazonUploadInfo pendingAmazonUploadInfo = realm.where(PendingAmazonUploadInfo.class)
                    .equalTo(REALM_PK, info.getPk())
                    .findFirst();

            if (pendingAmazonUploadInfo == null) {
                // A new row gets info's pk as its primary key. createFrom then copies only the
                // identity and local path fields, so info's flags, remote paths and job and item
                // ids are stored only by a later save of the same pk.
                pendingAmazonUploadInfo = realm.createObject(PendingAmazonUploadInfo.class, info.getPk());
                pendingAmazonUploadInfo.createFrom(info);
            } else {
                // For an existing row, updateFrom overwrites paths, flags and job and item ids,
                // but keeps idPhone, idAlbum and domain as first stored.
                pendingAmazonUploadInfo.updateFrom(info);
            }

            realm.commitTransaction();
        } catch (Throwable throwable) {
            realm.cancelTransaction();
            throw throwable;
        } finally {
            realm.close();
        }
    }

    /**
     * Returns rows that are notified but not yet available and that carry both a job id and an
     * item id. copyFromRealm detaches them so they stay readable after close.
     */
    public List<PendingAmazonUploadInfo> getAllPendingInfoForCheckTranscoding() throws Throwable {
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmResults<PendingAmazonUploadInfo> pendingAmazonUploadInfoRealmResults = realm.where(PendingAmazonUploadInfo.class)
                    .equalTo(REALM_NOTIFIED, true)
                    .equalTo(REALM_AVAILABLE, false)
                    .isNotNull(REALM_ID_JOB)
                    .isNotNull(REALM_ID_ITEM)
                    .findAll();
            return realm.copyFromRealm(pendingAmazonUploadInfoRealmResults);
        } finally {
            realm.close();
        }
    }

    /**
     * Returns rows that are neither notified nor available, meaning their flags have not yet
     * reached the notified stage. They come back as detached copies.
     */
    public List<PendingAmazonUploadInfo> getAllPendingInfoForUpload() throws Throwable {
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmResults<PendingAmazonUploadInfo> pendingAmazonUploadInfoRealmResults = realm.where(PendingAmazonUploadInfo.class)
                    .equalTo(REALM_NOTIFIED, false)
                    .equalTo(REALM_AVAILABLE, false)
                    .findAll();
            return realm.copyFromRealm(pendingAmazonUploadInfoRealmResults);
        } finally {
            realm.close();
        }
    }

    /**
     * Returns every row not yet available, whatever its other flags. This is the union of the two
     * lists above plus notified rows that lack a job or item id.
     */
    public List<PendingAmazonUploadInfo> getPendingInfoInProgress() throws Throwable {
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmResults<PendingAmazonUploadInfo> pendingAmazonUploadInfoRealmResults = realm.where(PendingAmazonUploadInfo.class)
                    .equalTo(REALM_AVAILABLE, false)
                    .findAll();
            return realm.copyFromRealm(pendingAmazonUploadInfoRealmResults);
        } finally {
            realm.close();
        }
    }

    /**
     * True when no stored row has available false. It builds the whole detached list through
     * getPendingInfoInProgress only to test whether it is empty.
     */
    public boolean isEmptyPendingInfoInProgress() throws Throwable {
        return getPendingInfoInProgress().isEmpty();
    }

    /**
     * Returns a detached copy of the first row matching both ids, or null when none matches.
     * copy() runs before close because a managed row cannot be read once its Realm is closed.
     */
    public PendingAmazonUploadInfo getPendingInfoByJobIdAndItemId(String idJob, String idItem) throws Throwable {
        Realm realm = Realm.getDefaultInstance();
        try {
            PendingAmazonUploadInfo pendingAmazonUploadInfo = realm.where(PendingAmazonUploadInfo.class)
                    .equalTo(REALM_ID_JOB, idJob)
                    .equalTo(REALM_ID_ITEM, idItem)
                    .findFirst();
            return pendingAmazonUploadInfo == null ? null : pendingAmazonUploadInfo.copy();
        } finally {
            realm.close();
        }
    }
}
