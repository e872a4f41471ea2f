// Backend replacement (stand-in for the app's server, which can't be had), in-memory: footprints (足签).
package backend;

import static backend.BackendServer.error;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import backend.BackendServer.Resp;
import backend.Store.Row;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Footprints: posts rows with source "footsign" {user_id, content, images (csv), video_url,
 * video_image, address, latitude, longitude, fanwei (radius in metres), red_id ("0" = none), is_del}; the
 * visibility ranges; the nearby feed (a post shows where its fanwei reaches), my footprints, delete, the
 * unread-message banner and the background themes (themes {id, image}).
 */
final class FootsignApi {

    private static final String[][] DISTANCES = {{"1公里内可见", "1000"}, {"5公里内可见", "5000"}, {"50公里内可见", "50000"}};

    private final Store store;

    FootsignApi(BackendServer server) {
        this.store = server.store;
        int[][] colors = {{0x3A7BD5, 0x00D2FF}, {0xF7971E, 0xFFD200}, {0x56AB2F, 0xA8E063}};
        for (int i = 0; i < colors.length; i++) {
            store.insert("themes", Row.of("image", store.putFile("theme_" + (i + 1) + ".png", "image/png",
                    Store.png(360, 640, colors[i][0], colors[i][1]))));
        }
        server.route("/api/footsign/footsign_distance", this::distances);
        server.route("/api/footsign/add_footsign", this::add);
        server.route("/api/footsign/footsign_home", this::nearby);
        server.route("/api/usercenter/my_footsign", this::mine);
        server.route("/api/footsign/del_footsign", this::delete);
        server.route("/api/footsign/footsign_newest_message", this::newestMessage);
        server.route("/api/articles/theme_list", req -> ok(map("lists", store.table("themes"))));
    }

    /** (none) → data {lists[] {title, distance}}. */
    private Resp distances(Req req) {
        List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
        for (String[] d : DISTANCES) {
            lists.add(map("title", d[0], "distance", d[1]));
        }
        return ok(map("lists", lists));
    }

    /**
     * token, red_id (0 = none: else the caller's frozen footprint packet, which this post unfreezes), images,
     * video_url, video_image, address, fanwei, longitude, latitude, content.
     */
    private Resp add(Req req) {
        Row u = req.user();
        if (req.get("content").trim().isEmpty()) {
            throw error("内容不能为空");
        }
        double lat = number(req.get("latitude"));
        double lng = number(req.get("longitude"));
        if (req.get("address").trim().isEmpty() || Double.isNaN(lat) || Double.isNaN(lng)) {
            throw error("请选择地址");
        }
        String redId = String.valueOf(req.getInt("red_id", 0));
        Row packet = store.find("red_packets", "id", redId);
        if (!"0".equals(redId) && (packet == null || !packet.s("sender_id").equals(u.s("id"))
                || !"footsign".equals(packet.s("source")) || !"1".equals(packet.s("frozen")))) {
            throw error("红包不存在");
        }
        Row post = store.insert("posts", Row.of("source", "footsign", "user_id", u.s("id"), "school_id", "0",
                "content", req.get("content").trim(), "images", req.media("images"), "video_url", req.media("video_url"),
                "video_image", req.media("video_image"), "address", req.get("address").trim(),
                "latitude", String.valueOf(lat), "longitude", String.valueOf(lng),
                "fanwei", String.valueOf(Math.max(0, req.getInt("fanwei", 1000))), "red_id", redId, "is_del", "0"));
        if (packet != null) {
            packet.set("frozen", "0").set("for_id", post.s("id"));
        }
        return ok("发布成功", null);
    }

    /** token, lat, lng, page, page_size → data {lists[]}: live footprints whose range reaches (lat, lng), newest first. */
    private Resp nearby(Req req) {
        Row u = req.user();
        double lat = number(req.get("lat"));
        double lng = number(req.get("lng"));
        List<Row> found = new ArrayList<Row>();
        for (Row p : live()) {
            if (distance(lat, lng, number(p.s("latitude")), number(p.s("longitude"))) <= Double.parseDouble(p.s("fanwei"))) {
                found.add(p);
            }
        }
        return ok(map("lists", views(page(req, found), u)));
    }

    /** token, page, page_size → data {lists[]}: the caller's live footprints, newest first. */
    private Resp mine(Req req) {
        Row u = req.user();
        List<Row> found = new ArrayList<Row>();
        for (Row p : live()) {
            if (p.s("user_id").equals(u.s("id"))) {
                found.add(p);
            }
        }
        return ok(map("lists", views(page(req, found), u)));
    }

    /** token, id → the owner deletes the footprint. */
    private Resp delete(Req req) {
        Row u = req.user();
        Row p = store.find("posts", "id", req.get("id").trim());
        if (p == null || !"footsign".equals(p.s("source")) || "1".equals(p.s("is_del"))) {
            throw error("足签不存在");
        }
        if (!p.s("user_id").equals(u.s("id"))) {
            throw error("只能删除自己的足签");
        }
        p.set("is_del", "1");
        return ok("删除成功", null);
    }

    /** token → data {commentsCount, newestComments {source, avatar, username}} for unread notices, else null. */
    private Resp newestMessage(Req req) {
        Row u = req.user();
        List<Row> unread = new ArrayList<Row>();
        for (Row n : store.table("notices")) {
            if (n.s("to_user_id").equals(u.s("id")) && "footsign".equals(n.s("source")) && !"1".equals(n.s("is_read"))) {
                unread.add(n);
            }
        }
        if (unread.isEmpty()) {
            return ok(null);
        }
        Row from = store.userById(unread.get(unread.size() - 1).s("from_user_id"));
        return ok(map("commentsCount", String.valueOf(unread.size()), "newestComments",
                map("source", "footsign", "avatar", from.s("avatar"), "username", from.s("username"))));
    }

    // ---- helpers ----

    private List<Row> live() {
        List<Row> out = new ArrayList<Row>();
        for (Row p : Store.newestFirst(store.table("posts"))) {
            if ("footsign".equals(p.s("source")) && !"1".equals(p.s("is_del"))) {
                out.add(p);
            }
        }
        return out;
    }

    /** The posts as the viewer sees them: author, counts, like and red packet flags, display time. */
    private List<Row> views(List<Row> posts, Row viewer) {
        List<Row> out = new ArrayList<Row>();
        for (Row p : posts) {
            Row author = store.userById(p.s("user_id"));
            Row packet = store.find("red_packets", "id", p.s("red_id"));
            Row v = new Row();
            v.putAll(p);
            v.set("username", author.s("username")).set("avatar", author.s("avatar"))
                    .set("comment_count", String.valueOf(CommentApi.count(store, "comments", "footsign", p.s("id"), null)))
                    .set("like_count", String.valueOf(CommentApi.count(store, "likes", "footsign", p.s("id"), null)))
                    .set("is_like", CommentApi.count(store, "likes", "footsign", p.s("id"), viewer.s("id")) > 0 ? "1" : "0")
                    .set("is_hide", packet == null ? "1" : "2")
                    .set("is_view", packet != null && RedPacketApi.canClaim(store, packet, viewer) ? "1" : "0")
                    .set("create_time", Store.dateText(p.s("create_time")));
            out.add(v);
        }
        return out;
    }

    /** The page asked for by page (from 1) and page_size (0 = all). */
    static <T> List<T> page(Req req, List<T> all) {
        int size = req.getInt("page_size", 0);
        if (size <= 0) {
            return all;
        }
        int from = Math.min(all.size(), (Math.max(1, req.getInt("page", 1)) - 1) * size);
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** Great-circle distance in metres (NaN coordinates give NaN, which reaches nothing). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
