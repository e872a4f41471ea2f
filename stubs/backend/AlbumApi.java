// Backend replacement (stand-in for the app's server, which can't be had), in-memory: photo albums.
package backend;

import static backend.BackendServer.error;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import backend.BackendServer.Resp;
import backend.Store.Row;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Albums (table albums {id, user_id, name, image (cover), is_secret "0"/"1"}) and their photos (table
 * album_pics {id, album_group_id, user_id, image}). Only the owner changes an album; other users never
 * see private albums or their photos.
 */
final class AlbumApi {

    private final Store store;

    AlbumApi(BackendServer server) {
        this.store = server.store;
        server.route("/api/album/album_group_lists", this::myAlbums);
        server.route("/api/album/album_friend_group_lists", this::friendAlbums);
        server.route("/api/album/album_angle_lists", this::photos);
        server.route("/api/album/album_datelists", this::months);
        server.route("/api/album/album_all", this::timeline);
        server.route("/api/album/add_album_group", this::addAlbum);
        server.route("/api/album/add_album_pic", this::addPhotos);
        server.route("/api/album/modidy_album_group", this::modifyAlbum);
        server.route("/api/album/del_album_group", this::deleteAlbum);
        server.route("/api/album/del_album_pic", this::deletePhoto);
    }

    /** token → data {lists[{id, name, image, count, is_secret}]}, newest first. */
    private Resp myAlbums(Req req) {
        return ok(map("lists", albumsOf(req.user().s("id"), true)));
    }

    /** token, friend_id → the friend's public albums, same shape. */
    private Resp friendAlbums(Req req) {
        Row viewer = req.user();
        String owner = req.get("friend_id").trim();
        return ok(map("lists", albumsOf(owner, owner.equals(viewer.s("id")))));
    }

    /** token, album_group_id, page, page_size → data {lists[{id, image, album_group_id, create_time}]}, newest first. */
    private Resp photos(Req req) {
        Row album = visibleAlbum(req.get("album_group_id").trim(), req.user().s("id"));
        List<Row> out = new ArrayList<Row>();
        for (Row p : Store.newestFirst(store.table("album_pics"))) {
            if (p.s("album_group_id").equals(album.s("id"))) {
                out.add(p);
            }
        }
        return ok(map("lists", page(out, req)));
    }

    /** token, friend_id (absent: the caller) → data {lists[{year, month "MM"}]}: months with visible photos, newest first. */
    private Resp months(Req req) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        List<String> seen = new ArrayList<String>();
        for (Row p : visiblePhotos(req)) {
            String ym = yearMonth(p.s("create_time"));
            if (!seen.contains(ym)) {
                seen.add(ym);
                out.add(map("year", ym.substring(0, 4), "month", ym.substring(5)));
            }
        }
        return ok(map("lists", out));
    }

    /** token, friend_id, start_time "yyyy-MM", page, page_size → photos from that month back, newest first. */
    private Resp timeline(Req req) {
        String start = req.get("start_time").trim();
        List<Row> out = new ArrayList<Row>();
        for (Row p : visiblePhotos(req)) {
            if (start.isEmpty() || yearMonth(p.s("create_time")).compareTo(start) <= 0) {
                out.add(p);
            }
        }
        return ok(map("lists", page(out, req)));
    }

    /** token, name (required), is_secret, image → a new album of the caller. */
    private Resp addAlbum(Req req) {
        Row u = req.user();
        if (!req.has("name")) {
            throw error("请输入相册名称");
        }
        store.insert("albums", Row.of("user_id", u.s("id"), "name", req.get("name").trim(),
                "is_secret", "1".equals(req.get("is_secret").trim()) ? "1" : "0", "image", req.media("image")));
        return ok("创建成功", null);
    }

    /** token, album_group_id, images (comma-joined URLs) → photos added to the caller's album. */
    private Resp addPhotos(Req req) {
        Row u = req.user();
        Row album = ownAlbum(req.get("album_group_id").trim(), u);
        String images = req.media("images");
        if (images.isEmpty()) {
            throw error("请选择图片");
        }
        for (String image : images.split(",")) {
            store.insert("album_pics", Row.of("album_group_id", album.s("id"), "user_id", u.s("id"), "image", image));
        }
        return ok("上传成功", null);
    }

    /** token, id, name, is_secret, image → the fields sent replace the album's. */
    private Resp modifyAlbum(Req req) {
        Row album = ownAlbum(req.get("id").trim(), req.user());
        if (req.has("name")) {
            album.set("name", req.get("name").trim());
        }
        if (req.has("is_secret")) {
            album.set("is_secret", "1".equals(req.get("is_secret").trim()) ? "1" : "0");
        }
        if (req.params.containsKey("image")) {
            album.set("image", req.media("image"));
        }
        return ok("修改成功", null);
    }

    /** token, id → the caller's album and its photos are gone. */
    private Resp deleteAlbum(Req req) {
        final Row album = ownAlbum(req.get("id").trim(), req.user());
        store.table("albums").remove(album);
        store.table("album_pics").removeIf(p -> p.s("album_group_id").equals(album.s("id")));
        return ok("删除成功", null);
    }

    /** token, id (photo) → removed when it is in one of the caller's albums. */
    private Resp deletePhoto(Req req) {
        Row photo = store.find("album_pics", "id", req.get("id").trim());
        if (photo == null || !photo.s("user_id").equals(req.user().s("id"))) {
            throw error("图片不存在");
        }
        store.table("album_pics").remove(photo);
        return ok("删除成功", null);
    }

    // ---- helpers ----

    private List<Map<String, Object>> albumsOf(String owner, boolean withPrivate) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Row a : Store.newestFirst(store.table("albums"))) {
            if (a.s("user_id").equals(owner) && (withPrivate || !"1".equals(a.s("is_secret")))) {
                int count = 0;
                for (Row p : store.table("album_pics")) {
                    count += p.s("album_group_id").equals(a.s("id")) ? 1 : 0;
                }
                out.add(map("id", a.s("id"), "name", a.s("name"), "image", a.s("image"),
                        "count", String.valueOf(count), "is_secret", a.s("is_secret")));
            }
        }
        return out;
    }

    /** Photos of friend_id (or the caller) in albums the caller may see, newest first. */
    private List<Row> visiblePhotos(Req req) {
        String viewer = req.user().s("id");
        String owner = req.has("friend_id") ? req.get("friend_id").trim() : viewer;
        List<Row> out = new ArrayList<Row>();
        for (Row p : Store.newestFirst(store.table("album_pics"))) {
            Row album = store.find("albums", "id", p.s("album_group_id"));
            if (p.s("user_id").equals(owner) && album != null
                    && (owner.equals(viewer) || !"1".equals(album.s("is_secret")))) {
                out.add(p);
            }
        }
        return out;
    }

    private Row visibleAlbum(String id, String viewer) {
        Row album = store.find("albums", "id", id);
        if (album == null || !album.s("user_id").equals(viewer) && "1".equals(album.s("is_secret"))) {
            throw error("相册不存在");
        }
        return album;
    }

    private Row ownAlbum(String id, Row user) {
        Row album = store.find("albums", "id", id);
        if (album == null || !album.s("user_id").equals(user.s("id"))) {
            throw error("相册不存在");
        }
        return album;
    }

    private static List<Row> page(List<Row> rows, Req req) {
        int size = req.getInt("page_size", 0);
        if (size <= 0) {
            return rows;
        }
        int from = Math.min(rows.size(), (Math.max(1, req.getInt("page", 1)) - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    /** "yyyy-MM" of an epoch-seconds create_time. */
    private static String yearMonth(String epochSeconds) {
        return new SimpleDateFormat("yyyy-MM").format(new Date(Long.parseLong(epochSeconds) * 1000L));
    }
}
