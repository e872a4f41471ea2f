// Backend replacement (stand-in for the app's server, which can't be had), in-memory: school list.
package backend;

import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import backend.BackendServer.Resp;
import backend.Store.Row;

import java.util.ArrayList;
import java.util.List;

/** Schools (seeded in Store with GB/T 2260 region codes). The client reads regions from its own asset. */
final class SchoolApi {

    private final Store store;

    SchoolApi(BackendServer server) {
        this.store = server.store;
        server.route("/api/user/school_all", this::schoolAll);
    }

    /** (none) or province_id, city_id, area_id → data {lists:[{id, schoolname, ...region}]}. No token. */
    private Resp schoolAll(Req req) {
        List<Row> lists = new ArrayList<Row>();
        for (Row s : store.table("schools")) {
            if (matches(req, s, "province_id") && matches(req, s, "city_id") && matches(req, s, "area_id")) {
                lists.add(s);
            }
        }
        return ok(map("lists", lists));
    }

    private static boolean matches(Req req, Row school, String field) {
        String want = req.get(field).trim();
        return want.isEmpty() || "0".equals(want) || want.equals(school.s(field));
    }
}
