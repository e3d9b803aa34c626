/*
 * Reads and writes GPS coordinates in image EXIF data and reads them from the media store. convert
 * writes coordinates as degree/minute/second rationals, and convertToDegree reads them back as
 * decimal degrees. Reads that fail or find no value return 0 or null instead of throwing. A
 * coordinate of exactly 0 therefore also means no value, and addExifGeo skips the write when
 * either one is 0.
 */
package net.wellavik.android.wedshoots.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;

public class LocationHelper {

    /**
     * Turns a decimal coordinate into an EXIF rational triple of its magnitude, with seconds
     * scaled by 1000 and truncated; the sign goes to the ref tags instead. For 12.5: degree 12,
     * minutes 750 - 720 = 30, seconds 0, giving "12/1,30/1,0/1000," with a trailing comma.
     */
    public static final String convert(double value) {
        double val = Math.abs(value);
        int degree = (int) val;
        val *= 60;
        val -= (degree * 60.0);
        int minute = (int) val;
        val *= 60;
        val -= (minute * 60.0);
        int second = (int) (val * 1000.0);
        return new StringBuilder(20).append(degree).append("/1,").append(minute).append("/1,").append(second).append("/1000,").toString();
    }

    private static StringBuilder createDebugStringBuilder(File file) {
        return new StringBuilder("Set Exif to file='").append(file.getAbsolutePath()).append("'\n\t");
    }

    /**
     * Only logs the latitude and longitude tags; read errors are swallowed and a null file does
     * nothing.
     */
    public static void checkExifGeo(File file) {

        Log.d(Constants.Miscellaneous.LOG_TAG,"Checking Exif Geo...");
        if (file != null) {
            try {
                ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                String eLatitude = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
                String eLongitude = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);

                if (!TextUtils.isEmpty(eLatitude)) {
                    Log.d(Constants.Miscellaneous.LOG_TAG,"Latitude: " + eLatitude);
                }
                else {
                    Log.d(Constants.Miscellaneous.LOG_TAG,"Latitude not found!");
                }
                if (!TextUtils.isEmpty(eLongitude)) {
                    Log.d(Constants.Miscellaneous.LOG_TAG,"Longitude: " + eLongitude);
                }
                else {
                    Log.d(Constants.Miscellaneous.LOG_TAG,"Longitude not found!");
                }

            } catch (Exception ex) {
            }
        }
    }

    /**
     * True only when both tags are present and non-empty; a null file or a read error gives false.
     */
    public static boolean hasFileExif(File file){
        if (file != null) {
            try {
                ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                String eLatitude = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
                String eLongitude = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);

                if ((!TextUtils.isEmpty(eLatitude)) && (!TextUtils.isEmpty(eLongitude))) {
                    return true;
                }
            } catch (Exception ex) {
            }
        }
        return false;
    }

    public static double getLatitudeFromFile(File file) {
        return getValueFromFile(file, ExifInterface.TAG_GPS_LATITUDE);
    }

    public static double getLongitudeFromFile(File file) {
        return getValueFromFile(file, ExifInterface.TAG_GPS_LONGITUDE);
    }


    /**
     * Returns 0 for a null file, an absent or empty tag, or any read or parse failure, so callers
     * cannot tell these apart from a real 0.
     */
    public static double getValueFromFile(File file, String tag) {
        if (file != null) {
            try {
                ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                String value = exif.getAttribute(tag);

                if (!TextUtils.isEmpty(value)) {
                    return convertToDegree(value);
                }
            } catch (Exception ex) {
            }
        }
        return 0d;
    }

    public static Pair<Double, Double> getPositionFromUri(Context context, Uri uri ) {
        // Queries the media store latitude and longitude columns of the item at the URI; a null
        // cursor or an empty result yields null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.LATITUDE, MediaStore.Images.ImageColumns.LONGITUDE}, null, null, null);
        if (cursor == null) {
            return null;
        }
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        try {
            Pair<Double, Double> pair = new Pair<>(
                    cursor.getDouble(cursor.getColumnIndex(MediaStore.Images.ImageColumns.LATITUDE)),
                    cursor.getDouble(cursor.getColumnIndex(MediaStore.Images.ImageColumns.LONGITUDE))
            );
            cursor.close();
            return pair;
        } catch (Throwable e) {
            // The cursor is closed on every path; a failing close here is ignored so that null is
            // still returned.
            try {
                cursor.close();
            } catch (Throwable ignore) {
            }
            return null;
        }
    }

    /**
     * Expects "d/d,m/m,s/s" and returns degrees + minutes/60 + seconds/3600; e.g. "12/1,30/1,45/1"
     * gives 12 + 0.5 + 0.0125 = 12.5125. A missing part, non-numeric text or null input ends in
     * the catch and returns 0. The ref tags are not read, so the result is unsigned.
     */
    public static double convertToDegree(String stringDMS) {
        double result;
        try {
            // Limit 3 leaves anything after the second comma inside the seconds part.
            String[] DMS = stringDMS.split(",", 3);

            String[] stringD = DMS[0].split("/", 2);
            Double D0 = new Double(stringD[0]);
            Double D1 = new Double(stringD[1]);
            Double FloatD = D0/D1;

            String[] stringM = DMS[1].split("/", 2);
            Double M0 = new Double(stringM[0]);
            Double M1 = new Double(stringM[1]);
            Double FloatM = M0/M1;

            String[] stringS = DMS[2].split("/", 2);
            Double S0 = new Double(stringS[0]);
            Double S1 = new Double(stringS[1]);
            Double FloatS = S0/S1;

            result = new Double(FloatD + (FloatM/60) + (FloatS/3600));

        } catch (Exception e) {
            return 0d;
        }

        return result;

    }

    public static void addExifGeo(File file,  double latitude, double longitude){

        // A 0 in either coordinate skips the write, matching the 0 that the readers return for
        // absent values.
        if(file != null && latitude != 0d && longitude != 0d) {
            try {
                ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, convert(latitude));
                // The hemisphere goes to the ref tags, since convert stores only the magnitude;
                // negative latitude is S and negative longitude is W.
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, latitudeRef(latitude));
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, convert(longitude));
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, longitude < 0 ? "W" : "E");
                // Writes all four tags to the file in one save; failures are only logged.
                exif.saveAttributes();
            } catch (Exception e) {
                Log.d(Constants.Miscellaneous.LOG_TAG,"Exception in Exif");
            }
        }
    }

    private static String latitudeRef(double value) {
        return value < 0 ? "S" : "N";
    }
}
