package standin.server;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import standin.server.Store.Account;
import standin.server.Store.Album;
import standin.server.Store.Blob;
import standin.server.Store.Comment;
import standin.server.Store.Fail;
import standin.server.Store.Job;
import standin.server.Store.Like;
import standin.server.Store.Media;
import standin.server.Store.Member;
import standin.server.Store.Phone;

/**
 * Part of the stand-in for the product's API and website server (in memory, for local runs and
 * tests; see StandInServer). The API under {@code /1.16/}: one route per endpoint of
 * notes/api.md, each working on the in-memory {@link Store}.
 */
final class Api {

    interface Handler {
        Object handle(Call c);
    }

    /** Answer written as is, not wrapped in the {result, error} envelope (Pusher auth). */
    static final class Raw {
        final Object body;

        Raw(Object body) {
            this.body = body;
        }
    }

    /** One API call: the request, the path variables, and (for album calls) who and where. */
    final class Call {
        final Req req;
        final List<String> vars;
        Phone phone;
        Account me;
        Album album;
        boolean owner;

        Call(Req req, List<String> vars) {
            this.req = req;
            this.vars = vars;
        }

        String p(String name) {
            return req.param(name);
        }

        String var(int i) {
            return vars.get(i);
        }

        /** Resolves id_phone; 20200 when unknown. */
        Call user() {
            phone = store.phone(p("id_phone"));
            me = store.account(phone);
            return this;
        }

        /**
         * Resolves id_phone and id_album and checks access: 20200 unknown phone, 20100 unknown
         * album, 22800 album locked (its owner still gets in), 20500 not a member, 22900 member
         * locked in the album.
         */
        Call inAlbum() {
            user();
            album = store.album(p("id_album"));
            owner = album.ownerId == me.id;
            if (owner) return this;
            if (album.valid == Store.LOCKED) throw new Fail(22800, "Album locked");
            Member m = album.members.get(me.id);
            if (m == null) throw new Fail(20500, "Insufficient privileges");
            if (m.valid == Store.LOCKED) throw new Fail(22900, "User locked in album");
            return this;
        }

        Call ownerOnly() {
            inAlbum();
            if (!owner) throw new Fail(20500, "Insufficient privileges");
            return this;
        }

        int page() {
            try {
                return Integer.parseInt(p("page"));
            } catch (RuntimeException e) {
                return 1;
            }
        }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.handler = handler;
        }

        List<String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != parts.length) return null;
            List<String> vars = new ArrayList<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].equals("*")) {
                    vars.add(path[i]);
                } else if (!parts[i].equals(path[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    private static final Pattern MAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Pattern URL_PATH = Pattern.compile("^[a-z0-9][a-z0-9-]{2,59}$");
    private static final Pattern ITEMS = Pattern.compile("^items_list\\[(\\d+)\\]\\[(job_id|item_id)\\]$");
    private static final String[] RESERVED_PATHS = {"wedding", "media", "share", "uploaders", "flags", "cmp", "legal"};
    private static final String[] PINGS = {"report_content", "hide_content", "unhide_content", "report_comment",
            "hide_comment", "unhide_comment", "report_guest", "hide_guest", "unhide_guest"};

    final Store store;
    private final String pusherKey;
    private final String pusherSecret;
    private final List<Route> routes = new ArrayList<>();

    Api(Store store, String pusherKey) {
        this.store = store;
        this.pusherKey = pusherKey;
        this.pusherSecret = store.hex(16);
        registerAuth();
        registerAlbums();
        registerMedia();
        registerUsers();
        registerOther();
    }

    /** Runs the call for {@code path} (relative to /1.16/); null when no route matches. */
    Object dispatch(String method, String path, Req req) {
        String[] parts = path.split("/");
        for (Route r : routes) {
            List<String> vars = r.match(method, parts);
            if (vars != null) return r.handler.handle(new Call(req, vars));
        }
        return NO_ROUTE;
    }

    static final Object NO_ROUTE = new Object();

    private void on(String method, String pattern, Handler h) {
        routes.add(new Route(method, pattern, h));
    }

    // ---- §3 auth and session -----------------------------------------------------------------

    private void registerAuth() {
        on("POST", "auth/android/register", c -> device(c, true));
        on("POST", "auth/android/login", c -> device(c, false));
        on("POST", "auth/android/logout", c -> {
            c.user();
            c.phone.deviceToken = null;
            return true;
        });
        on("POST", "auth/users/login", c -> {
            Account a = checkPassword(c.p("mail"), c.p("password"));
            Phone p = c.p("id_phone") == null ? null : store.phones.get(c.p("id_phone"));
            if (p == null) {
                p = store.newPhone(a);
            } else {
                p.accountId = a.id;
                a.lastPhone = p.id;
            }
            return store.authView(a, p);
        });
        on("POST", "auth/guests/login", c -> {
            Account a = checkPassword(c.p("mail"), c.p("password"));
            return store.authView(a, store.newPhone(a));
        });
        on("POST", "auth/guests/register", c -> {
            String token = blankToNull(c.p("access_token"));
            validateNewUser(c.p("name"), c.p("mail"), c.p("password"), token != null);
            String role = c.p("role");
            if (role != null && !role.matches("\\d+")) throw new Fail(21900, "Invalid role");
            Account a = store.newAccount(c.p("name").trim());
            a.mail = c.p("mail").trim();
            a.password = blankToNull(c.p("password"));
            a.facebookToken = token;
            a.newsletter = "1".equals(c.p("newsletter"));
            if (role != null) a.role = Integer.parseInt(role);
            return store.authView(a, store.newPhone(a));
        });
        on("POST", "auth/guests/validate", c -> {
            validateNewUser(c.p("name"), c.p("mail"), c.p("password"), false);
            return true;
        });
        on("POST", "auth/guests/facebook", c -> {
            String token = blankToNull(c.p("access_token"));
            if (token == null) throw new Fail(20700, "Invalid POST params");
            for (Account a : store.accounts.values()) {
                if (token.equals(a.facebookToken)) return store.authView(a, store.newPhone(a));
            }
            throw new Fail(24100, "Facebook user doesn't exist");
        });
        on("GET", "auth/guests/current", c -> store.authView(c.user().me, c.phone));
        on("POST", "auth/albums/locked", c -> {
            Album al = store.album(c.p("id_album"));
            Phone p = c.p("id_phone") == null ? null : store.phones.get(c.p("id_phone"));
            Account viewer = p == null ? null : store.account(p);
            if (al.valid == Store.LOCKED && (viewer == null || viewer.id != al.ownerId)) {
                throw new Fail(22800, "Album locked");
            }
            return store.albumView(al, viewer);
        });
        on("POST", "auth/users", c -> {
            c.user();
            Album al = store.album(c.p("id_album"));
            boolean owner = al.ownerId == c.me.id;
            if (!owner && al.valid == Store.LOCKED) throw new Fail(22800, "Album locked");
            Member m = al.members.get(c.me.id);
            if (m != null && m.valid == Store.LOCKED) throw new Fail(22900, "User locked in album");
            if (m == null) {
                m = new Member();
                m.accountId = c.me.id;
                m.role = c.me.role;
                m.joined = System.currentTimeMillis();
                al.members.put(c.me.id, m);
            }
            Map<String, Object> v = store.authView(c.me, c.phone);
            v.put("valid", m.valid);
            return v;
        });
        on("POST", "auth/users/exists", c -> c.p("id_phone") != null && store.phones.containsKey(c.p("id_phone")));
        on("POST", "auth/users/ac", c -> {
            c.user();
            c.me.ac = null;
            return Json.obj("ac", store.issueAc(c.me), "acExpireTime", Store.AC_LIFETIME_SECONDS);
        });
        on("POST", "auth/users/recovery", c -> {
            String mail = c.p("mail") == null ? "" : c.p("mail").trim();
            if (!MAIL.matcher(mail).matches()) throw new Fail(20900, "Invalid email");
            Account a = store.byMail(mail);
            if (a == null) throw new Fail(21000, "User not found");
            a.resetAc = store.hex(20);
            a.resetIssued = System.currentTimeMillis();
            StandInServer.log("mail to " + a.mail + ": password reset " + store.base + "/com-NewPassword.php?ac=" + a.resetAc);
            return true;
        });
        on("POST", "auth/password/restore", c -> {
            String ac = blankToNull(c.p("ac"));
            Account found = null;
            for (Account a : store.accounts.values()) {
                if (ac != null && ac.equals(a.resetAc)
                        && System.currentTimeMillis() - a.resetIssued < 24L * 3600 * 1000) {
                    found = a;
                }
            }
            if (found == null) throw new Fail(20800, "Invalid credentials");
            if (blankToNull(c.p("newPassword")) == null) throw new Fail(21800, "Invalid password");
            found.password = c.p("newPassword");
            found.resetAc = null;
            return store.authView(found, store.newPhone(found));
        });
        on("POST", "auth/album/create", c -> createAlbum(c, true));
        on("POST", "auth/users/album/new", c -> createAlbum(c, false));
        on("POST", "auth/users/album/share", c -> {
            Album al = ownedAlbum(c);
            String list = c.p("lst_mails") == null ? "" : c.p("lst_mails");
            List<String> mails = new ArrayList<>();
            for (String m : list.split(",")) {
                if (m.trim().isEmpty()) continue;
                if (!MAIL.matcher(m.trim()).matches()) throw new Fail(22500, "Invalid list of mails");
                mails.add(m.trim());
            }
            if (mails.isEmpty()) throw new Fail(22500, "Invalid list of mails");
            for (String m : mails) {
                al.invited.add(m);
                StandInServer.log("mail to " + m + ": invitation to album " + al.code + " " + store.fullUrl(al));
            }
            return true;
        });
        on("POST", "auth/users/album/url", c -> {
            Album al = ownedAlbum(c);
            String url = c.p("url") == null ? "" : c.p("url").trim();
            if (!URL_PATH.matcher(url).matches()) throw new Fail(22300, "Invalid album URL");
            for (String r : RESERVED_PATHS) {
                if (r.equals(url)) throw new Fail(22400, "Duplicate album URL");
            }
            for (Album other : store.albums.values()) {
                if (other != al && url.equals(other.urlPath)) throw new Fail(22400, "Duplicate album URL");
            }
            al.urlPath = url;
            al.updated = System.currentTimeMillis();
            return store.albumView(al, c.me);
        });
        on("POST", "auth/users/album/photo", c -> {
            Album al = ownedAlbum(c);
            Req.Part photo = jpeg(c.req);
            al.coverKey = "cover-" + al.id + "-" + store.newId() + ".jpg";
            store.blobs.put(al.coverKey, new Blob(photo.data, "image/jpeg"));
            al.updated = System.currentTimeMillis();
            return store.albumView(al, c.me);
        });
        on("POST", "auth/guests/leave", c -> {
            c.user();
            Album al = store.album(c.p("id_album"));
            leave(al, c.me);
            return true;
        });
        on("GET", "auth/guests/checkProvinceAndVenue", c -> {
            c.user();
            return Json.obj("userHasProvince", false, "userHasWeddingVenue", false, "venueLocation", null);
        });
        on("POST", "auth/albums/reset", c -> {
            c.user();
            for (Album al : store.albumsOf(c.me)) leave(al, c.me);
            return true;
        });
    }

    private Object device(Call c, boolean register) {
        String id = blankToNull(c.p("id_phone"));
        Phone p = id == null ? null : store.phones.get(id);
        if (register && "1".equals(c.p("reset"))) p = null;
        if (p == null) {
            if (id != null && !register) throw new Fail(20200, "Auth user not found");
            p = store.newPhone(store.newAccount(""));
        }
        p.deviceToken = blankToNull(c.p("device_token"));
        p.version = c.p("version");
        if (c.p("id_custom_user") != null) p.customUserId = c.p("id_custom_user");
        return Json.obj("idPhone", p.id, "id", String.valueOf(p.accountId));
    }

    private Account checkPassword(String mail, String password) {
        Account a = store.byMail(mail);
        if (a == null || a.password == null || !a.password.equals(password)) {
            throw new Fail(21300, "Mail or password incorrect");
        }
        return a;
    }

    private void validateNewUser(String name, String mail, String password, boolean facebook) {
        if (blankToNull(name) == null) throw new Fail(21400, "Invalid name");
        if (mail == null || !MAIL.matcher(mail.trim()).matches()) throw new Fail(21600, "Invalid mail");
        if (store.byMail(mail) != null) throw new Fail(21700, "Duplicate mail");
        if (!facebook && blankToNull(password) == null) throw new Fail(21800, "Invalid password");
    }

    private Object createAlbum(Call c, boolean withDate) {
        c.user();
        String name = blankToNull(c.p("name"));
        String partner = blankToNull(c.p("couple_name"));
        if (name == null) throw new Fail(21400, "Invalid name");
        if (partner == null) throw new Fail(21500, "Invalid couple name");
        String date = null;
        if (withDate) {
            try {
                SimpleDateFormat in = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT);
                in.setLenient(false);
                date = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(in.parse(String.valueOf(c.p("date"))));
            } catch (ParseException e) {
                throw new Fail(22000, "Invalid wedding date");
            }
        }
        int role = 1;
        int coupleRole = 2;
        try {
            if (c.p("role") != null) role = Integer.parseInt(c.p("role"));
            if (c.p("couple_role") != null) coupleRole = Integer.parseInt(c.p("couple_role"));
        } catch (NumberFormatException e) {
            throw new Fail(21900, "Invalid role");
        }
        if (c.me.name.isEmpty()) c.me.name = name;
        Album al = store.newAlbum(null, c.me);
        al.name = name;
        al.partnerName = partner;
        al.weddingDate = date;
        al.role = role;
        al.coupleRole = coupleRole;
        al.members.get(c.me.id).role = role;
        return store.albumView(al, c.me);
    }

    /** For auth/users/album/*: the phone's user must own the album (22600 otherwise). */
    private Album ownedAlbum(Call c) {
        c.user();
        Album al = store.album(c.p("id_album"));
        if (al.ownerId != c.me.id) throw new Fail(22600, "Owner mismatch");
        return al;
    }

    private void leave(Album al, Account a) {
        if (al.ownerId == a.id) {
            al.valid = Store.DELETED;
        } else if (al.members.remove(a.id) == null) {
            throw new Fail(20500, "Insufficient privileges");
        }
    }

    // ---- §4 album ------------------------------------------------------------------------------

    private void registerAlbums() {
        on("GET", "albums/current", c -> store.albumView(c.inAlbum().album, c.me));
        on("GET", "users/albums", c -> {
            c.user();
            List<Object> future = new ArrayList<>();
            List<Object> past = new ArrayList<>();
            String today = LocalDate.now().toString();
            for (Album al : store.albumsOf(c.me)) {
                boolean isPast = al.weddingDate != null && al.weddingDate.compareTo(today) < 0;
                (isPast ? past : future).add(store.albumView(al, c.me));
            }
            return Json.obj("futureAlbums", future, "future", future, "pastAlbums", past, "past", past);
        });
        on("GET", "albums/activity", c -> store.activityPage(c.inAlbum().album, null, c.page(), c.me));
        on("POST", "albums/title", c -> {
            Album al = c.ownerOnly().album;
            String title = c.p("title") == null ? "" : c.p("title").trim();
            if (title.isEmpty() || title.length() > 100) throw new Fail(23100, "Invalid album title");
            al.title = title;
            return touched(c);
        });
        on("POST", "albums/lock", c -> {
            c.ownerOnly().album.valid = Store.LOCKED;
            return touched(c);
        });
        on("POST", "albums/unlock", c -> {
            c.ownerOnly().album.valid = Store.VALID;
            return touched(c);
        });
        on("POST", "albums/enable/downloads", c -> {
            c.ownerOnly().album.downloads = true;
            return touched(c);
        });
        on("POST", "albums/disable/downloads", c -> {
            c.ownerOnly().album.downloads = false;
            return touched(c);
        });
        on("POST", "albums/enable/share", c -> {
            c.ownerOnly().album.sharePhotos = true;
            return touched(c);
        });
        on("POST", "albums/disable/share", c -> {
            c.ownerOnly().album.sharePhotos = false;
            return touched(c);
        });
        on("POST", "albums/enable/share/album", c -> {
            c.ownerOnly().album.shareAlbum = true;
            return touched(c);
        });
        on("POST", "albums/disable/share/album", c -> {
            c.ownerOnly().album.shareAlbum = false;
            return touched(c);
        });
        on("POST", "albums/enable/website", c -> {
            c.ownerOnly().album.website = true;
            return touched(c);
        });
        on("POST", "albums/disable/website", c -> {
            c.ownerOnly().album.website = false;
            return touched(c);
        });
        on("POST", "albums/download", c -> {
            c.inAlbum();
            if (!c.owner && !c.album.downloads) throw new Fail(20500, "Insufficient privileges");
            String to = c.me.mail != null ? c.me.mail : "user " + c.me.id;
            StandInServer.log("mail to " + to + ": download of album " + c.album.code + " ("
                    + store.mediaOf(c.album, null).size() + " items) " + store.albumPageUrl(c.album) + "/photos");
            return true;
        });
        on("GET", "albums/guests", c -> {
            Album al = c.inAlbum().album;
            List<Object> list = new ArrayList<>();
            for (Member m : al.members.values()) list.add(guestListItem(al, m));
            return list;
        });
        on("GET", "albums/guests/*/photos", c -> {
            Album al = c.inAlbum().album;
            Member m = member(al, c.var(0));
            Account g = store.accounts.get(m.accountId);
            List<Media> all = store.mediaOf(al, g.id);
            List<Object> items = new ArrayList<>();
            for (Media x : Store.slice(all, c.page())) items.add(store.mediaView(x, al, c.me));
            Map<String, Object> media = Json.obj("numPages", Store.pages(all.size()), "page", Math.max(c.page(), 1),
                    "mediaList", items, "photo", items);
            Map<String, Object> v = guestCounts(al, m);
            v.put("media", media);
            v.put("photos", media);
            return v;
        });
        on("GET", "albums/guests/*/activity", c -> {
            Album al = c.inAlbum().album;
            Member m = member(al, c.var(0));
            // The guest's fields with their page under "activities": the app reads its list as
            // "activities" (or "interactions"), the legacy module as "activity".
            Map<String, Object> activities = store.activityPage(al, m.accountId, c.page(), c.me);
            activities.put("activity", activities.get("activities"));
            Map<String, Object> v = guestCounts(al, m);
            v.put("activities", activities);
            return v;
        });
        on("POST", "albums/guests/*/lock", c -> lockGuest(c, Store.LOCKED));
        on("POST", "albums/guests/*/unlock", c -> lockGuest(c, Store.VALID));
    }

    private Object touched(Call c) {
        c.album.updated = System.currentTimeMillis();
        return store.albumView(c.album, c.me);
    }

    private Member member(Album al, String guestId) {
        Member m;
        try {
            m = al.members.get(Integer.parseInt(guestId));
        } catch (NumberFormatException e) {
            throw new Fail(22100, "Invalid id user");
        }
        if (m == null) throw new Fail(21000, "User not found");
        return m;
    }

    private Map<String, Object> guestCounts(Album al, Member m) {
        Account g = store.accounts.get(m.accountId);
        Map<String, Object> v = store.guestSummary(g, m);
        v.put("phoneId", g.lastPhone == null ? "" : g.lastPhone);
        v.put("idPhone", g.lastPhone == null ? "" : g.lastPhone);
        v.put("userId", String.valueOf(g.id));
        v.put("idUser", String.valueOf(g.id));
        v.put("role", String.valueOf(m.role));
        v.put("rol", String.valueOf(m.role));
        v.put("numPhotos", String.valueOf(store.count(al, g.id, 0)));
        v.put("numVideos", String.valueOf(store.count(al, g.id, 1)));
        v.put("numLikes", String.valueOf(likesBy(al, g.id)));
        return v;
    }

    private Map<String, Object> guestListItem(Album al, Member m) {
        Account g = store.accounts.get(m.accountId);
        Map<String, Object> v = store.guestSummary(g, m);
        int comments = 0;
        for (Media x : store.mediaOf(al, null)) {
            for (Comment cm : x.comments) {
                if (cm.accountId == g.id) comments++;
            }
        }
        v.put("role", String.valueOf(m.role));
        v.put("rol", String.valueOf(m.role));
        v.put("numPhotos", String.valueOf(store.count(al, g.id, 0)));
        v.put("numVideos", String.valueOf(store.count(al, g.id, 1)));
        v.put("numLikes", String.valueOf(likesBy(al, g.id)));
        v.put("numComments", String.valueOf(comments));
        v.put("receiveUploadNotifications", g.notifyPhotos);
        v.put("receiveCommentNotifications", g.notifyComments);
        v.put("receiveLikeNotifications", g.notifyLikes);
        v.put("isHidden", false);
        return v;
    }

    private int likesBy(Album al, int accountId) {
        int n = 0;
        for (Media x : store.mediaOf(al, null)) {
            if (x.likes.containsKey(accountId)) n++;
        }
        return n;
    }

    private Object lockGuest(Call c, int valid) {
        Album al = c.ownerOnly().album;
        Member m = member(al, c.var(0));
        if (m.accountId == al.ownerId) throw new Fail(20500, "Insufficient privileges");
        m.valid = valid;
        return store.userView(store.accounts.get(m.accountId), al);
    }

    // ---- §5 media, likes, comments -------------------------------------------------------------

    private void registerMedia() {
        on("GET", "albums/photos", c -> {
            Album al = c.inAlbum().album;
            List<Media> all = store.mediaOf(al, null);
            if (c.p("page") != null) all = Store.slice(all, c.page());
            List<Object> list = new ArrayList<>();
            for (Media m : all) list.add(store.mediaView(m, al, c.me));
            return list;
        });
        on("POST", "albums/photos", c -> {
            c.inAlbum();
            Req.Part photo = jpeg(c.req);
            Media m = new Media();
            m.id = store.newId();
            m.albumCode = c.album.code;
            m.ownerId = c.me.id;
            m.type = 0;
            m.created = m.updated = System.currentTimeMillis();
            int[] size = jpegSize(photo.data);
            m.width = size[0];
            m.height = size[1];
            m.key = "photo-" + m.id + ".jpg";
            store.blobs.put(m.key, new Blob(photo.data, "image/jpeg"));
            store.media.put(m.id, m);
            store.addActivity(c.album, Store.ACTIVITY_PHOTO, m.id, m.id, c.me.id, null);
            c.album.updated = m.created;
            Map<String, Object> v = store.mediaView(m, c.album, c.me);
            v.put("url", store.fileUrl(m.key));
            return v;
        });
        on("GET", "albums/photos/*", c -> {
            c.inAlbum();
            return store.mediaView(store.media(c.album, c.var(0)), c.album, c.me);
        });
        on("GET", "albums/check/photos", c -> {
            Album al = c.inAlbum().album;
            List<Media> all = store.mediaOf(al, null);
            return Json.obj(
                    "numPhotos", store.count(al, null, 0),
                    "numVideos", store.count(al, null, 1),
                    "lastPhotoId", all.isEmpty() ? null : String.valueOf(all.get(0).id),
                    "lastUpdate", Store.dateTime(al.updated));
        });
        on("DELETE", "users/photos/*", c -> {
            c.inAlbum();
            Media m = store.media(c.album, c.var(0));
            if (m.ownerId != c.me.id && !c.owner) throw new Fail(20500, "Insufficient privileges");
            m.valid = Store.DELETED;
            for (Comment cm : m.comments) store.comments.remove(cm.id);
            c.album.activity.removeIf(a -> a.mediaId == m.id);
            c.album.updated = System.currentTimeMillis();
            return true;
        });
        on("POST", "albums/photos/*/likes", c -> {
            c.inAlbum();
            Media m = store.media(c.album, c.var(0));
            Like old = m.likes.remove(c.me.id);
            if (old != null) {
                store.removeActivity(c.album, Store.ACTIVITY_LIKE, old.id);
            } else {
                Like l = new Like();
                l.id = store.newId();
                l.mediaId = m.id;
                l.accountId = c.me.id;
                l.date = System.currentTimeMillis();
                m.likes.put(c.me.id, l);
                store.addActivity(c.album, Store.ACTIVITY_LIKE, m.id, l.id, c.me.id, null);
            }
            return store.mediaView(m, c.album, c.me);
        });
        on("GET", "albums/photos/*/likes", c -> {
            c.inAlbum();
            Media m = store.media(c.album, c.var(0));
            List<Object> list = new ArrayList<>();
            for (Like l : m.likes.values()) list.add(store.likeView(l, c.album));
            Collections.reverse(list);
            return list;
        });
        on("GET", "albums/photos/*/comments", c -> {
            c.inAlbum();
            Media m = store.media(c.album, c.var(0));
            List<Object> list = new ArrayList<>();
            for (Comment cm : m.comments) list.add(store.commentItem(cm, c.album));
            return list;
        });
        on("POST", "albums/photos/*/comments", c -> {
            c.inAlbum();
            Media m = store.media(c.album, c.var(0));
            String text = c.p("comment") == null ? "" : c.p("comment").trim();
            if (text.isEmpty()) throw new Fail(20700, "Invalid POST params");
            Comment cm = new Comment();
            cm.id = store.newId();
            cm.mediaId = m.id;
            cm.accountId = c.me.id;
            cm.text = text;
            cm.date = System.currentTimeMillis();
            m.comments.add(cm);
            store.comments.put(cm.id, cm);
            store.addActivity(c.album, Store.ACTIVITY_COMMENT, m.id, cm.id, c.me.id, text);
            Map<String, Object> v = store.commentView(cm);
            v.put("user", store.userView(c.me, c.album));
            return v;
        });
        on("DELETE", "users/comments/*", c -> {
            c.inAlbum();
            Comment cm;
            try {
                cm = store.comments.get(Integer.parseInt(c.var(0)));
            } catch (NumberFormatException e) {
                cm = null;
            }
            Media m = cm == null ? null : store.media.get(cm.mediaId);
            if (m == null || !m.albumCode.equals(c.album.code)) throw new Fail(20400, "Comment not found");
            if (cm.accountId != c.me.id && !c.owner) throw new Fail(20500, "Insufficient privileges");
            m.comments.remove(cm);
            store.comments.remove(cm.id);
            store.removeActivity(c.album, Store.ACTIVITY_COMMENT, cm.id);
            return true;
        });
    }

    // ---- §6 user -------------------------------------------------------------------------------

    private void registerUsers() {
        on("GET", "users/photos", c -> {
            c.inAlbum();
            List<Object> list = new ArrayList<>();
            for (Media m : store.mediaOf(c.album, c.me.id)) list.add(store.mediaView(m, c.album, c.me));
            return list;
        });
        on("GET", "users/comments", c -> {
            c.inAlbum();
            List<Object> list = new ArrayList<>();
            for (Media m : store.mediaOf(c.album, null)) {
                for (Comment cm : m.comments) {
                    if (cm.accountId == c.me.id) list.add(store.commentItem(cm, c.album));
                }
            }
            return list;
        });
        on("GET", "users/check/photos", c -> {
            c.inAlbum();
            return Json.obj("numPhotos", store.count(c.album, c.me.id, 0), "numVideos", store.count(c.album, c.me.id, 1));
        });
        on("GET", "users/current", c -> store.profileView(c.user().me, c.phone));
        on("POST", "users/update", c -> {
            c.user();
            Account a = c.me;
            Req.Part photo = c.req.files.get("photo");
            if (photo != null) {
                a.avatarKey = "avatar-" + a.id + "-" + store.newId() + ".jpg";
                store.blobs.put(a.avatarKey, new Blob(jpeg(c.req).data, "image/jpeg"));
                return store.profileView(a, c.phone);
            }
            String name = c.p("name");
            String mail = c.p("mail");
            String password = c.p("password");
            if (name != null && name.trim().isEmpty()) throw new Fail(21400, "Invalid name");
            if (mail != null) {
                if (!MAIL.matcher(mail.trim()).matches()) throw new Fail(21600, "Invalid mail");
                Account other = store.byMail(mail);
                if (other != null && other != a) throw new Fail(21700, "Duplicate mail");
            }
            if (password != null && password.isEmpty()) throw new Fail(21800, "Invalid password");
            if (name != null) a.name = name.trim();
            if (mail != null) a.mail = mail.trim();
            if (password != null) a.password = password;
            if (c.p("app_notifications_photo") != null) a.notifyPhotos = "1".equals(c.p("app_notifications_photo"));
            if (c.p("app_notifications_comments") != null) a.notifyComments = "1".equals(c.p("app_notifications_comments"));
            if (c.p("app_notifications_likes") != null) a.notifyLikes = "1".equals(c.p("app_notifications_likes"));
            return store.profileView(a, c.phone);
        });
        on("POST", "users/insert", c -> {
            String name = blankToNull(c.p("name"));
            if (name == null) throw new Fail(21400, "Invalid name");
            c.inAlbum();
            c.me.name = name.trim();
            return store.userView(c.me, c.album);
        });
        on("GET", "users/*", c -> {
            c.inAlbum();
            Member m = member(c.album, c.var(0));
            return store.userView(store.accounts.get(m.accountId), c.album);
        });
    }

    // ---- §7 video, §8 moderation, §9 search, §10 review ------------------------------------------

    private void registerOther() {
        on("GET", "albums/videos/getAWSDeveloperIdentity", c -> {
            c.inAlbum();
            return Json.obj("identityId", "eu-west-1:" + UUID.randomUUID(), "token", store.hex(32));
        });
        on("POST", "albums/videos/new", c -> {
            c.inAlbum();
            String file = blankToNull(c.p("fileName"));
            String thumb = blankToNull(c.p("thumbnail"));
            if (file == null || thumb == null) throw new Fail(20700, "Invalid POST params");
            Media m = new Media();
            m.id = store.newId();
            m.albumCode = c.album.code;
            m.ownerId = c.me.id;
            m.type = 1;
            m.valid = 0;
            m.created = m.updated = System.currentTimeMillis();
            m.key = thumb;
            m.videoKey = file;
            store.media.put(m.id, m);
            Job job = new Job();
            job.id = "job-" + store.hex(8);
            job.mediaId = m.id;
            job.status = "1";
            store.jobs.put(job.id, job);
            String date = Store.dateTime(m.created);
            return Json.obj("jobId", job.id, "item", Json.obj(
                    "id", m.id,
                    "guestId", String.valueOf(m.ownerId), "idInvitado", String.valueOf(m.ownerId),
                    "idAlbum", String.valueOf(c.album.id),
                    "fichero", file,
                    "tipo", "1",
                    "valid", m.valid,
                    "fecha", date));
        });
        on("POST", "albums/videos/check", c -> {
            c.user();
            Map<Integer, String[]> items = new java.util.TreeMap<>();
            for (Map.Entry<String, String> e : c.req.params.entrySet()) {
                Matcher mt = ITEMS.matcher(e.getKey());
                if (!mt.matches()) continue;
                String[] pair = items.computeIfAbsent(Integer.parseInt(mt.group(1)), k -> new String[2]);
                pair[mt.group(2).equals("job_id") ? 0 : 1] = e.getValue();
            }
            List<Object> out = new ArrayList<>();
            for (String[] pair : items.values()) {
                Job job = pair[0] == null ? null : store.jobs.get(pair[0]);
                Media m = job == null ? null : store.media.get(job.mediaId);
                if (m == null || !String.valueOf(m.id).equals(pair[1]) || m.valid == Store.DELETED) {
                    out.add(Json.obj("jobId", pair[0], "itemId", pair[1], "status", "3", "error", "Unknown job"));
                    continue;
                }
                if (job.status.equals("1")) {
                    job.status = "2";
                    m.valid = Store.VALID;
                    m.updated = System.currentTimeMillis();
                    Album al = store.albums.get(m.albumCode);
                    store.addActivity(al, Store.ACTIVITY_PHOTO, m.id, m.id, m.ownerId, null);
                }
                out.add(Json.obj("jobId", job.id, "itemId", String.valueOf(m.id), "status", job.status, "error", null));
            }
            return out;
        });
        // The answer follows the layout of Pusher's private-channel auth: the key, a colon, then
        // the lowercase hex HMAC-SHA256 of socket_id + ":" + channel_name. Unlike a server signing
        // with the Pusher app's secret, it signs with pusherSecret, which the constructor takes
        // from store.hex(16) rather than from the app's configuration. The signature therefore
        // matches Pusher's only if that secret equals the app's own.
        on("POST", "pusher/auth", c -> {
            String socket = c.p("socket_id");
            String channel = c.p("channel_name");
            if (socket == null || channel == null) throw new Fail(20700, "Invalid POST params");
            return new Raw(Json.obj("auth", pusherKey + ":" + hmac(pusherSecret, socket + ":" + channel)));
        });
        on("POST", "android/review", c -> {
            Map<String, String> review = new java.util.LinkedHashMap<>();
            for (String k : new String[]{"id_phone", "comments", "version", "system", "model"}) review.put(k, c.p(k));
            store.reviews.add(review);
            return true;
        });
        for (String ping : PINGS) on("GET", "ping/" + ping, c -> true);
        on("GET", "search/venues", c -> Json.obj("venues", new ArrayList<>()));
        on("GET", "search/cities", c -> new ArrayList<>());
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static String blankToNull(String s) {
        return s == null || s.trim().isEmpty() ? null : s;
    }

    /** The multipart part "photo", which must hold a JPEG (21100 otherwise; 20700 when absent). */
    private static Req.Part jpeg(Req req) {
        Req.Part p = req.files.get("photo");
        if (p == null) throw new Fail(20700, "Invalid POST params");
        if (p.data.length < 4 || (p.data[0] & 0xff) != 0xFF || (p.data[1] & 0xff) != 0xD8) {
            throw new Fail(21100, "Invalid uploaded photo");
        }
        return p;
    }

    /** Width and height from the JPEG's start-of-frame marker; {0, 0} when none is found. */
    static int[] jpegSize(byte[] d) {
        int i = 2;
        while (i + 9 < d.length) {
            if ((d[i] & 0xff) != 0xFF) {
                i++;
                continue;
            }
            int marker = d[i + 1] & 0xff;
            if (marker == 0xFF) {
                i++;
                continue;
            }
            if (marker == 0xD8 || marker == 0x01 || (marker >= 0xD0 && marker <= 0xD7)) {
                i += 2;
                continue;
            }
            int len = ((d[i + 2] & 0xff) << 8) | (d[i + 3] & 0xff);
            boolean sof = marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC;
            if (sof) {
                int h = ((d[i + 5] & 0xff) << 8) | (d[i + 6] & 0xff);
                int w = ((d[i + 7] & 0xff) << 8) | (d[i + 8] & 0xff);
                return new int[]{w, h};
            }
            if (marker == 0xDA || len < 2) break;
            i += 2 + len;
        }
        return new int[]{0, 0};
    }

    private static String hmac(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
