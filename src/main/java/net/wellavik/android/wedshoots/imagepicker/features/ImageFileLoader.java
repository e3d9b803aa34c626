/*
 * Queries MediaStore on a background thread for either device images, with GIFs excluded, or
 * device videos. It builds a newest-first list of Image objects and, in folder mode, also groups
 * them by parent directory into Folder objects. Work runs on a lazily created single-thread
 * executor, so loads queue up one after another, and abortLoadImages shuts that executor down.
 * Results and failures reach the ImageLoaderListener on that worker thread, not on the main
 * thread. getImagesToUpload separately wraps a list of URIs in Image objects.
 */
package net.wellavik.android.wedshoots.imagepicker.features;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lombok.SneakyThrows;

import net.wellavik.android.wedshoots.imagepicker.features.common.ImageLoaderListener;
import net.wellavik.android.wedshoots.imagepicker.model.Folder;
import net.wellavik.android.wedshoots.imagepicker.model.Image;

public class ImageFileLoader {

    /**
     * Column order matters: the loaders read these columns by array index, 0 through 4.
     */
    private static final String[] projectionImage = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };
    
    /**
     * Same layout as the image projection, plus DURATION at index 5 for videos.
     */
    private final String[] projectionVideo = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION
    };

    /**
     * Excludes rows whose MIME type equals the single argument, which is the GIF type looked up
     * through MimeTypeMap; the same filter is passed to the video query too.
     */
    private static final String selectionNoGifs = MediaStore.Files.FileColumns.MIME_TYPE + "!=?";
   
    private static final String[] selectionNoGifsArgs = new String[] {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("gif")
    };

    private Context context;
    /**
     * Created on first use and cleared by abortLoadImages, so a later load starts a new executor.
     */
    private ExecutorService executorService;

    public ImageFileLoader(Context context) {
        this.context = context;
    }


    /**
     * Queues a load and returns immediately; because the executor has one thread, a second call
     * runs only after the first finishes.
     */
    public void loadDeviceImages(final boolean isFolderMode, final boolean withVideos, final ImageLoaderListener imageLoaderListener) {

        getExecutorService().execute(new ImageLoadRunnable(isFolderMode, withVideos, imageLoaderListener));
    }

    /**
     * shutdown stops new tasks but does not interrupt one already running, so a load in progress
     * can still call the listener.
     */
    public void abortLoadImages() {
        if (executorService != null) {
            executorService.shutdown();
            executorService = null;
        }
    }

    private ExecutorService getExecutorService() {
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }

        return executorService;
    }

    private class ImageLoadRunnable implements Runnable {

        private boolean isFolderMode;
        private boolean withVideos;
        private ImageLoaderListener listener;

        public ImageLoadRunnable(boolean isFolderMode, boolean withVideos, ImageLoaderListener listener) {
            this.isFolderMode = isFolderMode;
            this.listener = listener;
            this.withVideos = withVideos;
        }

        @Override
        public void run() {
            getGalleryMedia();
        }

        /**
         * Gathers items from exactly one collection, videos when withVideos is set and images
         * otherwise, then builds and orders folders and reports everything in one callback.
         */
        private void getGalleryMedia() {

            List<Image> images = new ArrayList<>();

            // A null map turns off grouping in the query helpers and makes the callback's folder
            // list null.
            Map<String, Folder> folderMap = null;
            if (isFolderMode) {
                folderMap = new HashMap<>();
            }

            Cursor cursor;

            if (withVideos) {
                cursor = getGalleryVideos(images, folderMap);
            } else {
                cursor = getGalleryImages(images, folderMap);
            }

            // The returned cursor is already closed and serves only as a signal that the query
            // produced nothing at all.
            if (cursor == null) {
                listener.onFailed(new NullPointerException());
                return;
            }

            List<Folder> folders = null;

            if (folderMap != null) {
                // Map order is arbitrary, so the only ordering applied to folders is moving the
                // camera folder to the front.
                folders = new ArrayList<>(folderMap.values());

                reorderFoldersWithCameraFirst(folders);
            }

            if (folders != null) {
                for (Folder folder : folders) {
                    // Sorts each folder's items by Image's natural ordering, so within a folder
                    // the order may differ from the flat list's newest-first order.
                    Collections.sort(folder.getMediaFiles());
                }
            }

            listener.onImageLoaded(images, folders);
        }

        private Cursor getGalleryImages(List<Image> images, Map<String, Folder> folderMap) {
            // Sorted ascending by DATE_ADDED; walking from the last row back to the first gives
            // newest first.
            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projectionImage,
                    selectionNoGifs,
                    selectionNoGifsArgs,
                    MediaStore.Images.Media.DATE_ADDED
            );

            if (cursor != null) {
                if (cursor.moveToLast()) {
                    do {
                        // A row that throws IllegalArgumentException is logged and skipped, and
                        // the loop moves on to the next row.
                        try {
                            long id = cursor.getLong(cursor.getColumnIndex(projectionImage[0]));
                            String name = cursor.getString(cursor.getColumnIndex(projectionImage[1]));
                            String dateAdded = cursor.getString(cursor.getColumnIndex(projectionImage[2]));
                            String bucketName = cursor.getString(cursor.getColumnIndex(projectionImage[3]));
                            String path = cursor.getString(cursor.getColumnIndex(projectionImage[4]));

                            Uri imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

                            Image image = new Image(id, name, imageUri.getPath(), dateAdded);
                            image.setUri(imageUri);
                            images.add(image);

                            // Items with no file path, or any item outside folder mode, go only
                            // into the flat list.
                            if (path == null || folderMap == null) continue;
                            File file = new File(path);
                            // Groups by real parent directory rather than by bucket name, so two
                            // directories that share a bucket name become two folders with the
                            // same label.
                            String realParent = file.getParent();

                            Folder folder = folderMap.get(realParent);

                            if (folder == null) {
                                folder = new Folder(bucketName);
                                // Uppercasing makes the check case-insensitive; a path such as
                                // /storage/x/dcim/Camera/a.jpg counts as DCIM.
                                folder.setDcim(path.toUpperCase().contains(File.separator + "DCIM" + File.separator));
                                folderMap.put(realParent, folder);
                            }

                            folder.getMediaFiles().add(image);

                        } catch (IllegalArgumentException ex) {
                            Log.d(getClass().getSimpleName(), "", ex);
                        }
                    } while (cursor.moveToPrevious());
                }
                // Closed here, so the caller must not read rows from the returned cursor.
                cursor.close();
            }
            return cursor;
        }

        /**
         * SneakyThrows lets checked exceptions escape without a throws clause.
         */
        @SneakyThrows
        private Cursor getGalleryVideos(List<Image> images, Map<String, Folder> folderMap) {
            Cursor cursor;
            cursor = context.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projectionVideo,
                    selectionNoGifs,
                    selectionNoGifsArgs,
                    MediaStore.Video.Media.DATE_ADDED
            );

            if (cursor != null) {
                if (cursor.moveToLast()) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        do {
                            long id = cursor.getLong(cursor.getColumnIndex(projectionVideo[0]));
                            String name = cursor.getString(cursor.getColumnIndex(projectionVideo[1]));
                            String dateAdded = cursor.getString(cursor.getColumnIndex(projectionVideo[2]));
                            String bucketName = cursor.getString(cursor.getColumnIndex(projectionVideo[3]));
                            String path = cursor.getString(cursor.getColumnIndex(projectionVideo[4]));
                            // MediaStore stores video duration in milliseconds, which the adapter
                            // later formats for display.
                            long duration = cursor.getLong(cursor.getColumnIndex(projectionVideo[5]));

                            Uri videoUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);

                            Image video = new Image(id, name, videoUri.getPath(), dateAdded);
                            video.setUri(videoUri);
                            video.setVideo(true);

                            video.setDurationInMillis(duration);

                            images.add(video);

                            if (path == null || folderMap == null) continue;
                            File file = new File(path);
                            String realParent = file.getParent();

                            Folder folder = folderMap.get(realParent);

                            if (folder == null) {
                                folder = new Folder(bucketName);
                                folder.setDcim(path.toUpperCase().contains(File.separator + "DCIM" + File.separator));
                                folderMap.put(realParent, folder);
                            }

                            folder.getMediaFiles().add(video);

                        } while (cursor.moveToPrevious());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        retriever.release();
                    }
                }
                cursor.close();
            }
            return cursor;
        }
        
        /**
         * Moves every folder named "camera" in any letter case that lies under DCIM to index 0.
         * For [A, Camera], at i=1 Camera is removed and reinserted, which gives [Camera, A].
         */
        private void reorderFoldersWithCameraFirst(List<Folder> folders) {
            Folder cameraFolder;
            for (int i = 0; i < folders.size(); i++) {

                cameraFolder = folders.get(i);

                if (cameraFolder == null || cameraFolder.getFolderName() == null) {
                    continue;
                }

                String cameraFolderName = cameraFolder.getFolderName().toLowerCase();

                if ("camera".equals(cameraFolderName) && cameraFolder.isDcim()) {
                    folders.remove(i);
                    folders.add(0, cameraFolder);
                }
            }
        }
    }

    /**
     * Wraps each URI in an Image built from the URI alone; a null or empty input yields an empty
     * list, never null.
     */
    public static ArrayList<Image> getImagesToUpload(ArrayList<Uri> tempMediaUri) {
        ArrayList<Image> imagesForReturn = new ArrayList<>();

        if (tempMediaUri != null && tempMediaUri.size() > 0) {

            for (Uri uri : tempMediaUri) {

                Image image = new Image(uri);

                imagesForReturn.add(image);
            }
        }

        return imagesForReturn;
    }
}
