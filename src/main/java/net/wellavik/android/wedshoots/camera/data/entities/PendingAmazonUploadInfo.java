/*
 * Holds one stored upload record: a primary key, the phone, album and domain it belongs to, local
 * and remote paths for a video and its thumbnail, four progress flags, and job and item ids. Every
 * read and write passes through the realmGet$/realmSet$ accessors of the implemented proxy
 * interface, and the public getters and setters wrap them. The flags form a chain: uploadedVideo,
 * uploadedThumbnail, notified, available. Each public flag setter sets every earlier flag true and
 * every later one false, so a true flag always implies that all earlier flags are true.
 * createFrom, updateFrom and copy move data between records for the Realm client.
 */
package net.wellavik.android.wedshoots.camera.data.entities;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.net_wellavik_android_wedshoots_camera_data_entities_PendingAmazonUploadInfoRealmProxyInterface;

public class PendingAmazonUploadInfo extends RealmObject
        implements net_wellavik_android_wedshoots_camera_data_entities_PendingAmazonUploadInfoRealmProxyInterface {
    /**
     * This is the primary key, which the client matches to choose between insert and update.
     * Neither createFrom nor updateFrom changes it.
     */
    @PrimaryKey private String pk;
    private String idPhone;
    private String idAlbum;
    private String domain;
    private String localPathVideo;
    private String localPathThumbnail;

    /**
     * Remote paths are written by updateFrom and copy, but not by createFrom.
     */
    private String amazonPathVideo;
    private String amazonPathThumbnail;

    /**
     * The progress flags are listed in chain order. The public setters below keep earlier flags
     * true whenever a later one is true, while realmSet$ calls write one flag alone.
     */
    private boolean uploadedVideo;
    private boolean uploadedThumbnail;
    private boolean notified;
    private boolean available;

    /**
     * The client's check query requires both ids to be non-null, and it looks up single rows by
     * this pair.
     */
    private String idJob;
    private String idItem;

    /**
     * Starts every string as null and every flag as false. When the instance is a Realm proxy, its
     * object context is injected before any field is written.
     */
    public PendingAmazonUploadInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$pk(null);
        realmSet$idPhone(null);
        realmSet$idAlbum(null);
        realmSet$domain(null);
        realmSet$localPathVideo(null);
        realmSet$localPathThumbnail(null);
        realmSet$amazonPathVideo(null);
        realmSet$amazonPathThumbnail(null);
        realmSet$uploadedVideo(false);
        realmSet$uploadedThumbnail(false);
        realmSet$notified(false);
        realmSet$available(false);
        realmSet$idJob(null);
        realmSet$idItem(null);
    }

    /**
     * The client uses this on a freshly created row. It copies only idPhone, idAlbum, domain and
     * the two local paths, because pk is already set by createObject and the rest keeps its
     * starting values.
     */
    public void createFrom(PendingAmazonUploadInfo pendingInfo) {
        realmSet$idPhone(pendingInfo.getIdPhone());
        realmSet$idAlbum(pendingInfo.getIdAlbum());
        realmSet$domain(pendingInfo.getDomain());
        realmSet$localPathVideo(pendingInfo.getLocalPathVideo());
        realmSet$localPathThumbnail(pendingInfo.getLocalPathThumbnail());
    }

    /**
     * The client uses this on an existing row. Flags are written through realmSet$ so each value
     * lands exactly as given with no cascade. pk, idPhone, idAlbum and domain are left untouched.
     */
    public void updateFrom(PendingAmazonUploadInfo pendingAmazonUploadInfo) {
        realmSet$localPathVideo(pendingAmazonUploadInfo.getLocalPathVideo());
        realmSet$localPathThumbnail(pendingAmazonUploadInfo.getLocalPathThumbnail());
        realmSet$amazonPathVideo(pendingAmazonUploadInfo.getAmazonPathVideo());
        realmSet$amazonPathThumbnail(pendingAmazonUploadInfo.getAmazonPathThumbnail());
        realmSet$uploadedVideo(pendingAmazonUploadInfo.isUploadedVideo());
        realmSet$uploadedThumbnail(pendingAmazonUploadInfo.isUploadedThumbnail());
        realmSet$notified(pendingAmazonUploadInfo.isNotified());
        realmSet$available(pendingAmazonUploadInfo.isAvailable());
        realmSet$idJob(pendingAmazonUploadInfo.getIdJob());
        realmSet$idItem(pendingAmazonUploadInfo.getIdItem());
    }

    /**
     * Builds an unmanaged record holding every field. Flags are copied with realmSet$ because the
     * public setters cascade. For example, a source with all four flags false, copied through
     * setNotified(false) and then setAvailable(false), would come out with notified true.
     */
    public PendingAmazonUploadInfo copy() {
        PendingAmazonUploadInfo copy = new PendingAmazonUploadInfo();
        copy.setPk(getPk());
        copy.setIdPhone(getIdPhone());
        copy.setIdAlbum(getIdAlbum());
        copy.setDomain(getDomain());
        copy.setLocalPathVideo(getLocalPathVideo());
        copy.setLocalPathThumbnail(getLocalPathThumbnail());
        copy.setAmazonPathVideo(getAmazonPathVideo());
        copy.setAmazonPathThumbnail(getAmazonPathThumbnail());
        copy.realmSet$uploadedVideo(isUploadedVideo());
        copy.realmSet$uploadedThumbnail(isUploadedThumbnail());
        copy.realmSet$notified(isNotified());
        copy.realmSet$available(isAvailable());
        copy.setIdJob(getIdJob());
        copy.setIdItem(getIdItem());
        return copy;
    }

    @Override
    public String toString() {
        return "PendingAmazonUploadInfo{" +
                "pk='" + realmGet$pk() + '\'' +
                ", idPhone='" + realmGet$idPhone() + '\'' +
                ", idAlbum='" + realmGet$idAlbum() + '\'' +
                ", domain='" + realmGet$domain() + '\'' +
                ", localPathVideo='" + realmGet$localPathVideo() + '\'' +
                ", localPathThumbnail='" + realmGet$localPathThumbnail() + '\'' +
                ", amazonPathVideo='" + realmGet$amazonPathVideo() + '\'' +
                ", amazonPathThumbnail='" + realmGet$amazonPathThumbnail() + '\'' +
                ", uploadedVideo=" + realmGet$uploadedVideo() +
                ", uploadedThumbnail=" + realmGet$uploadedThumbnail() +
                ", notified=" + realmGet$notified() +
                ", available=" + realmGet$available() +
                ", idJob='" + realmGet$idJob() + '\'' +
                ", idItem='" + realmGet$idItem() +
                '}';
    }

    public String getPk() {
        return realmGet$pk();
    }

    public void setPk(String pk) {
        realmSet$pk(pk);
    }

    public String getIdPhone() {
        return realmGet$idPhone();
    }

    public void setIdPhone(String idPhone) {
        realmSet$idPhone(idPhone);
    }

    public String getIdAlbum() {
        return realmGet$idAlbum();
    }

    public void setIdAlbum(String idAlbum) {
        realmSet$idAlbum(idAlbum);
    }

    public String getDomain() {
        return realmGet$domain();
    }

    public void setDomain(String domain) {
        realmSet$domain(domain);
    }

    public String getLocalPathVideo() {
        return realmGet$localPathVideo();
    }

    public void setLocalPathVideo(String localPathVideo) {
        realmSet$localPathVideo(localPathVideo);
    }

    public String getLocalPathThumbnail() {
        return realmGet$localPathThumbnail();
    }

    public void setLocalPathThumbnail(String localPathThumbnail) {
        realmSet$localPathThumbnail(localPathThumbnail);
    }

    public String getAmazonPathVideo() {
        return realmGet$amazonPathVideo();
    }

    public void setAmazonPathVideo(String amazonPathVideo) {
        realmSet$amazonPathVideo(amazonPathVideo);
    }

    public String getAmazonPathThumbnail() {
        return realmGet$amazonPathThumbnail();
    }

    public void setAmazonPathThumbnail(String amazonPathThumbnail) {
        realmSet$amazonPathThumbnail(amazonPathThumbnail);
    }

    public boolean isUploadedVideo() {
        return realmGet$uploadedVideo();
    }

    /**
     * Sets the first stage and clears every later flag. For example, setUploadedVideo(true) on an
     * available record leaves true, false, false, false.
     */
    public void setUploadedVideo(boolean uploadedVideo) {
        realmSet$uploadedVideo(uploadedVideo);
        realmSet$uploadedThumbnail(false); // With new uploadedVideo value, uploadedThumbnail reset to false
        realmSet$notified(false); // With new uploadedVideo value, notified reset to false
        realmSet$available(false); // With new uploadedVideo value, available reset to false
    }

    public boolean isUploadedThumbnail() {
        return realmGet$uploadedThumbnail();
    }

    /**
     * Sets the second stage: it forces uploadedVideo true and clears notified and available. So
     * even setUploadedThumbnail(false) marks the video as uploaded.
     */
    public void setUploadedThumbnail(boolean uploadedThumbnail) {
        realmSet$uploadedVideo(true); // With new uploadedThumbnail value, uploadedVideo force to true
        realmSet$uploadedThumbnail(uploadedThumbnail);
        realmSet$notified(false); // With new uploadedThumbnail value, notified reset to false
        realmSet$available(false); // With new uploadedThumbnail value, available reset to false
    }

    public boolean isNotified() {
        return realmGet$notified();
    }

    /**
     * Sets the third stage: it forces both upload flags true and clears available.
     * setNotified(false) therefore yields true, true, false, false, which the client's upload
     * query selects again.
     */
    public void setNotified(boolean notified) {
        realmSet$uploadedVideo(true); // With new notified value, uploadedVideo force to true
        realmSet$uploadedThumbnail(true); // With new notified value, uploadedThumbnail force to true
        realmSet$notified(notified);
        realmSet$available(false); // With new notified value, available reset to false
    }

    public boolean isAvailable() {
        return realmGet$available();
    }

    /**
     * Sets the final stage by forcing the three earlier flags true. setAvailable(true) removes the
     * record from every client query that filters on available false, while setAvailable(false)
     * gives true, true, true, false.
     */
    public void setAvailable(boolean available) {
        realmSet$uploadedVideo(true); // With new available value, uploadedVideo force to true
        realmSet$uploadedThumbnail(true); // With new available value, uploadedThumbnail force to true
        realmSet$notified(true); // With new available value, notified force to true
        realmSet$available(available);
    }

    public String getIdJob() {
        return realmGet$idJob();
    }

    public void setIdJob(String idJob) {
        realmSet$idJob(idJob);
    }

    public String getIdItem() {
        return realmGet$idItem();
    }

    public void setIdItem(String idItem) {
        realmSet$idItem(idItem);
    }

    /**
     * The proxy interface declares these accessors, and the public getters and setters delegate to
     * them. On this class they read and write the Java fields directly with no flag cascade.
     */
    @Override
    public String realmGet$amazonPathThumbnail() {
        return amazonPathThumbnail;
    }

    @Override
    public String realmGet$amazonPathVideo() {
        return amazonPathVideo;
    }

    @Override
    public boolean realmGet$available() {
        return available;
    }

    @Override
    public String realmGet$domain() {
        return domain;
    }

    @Override
    public String realmGet$idAlbum() {
        return idAlbum;
    }

    @Override
    public String realmGet$idItem() {
        return idItem;
    }

    @Override
    public String realmGet$idJob() {
        return idJob;
    }

    @Override
    public String realmGet$idPhone() {
        return idPhone;
    }

    @Override
    public String realmGet$localPathThumbnail() {
        return localPathThumbnail;
    }

    @Override
    public String realmGet$localPathVideo() {
        return localPathVideo;
    }

    @Override
    public boolean realmGet$notified() {
        return notified;
    }

    @Override
    public String realmGet$pk() {
        return pk;
    }

    @Override
    public boolean realmGet$uploadedThumbnail() {
        return uploadedThumbnail;
    }

    @Override
    public boolean realmGet$uploadedVideo() {
        return uploadedVideo;
    }

    /**
     * Each raw setter writes one field and nothing else. The constructor, updateFrom and copy rely
     * on this to set flags to exact values.
     */
    @Override
    public void realmSet$amazonPathThumbnail(String amazonPathThumbnail) {
        this.amazonPathThumbnail = amazonPathThumbnail;
    }

    @Override
    public void realmSet$amazonPathVideo(String amazonPathVideo) {
        this.amazonPathVideo = amazonPathVideo;
    }

    @Override
    public void realmSet$available(boolean available) {
        this.available = available;
    }

    @Override
    public void realmSet$domain(String domain) {
        this.domain = domain;
    }

    @Override
    public void realmSet$idAlbum(String idAlbum) {
        this.idAlbum = idAlbum;
    }

    @Override
    public void realmSet$idItem(String idItem) {
        this.idItem = idItem;
    }

    @Override
    public void realmSet$idJob(String idJob) {
        this.idJob = idJob;
    }

    @Override
    public void realmSet$idPhone(String idPhone) {
        this.idPhone = idPhone;
    }

    @Override
    public void realmSet$localPathThumbnail(String localPathThumbnail) {
        this.localPathThumbnail = localPathThumbnail;
    }

    @Override
    public void realmSet$localPathVideo(String localPathVideo) {
        this.localPathVideo = localPathVideo;
    }

    @Override
    public void realmSet$notified(boolean notified) {
        this.notified = notified;
    }

    @Override
    public void realmSet$pk(String pk) {
        this.pk = pk;
    }

    @Override
    public void realmSet$uploadedThumbnail(boolean uploadedThumbnail) {
        this.uploadedThumbnail = uploadedThumbnail;
    }

    /**
     * Writes only uploadedVideo. setUploadedVideo wraps this with resets of the three later flags.
     */
    @Override
    public void realmSet$uploadedVideo(boolean uploadedVideo) {
        this.uploadedVideo = uploadedVideo;
    }
}
