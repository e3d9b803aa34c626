/*
 * Plain mutable holder for one album entry, with its photo id, small and download URLs, type, and
 * album name, code and date. It also has two public flags: DownloadAlbumService clears selected
 * once an item has been written to disk and sets it again when a run must be undone. Every string
 * field starts null until its setter is called.
 */
package net.wellavik.android.wedshoots.download.data;

public class DownloadAlbumItem {

    private String photoId = null;
    private String urlSmall = null;
    private String urlDownload = null;
    private String type = null;
    private String albumName = null;
    private String albumCode = null;
    private String albumDate = null;
    /**
     * Public and written directly by DownloadAlbumService: false after a successful download, true
     * again after undoDownloadedItems.
     */
    public boolean selected = false;
    /**
     * Starts true; only the field itself is shown here, with no code reading or changing it.
     */
    public boolean clickable = true;

    @Override
    public String toString() {
        // Each string is wrapped in single quotes, so an unset field prints as 'null', which tells
        // it apart from an empty string.
        return "DownloadAlbumItem{" +
                "photoId='" + photoId + '\'' +
                ", urlSmall='" + urlSmall + '\'' +
                ", urlDownload='" + urlDownload + '\'' +
                ", type='" + type + '\'' +
                ", albumName='" + albumName + '\'' +
                ", albumCode='" + albumCode + '\'' +
                ", albumDate='" + albumDate + '\'' +
                ", selected=" + selected +
                ", clickable=" + clickable +
                '}';
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getUrlSmall() {
        return urlSmall;
    }

    public void setUrlSmall(String urlSmall) {
        this.urlSmall = urlSmall;
    }

    public String getUrlDownload() {
        return urlDownload;
    }

    public void setUrlDownload(String urlDownload) {
        this.urlDownload = urlDownload;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumCode() {
        return albumCode;
    }

    public void setAlbumCode(String albumCode) {
        this.albumCode = albumCode;
    }

    public String getAlbumDate() {
        return albumDate;
    }

    public void setAlbumDate(String albumDate) {
        this.albumDate = albumDate;
    }
}
