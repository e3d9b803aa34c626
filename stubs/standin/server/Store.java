/*
 * Keeps the whole server state in insertion-ordered maps keyed by numeric id, album code or phone
 * id. Accounts, albums, media, likes and comments draw their numeric ids from one counter, which
 * starts at 101. Phone ids are 32 random hex characters, and album codes are a two-letter country
 * code followed by eight characters from an alphabet without I, O, 0 or 1. The phone, album and
 * media look-ups throw Fail with an error code when the entry is missing or deleted. The list
 * helpers reverse insertion order so that the newest comes first, and activity pages hold 30
 * entries each.
 */
package standin.server;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the product's API and website server (in memory, for local runs and
 * tests; see StandInServer). The whole state: accounts, phones (the server-issued id_phone),
 * albums with their members, media, likes, comments, activity, video jobs and stored files; and
 * the JSON views the API answers with. Views carry both the English and the Spanish field names
 * (notes/api.md §2), since the app reads the first and the legacy module the second.
 * Not thread-safe: callers hold the Store's monitor.
 */
final class Store {

    /** An API error: answered as {result:null, error:{code, message}}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final int VALID = 1;
    static final int DELETED = 2;
    static final int LOCKED = 3;

    static final int ACTIVITY_PHOTO = 1;
    static final int ACTIVITY_COMMENT = 2;
    static final int ACTIVITY_LIKE = 3;

    /** Lifetime of a website sign-in code (ac), in seconds; the app reads acExpireTime as seconds. */
    static final long AC_LIFETIME_SECONDS = 3600;

    static final class Account {
        int id;
        String name = "";
        String mail;
        String password;
        String facebookToken;
        String avatarKey;
        boolean notifyPhotos = true;
        boolean notifyComments = true;
        boolean notifyLikes = true;
        boolean newsletter;
        int role = 4;
        String ac;
        long acIssued;
        String resetAc;
        long resetIssued;
        String lastPhone;
    }

    static final class Phone {
        String id;
        int accountId;
        String deviceToken;
        String version;
        String customUserId;
    }

    static final class Member {
        int accountId;
        int valid = VALID;
        int role = 4;
        long joined;
    }

    static final class Album {
        int id;
        String code;
        int ownerId;
        String name = "";
        String partnerName = "";
        String title = "";
        String weddingDate;
        int role = 1;
        int coupleRole = 2;
        int valid = VALID;
        boolean downloads = true;
        boolean sharePhotos = true;
        boolean shareAlbum = true;
        boolean website = true;
        String urlPath;
        String coverKey;
        long created;
        long updated;
        final Map<Integer, Member> members = new LinkedHashMap<>();
        final Set<String> invited = new LinkedHashSet<>();
        final List<Activity> activity = new ArrayList<>();
    }

    static final class Media {
        int id;
        String albumCode;
        int ownerId;
        int type;
        int valid = VALID;
        long created;
        long updated;
        int width;
        int height;
        int orientation = 1;
        String key;
        String videoKey;
        final Map<Integer, Like> likes = new LinkedHashMap<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static final class Like {
        int id;
        int mediaId;
        int accountId;
        long date;
    }

    static final class Comment {
        int id;
        int mediaId;
        int accountId;
        String text;
        long date;
    }

    static final class Activity {
        int type;
        long date;
        int mediaId;
        int itemId;
        int accountId;
        String text;
    }

    static final class Job {
        String id;
        int mediaId;
        String status;
    }

    static final class Blob {
        final byte[] data;
        final String type;

        Blob(byte[] data, String type) {
            this.data = data;
            this.type = type;
        }
    }

    final String base;
    final SecureRandom random = new SecureRandom();
    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, Phone> phones = new HashMap<>();
    final Map<String, Album> albums = new LinkedHashMap<>();
    final Map<Integer, Media> media = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new HashMap<>();
    final Map<String, Job> jobs = new LinkedHashMap<>();
    final Map<String, Blob> blobs = new HashMap<>();
    final Set<String> enabledFlags = new LinkedHashSet<>();
    final List<Map<String, Object>> dsarRequests = new ArrayList<>();
    final List<Map<String, String>> reviews = new ArrayList<>();
    private int nextId = 100;

    Store(String base) {
        this.base = base;
    }

    int newId() {
        return ++nextId;
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    // ---- creation -------------------------------------------------------------------------

    Account newAccount(String name) {
        Account a = new Account();
        a.id = newId();
        a.name = name == null ? "" : name;
        accounts.put(a.id, a);
        return a;
    }

    Phone newPhone(Account a) {
        Phone p = new Phone();
        p.id = hex(16);
        p.accountId = a.id;
        phones.put(p.id, p);
        a.lastPhone = p.id;
        return p;
    }

    Album newAlbum(String country, Account owner) {
        String cc = country == null || country.length() != 2 ? "ES" : country.toUpperCase(Locale.ROOT);
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        String code;
        do {
            StringBuilder sb = new StringBuilder(cc);
            for (int i = 0; i < 8; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
            code = sb.toString();
        } while (albums.containsKey(code));
        Album al = new Album();
        al.id = newId();
        al.code = code;
        al.ownerId = owner.id;
        al.name = owner.name;
        al.created = al.updated = System.currentTimeMillis();
        albums.put(code, al);
        Member m = new Member();
        m.accountId = owner.id;
        m.role = 1;
        m.joined = al.created;
        al.members.put(owner.id, m);
        return al;
    }

    String issueAc(Account a) {
        if (a.ac == null || System.currentTimeMillis() - a.acIssued > AC_LIFETIME_SECONDS * 1000) {
            a.ac = hex(20);
            a.acIssued = System.currentTimeMillis();
        }
        return a.ac;
    }

    // ---- look-ups ---------------------------------------------------------------------------

    Phone phone(String idPhone) {
        Phone p = idPhone == null ? null : phones.get(idPhone);
        if (p == null) throw new Fail(20200, "Auth user not found");
        return p;
    }

    Account account(Phone p) {
        return accounts.get(p.accountId);
    }

    Album album(String code) {
        Album a = code == null ? null : albums.get(code.trim().toUpperCase(Locale.ROOT));
        if (a == null || a.valid == DELETED) throw new Fail(20100, "Album not found");
        return a;
    }

    Account byMail(String mail) {
        if (mail == null) return null;
        for (Account a : accounts.values()) {
            if (a.mail != null && a.mail.equalsIgnoreCase(mail.trim())) return a;
        }
        return null;
    }

    Media media(Album al, String id) {
        Media m = null;
        try {
            m = media.get(Integer.parseInt(id));
        } catch (RuntimeException ignored) {
        }
        if (m == null || !m.albumCode.equals(al.code) || m.valid == DELETED) throw new Fail(20300, "Photo not found");
        return m;
    }

    /** Albums the account belongs to, newest first, leaving out deleted ones. */
    List<Album> albumsOf(Account a) {
        List<Album> list = new ArrayList<>();
        for (Album al : albums.values()) {
            if (al.valid != DELETED && al.members.containsKey(a.id)) list.add(al);
        }
        Collections.reverse(list);
        return list;
    }

    Album latestOwned(Account a) {
        for (Album al : albumsOf(a)) {
            if (al.ownerId == a.id) return al;
        }
        return null;
    }

    /** Visible media of an album, newest first. */
    List<Media> mediaOf(Album al, Integer ownerId) {
        List<Media> list = new ArrayList<>();
        for (Media m : media.values()) {
            if (m.albumCode.equals(al.code) && m.valid == VALID && (ownerId == null || m.ownerId == ownerId)) {
                list.add(m);
            }
        }
        Collections.reverse(list);
        return list;
    }

    int count(Album al, Integer ownerId, int type) {
        int n = 0;
        for (Media m : mediaOf(al, ownerId)) {
            if (m.type == type) n++;
        }
        return n;
    }

    // ---- urls -------------------------------------------------------------------------------

    String fileUrl(String key) {
        return key == null ? "" : base + "/media/" + key;
    }

    String albumPageUrl(Album al) {
        return base + "/wedding/" + al.code;
    }

    String fullUrl(Album al) {
        return al.urlPath != null ? base + "/" + al.urlPath : albumPageUrl(al);
    }

    // ---- views ------------------------------------------------------------------------------

    static String dateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }

    static String flag(boolean b) {
        return b ? "1" : "0";
    }

    Map<String, Object> albumView(Album al, Account viewer) {
        boolean owner = viewer != null && viewer.id == al.ownerId;
        String created = dateTime(al.created);
        String updated = dateTime(al.updated);
        String numPhotos = String.valueOf(count(al, null, 0));
        String numGuests = String.valueOf(al.members.size());
        String cover = al.coverKey == null ? null : fileUrl(al.coverKey);
        String full = fullUrl(al);
        String page = albumPageUrl(al);
        List<Object> lastGuests = new ArrayList<>();
        List<Member> members = new ArrayList<>(al.members.values());
        Collections.reverse(members);
        for (Member m : members) {
            if (lastGuests.size() == 10) break;
            lastGuests.add(guestSummary(accounts.get(m.accountId), m));
        }
        return Json.obj(
                "id", String.valueOf(al.id),
                "ownerId", String.valueOf(al.ownerId), "idOwner", String.valueOf(al.ownerId),
                "name", al.name, "nombre", al.name,
                "partnerName", al.partnerName, "nombrePrometido", al.partnerName,
                "title", al.title, "titulo", al.title,
                "privacy", "0", "privacidad", "0",
                "albumCode", al.code, "codigoAcceso", al.code,
                "webViewUrl", page + "/photos", "urlWebView", page + "/photos", "urlWebview", page + "/photos",
                "downloadPhotos", flag(al.downloads),
                "shareAlbum", flag(al.shareAlbum),
                "sharePhotos", flag(al.sharePhotos),
                "websiteVisible", flag(al.website),
                "valid", al.valid,
                "date", created, "fecha", created,
                "updateDate", updated, "fechaUpdate", updated,
                "numPhotos", numPhotos,
                "numGuests", numGuests,
                "process", "0", "procesar", "0",
                "processDate", null, "fechaProcesar", null,
                "premium", "0",
                "weddingDate", al.weddingDate, "fechaBoda", al.weddingDate,
                "isWebsiteEnabled", al.website, "websiteEnabled", al.website,
                "isOwner", owner,
                "fullUrl", full,
                "urlPath", al.urlPath, "pathUrl", al.urlPath,
                "image", cover,
                "isCustomDomain", false,
                "customDomain", null,
                "websiteOwnerUrl", page + "/admin", "urlWebsiteOwner", page + "/admin",
                "websiteGuestsUrl", page, "urlWebsiteGuests", page,
                "shareUrl", full, "shareAlbumUrl", full, "urlShareAlbum", full,
                "albumMembers", lastGuests, "lastGuests", lastGuests);
    }

    Map<String, Object> guestSummary(Account a, Member m) {
        String avatar = avatar(a);
        int valid = m == null ? VALID : m.valid;
        return Json.obj(
                "id", String.valueOf(a.id),
                "name", a.name, "nombre", a.name,
                "valid", valid,
                "isExcluded", valid == LOCKED,
                "smallAvatarUrl", avatar, "urlSmall", avatar);
    }

    String avatar(Account a) {
        return a.avatarKey == null ? "" : fileUrl(a.avatarKey);
    }

    /** A member as seen inside an album (media owner, commenter, liker). */
    Map<String, Object> userView(Account a, Album al) {
        Member m = al == null ? null : al.members.get(a.id);
        int valid = m == null ? VALID : m.valid;
        String avatar = avatar(a);
        return Json.obj(
                "id", a.id,
                "name", a.name, "nombre", a.name,
                "isValid", valid, "valid", valid,
                "isExcluded", valid == LOCKED,
                "avatarUrl", avatar, "urlSmall", avatar,
                "receiveUploadNotifications", a.notifyPhotos, "appPhotosNotificationsWedshoots", a.notifyPhotos,
                "receiveCommentNotifications", a.notifyComments, "appCommentsNotificationsWedshoots", a.notifyComments,
                "receiveLikeNotifications", a.notifyLikes, "appLikesNotificationsWedshoots", a.notifyLikes);
    }

    /** The signed-in user (sign-in, registration, current guest, password restore). */
    Map<String, Object> authView(Account a, Phone p) {
        String ac = issueAc(a);
        Map<String, Object> v = Json.obj(
                "id", String.valueOf(a.id),
                "name", a.name, "nombre", a.name,
                "idPhone", p.id,
                "urlSmall", avatar(a),
                "mail", a.mail,
                "ac", ac,
                "acExpireTime", AC_LIFETIME_SECONDS);
        Album owned = latestOwned(a);
        if (owned != null) {
            Map<String, Object> couple = Json.obj(
                    "name", owned.name,
                    "coupleName", owned.partnerName,
                    "role", owned.role,
                    "coupleRol", owned.coupleRole,
                    "date", owned.weddingDate,
                    "weddingDate", owned.weddingDate);
            v.put("couple", couple);
            v.put("weddingInfo", couple);
            v.put("codigoAcceso", owned.code);
            v.put("titulo", owned.title);
            v.put("nombrePrometido", owned.partnerName);
        }
        return v;
    }

    /** The user's own profile (current user, profile update). */
    Map<String, Object> profileView(Account a, Phone p) {
        return Json.obj(
                "id", String.valueOf(a.id),
                "name", a.name, "nombre", a.name,
                "idPhone", p.id,
                "valid", VALID,
                "isExcluded", false,
                "urlSmall", avatar(a),
                "email", a.mail, "mail", a.mail,
                "isPhotosNotificationEnabled", a.notifyPhotos, "app_notifications_photo", a.notifyPhotos,
                "isCommentsNotificationEnabled", a.notifyComments, "app_notifications_comments", a.notifyComments,
                "isLikesNotificationEnabled", a.notifyLikes, "app_notifications_likes", a.notifyLikes);
    }

    Map<String, Object> mediaView(Media m, Album al, Account viewer) {
        Account owner = accounts.get(m.ownerId);
        String date = dateTime(m.created);
        String updated = dateTime(m.updated);
        String url = fileUrl(m.key);
        String video = m.type == 1 ? fileUrl(m.videoKey) : null;
        String share = base + "/share/" + m.id;
        List<Object> lastLikes = new ArrayList<>();
        List<Like> likes = new ArrayList<>(m.likes.values());
        Collections.reverse(likes);
        for (Like l : likes) {
            if (lastLikes.size() == 5) break;
            Account la = accounts.get(l.accountId);
            lastLikes.add(guestSummary(la, al.members.get(la.id)));
        }
        List<Object> lastComments = new ArrayList<>();
        for (int i = Math.max(0, m.comments.size() - 3); i < m.comments.size(); i++) {
            lastComments.add(commentItem(m.comments.get(i), al));
        }
        Map<String, Object> v = Json.obj(
                "id", String.valueOf(m.id),
                "guestId", String.valueOf(m.ownerId), "idInvitado", String.valueOf(m.ownerId),
                "userId", String.valueOf(m.ownerId),
                "albumId", String.valueOf(al.id), "idAlbum", String.valueOf(al.id),
                "type", String.valueOf(m.type), "tipo", String.valueOf(m.type),
                "valid", m.valid,
                "date", date, "fecha", date,
                "dateUpdate", updated, "updateDate", updated, "fechaUpdate", updated,
                "with", m.width, "width", m.width,
                "height", m.height,
                "numLikes", m.likes.size(), "likeCount", m.likes.size(),
                "numComments", m.comments.size(), "commentCount", m.comments.size(),
                "orientation", m.orientation,
                "smallUrl", url, "urlSmall", url,
                "bigUrl", url, "urlBig", url, "bigThumbnailUrl", url,
                "shareUrl", share, "urlShare", share,
                "videoUrl", video, "urlVideo", video,
                "downloadUrl", url, "urlDownload", url,
                "nombreUser", owner.name,
                "user", userView(owner, al),
                "liked", viewer != null && m.likes.containsKey(viewer.id),
                "lastLikesFrom", lastLikes,
                "lastComments", lastComments);
        return v;
    }

    Map<String, Object> commentView(Comment c) {
        String date = dateTime(c.date);
        return Json.obj(
                "id", String.valueOf(c.id),
                "guestId", String.valueOf(c.accountId), "idInvitado", String.valueOf(c.accountId),
                "photoId", String.valueOf(c.mediaId), "idFoto", String.valueOf(c.mediaId),
                "comment", c.text, "comentario", c.text,
                "valid", VALID,
                "date", date, "fecha", date,
                "updateDate", date, "fechaUpdate", date);
    }

    Map<String, Object> commentItem(Comment c, Album al) {
        Account a = accounts.get(c.accountId);
        return Json.obj("comment", commentView(c), "user", a == null ? null : userView(a, al));
    }

    Map<String, Object> likeView(Like l, Album al) {
        String date = dateTime(l.date);
        return Json.obj(
                "id", String.valueOf(l.id),
                "guestId", String.valueOf(l.accountId), "idInvitado", String.valueOf(l.accountId),
                "photoId", String.valueOf(l.mediaId), "idFoto", String.valueOf(l.mediaId),
                "date", date, "fecha", date,
                "user", userView(accounts.get(l.accountId), al));
    }

    Map<String, Object> activityView(Activity act, Album al, Account viewer) {
        Media m = media.get(act.mediaId);
        String date = dateTime(act.date);
        Map<String, Object> item = Json.obj(
                "id", act.itemId,
                "photoId", act.mediaId, "idFoto", act.mediaId,
                "comment", act.text == null ? "" : act.text, "comentario", act.text == null ? "" : act.text,
                "date", date, "Fecha", date);
        Map<String, Object> mv = m == null ? null : mediaView(m, al, viewer);
        return Json.obj(
                "type", act.type, "activity_type", act.type,
                "date", date, "comentario", item.get("comentario"),   // the legacy profile reads the comment here
                "item", item,
                "user", userView(accounts.get(act.accountId), al),
                "media", mv, "photo", mv);
    }

    /** Newest-first activity page (1-based) as {activities, numPages}. */
    Map<String, Object> activityPage(Album al, Integer accountId, int page, Account viewer) {
        List<Activity> all = new ArrayList<>();
        for (Activity act : al.activity) {
            if (accountId == null || act.accountId == accountId) all.add(act);
        }
        Collections.reverse(all);
        List<Object> out = new ArrayList<>();
        for (Activity act : slice(all, page)) out.add(activityView(act, al, viewer));
        return Json.obj("activities", out, "numPages", pages(all.size()), "page", Math.max(page, 1));
    }

    static final int PAGE_SIZE = 30;

    static <T> List<T> slice(List<T> all, int page) {
        int p = Math.max(page, 1);
        int from = Math.min((p - 1) * PAGE_SIZE, all.size());
        return all.subList(from, Math.min(from + PAGE_SIZE, all.size()));
    }

    /** Pages a list fills: 0 for an empty list, which the legacy profile reads as "no photos" / "no activity". */
    static int pages(int size) {
        return (size + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    void removeActivity(Album al, int type, int itemId) {
        al.activity.removeIf(a -> a.type == type && a.itemId == itemId);
    }

    void addActivity(Album al, int type, int mediaId, int itemId, int accountId, String text) {
        Activity act = new Activity();
        act.type = type;
        act.date = System.currentTimeMillis();
        act.mediaId = mediaId;
        act.itemId = itemId;
        act.accountId = accountId;
        act.text = text;
        al.activity.add(act);
    }
}
