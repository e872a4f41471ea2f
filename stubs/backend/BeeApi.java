// Backend replacement (stand-in for the app's server, which can't be had), in-memory: Little Bee (小蜜蜂) live rooms.
package backend;

import static backend.BackendServer.error;
import static backend.BackendServer.fail;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import backend.BackendServer.Resp;
import backend.Store.Row;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Live rooms entered by a 6-digit connection code (kouling): families rows with home_type "4" {kouling, status
 * "1" live / "6" ended, push, pull, end_time} and their family_members (+ kicked "1" when the owner removed them);
 * bee_records {family_id, user_id (owner), time, video_url} for the history. The first to enter a code that has no
 * live room opens one and broadcasts; others join it.
 */
final class BeeApi {

    private static final int WAV_RATE = 8000;
    private final Store store;
    private final FamilyLibraryApi families;

    BeeApi(BackendServer server) {
        this.store = server.store;
        this.families = new FamilyLibraryApi(store);
        server.route("/api/homelibrary/add_bee", this::addBee);
        server.route("/api/homelibrary/get_bee", this::getBee);
        server.route("/api/homelibrary/guanbi_bee", this::close);
        server.route("/api/homelibrary/withdraw_bee", this::withdraw);
        server.route("/api/homelibrary/get_bee_lists", this::history);
        server.route("/api/homelibrary/bee_select", this::candidates);
        server.route("/api/homelibrary/add_family_user", this::addMembers);
    }

    /** token, kouling → joins the live room of the code, or opens one with the caller as owner. */
    private Resp addBee(Req req) {
        Row u = req.user();
        String kouling = req.get("kouling").trim();
        if (!kouling.matches("\\d{6}")) {
            throw error(kouling.isEmpty() ? "请输入连接码" : "连接码为6位数字");
        }
        Row room = room(kouling);
        if (room == null || "6".equals(room.s("status"))) {
            room = store.insert("families", Row.of("home_type", "4", "title", "小蜜蜂", "kouling", kouling,
                    "user_id", u.s("id"), "ysx_no", u.s("ysx_no"), "status", "1"));
            String stream = store.baseUrl.replaceFirst("^http", "rtmp") + "/live/bee_" + room.s("id");
            room.set("family_no", String.valueOf(800000 + Integer.parseInt(room.s("id"))))
                    .set("push", stream).set("pull", stream);
            join(room, u, "1");
            return ok("直播间已创建", null);
        }
        Row m = member(room, u.s("id"));
        if (m != null && "1".equals(m.s("kicked"))) {
            throw error("你已被移出该直播间");
        }
        join(room, u, "0");
        return ok("加入成功", null);
    }

    /** token, kouling → {info (the live room, else the code's last one), lists (members present)}. */
    private Resp getBee(Req req) {
        req.user();
        String kouling = req.get("kouling").trim();
        Row room = room(kouling);
        if (room == null) {
            throw error("连接码不存在");
        }
        List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
        for (Row m : store.table("family_members")) {
            Row p = m.s("family_id").equals(room.s("id")) && "0".equals(m.s("is_del")) ? store.userById(m.s("user_id")) : null;
            if (p != null) {
                lists.add(map("id", m.s("id"), "user_id", p.s("id"), "ysx_no", p.s("ysx_no"), "username", p.s("username"),
                        "avatar", p.s("avatar"), "family_leader", m.s("family_leader"), "is_disturb", m.s("is_disturb"),
                        "home_library_id", room.s("id"), "is_del", "0"));
            }
        }
        return ok(map("info", room, "lists", lists));
    }

    /** token, family_id → the owner ends the live; the session goes into the history with its recording. */
    private Resp close(Req req) {
        Row u = req.user();
        Row room = openRoom(req.get("family_id").trim());
        if (!room.s("user_id").equals(u.s("id"))) {
            throw error("只有主播可以关闭直播");
        }
        String end = Store.now();
        room.set("status", "6").set("end_time", end);
        long seconds = Math.max(1, Long.parseLong(end) - Long.parseLong(room.s("create_time")));
        String url = store.putFile("bee_" + room.s("id") + ".wav", "audio/wav", silence(seconds));
        store.insert("bee_records", Row.of("family_id", room.s("id"), "user_id", u.s("id"),
                "time", room.s("create_time"), "video_url", url));
        return ok("直播已关闭", null);
    }

    /** token, ysx_nos, family_id → a member leaves (own number), or the owner removes members. */
    private Resp withdraw(Req req) {
        Row u = req.user();
        Row room = openRoom(req.get("family_id").trim());
        List<String> nos = Arrays.asList(req.get("ysx_nos").trim().split("\\s*,\\s*"));
        boolean self = nos.size() == 1 && nos.contains(u.s("ysx_no"));
        if (!self && !room.s("user_id").equals(u.s("id"))) {
            throw error("只有主播可以移出成员");
        }
        if (!self && nos.contains(room.s("ysx_no"))) {
            throw error("不能移出主播，请关闭直播");
        }
        int removed = 0;
        for (String no : nos) {
            Row p = store.userByYsxNo(no);
            Row m = p == null ? null : member(room, p.s("id"));
            if (m != null && "0".equals(m.s("is_del"))) {
                m.set("is_del", "1").set("kicked", self ? "0" : "1");
                removed++;
            }
        }
        if (removed == 0) {
            throw error("该成员不在直播间");
        }
        return ok(self ? "已退出直播间" : "已移出直播间", null);
    }

    /** token, page, page_size → data {lists[{id, time, video_url}]}: ended sessions the caller was in at the end, newest first. */
    private Resp history(Req req) {
        String uid = req.user().s("id");
        List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
        for (Row r : Store.newestFirst(store.table("bee_records"))) {
            Row m = member(store.find("families", "id", r.s("family_id")), uid);
            if (m != null && "0".equals(m.s("is_del"))) {
                lists.add(map("id", r.s("id"), "time", r.s("time"), "video_url", r.s("video_url")));
            }
        }
        return ok(map("lists", FootsignApi.page(req, lists)));
    }

    /** token, family_id, keywords → data {lists[GroupData]}: the caller's friends not in the room; data null when no room. */
    private Resp candidates(Req req) {
        String uid = req.user().s("id");
        Row room = store.find("families", "id", req.get("family_id").trim());
        String kw = req.get("keywords").trim();
        if (room == null) {
            return fail("400", "直播间不存在");
        }
        List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
        for (Row c : Store.newestFirst(store.table("contacts"))) {
            String other = !"1".equals(c.s("status")) ? null
                    : c.s("user_id").equals(uid) ? c.s("friend_id") : c.s("friend_id").equals(uid) ? c.s("user_id") : null;
            Row f = other == null ? null : store.userById(other);
            Row m = f == null ? null : member(room, f.s("id"));
            if (f != null && (m == null || !"0".equals(m.s("is_del")))
                    && (f.s("username").contains(kw) || f.s("ysx_no").contains(kw))) {
                lists.add(map("id", f.s("id"), "ysx_no", f.s("ysx_no"), "username", f.s("username"), "avatar", f.s("avatar")));
            }
        }
        return ok(map("lists", lists));
    }

    /**
     * token, home_type, ysx_nos (ysx_nos or user ids), family_id → a member of the family row (any home_type)
     * brings the listed users in; to a family (home_type "1") they are invited (FamilyLibraryApi).
     */
    private Resp addMembers(Req req) {
        Row u = req.user();
        Row room = store.find("families", "id", req.get("family_id").trim());
        Row me = room == null ? null : member(room, u.s("id"));
        if (me == null || !"0".equals(me.s("is_del")) || "6".equals(room.s("status"))) {
            throw error("你不在该群中");
        }
        int added = 0;
        boolean family = "1".equals(room.s("home_type"));
        for (String no : req.get("ysx_nos").trim().split("\\s*,\\s*")) {
            Row p = no.isEmpty() ? null : store.userByYsxNo(no) != null ? store.userByYsxNo(no) : store.userById(no);
            if (p != null) {
                if (family) {
                    families.invite(room, u, p);
                } else {
                    join(room, p, "0");
                }
                added++;
            }
        }
        if (added == 0) {
            throw error("请选择成员");
        }
        return ok(family ? "邀请已发送" : "添加成功", null);
    }

    // ---- helpers ----

    private List<Row> rooms() {
        List<Row> out = new ArrayList<Row>();
        for (Row r : store.table("families")) {
            if ("4".equals(r.s("home_type"))) {
                out.add(r);
            }
        }
        return out;
    }

    /** The live room of the code, else its last one, else null. */
    private Row room(String kouling) {
        Row last = null;
        for (Row r : rooms()) {
            if (r.s("kouling").equals(kouling)) {
                last = r;
                if (!"6".equals(r.s("status"))) {
                    return r;
                }
            }
        }
        return last;
    }

    /** The live bee room with this id; refused when missing or ended. */
    private Row openRoom(String id) {
        for (Row r : rooms()) {
            if (r.s("id").equals(id)) {
                if ("6".equals(r.s("status"))) {
                    throw error("直播已结束");
                }
                return r;
            }
        }
        throw error("直播间不存在");
    }

    private Row member(Row room, String userId) {
        for (Row m : store.table("family_members")) {
            if (room != null && m.s("family_id").equals(room.s("id")) && m.s("user_id").equals(userId)) {
                return m;
            }
        }
        return null;
    }

    /** Adds the user to the room, or brings a member who left back. */
    private void join(Row room, Row user, String leader) {
        Row m = member(room, user.s("id"));
        if (m == null) {
            store.insert("family_members", Row.of("family_id", room.s("id"), "user_id", user.s("id"),
                    "ysx_no", user.s("ysx_no"), "family_leader", leader, "is_disturb", "0", "is_del", "0", "kicked", "0"));
        } else {
            m.set("is_del", "0").set("kicked", "0");
        }
    }

    /**
     * The session's recording: the pusher stand-in captures no sound, so it is silence as long as the live was
     * (8 kHz, 8-bit mono WAV).
     */
    private static byte[] silence(long seconds) {
        int n = (int) Math.min(seconds * WAV_RATE, 64L * 1024 * 1024);
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(WAV_RATE).putInt(WAV_RATE).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(n);
        while (b.hasRemaining()) {
            b.put((byte) 0x80);
        }
        return b.array();
    }
}
