// Backend replacement (stand-in for the app's server, which can't be had), in-memory: campus wall, likes, comments.
package backend;

import static backend.BackendServer.error;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import backend.BackendServer.Resp;
import backend.Store.Row;

import java.util.ArrayList;
import java.util.List;

/**
 * The campus wall (posts with source "schoolwall"; likes and comments are CommentApi's): the school's lists
 * by category, posting and deleting, a user's wall, my posts, the posts I like (both sources), the replies
 * under a comment and the unread banner (tables in Store).
 */
final class SchoolWallApi {

    private final Store store;

    SchoolWallApi(BackendServer server) {
        this.store = server.store;
        server.route("/api/schoolwall/school_category_lists", req -> ok(map("lists", store.table("wall_categories"))));
        server.route("/api/schoolwall/schoolwall_home", this::home);
        server.route("/api/schoolwall/add_schoolwall", this::add);
        server.route("/api/schoolwall/del_schoolwall", this::delete);
        server.route("/api/schoolwall/schoolwall_pesonnal_home", this::personal);
        server.route("/api/usercenter/my_wall", this::mine);
        server.route("/api/usercenter/my_schoolwall_zan", req -> liked(req, "schoolwall"));
        server.route("/api/usercenter/my_footsign_zan", req -> liked(req, "footsign"));
        server.route("/api/schoolwall/comment_child_lists", this::replies);
        server.route("/api/schoolwall/school_newest_message", this::newest);
    }

    /** token, category_id, school_id, page, page_size → data {lists:[post]}: the school's posts of a category. */
    private Resp home(Req req) {
        String uid = req.user().s("id");
        List<Row> lists = new ArrayList<Row>();
        for (Row p : wallPosts()) {
            if (p.s("school_id").equals(req.get("school_id").trim()) && p.s("category_id").equals(req.get("category_id").trim())) {
                lists.add(view(p, uid));
            }
        }
        return ok(map("lists", FootsignApi.page(req, lists)));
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
    private Resp delete(Req req) {
        Row p = post(req.get("id").trim());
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
        for (Row p : wallPosts()) {
            if (p.s("user_id").equals(req.get("user_id").trim())
                    && (school.isEmpty() || "0".equals(school) || p.s("school_id").equals(school))) {
                lists.add(view(p, uid));
            }
        }
        return ok(map("lists", FootsignApi.page(req, lists)));
    }

    /** token, page, page_size → data {lists:[post]}: my wall posts. */
    private Resp mine(Req req) {
        String uid = req.user().s("id");
        List<Row> lists = new ArrayList<Row>();
        for (Row p : wallPosts()) {
            if (p.s("user_id").equals(uid)) {
                lists.add(view(p, uid));
            }
        }
        return ok(map("lists", FootsignApi.page(req, lists)));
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
        return ok(map("lists", FootsignApi.page(req, lists)));
    }

    /** pid, page, page_size → data {lists:[reply]} in the order written. No token. */
    private Resp replies(Req req) {
        return ok(map("lists", FootsignApi.page(req, children(req.get("pid").trim()))));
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

    // ---- helpers ----

    /** Undeleted wall posts, newest first. */
    private List<Row> wallPosts() {
        List<Row> list = new ArrayList<Row>();
        for (Row p : Store.newestFirst(store.table("posts"))) {
            if ("schoolwall".equals(p.s("source")) && !"1".equals(p.s("is_del"))) {
                list.add(p);
            }
        }
        return list;
    }

    private Row post(String id) {
        Row p = store.find("posts", "id", id);
        if (p == null || !p.s("source").equals("schoolwall") || "1".equals(p.s("is_del"))) {
            throw error("动态不存在或已删除");
        }
        return p;
    }

    /** A post as a viewer sees it: author's username and avatar, counts, is_like, create_time as text. */
    private Row view(Row p, String viewerId) {
        return withAuthor(p)
                .set("comment_count", String.valueOf(CommentApi.count(store, "comments", p.s("source"), p.s("id"), null)))
                .set("like_count", String.valueOf(CommentApi.count(store, "likes", p.s("source"), p.s("id"), null)))
                .set("is_like", CommentApi.count(store, "likes", p.s("source"), p.s("id"), viewerId) > 0 ? "1" : "0")
                .set("create_time", Store.dateText(p.s("create_time")));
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
}
