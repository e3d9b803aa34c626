package io.realm;

/**
 * Stand-in for the accessor interface Realm's annotation processor generates for
 * PendingAmazonUploadInfo (no processor runs here): one realmGet$/realmSet$ pair per field.
 */
public interface net_wellavik_android_wedshoots_camera_data_entities_PendingAmazonUploadInfoRealmProxyInterface {

    String realmGet$pk();

    void realmSet$pk(String value);

    String realmGet$idPhone();

    void realmSet$idPhone(String value);

    String realmGet$idAlbum();

    void realmSet$idAlbum(String value);

    String realmGet$domain();

    void realmSet$domain(String value);

    String realmGet$localPathVideo();

    void realmSet$localPathVideo(String value);

    String realmGet$localPathThumbnail();

    void realmSet$localPathThumbnail(String value);

    String realmGet$amazonPathVideo();

    void realmSet$amazonPathVideo(String value);

    String realmGet$amazonPathThumbnail();

    void realmSet$amazonPathThumbnail(String value);

    boolean realmGet$uploadedVideo();

    void realmSet$uploadedVideo(boolean value);

    boolean realmGet$uploadedThumbnail();

    void realmSet$uploadedThumbnail(boolean value);

    boolean realmGet$notified();

    void realmSet$notified(boolean value);

    boolean realmGet$available();

    void realmSet$available(boolean value);

    String realmGet$idJob();

    void realmSet$idJob(String value);

    String realmGet$idItem();

    void realmSet$idItem(String value);
}
