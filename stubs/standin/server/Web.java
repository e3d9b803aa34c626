/*
 * Routes each request path by its shape. The uploader path stores the posted file in the shared
 * Store and answers JSON carrying its URL, and /media/ paths serve stored blobs. Paths under
 * wedding/ and share/, and single-segment album URL paths, look up albums and media in the Store
 * to build escaped HTML pages. Any other .php path gets a placeholder page.
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import standin.server.Store.Account;
import standin.server.Store.Album;
import standin.server.Store.Blob;
import standin.server.Store.Media;

/**
 * Part of the stand-in for the product's API and website server (in memory, for local runs and
 * tests; see StandInServer). The website host: the image uploader the app's web views call,
 * the stored files, and plain pages for the album sites and the other pages the app opens.
 */
final class Web {

    static final class Page {
        final int status;
        final String type;
        final byte[] body;

        Page(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private final Store store;

    Web(Store store) {
        this.store = store;
    }

    Page handle(Req req, String path) {
        if (path.equals("/uploaders/appUploader.php")) return upload(req);
        if (path.startsWith("/media/")) return file(path.substring("/media/".length()));
        String[] parts = path.replaceAll("^/+|/+$", "").split("/");
        if (parts.length >= 2 && parts[0].equals("wedding")) {
            Album al = store.albums.get(parts[1]);
            String view = parts.length > 2 ? parts[2] : "";
            if (al != null && al.valid != Store.DELETED) return albumPage(al, view, req.param("ac"));
            return html(404, "Not found", "<p>No such album.</p>");
        }
        if (parts.length == 2 && parts[0].equals("share")) {
            try {
                Media m = store.media.get(Integer.parseInt(parts[1]));
                Album al = m == null ? null : store.albums.get(m.albumCode);
                if (m != null && m.valid == Store.VALID && al.sharePhotos) {
                    return html(200, esc(al.title), "<p><img src=\"" + esc(store.fileUrl(m.key)) + "\"></p>");
                }
            } catch (NumberFormatException ignored) {
            }
            return html(404, "Not found", "<p>No such photo.</p>");
        }
        if (parts.length == 1 && !parts[0].isEmpty() && !parts[0].endsWith(".php")) {
            for (Album al : store.albums.values()) {
                if (parts[0].equals(al.urlPath) && al.valid != Store.DELETED) return albumPage(al, "", req.param("ac"));
            }
        }
        if (path.endsWith(".php")) {
            String name = parts[parts.length - 1];
            return html(200, esc(name), "<p>Website page " + esc(path) + " (stand-in).</p>");
        }
        if (path.equals("/")) return html(200, "Stand-in website", "<p>Stand-in website of the local server.</p>");
        return html(404, "Not found", "<p>Not found.</p>");
    }

    /** [N] parts Filedata + type; [L] parts file + metadata. Answers {errorCode, callback, message}. */
    private Page upload(Req req) {
        if (!req.method.equals("POST")) return json(405, Json.obj("errorCode", 1, "callback", "", "message", "POST only"));
        Req.Part file = req.files.get("Filedata");
        if (file == null) file = req.files.get("file");
        if (file == null || file.data.length == 0) {
            return json(200, Json.obj("errorCode", 1, "callback", "", "message", "No file received"));
        }
        String type = req.param("type") != null ? req.param("type") : req.param("metadata");
        String key = "web-" + store.newId() + ".jpg";
        store.blobs.put(key, new Blob(file.data, file.contentType == null ? "image/jpeg" : file.contentType));
        String url = store.fileUrl(key);
        String callback = "window.appUploaderDone && window.appUploaderDone("
                + Json.write(Json.obj("type", type, "url", url)) + ");";
        return json(200, Json.obj("errorCode", 0, "callback", callback, "message", "", "url", url));
    }

    private Page file(String key) {
        Blob b = store.blobs.get(key);
        if (b == null) return html(404, "Not found", "<p>No such file.</p>");
        return new Page(200, b.type, b.data);
    }

    private Page albumPage(Album al, String view, String ac) {
        String title = esc(al.title.isEmpty() ? al.name + (al.partnerName.isEmpty() ? "" : " & " + al.partnerName) : al.title);
        StringBuilder sb = new StringBuilder();
        if (view.equals("admin")) {
            Account owner = store.accounts.get(al.ownerId);
            boolean signedIn = ac != null && ac.equals(owner.ac)
                    && System.currentTimeMillis() - owner.acIssued < Store.AC_LIFETIME_SECONDS * 1000;
            if (!signedIn) return html(403, title, "<p>Sign-in needed: open this page with the owner's ac.</p>");
            sb.append("<p>Signed in as ").append(esc(owner.name)).append(". Website ")
                    .append(al.website ? "visible" : "hidden").append(".</p>");
        } else if (!view.equals("photos") && !al.website) {
            return html(404, title, "<p>This website is not public.</p>");
        }
        if (al.weddingDate != null) sb.append("<p>").append(esc(al.weddingDate)).append("</p>");
        sb.append("<div>");
        for (Media m : store.mediaOf(al, null)) {
            sb.append("<img width=\"160\" src=\"").append(esc(store.fileUrl(m.key))).append("\">");
        }
        sb.append("</div>");
        return html(200, title, sb.toString());
    }

    private static Page html(int status, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        return new Page(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static Page json(int status, Map<String, Object> body) {
        return new Page(status, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
