/*
 * Bitmap helpers. They decode images from content URIs with corrected orientation, apply GPUImage
 * filters, write JPEGs to files and find the newest camera photo. getRotatedBitmap decodes an
 * image, reads its rotation from the MediaStore orientation column with EXIF as a fallback,
 * rotates it and caps its area at about seven million pixels. getAvatarBitmapFromFileForShowAvatar
 * downsamples to screen size first and then goes through the same path. The upload path scales a
 * bitmap, writes it as a JPEG with getImageHolderWithBitmap, adds EXIF location when the file has
 * none and wraps the file in an ImageHolder. Several methods recycle the bitmaps they are given,
 * so callers must not reuse them afterwards.
 */
package net.wellavik.android.wedshoots.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import javax.annotation.Nullable;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import net.wellavik.android.wedshoots.camera.internal.utils.CameraUtils;
import net.wellavik.android.wedshoots.content.ImageHolder;
import net.wellavik.android.wedshoots.presentation.BaseActivity;

public class ImageUtils {

    /**
     * Get a bitmap from a {@link Uri} with the right orientation
     *
     * @param context
     * @param photoUri
     * @return
     */
    public static Bitmap getRotatedBitmap(Context context, Uri photoUri) {
        // Default options decode the image at full resolution.
        BitmapFactory.Options options = new BitmapFactory.Options();
        return getRotatedBitmap(context, photoUri, options);
    }

    /**
     * Returns null when decoding yields no bitmap or when rotation runs out of memory. Otherwise
     * it returns the rotated bitmap, scaled down when larger than the pixel cap.
     */
    public static Bitmap getRotatedBitmap(Context context, Uri photoUri, BitmapFactory.Options options) {
        InputStream photoInputStream = null;
        Bitmap bitmap = null;

        try {
            photoInputStream = context.getContentResolver().openInputStream(photoUri);
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        bitmap = BitmapFactory.decodeStream(photoInputStream, null, options);
        if (bitmap != null) {
            // The MediaStore column is tried first. Its -1 result means unknown, and only then is
            // a second stream opened for EXIF, because decoding has already consumed the first
            // stream.
            int rotation = getRotationFromCursor(context, photoUri);
            if (rotation < 0) {
                InputStream exifInputStream = null;
                try {
                    exifInputStream = context.getContentResolver().openInputStream(photoUri);
                }
                catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (exifInputStream != null) {
                    rotation = getRotationFromExif(exifInputStream);
                    try {
                        exifInputStream.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            Matrix matrix = null;
            // Only 90, 180 and 270 build a matrix; 0 and -1 leave the bitmap as decoded.
            switch (rotation) {
                case 90:
                    matrix = new Matrix();
                    // Rotating about the centre lets createBitmap fit the rotated bounds, so a
                    // 4000x3000 image at 90 degrees comes out 3000x4000.
                    matrix.setRotate(90, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
                    break;
                case 180:
                    matrix = new Matrix();
                    matrix.setRotate(180, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
                    break;
                case 270:
                    matrix = new Matrix();
                    matrix.setRotate(270, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
                    break;
            }

            if (matrix != null) {
                try {
                    Bitmap bmpRotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                    // createBitmap can return the source itself, so the source is recycled only
                    // when a new bitmap was produced.
                    if (bmpRotated != bitmap) {
                        bitmap.recycle();
                        bitmap = bmpRotated;
                    }
                }
                catch (OutOfMemoryError o) {
                    // On out-of-memory the source is recycled and the stream closed before
                    // returning null, so nothing stays held.
                    bitmap.recycle();
                    if (photoInputStream != null) {
                        try {
                            photoInputStream.close();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            }

            if (photoInputStream != null) {
                try {
                    photoInputStream.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Images above 7,000,000 pixels are scaled down by generateBitmapOfMpx.
            return generateBitmapOfMpx(bitmap, 7000000);
        }
        else {
            if (photoInputStream != null) {
                try {
                    photoInputStream.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Returns the ORIENTATION value when the query yields exactly one row. It returns -1 for a
     * null cursor, any other row count or a read error. A stored 0 is kept, so EXIF is not
     * consulted in that case.
     */
    private static int getRotationFromCursor(Context context, Uri uri) {
        int rotation = -1;
        Cursor rotationCursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null,
                null, null);
        // A null cursor also enters this branch and leaves -1; only a non-null cursor with a
        // different row count reaches the else.
        if ((rotationCursor == null || rotationCursor.getCount() == 1)) {
            try {
                if (rotationCursor != null) {
                    rotationCursor.moveToFirst();
                    rotation = rotationCursor.getInt(0);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                if (rotationCursor != null) {
                    rotationCursor.close();
                }
            }
        }
        else {
            rotationCursor.close();
        }
        return rotation;
    }

    /**
     * Maps EXIF rotate tags to degrees. A missing tag, the normal tag and the flip or transpose
     * tags all give -1, which means no rotation.
     */
    private static int getRotationFromExif(InputStream photoInputStream) {
        int rotation = -1;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(photoInputStream);
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotation = 180;
            }
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotation = 90;
            }
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotation = 270;
            }
        }
        return rotation;
    }

    /**
     * Get a bitmap with a {@link GPUImageFilter} applied.
     *
     * @param session
     * @param bitmap
     * @param gpuImageFilter
     * @return A bitmap with a filter applied on success, the bitmap without any filter applied if the GPUImageFilter is null,
     *         or null if there was not enough memory.
     */
    public static Bitmap getSaveBitmapForPhotoEditor(final BaseActivity session, Bitmap bitmap, final GPUImageFilter gpuImageFilter) {

        // Without a filter, the same bitmap instance is returned untouched.
        Bitmap finalBitmap = bitmap;
        if (gpuImageFilter != null) {
            GPUImage mGPUImage = new GPUImage(session);
            mGPUImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
            mGPUImage.setFilter(gpuImageFilter);
            try {
                // On out-of-memory this returns null, and the input bitmap is neither recycled nor
                // changed.
                finalBitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            catch (OutOfMemoryError o) {
                return null;
            }
        }
        return finalBitmap;
    }

    /**
     * Generates an ImageHolder from a bitmap with the required data
     *
     * @param session
     * @param bitmap
     * @param orientation
     * @param latitude
     * @param longitude
     * @return
     */
    public static ImageHolder getImageHolderWithBitmap(BaseActivity session, Bitmap bitmap, int orientation, double latitude, double longitude) {

        // Measured before the bitmap is recycled below: 2 for portrait, 1 otherwise.
        int imageOrientation = getBitmapOrientation(bitmap);

        System.gc();

        File imageFile = CameraUtils.getOutputMediaFile(session, session.getSession().getAlbumCode(), 101);
        if (imageFile.exists()) imageFile.delete();
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(imageFile);
        }
        catch (FileNotFoundException e) {
            // If the file cannot be opened, null is returned and the bitmap is left unrecycled.
            return null;
        }

        // JPEG at quality 90. The ImageHolder is built even when compression fails, so callers
        // have to check its saved flag.
        boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
        try {
            fOut.close();
        }
        catch (IOException e) {
        }

        //Dump bitmap from app and request a GC in the system
        bitmap.recycle();
        System.gc();

        // The coordinates are written only when LocationHelper.hasFileExif reports no EXIF in the
        // newly written file.
        if (!LocationHelper.hasFileExif(imageFile)) {
            LocationHelper.addExifGeo(imageFile, latitude, longitude);
        }

        ImageHolder retval = new ImageHolder();
        retval.setFile(imageFile);
        retval.setOrientation(imageOrientation);
        retval.setSaved(saved);

        return retval;
    }

    /**
     * Gets the orientation of the image
     *
     * @param bitmap
     * @return
     */
    private static int getBitmapOrientation(Bitmap bitmap) {

        // Square images count as 1; a 3000x4000 bitmap gives 2.
        if (bitmap.getHeight() > bitmap.getWidth()) {
            return 2;
        }
        else {
            return 1;
        }
    }

    /**
     * Generate an ImageHolder from a {@link Bitmap} that can be used in the uploading process
     *
     * @param session
     * @param bitmap
     * @param scaleFactor
     * @param latitude
     * @param longitude
     * @return
     */
    public static ImageHolder getImageHolderForUploadGalleryPhoto(BaseActivity session, Bitmap bitmap, float scaleFactor, double latitude, double longitude) {
        // No decoding happens here. The options only carry the source size that getScaledBitmap
        // checks and scales.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = bitmap.getWidth();
        options.outHeight = bitmap.getHeight();
        // May return the same bitmap. For example, 2000x1500 at factor 0.5 becomes 1000x750.
        Bitmap scaledBitmap = ImageUtils.getScaledBitmap(bitmap, options, scaleFactor);

        ImageHolder retval = ImageUtils.getImageHolderWithBitmap(session, scaledBitmap, ExifInterface.ORIENTATION_NORMAL, latitude, longitude);

        // getImageHolderWithBitmap has usually recycled scaledBitmap already, and recycleBitmap
        // skips recycled bitmaps. That also covers the case where scaledBitmap is the same object
        // as bitmap.
        recycleBitmap(bitmap);
        recycleBitmap(scaledBitmap);

        return retval;
    }

    /**
     * Generates a scaled representation of the original bitmap image so it won't consume as many resources to store it.
     *
     * @param bitmap
     * @param options
     * @param scaleFactor
     * @return
     */
    private static Bitmap getScaledBitmap(Bitmap bitmap, BitmapFactory.Options options, float scaleFactor) {

        if (scaleFactor == 1) return bitmap;

        Bitmap retval = bitmap;

        // Scales only when both sides are at least 1000 px. A 1200x900 bitmap is returned as is,
        // and new sizes are truncated to int.
        if (options != null && (options == null || options.outWidth >= 1000 && options.outHeight >= 1000)) {
            retval = Bitmap.createScaledBitmap(bitmap, (int) ((float) options.outWidth * scaleFactor), (int) ((float) options.outHeight * scaleFactor), false);
        }

        return retval;
    }

    /**
     * Saves a bitmap image to disk and retuns its corresponding {@link File}.
     *
     * @param context
     * @param bitmap
     * @return Returns null if the file couldn't be saved.
     */
    public static File saveBitmapToTempFile(Context context, Bitmap bitmap) {
        File filePhoto = null;
        FileOutputStream fos = null;
        try {
            // A random UUID prefix in the cache directory keeps file names apart. The file is not
            // deleted here.
            filePhoto = File.createTempFile(UUID.randomUUID().toString(), ".jpg", context.getCacheDir());
            fos = new FileOutputStream(filePhoto);
        }
        catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        boolean bitmapOK = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        try {
            fos.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // Null when compression fails, even though the file was created.
        return bitmapOK ? filePhoto : null;
    }

    /**
     * Retrieve user's avatar previously set
     */
    public static Bitmap getAvatarBitmapFromFileForShowAvatar(Context context, Uri avatarUri) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The longer screen side, so a 1080x2340 display gives 2340.
        int largerDimension = displayMetrics.heightPixels > displayMetrics.widthPixels ? displayMetrics.heightPixels : displayMetrics.widthPixels;

        InputStream input = null;
        try {
            input = context.getContentResolver().openInputStream(avatarUri);
        }
        catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        // Reads only the image size without allocating pixels. That consumes this stream, so
        // getRotatedBitmap later opens its own.
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);

        if (input != null) {
            try {
                input.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Both sizes stay -1 when the header cannot be read.
        if ((onlyBoundsOptions.outWidth < 0) || (onlyBoundsOptions.outHeight < 0)) {
            return null;
        }

        int originalSize = (onlyBoundsOptions.outWidth > onlyBoundsOptions.outHeight) ? onlyBoundsOptions.outWidth : onlyBoundsOptions.outHeight;

        int inSampleSize = 1;

        if (originalSize > largerDimension) {
            // Integer division, so a 7000 px side on a 2340 px screen gives 2. The decoder rounds
            // non-power-of-two values down, so 3 would act as 2.
            inSampleSize = originalSize / largerDimension;
        }

        BitmapFactory.Options bitmapOption = new BitmapFactory.Options();
        bitmapOption.inSampleSize = inSampleSize;

        // Rotation and the pixel cap are applied on top of this downsampling.
        Bitmap avatarBitmap = getRotatedBitmap(context, avatarUri, bitmapOption);

        if (input != null) {
            try {
                input.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        return avatarBitmap;
    }

    /**
     * Better way to call Bitmap.recycle() since this function catches every exception
     * and continue. It's better to avoid stopping the execution of code by some unexpected
     * error.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        // Catches every Throwable, so a failed recycle never interrupts the caller; null and
        // already recycled bitmaps are skipped.
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Try to get the last photo from the camera if it exists, if not null.
     */
    @Nullable
    public static Uri getLastPhotoFromCamera(Context context) {
        // Picks the image with the latest DATE_TAKEN among the two listed bucket names. Returns
        // null when the cursor is null or empty.
        Uri lastImageUri = null;
        String[] projection = new String[]{MediaStore.Images.ImageColumns._ID};
        String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ? OR " + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
        String[] selectionArgs = new String[]{"Camera", "100ANDRO"};
        String sortOrder = MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC";
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // _ID here is the same column requested in the projection, so the index is found.
                int idColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                long imageId = cursor.getLong(idColumnIndex);
                lastImageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return lastImageUri;
    }

    /**
     * Keeps the aspect ratio while bringing the area near the cap. For example, 4000x3000
     * (12,000,000 px) gives a ratio of 1.333, a height of sqrt(7,000,000/1.333) ≈ 2291 and a width
     * of about 3055. The source is not recycled when a scaled copy is made.
     */
    private static Bitmap generateBitmapOfMpx(Bitmap bitmap, int maxSizeInPx) {
        int maxSize = maxSizeInPx;
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        if (imageWidth * imageHeight <= maxSize) {
            return bitmap;
        }
        else {
            double aspectRatio = (double) imageWidth / imageHeight;
            double newHeight = Math.sqrt(maxSize / aspectRatio);
            double newWidth = aspectRatio * newHeight;
            return Bitmap.createScaledBitmap(bitmap, (int) newWidth, (int) newHeight, true);
        }
    }
}
