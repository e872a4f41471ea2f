// Backend replacement (stand-in for the app's server, which can't be had), in-memory: passphrase rooms (一相见).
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
 * Passphrase rooms: families rows with home_type "3" {kouling, title, image, family_no, status "2" waiting / "1"
 * formed / "-1" dissolved, jiguang_no (the IM group, set when formed)} and their family_members. Users who enter the
 * same passphrase within {@link #MINUTES} minutes of the room's opening meet in it: once two are in it becomes a
 * group chat, later comers join that group; a room still alone when the time is up is dissolved, and the
 * passphrase then opens a new room.
 */
final class YixiangjianApi {

    static final int MINUTES = 5;
    private final Store store;

    YixiangjianApi(BackendServer server) {
        this.store = server.store;
        server.route("/api/homelibrary/add_yixiangjian", this::add);
        server.route("/api/homelibrary/get_yixiangjian", this::get);
        server.route("/api/homelibrary/yixiangjian_status", this::status);
        server.route("/api/homelibrary/withdraw_yixiangjian", this::withdraw);
    }

    /** token, kouling → joins the open room of the passphrase, or opens one. */
    private Resp add(Req req) {
        Row u = req.user();
        String kouling = req.get("kouling").trim();
        if (kouling.isEmpty()) {
            throw error("请输入群口令");
        }
        Row room = null;
        for (Row r : rooms(kouling)) {
            if (room == null && ("1".equals(expire(r).s("status")) || "2".equals(r.s("status"))) && age(r) < MINUTES * 60) {
                room = r;
            }
        }
        if (room == null) {
            room = store.insert("families", Row.of("home_type", "3", "title", "一相见 " + kouling, "kouling", kouling,
                    "image", u.s("avatar"), "avatar", u.s("avatar"), "user_id", u.s("id"), "ysx_no", u.s("ysx_no"), "status", "2"));
            room.set("family_no", String.valueOf(700000 + Integer.parseInt(room.s("id"))));
        }
        if (member(room, u.s("id")) == null) {
            store.insert("family_members", Row.of("family_id", room.s("id"), "user_id", u.s("id"), "ysx_no", u.s("ysx_no"),
                    "family_leader", room.s("user_id").equals(u.s("id")) ? "1" : "0", "is_disturb", "0", "is_del", "0"));
        }
        if ("2".equals(room.s("status")) && members(room).size() >= 2) {
            room.set("status", "1").set("jiguang_no", String.valueOf(90000000 + Integer.parseInt(room.s("id"))));
        }
        return ok("加入成功", null);
    }

    /** token, kouling → {min, people_count, info (the caller's room of the passphrase), lists (its members)}. */
    private Resp get(Req req) {
        Row room = myRoom(req);
        if (room == null) {
            throw error("口令群不存在");
        }
        List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
        for (Row m : members(room)) {
            Row p = store.userById(m.s("user_id"));
            lists.add(map("user_id", p.s("id"), "ysx_no", p.s("ysx_no"), "username", p.s("username"), "avatar", p.s("avatar"),
                    "family_leader", m.s("family_leader"), "home_library_id", room.s("id"), "is_del", "0"));
        }
        return ok(map("min", String.valueOf(MINUTES), "people_count", String.valueOf(lists.size()), "info", room, "lists", lists));
    }

    /** token, kouling → {status ("1" formed, "2" waiting, "-1" dissolved, "-2" not in a room), jiguang_no, ysx_no}. */
    private Resp status(Req req) {
        Row room = myRoom(req);
        if (room == null) {
            return ok(map("status", "-2", "jiguang_no", "", "ysx_no", ""));
        }
        return ok(map("status", expire(room).s("status"), "jiguang_no", room.s("jiguang_no"), "ysx_no", room.s("ysx_no")));
    }

    /** token, ysx_no, family_id → the caller leaves the room; an emptied room is dissolved. */
    private Resp withdraw(Req req) {
        Row u = req.user();
        Row room = store.find("families", "id", req.get("family_id").trim());
        Row m = room == null || !"3".equals(room.s("home_type")) ? null : member(room, u.s("id"));
        if (m == null) {
            throw error("你不在该口令群中");
        }
        m.set("is_del", "1");
        if (members(room).isEmpty()) {
            room.set("status", "-1");
        }
        return ok("已退出", null);
    }

    // ---- helpers ----

    /** The passphrase's rooms, newest first. */
    private List<Row> rooms(String kouling) {
        List<Row> out = new ArrayList<Row>();
        for (Row r : Store.newestFirst(store.table("families"))) {
            if ("3".equals(r.s("home_type")) && r.s("kouling").equals(kouling)) {
                out.add(r);
            }
        }
        return out;
    }

    /** The newest room of the passphrase the caller is in, or null. */
    private Row myRoom(Req req) {
        String uid = req.user().s("id");
        for (Row r : rooms(req.get("kouling").trim())) {
            if (member(r, uid) != null) {
                return r;
            }
        }
        return null;
    }

    /** A waiting room whose time is up is dissolved. */
    private Row expire(Row room) {
        if ("2".equals(room.s("status")) && age(room) >= MINUTES * 60) {
            room.set("status", "-1");
        }
        return room;
    }

    private long age(Row room) {
        return Long.parseLong(Store.now()) - Long.parseLong(room.s("create_time"));
    }

    private List<Row> members(Row room) {
        List<Row> out = new ArrayList<Row>();
        for (Row m : store.table("family_members")) {
            if (m.s("family_id").equals(room.s("id")) && "0".equals(m.s("is_del"))) {
                out.add(m);
            }
        }
        return out;
    }

    private Row member(Row room, String uid) {
        for (Row m : members(room)) {
            if (m.s("user_id").equals(uid)) {
                return m;
            }
        }
        return null;
    }
}
