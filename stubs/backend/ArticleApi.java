// Backend replacement (stand-in for the app's server, which can't be had), in-memory: school news.
package backend;

import static backend.BackendServer.error;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import backend.BackendServer.Resp;
import backend.Store.Row;

import java.util.ArrayList;
import java.util.List;

/** School news: article categories, article lists and details, slider details (tables in Store). */
final class ArticleApi {

    private final Store store;

    ArticleApi(BackendServer server) {
        this.store = server.store;
        server.route("/api/articles/article_category_lists", this::categories);
        server.route("/api/articles/article_list", this::articles);
        server.route("/api/articles/article_detail", this::articleDetail);
        server.route("/api/articles/slider_detail", this::sliderDetail);
    }

    /** school_id → data {lists:[{id, category_name}]}: the school's and the global ("0") categories. No token. */
    private Resp categories(Req req) {
        List<Row> lists = new ArrayList<Row>();
        for (Row c : store.table("article_categories")) {
            if (forSchool(c, req.get("school_id").trim())) {
                lists.add(c);
            }
        }
        return ok(map("lists", lists));
    }

    /** token, school_id, category_id → data {lists:[{id, title, image, create_time (text)}]}, newest first. */
    private Resp articles(Req req) {
        req.user();
        List<Row> lists = new ArrayList<Row>();
        for (Row a : Store.newestFirst(store.table("articles"))) {
            if (forSchool(a, req.get("school_id").trim()) && a.s("category_id").equals(req.get("category_id").trim())) {
                lists.add(Row.of("id", a.s("id"), "title", a.s("title"), "image", a.s("image"),
                        "create_time", Store.dateText(a.s("create_time"))));
            }
        }
        return ok(map("lists", lists));
    }

    /** school_id, article_id → data {title, content (HTML), create_time (text)}. No token. */
    private Resp articleDetail(Req req) {
        return ok(detail(store.find("articles", "id", req.get("article_id").trim()), "文章不存在"));
    }

    /** id → data {title, content, create_time (text)}. No token. */
    private Resp sliderDetail(Req req) {
        return ok(detail(store.find("sliders", "id", req.get("id").trim()), "轮播图不存在"));
    }

    private static Row detail(Row r, String missing) {
        if (r == null) {
            throw error(missing);
        }
        return Row.of("title", r.s("title"), "content", r.s("content"), "create_time", Store.dateText(r.s("create_time")));
    }

    private static boolean forSchool(Row r, String schoolId) {
        return "0".equals(r.s("school_id")) || r.s("school_id").equals(schoolId);
    }
}
