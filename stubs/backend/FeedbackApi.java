// Backend replacement (stand-in for the app's server, which can't be had), in-memory: feedback and reports.
package backend;

import static backend.BackendServer.error;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import backend.BackendServer.Resp;
import backend.Store.Row;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Feedback: user/feedback stores one (the report screen sends it too), comment/my_feedback lists mine. */
final class FeedbackApi {

    private final Store store;

    FeedbackApi(BackendServer server) {
        this.store = server.store;
        server.route("/api/user/feedback", this::post);
        server.route("/api/comment/my_feedback", this::list);
    }

    /** token, mobile, image (comma-joined URLs, maybe encoded), content, type. */
    private Resp post(Req req) {
        Row u = req.user();
        String content = req.get("content").trim();
        if (content.isEmpty()) {
            throw error("内容不能为空");
        }
        store.insert("feedbacks", Row.of("user_id", u.s("id"), "mobile", req.get("mobile").trim(),
                "image", req.media("image"), "content", content, "type", req.get("type").trim(),
                "reply_content", "", "reply_time", ""));
        return ok("提交成功", null);
    }

    /** token, page, page_size → data {lists[{id, avatar, username, content, image, create_time, reply_*}]}, newest first. */
    private Resp list(Req req) {
        Row u = req.user();
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        for (Row f : Store.newestFirst(store.table("feedbacks"))) {
            if (f.s("user_id").equals(u.s("id"))) {
                mine.add(map("id", f.s("id"), "avatar", u.s("avatar"), "username", u.s("username"),
                        "content", f.s("content"), "image", f.s("image"), "create_time", Store.dateText(f.s("create_time")),
                        "reply_content", f.s("reply_content"), "reply_time", f.s("reply_time")));
            }
        }
        int size = Math.max(1, req.getInt("page_size", 10));
        int from = Math.min(mine.size(), (Math.max(1, req.getInt("page", 1)) - 1) * size);
        return ok(map("lists", mine.subList(from, Math.min(mine.size(), from + size))));
    }
}
