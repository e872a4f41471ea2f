// Backend replacement (stand-in for the app's server, which can't be had), in-memory: comments, likes, notices.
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
 * Comments and likes on posts of either source ("footsign" | "schoolwall"), and the notices they leave for
 * the post's author. Tables: comments {id, source, info_id, pid ("0" = top level), user_id, reply_user_id,
 * reply_user_name, content, school_id}; likes {source, info_id, user_id}; notices {to_user_id, from_user_id,
 * source, info_id, type "1" comment / "2" like, content, is_read}.
 */
final class CommentApi {

    private final Store store;

    CommentApi(BackendServer server) {
        this.store = server.store;
        server.route("/api/schoolwall/add_zan", this::like);
        server.route("/api/schoolwall/add_comment", this::comment);
        server.route("/api/schoolwall/comment_lists", this::comments);
        server.route("/api/schoolwall/comment_newest", this::newest);
    }

    /** token, source, info_id, school_id → likes the post, or takes the like back. */
    private Resp like(Req req) {
        Row u = req.user();
        Row post = post(req);
        for (Row l : store.table("likes")) {
            if (l.s("source").equals(post.s("source")) && l.s("info_id").equals(post.s("id")) && l.s("user_id").equals(u.s("id"))) {
                store.table("likes").remove(l);
                return ok("取消点赞", null);
            }
        }
        store.insert("likes", Row.of("source", post.s("source"), "info_id", post.s("id"), "user_id", u.s("id")));
        notice(u, post, "2", "");
        return ok("点赞成功", null);
    }

    /** token, source, info_id, school_id, content, reply_user_id, reply_user_name, pid ("" = top level). */
    private Resp comment(Req req) {
        Row u = req.user();
        Row post = post(req);
        String content = req.get("content").trim();
        if (content.isEmpty()) {
            throw error("请输入评论内容");
        }
        String pid = String.valueOf(req.getInt("pid", 0));
        store.insert("comments", Row.of("source", post.s("source"), "info_id", post.s("id"), "pid", pid,
                "user_id", u.s("id"), "reply_user_id", req.get("reply_user_id").trim(),
                "reply_user_name", req.get("reply_user_name").trim(), "content", content, "school_id", post.s("school_id")));
        notice(u, post, "1", content);
        return ok("评论成功", null);
    }

    /** info_id, source, page, page_size → data {lists[]}: top-level comments, newest first, each with child[] (its replies, oldest first). */
    private Resp comments(Req req) {
        String source = req.get("source").trim();
        String infoId = req.get("info_id").trim();
        List<Row> top = new ArrayList<Row>();
        for (Row c : Store.newestFirst(store.table("comments"))) {
            if (c.s("source").equals(source) && c.s("info_id").equals(infoId) && "0".equals(c.s("pid"))) {
                top.add(c);
            }
        }
        List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
        for (Row c : FootsignApi.page(req, top)) {
            List<Row> child = new ArrayList<Row>();
            for (Row r : store.table("comments")) {
                if (r.s("pid").equals(c.s("id"))) {
                    child.add(withAuthor(r));
                }
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>(withAuthor(c));
            m.put("child", child);
            lists.add(m);
        }
        return ok(map("lists", lists));
    }

    /** token, school_id, source, page, page_size → data {lists[]}: my notices of that source, newest first; now read. */
    private Resp newest(Req req) {
        Row u = req.user();
        String source = req.get("source").trim();
        List<Row> mine = new ArrayList<Row>();
        for (Row n : Store.newestFirst(store.table("notices"))) {
            if (n.s("to_user_id").equals(u.s("id")) && n.s("source").equals(source)) {
                mine.add(n);
            }
        }
        List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
        for (Row n : FootsignApi.page(req, mine)) {
            n.set("is_read", "1");
            Row from = store.userById(n.s("from_user_id"));
            Row post = store.find("posts", "id", n.s("info_id"));
            String image = post.s("images").isEmpty() ? post.s("video_image") : post.s("images").split(",")[0];
            lists.add(map("username", from.s("username"), "avatar", from.s("avatar"), "type", n.s("type"),
                    "content", n.s("content"), "create_time", Store.dateText(n.s("create_time")), "images", image));
        }
        return ok(map("lists", lists));
    }

    /** Rows of table (comments or likes) on the post, all or only by userId. */
    static int count(Store store, String table, String source, String infoId, String userId) {
        int n = 0;
        for (Row r : store.table(table)) {
            if (r.s("source").equals(source) && r.s("info_id").equals(infoId) && (userId == null || r.s("user_id").equals(userId))) {
                n++;
            }
        }
        return n;
    }

    // ---- helpers ----

    private Row post(Req req) {
        Row post = store.find("posts", "id", req.get("info_id").trim());
        if (post == null || !post.s("source").equals(req.get("source").trim()) || "1".equals(post.s("is_del"))) {
            throw error("内容不存在或已删除");
        }
        return post;
    }

    private void notice(Row from, Row post, String type, String content) {
        if (!from.s("id").equals(post.s("user_id"))) {
            store.insert("notices", Row.of("to_user_id", post.s("user_id"), "from_user_id", from.s("id"),
                    "source", post.s("source"), "info_id", post.s("id"), "type", type, "content", content, "is_read", "0"));
        }
    }

    private Row withAuthor(Row c) {
        Row author = store.userById(c.s("user_id"));
        Row v = new Row();
        v.putAll(c);
        return v.set("username", author.s("username")).set("avatar", author.s("avatar"));
    }
}
