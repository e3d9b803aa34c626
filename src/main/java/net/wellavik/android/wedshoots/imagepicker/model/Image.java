// Written for the build: the picker copy's media model was missing from the tree; members are the
// ones its callers use (constructors, uri, video flag, duration, selection, ordering, Parcelable for
// the "selectedImages" result extra).
package net.wellavik.android.wedshoots.imagepicker.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picked photo or video. Sorted newest first by date added.
 */
public class Image implements Parcelable, Comparable<Image> {

    /**
     * Stays 0 for images made from a uri.
     */
    private long id;
    private String name;
    private String path;
    /**
     * Kept as text and parsed by compareTo. Null or non-numeric text counts as 0.
     */
    private String dateAdded;
    private Uri uri;
    private boolean isVideo;
    private long durationInMillis;
    private boolean isSelected;

    public Image(long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public Image(long id, String name, String path, String dateAdded) {
        this(id, name, path);
        this.dateAdded = dateAdded;
    }

    /**
     * For picked content uris, path is the uri's path part. id stays 0, and name and dateAdded
     * stay null, so these images all sort as date 0.
     */
    public Image(Uri uri) {
        this.uri = uri;
        this.path = uri != null ? uri.getPath() : null;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one order without
     * the other shifts every later field.
     */
    protected Image(Parcel in) {
        id = in.readLong();
        name = in.readString();
        path = in.readString();
        dateAdded = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        // Booleans travel as one byte, where 1 means true.
        isVideo = in.readByte() != 0;
        durationInMillis = in.readLong();
        isSelected = in.readByte() != 0;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public long getDurationInMillis() {
        return durationInMillis;
    }

    public void setDurationInMillis(long durationInMillis) {
        this.durationInMillis = durationInMillis;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /** Newest first: a larger date added (seconds, as MediaStore gives it) sorts earlier. */
    @Override
    public int compareTo(Image other) {
        // The arguments are swapped to sort newest first. With this at 100 and other at 200,
        // compare(200, 100) is 1, so this sorts after.
        return Long.compare(toLong(other.dateAdded), toLong(dateAdded));
    }

    /**
     * Unparseable or missing dates give 0, which sorts last.
     */
    private static long toLong(String value) {
        try {
            return value != null ? Long.parseLong(value) : 0L;
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(dateAdded);
        dest.writeParcelable(uri, flags);
        dest.writeByte((byte) (isVideo ? 1 : 0));
        dest.writeLong(durationInMillis);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    /**
     * Needed to read images back from a parcel, as when the "selectedImages" list is taken from a
     * result intent.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
