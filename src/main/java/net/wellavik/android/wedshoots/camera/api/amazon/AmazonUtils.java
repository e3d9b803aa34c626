/*
 * Prepares S3 uploads of album photos and videos through Cognito developer-authenticated
 * credentials. getTransferUtility derives the region from the identity id, builds credentials
 * through getCredentialsProvider, wraps them in an S3 client and sets the default bucket. Object
 * keys are a SHA-256 hex name under the configured S3 path and the album code.
 * getPendingVideoTranscodingMap turns stored pending uploads into form fields for the transcoding
 * check.
 */
package net.wellavik.android.wedshoots.camera.api.amazon;

import android.content.Context;
import android.text.TextUtils;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.wellavik.android.wedshoots.camera.data.client.CameraRealmClient;
import net.wellavik.android.wedshoots.camera.data.entities.PendingAmazonUploadInfo;
import net.wellavik.android.wedshoots.presentation.BaseActivity;
import net.wellavik.android.wedshoots.util.AlbumUtils;
import net.wellavik.domain.entities.Country;
import net.wellavik.domain.usecases.FindCountryByCode;
import net.wellavik.guests.cpp.KaluesProvider;

public class AmazonUtils {

    public static final String IMAGE_EXTENSION = ".jpg";
    public static final String IMAGE_MEDIA_TYPE = "image/jpeg";
    public static final String VIDEO_EXTENSION = ".mp4";
    public static final String VIDEO_MEDIA_TYPE = "video/mp4";

    /**
     * Loaded once when the class initializes and fixed afterwards.
     */
    private static final String AMAZON_IDENTITY_POOL_ID = KaluesProvider.INSTANCE.amazonIdentityPoolId();
    private static final String AMAZON_S3_PATH_DEV = KaluesProvider.INSTANCE.amazonS3PathDev();
    private static final String AMAZON_S3_PATH = KaluesProvider.INSTANCE.amazonS3Path();
    public static final String AMAZON_S3_BUCKET = KaluesProvider.INSTANCE.amazonS3Bucket();

    public static String getAmazonS3Path() {
        return AMAZON_S3_PATH;
    }

    /**
     * The region name is the part of the identity id before the first colon; an empty or unknown
     * name makes Regions.fromName throw, and the error reaches the caller.
     */
    public static TransferUtility getTransferUtility(Context context, String identityid, String token) throws Throwable {
        String strRegion = getAmazonRegion(identityid);
        Regions region = Regions.fromName(strRegion);
        return TransferUtility.builder().context(context).s3Client(getS3Client(context.getApplicationContext(), region, identityid, token)).defaultBucket(AMAZON_S3_BUCKET).build();
    }

    public static AmazonS3Client getS3Client(Context context, Regions region, String identityid, String token) throws Throwable {
        // The credentials use the application context, so the S3 client does not hold on to the
        // caller's activity.
        CognitoCachingCredentialsProvider credentialsProvider = getCredentialsProvider(context.getApplicationContext(), region, identityid, token);
        AmazonS3Client s3Client = new AmazonS3Client(credentialsProvider);
        s3Client.setRegion(Region.getRegion(region));
        return s3Client;
    }

    /**
     * Builds two providers. The first exists only to clear its cached identity and credentials and
     * is then dropped. The second gets a new WSAuthenticationProvider and a logins map with the
     * token under the provider's fixed name, so credentials come from the given identity rather
     * than a cached one.
     */
    public static CognitoCachingCredentialsProvider getCredentialsProvider(Context context, Regions region, String identityid, String token) throws Throwable {
        WSAuthenticationProvider developerProvider = getAuthenticationProvider(region, identityid, token);

        // Clear any cached credentials before logging in again
        CognitoCachingCredentialsProvider credentialsProvider = getCredentialsProvider(context.getApplicationContext(), developerProvider, region);
        credentialsProvider.clear();

        developerProvider = getAuthenticationProvider(region, identityid, token);

        credentialsProvider = getCredentialsProvider(context.getApplicationContext(), developerProvider, region);
        Map<String, String> logins = new HashMap<>();
        logins.put(developerProvider.getProviderName(), token);
        credentialsProvider.withLogins(logins);

        return credentialsProvider;
    }

    /**
     * Identity ids have the form region:id, so "eu-west-1:abcd" yields "eu-west-1". A null or
     * empty id returns "", and an id without a colon returns the whole string.
     */
    public static String getAmazonRegion(String amazonIdentity) {
        String strRegion = "";
        try {
            if (!TextUtils.isEmpty(amazonIdentity)) {
                strRegion = amazonIdentity.split(":")[0];
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return strRegion;
    }

    /**
     * Takes the country code from the album code and looks it up; an unknown country gives null
     * instead of a site.
     */
    public static String getDomain(BaseActivity activity, String albumCode) {
        String countryCode = AlbumUtils.getCountryCodeFromAlbumCode(albumCode);

        Country country = FindCountryByCode.execute(countryCode);
        return country != null ? country.getSite() : null;
    }

    /**
     * Hashes the album code, phone id and current time in whole seconds, so two calls for the same
     * album and phone within one second produce the same name.
     */
    public static String getFileNameForAmazon(String albumCode, String idPhone) throws Throwable {
        String fileName = "";
        long currentTime = System.currentTimeMillis() / 1000L;

        fileName = getSHA256(String.format(Locale.getDefault(), "%s%s%d", albumCode, idPhone, currentTime));

        if (TextUtils.isEmpty(fileName)) {
            // get a random file name
            String random = UUID.randomUUID().toString();
            fileName = getSHA256(random);
        }
        return fileName;
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 64 lowercase hex
     * digits.
     */
    public static String getSHA256(String fileNameWithDate) throws Throwable {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(fileNameWithDate.getBytes());
        byte[] messageDigest = digest.digest();

        // Create Hex String
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < messageDigest.length; i++) {
            // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, giving a
            // zero-padded pair: byte 0x0a becomes 0x10a, then "10a", then "0a".
            String hex = Integer.toString((messageDigest[i] & 0xff) + 0x100, 16).substring(1);
            hexString.append(hex);
        }
        return hexString.toString();
    }

    /**
     * The S3 path is joined without a separator, so it must already end in one. For example, album
     * "ABC" and name "f1" give path + "ABC/f1.mp4"; the thumbnail key differs only by ending in
     * .jpg.
     */
    public static String getVideoFileNameInAmazon(String fileName, String albumCode) {
        return getAmazonS3Path() + albumCode + "/" + fileName + AmazonUtils.VIDEO_EXTENSION;
    }

    public static String getThumbnailFileNameInAmazon(String fileName, String albumCode) {
        return getAmazonS3Path() + albumCode + "/" + fileName + AmazonUtils.IMAGE_EXTENSION;
    }

    /**
     * Each pending record i adds two form fields, items_list[i][job_id] and
     * items_list[i][item_id]. Locale.US keeps the index in ASCII digits. A null or empty list
     * gives an empty map.
     */
    public static Map<String, String> getPendingVideoTranscodingMap() throws Throwable {
        Map<String, String> items = new HashMap<>();

        List<PendingAmazonUploadInfo> pendingAmazonUploadInfoList = CameraRealmClient.getInstance().getAllPendingInfoForCheckTranscoding();
        if (pendingAmazonUploadInfoList != null && !pendingAmazonUploadInfoList.isEmpty()) {
            for (int i = 0; i < pendingAmazonUploadInfoList.size(); i++) {
                PendingAmazonUploadInfo pendingAmazonUploadInfo = pendingAmazonUploadInfoList.get(i);

                items.put(String.format(Locale.US, "%s[%d][%s]", "items_list", i, "job_id"), pendingAmazonUploadInfo.getIdJob());
                items.put(String.format(Locale.US, "%s[%d][%s]", "items_list", i, "item_id"), pendingAmazonUploadInfo.getIdItem());
            }
        }
        return items;
    }

    private static WSAuthenticationProvider getAuthenticationProvider(Regions region, String identityid, String token) {
        return new WSAuthenticationProvider(AMAZON_IDENTITY_POOL_ID, region, identityid, token);
    }

    private static CognitoCachingCredentialsProvider getCredentialsProvider(Context context, WSAuthenticationProvider developerProvider, Regions region) {
        return new CognitoCachingCredentialsProvider(context.getApplicationContext(), developerProvider, region);
    }
}
