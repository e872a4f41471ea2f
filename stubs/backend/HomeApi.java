// Backend replacement (stand-in for the app's server, which can't be had), in-memory: splash, agreements, home.
package backend;

import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import backend.BackendServer.Resp;
import backend.Store.Row;

import java.util.ArrayList;
import java.util.List;

/** Config and the college home: splash cover, agreement texts, index/index. */
final class HomeApi {

    private final Store store;

    HomeApi(BackendServer server) {
        this.store = server.store;
        server.route("/api/articles/background_start_up", this::splash);
        server.route("/api/register/agree", this::agree);
        server.route("/api/index/index", this::index);
    }

    /** (none) → data {id, image}: the newest splash cover. */
    private Resp splash(Req req) {
        List<Row> covers = Store.newestFirst(store.table("covers"));
        return ok(covers.isEmpty() ? null : covers.get(0));
    }

    /** id (6 = privacy policy, otherwise user agreement) → data {agree: HTML}. */
    private Resp agree(Req req) {
        String id = "6".equals(req.get("id").trim()) ? "6" : "0";
        return ok(map("agree", store.agreements.get(id)));
    }

    /**
     * token, lng, lat → data {slider_list[], article_list[] (the user's school and global), school_info
     * (null without a school), footsign_total, footsign_zan_total, schoolwall_total (the user's, as text)}.
     */
    private Resp index(Req req) {
        Row u = req.user();
        String uid = u.s("id");
        String schoolId = u.s("school_id");
        List<Row> articles = new ArrayList<Row>();
        for (Row a : Store.newestFirst(store.table("articles"))) {
            if ("0".equals(a.s("school_id")) || a.s("school_id").equals(schoolId)) {
                Row copy = new Row();
                copy.putAll(a);
                copy.set("create_time", Store.dateText(a.s("create_time")));
                articles.add(copy);
            }
        }
        int footsigns = 0;
        int schoolwall = 0;
        List<String> myFootsigns = new ArrayList<String>();
        for (Row p : store.table("posts")) {
            if (p.s("user_id").equals(uid) && !"1".equals(p.s("is_del"))) {
                if ("footsign".equals(p.s("source"))) {
                    footsigns++;
                    myFootsigns.add(p.s("id"));
                } else if ("schoolwall".equals(p.s("source"))) {
                    schoolwall++;
                }
            }
        }
        int zan = 0;
        for (Row l : store.table("likes")) {
            if ("footsign".equals(l.s("source")) && myFootsigns.contains(l.s("info_id"))) {
                zan++;
            }
        }
        Row school = "0".equals(schoolId) ? null : store.find("schools", "id", schoolId);
        return ok(map("slider_list", Store.newestFirst(store.table("sliders")), "article_list", articles,
                "school_info", school, "footsign_total", String.valueOf(footsigns),
                "footsign_zan_total", String.valueOf(zan), "schoolwall_total", String.valueOf(schoolwall)));
    }
}
