// Backend replacement (stand-in for the app's server, which can't be had), in-memory: campus wall, likes, comments.
package backend;

import static backend.BackendServer.error;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import backend.BackendServer.Resp;
import backend.Store.Row;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The campus wall (posts with source "schoolwall"), the user's post and like lists (both sources), likes,
 * comments and replies, and their unread notices (tables in Store).
 */
final class SchoolWallApi {

    private final Store store;

    SchoolWallApi(BackendServer server) {
        this.store = server.store;
        server.route("/api/schoolwall/school_category_lists", req -> ok(map("lists", store.table("wall_categories"))));
        server.route("/api/schoolwall/schoolwall_home", this::home);
        server.route("/api/schoolwall/add_schoolwall", this::add);
        server.route("/api/schoolwall/del_schoolwall", req -> delete(req, "schoolwall"));
        server.route("/api/footsign/del_footsign", req -> delete(req, "footsign"));
        server.route("/api/schoolwall/schoolwall_pesonnal_home", this::personal);
        server.route("/api/usercenter/my_wall", req -> mine(req, "schoolwall"));
        server.route("/api/usercenter/my_footsign", req -> mine(req, "footsign"));
        server.route("/api/usercenter/my_schoolwall_zan", req -> liked(req, "schoolwall"));
        server.route("/api/usercenter/my_footsign_zan", req -> liked(req, "footsign"));
        server.route("/api/schoolwall/add_zan", this::like);
        server.route("/api/schoolwall/add_comment", this::comment);
        server.route("/api/schoolwall/comment_lists", this::comments);
        server.route("/api/schoolwall/comment_child_lists", this::replies);
        server.route("/api/schoolwall/school_newest_message", this::newest);
        server.route("/api/schoolwall/comment_newest", this::notices);
    }

    /** token, category_id, school_id, page, page_size → data {lists:[post]}: the school's posts of a category. */
    private Resp home(Req req) {
        String uid = req.user().s("id");
        List<Row> lists = new ArrayList<Row>();
        for (Row p : posts("schoolwall")) {
            if (p.s("school_id").equals(req.get("school_id").trim()) && p.s("category_id").equals(req.get("category_id").trim())) {
                lists.add(view(p, uid));
            }
        }
        return ok(map("lists", page(lists, req)));
    }

    /** token, school_id, category_id, images, video_url, video_image, address, longitude, latitude, content. */
    private Resp add(Req req) {
        Row u = req.user();
        String content = req.get("content").trim();
        if (content.isEmpty()) {
            throw error("内容不能为空");
        }
        if (store.find("wall_categories", "id", req.get("category_id").trim()) == null) {
            throw error("请选择分类");
        }
        String school = req.has("school_id") ? req.get("school_id").trim() : u.s("school_id");
        store.insert("posts", Row.of("source", "schoolwall", "user_id", u.s("id"), "school_id", school,
                "category_id", req.get("category_id").trim(), "content", content, "images", req.media("images"),
                "video_url", req.media("video_url"), "video_image", req.media("video_image"),
                "address", req.get("address"), "longitude", req.get("longitude"), "latitude", req.get("latitude"),
                "is_del", "0"));
        return ok("发布成功", null);
    }

    /** token, id → the author's own post is deleted (gone from every list). */
    private Resp delete(Req req, String source) {
        Row p = post(source, req.get("id").trim());
        if (!p.s("user_id").equals(req.user().s("id"))) {
            throw error("只能删除自己的动态");
        }
        p.set("is_del", "1");
        return ok("删除成功", null);
    }

    /** token, user_id, school_id, page, page_size → data {lists:[post]}: one user's wall posts (in that school). */
    private Resp personal(Req req) {
        String uid = req.user().s("id");
        String school = req.get("school_id").trim();
        List<Row> lists = new ArrayList<Row>();
        for (Row p : posts("schoolwall")) {
            if (p.s("user_id").equals(req.get("user_id").trim())
                    && (school.isEmpty() || "0".equals(school) || p.s("school_id").equals(school))) {
                lists.add(view(p, uid));
            }
        }
        return ok(map("lists", page(lists, req)));
    }

    /** token, page, page_size → data {lists:[post]}: my posts of a source. */
    private Resp mine(Req req, String source) {
        String uid = req.user().s("id");
        List<Row> lists = new ArrayList<Row>();
        for (Row p : posts(source)) {
            if (p.s("user_id").equals(uid)) {
                lists.add(view(p, uid));
            }
        }
        return ok(map("lists", page(lists, req)));
    }

    /** token, school_id (optional), page, page_size → data {lists:[post]}: posts I like, latest like first. */
    private Resp liked(Req req, String source) {
        String uid = req.user().s("id");
        String school = req.get("school_id").trim();
        List<Row> lists = new ArrayList<Row>();
        for (Row l : Store.newestFirst(store.table("likes"))) {
            Row p = store.find("posts", "id", l.s("info_id"));
            if (l.s("user_id").equals(uid) && l.s("source").equals(source) && p != null && !"1".equals(p.s("is_del"))
                    && (school.isEmpty() || p.s("school_id").equals(school))) {
                lists.add(view(p, uid));
            }
        }
        return ok(map("lists", page(lists, req)));
    }

    /** token, source, info_id, school_id → toggles my like; a new like is a notice to the author. */
    private Resp like(Req req) {
        Row u = req.user();
        String source = req.get("source").trim();
        Row p = post(source, req.get("info_id").trim());
        for (Row l : store.table("likes")) {
            if (l.s("source").equals(source) && l.s("info_id").equals(p.s("id")) && l.s("user_id").equals(u.s("id"))) {
                store.table("likes").remove(l);
                return ok("取消点赞", null);
            }
        }
        store.insert("likes", Row.of("source", source, "info_id", p.s("id"), "user_id", u.s("id")));
        notice(p, u, "2", "");
        return ok("点赞成功", null);
    }

    /**
     * token, source, info_id, school_id, content, reply_user_id, reply_user_name, pid ("" = a comment on the post,
     * otherwise a reply under that top-level comment) → a notice to the author.
     */
    private Resp comment(Req req) {
        Row u = req.user();
        String content = req.get("content").trim();
        if (content.isEmpty()) {
            throw error("请输入评论内容");
        }
        String source = req.get("source").trim();
        Row p = post(source, req.get("info_id").trim());
        String pid = req.has("pid") ? req.get("pid").trim() : "0";
        if (!"0".equals(pid)) {
            Row parent = store.find("comments", "id", pid);
            if (parent == null || !parent.s("info_id").equals(p.s("id")) || !parent.s("source").equals(source)) {
                throw error("评论不存在");
            }
        }
        store.insert("comments", Row.of("source", source, "info_id", p.s("id"), "pid", pid, "user_id", u.s("id"),
                "reply_user_id", req.get("reply_user_id").trim(), "reply_user_name", req.get("reply_user_name").trim(),
                "content", content, "school_id", req.get("school_id").trim()));
        notice(p, u, "1", content);
        return ok("评论成功", null);
    }

    /** info_id, source, page, page_size → data {lists:[comment + child[] replies]}, newest first. No token. */
    private Resp comments(Req req) {
        List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
        for (Row c : Store.newestFirst(store.table("comments"))) {
            if ("0".equals(c.s("pid")) && c.s("info_id").equals(req.get("info_id").trim())
                    && c.s("source").equals(req.get("source").trim())) {
                Map<String, Object> row = new LinkedHashMap<String, Object>(withAuthor(c));
                row.put("child", children(c.s("id")));
                lists.add(row);
            }
        }
        return ok(map("lists", page(lists, req)));
    }

    /** pid, page, page_size → data {lists:[reply]} in the order written. No token. */
    private Resp replies(Req req) {
        return ok(map("lists", page(children(req.get("pid").trim()), req)));
    }

    /** token, school_id → data {commentsCount, newestComments {source, avatar, username}} of my unread wall notices, or null. */
    private Resp newest(Req req) {
        String uid = req.user().s("id");
        List<Row> unread = new ArrayList<Row>();
        for (Row n : Store.newestFirst(store.table("notices"))) {
            if (n.s("to_user_id").equals(uid) && "schoolwall".equals(n.s("source")) && "0".equals(n.s("is_read"))) {
                unread.add(n);
            }
        }
        if (unread.isEmpty()) {
            return ok(null);
        }
        Row from = author(unread.get(0).s("from_user_id"));
        return ok(map("commentsCount", String.valueOf(unread.size()), "newestComments",
                Row.of("source", "schoolwall", "avatar", from.s("avatar"), "username", from.s("username"))));
    }

    /** token, school_id, source, page, page_size → data {lists:[{username, avatar, type, content, create_time, images}]}; marks them read. */
    private Resp notices(Req req) {
        String uid = req.user().s("id");
        List<Row> lists = new ArrayList<Row>();
        for (Row n : Store.newestFirst(store.table("notices"))) {
            if (n.s("to_user_id").equals(uid) && n.s("source").equals(req.get("source").trim())) {
                n.set("is_read", "1");
                Row from = author(n.s("from_user_id"));
                Row p = store.find("posts", "id", n.s("info_id"));
                String images = p == null ? "" : p.s("images");
                lists.add(Row.of("username", from.s("username"), "avatar", from.s("avatar"), "type", n.s("type"),
                        "content", n.s("content"), "create_time", Store.dateText(n.s("create_time")),
                        "images", images.contains(",") ? images.substring(0, images.indexOf(',')) : images));
            }
        }
        return ok(map("lists", page(lists, req)));
    }

    // ---- helpers ----

    /** Undeleted posts of a source, newest first. */
    private List<Row> posts(String source) {
        List<Row> list = new ArrayList<Row>();
        for (Row p : Store.newestFirst(store.table("posts"))) {
            if (p.s("source").equals(source) && !"1".equals(p.s("is_del"))) {
                list.add(p);
            }
        }
        return list;
    }

    private Row post(String source, String id) {
        Row p = store.find("posts", "id", id);
        if (p == null || !p.s("source").equals(source) || "1".equals(p.s("is_del"))) {
            throw error("动态不存在或已删除");
        }
        return p;
    }

    /** A post as a viewer sees it: author's username and avatar, counts, is_like, create_time as text. */
    private Row view(Row p, String viewerId) {
        int comments = 0;
        for (Row c : store.table("comments")) {
            if (c.s("info_id").equals(p.s("id")) && c.s("source").equals(p.s("source"))) {
                comments++;
            }
        }
        int likes = 0;
        boolean mine = false;
        for (Row l : store.table("likes")) {
            if (l.s("info_id").equals(p.s("id")) && l.s("source").equals(p.s("source"))) {
                likes++;
                mine |= l.s("user_id").equals(viewerId);
            }
        }
        Row v = withAuthor(p);
        v.set("comment_count", String.valueOf(comments)).set("like_count", String.valueOf(likes))
                .set("is_like", mine ? "1" : "0").set("create_time", Store.dateText(p.s("create_time")));
        return v;
    }

    private Row withAuthor(Row r) {
        Row u = author(r.s("user_id"));
        Row copy = new Row();
        copy.putAll(r);
        return copy.set("username", u.s("username")).set("avatar", u.s("avatar"));
    }

    private Row author(String id) {
        Row u = store.userById(id);
        return u == null ? new Row() : u;
    }

    private List<Row> children(String pid) {
        List<Row> list = new ArrayList<Row>();
        for (Row c : store.table("comments")) {
            if (c.s("pid").equals(pid)) {
                list.add(withAuthor(c));
            }
        }
        return list;
    }

    private void notice(Row post, Row from, String type, String content) {
        if (!post.s("user_id").equals(from.s("id"))) {
            store.insert("notices", Row.of("to_user_id", post.s("user_id"), "from_user_id", from.s("id"),
                    "source", post.s("source"), "info_id", post.s("id"), "type", type, "content", content, "is_read", "0"));
        }
    }

    private static <T> List<T> page(List<T> list, Req req) {
        int size = req.getInt("page_size", 0);
        if (size <= 0) {
            return list;
        }
        int from = Math.min(list.size(), (Math.max(1, req.getInt("page", 1)) - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }
}
