// Backend replacement (stand-in for the app's server, which can't be had), in-memory: families (家书屋).
package backend;

import static backend.BackendServer.error;
import static backend.BackendServer.fail;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import backend.BackendServer.Resp;
import backend.Store.Row;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Families: families rows with home_type "1" (owner = user_id, family_leader "1" in family_members), a family
 * code (random_no) handed out by family_random_no and used once to create, a numeric jiguang_no (the IM group id).
 * family_notices {family_id, user_id (who is to join), inviter_id, title, status "2" pending / "1" agreed /
 * "3" refused}: a request (join_family, no inviter) is answered by the family's leader, an invitation
 * (add_family_user) by the invited user. family_codes {user_id, random_no, used}.
 */
final class FamilyLibraryApi {

    private final Store store;

    FamilyLibraryApi(BackendServer server) {
        this(server.store);
        server.route("/api/homelibrary/family_random_no", this::randomNo);
        server.route("/api/homelibrary/add_home_library", this::create);
        server.route("/api/homelibrary/family_user_list", this::members);
        server.route("/api/homelibrary/family_friend_select", this::friendsToInvite);
        server.route("/api/homelibrary/modify_family", this::modify);
        server.route("/api/homelibrary/isturb", this::disturb);
        server.route("/api/homelibrary/withdraw_family", this::remove);
        server.route("/api/homelibrary/withdraw_family_self", this::quit);
        server.route("/api/homelibrary/join_family", this::join);
        server.route("/api/homelibrary/family_notice", this::notices);
        server.route("/api/homelibrary/modify_family_user_status", this::answer);
    }

    /** token → data {random_no}: a new 6-digit family code for the caller. */
    private Resp randomNo(Req req) {
        return ok(map("random_no", newCode(req.user(), "0")));
    }

    /**
     * token, home_type, then either avatar, title, random_no (a code from family_random_no, used once) or
     * group_ysx_no (user ids invited at once); jiguang_no when the client has one → a family led by the caller.
     */
    private Resp create(Req req) {
        Row u = req.user();
        String code = req.get("random_no").trim();
        String title = req.get("title").trim();
        if (req.params.containsKey("title")) {
            Row issued = store.find("family_codes", "random_no", code);
            if (issued == null || !issued.s("user_id").equals(u.s("id")) || "1".equals(issued.s("used"))) {
                throw error("家庭码无效，请重新获取");
            }
            if (title.isEmpty()) {
                throw error("请输入家庭名称");
            }
            issued.set("used", "1");
        } else {
            title = u.s("username") + "的家";
            code = newCode(u, "1");
        }
        Row f = store.insert("families", Row.of("home_type", "1", "title", title, "avatar", req.media("avatar"),
                "voice_introduction", "", "random_no", code, "user_id", u.s("id"), "ysx_no", u.s("ysx_no"),
                "status", "1", "is_del", "0", "create_time", Store.now()));
        long id = Long.parseLong(f.s("id"));
        f.set("family_no", String.valueOf(500000 + id))
                .set("jiguang_no", req.get("jiguang_no").matches("\\d+") ? req.get("jiguang_no") : String.valueOf(90000000 + id));
        addMember(f, u, "1");
        for (String no : req.get("group_ysx_no").split(",")) {
            Row p = store.userById(no.trim());
            if (p != null) {
                invite(f, u, p);
            }
        }
        return ok("创建成功", null);
    }

    /**
     * token, family_id or jiguang_no, keywords (name or number, "" = all) → data {info, lists[members]}; neither id
     * given → no family, no members.
     */
    private Resp members(Req req) {
        Row u = req.user();
        String kw = req.get("keywords").trim();
        if (!req.has("family_id") && !req.has("jiguang_no")) {
            return ok(map("info", null, "lists", new ArrayList<Object>()));
        }
        Row f = req.has("family_id") ? store.find("families", "id", req.get("family_id").trim())
                : store.find("families", "jiguang_no", req.get("jiguang_no").trim());
        if (f == null || "1".equals(f.s("is_del"))) {
            return fail("404", "家庭不存在");
        }
        Row mine = member(f, u.s("id"));
        List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
        for (Row m : members(f)) {
            Row p = store.userById(m.s("user_id"));
            if (!p.s("username").contains(kw) && !p.s("ysx_no").contains(kw)) {
                continue;
            }
            lists.add(map("user_id", p.s("id"), "ysx_no", p.s("ysx_no"), "username", p.s("username"),
                    "avatar", p.s("avatar"), "family_leader", m.s("family_leader"), "is_disturb", m.s("is_disturb"),
                    "home_library_id", f.s("id"), "is_del", "0"));
        }
        return ok(map("info", map("id", f.s("id"), "title", f.s("title"), "ysx_no", f.s("ysx_no"),
                "family_no", f.s("family_no"), "random_no", f.s("random_no"), "home_type", f.s("home_type"),
                "avatar", f.s("avatar"), "voice_introduction", f.s("voice_introduction"), "jiguang_no", f.s("jiguang_no"),
                "is_distrub", mine == null ? "" : mine.s("is_disturb")), "lists", lists));
    }

    /** token, family_id, keywords → data {lists[User]}: the caller's family friends not in the family. */
    private Resp friendsToInvite(Req req) {
        String uid = req.user().s("id");
        Row f = store.find("families", "id", req.get("family_id").trim());
        String kw = req.get("keywords").trim();
        List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
        for (Row c : Store.newestFirst(store.table("contacts"))) {
            String other = c.s("user_id").equals(uid) ? c.s("friend_id") : c.s("friend_id").equals(uid) ? c.s("user_id") : null;
            Row p = other == null || !"1".equals(c.s("status")) || !"1".equals(c.s("home_type")) ? null : store.userById(other);
            if (p != null && member(f, other) == null && (p.s("username").contains(kw) || p.s("ysx_no").contains(kw))) {
                lists.add(map("id", p.s("id"), "user_id", p.s("id"), "ysx_no", p.s("ysx_no"), "username", p.s("username"),
                        "avatar", p.s("avatar")));
            }
        }
        return ok(map("lists", lists));
    }

    /** token, family_id, family_name, avatar, voice_introduction, jiguang_no → a member changes what is not empty. */
    private Resp modify(Req req) {
        Row f = family(req.get("family_id"));
        myMembership(f, req.user());
        String name = req.get("family_name").trim();
        String avatar = req.media("avatar");
        String voice = req.media("voice_introduction");
        f.set("title", name.isEmpty() ? f.s("title") : name).set("avatar", avatar.isEmpty() ? f.s("avatar") : avatar)
                .set("voice_introduction", voice.isEmpty() ? f.s("voice_introduction") : voice);
        return ok("修改成功", null);
    }

    /** token, family_id, disturb → the caller's do-not-disturb for the family. */
    private Resp disturb(Req req) {
        myMembership(family(req.get("family_id")), req.user()).set("is_disturb", req.get("disturb").trim());
        return ok("设置成功", null);
    }

    /** token, family_id, ysx_no → the leader removes that member, or dissolves the family with no ysx_no. */
    private Resp remove(Req req) {
        Row f = family(req.get("family_id"));
        if (!f.s("user_id").equals(req.user().s("id"))) {
            throw error("只有家长可以移出成员");
        }
        String no = req.get("ysx_no").trim();
        if (no.isEmpty()) {
            return dissolve(f);
        }
        Row p = store.userByYsxNo(no);
        Row m = p == null || p.s("id").equals(f.s("user_id")) ? null : member(f, p.s("id"));
        if (m == null) {
            throw error("该成员不在家庭中");
        }
        m.set("is_del", "1");
        return ok("已移出家庭", null);
    }

    /** token, family_id, ysx_nos (own) → the caller leaves; the leader leaving dissolves the family. */
    private Resp quit(Req req) {
        Row u = req.user();
        Row f = family(req.get("family_id"));
        Row m = myMembership(f, u);
        if (f.s("user_id").equals(u.s("id"))) {
            return dissolve(f);
        }
        m.set("is_del", "1");
        return ok("已退出家庭", null);
    }

    /** token, family_id, home_type → a request to join, for the leader to answer. */
    private Resp join(Req req) {
        Row u = req.user();
        Row f = family(req.get("family_id"));
        if (member(f, u.s("id")) != null) {
            throw error("你已在该家庭中");
        }
        notice(f, u, "", u.s("username") + " 申请加入 " + f.s("title"));
        return ok("申请已发送", null);
    }

    /** token, home_type, page, page_size → data {lists[Notice]}: requests to families I lead, invitations to me. */
    private Resp notices(Req req) {
        String uid = req.user().s("id");
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Row n : Store.newestFirst(store.table("family_notices"))) {
            Row f = store.find("families", "id", n.s("family_id"));
            if (uid.equals(addressee(store, n)) && !"1".equals(f.s("is_del"))) {
                boolean invited = !n.s("inviter_id").isEmpty();
                Row shown = invited ? store.userById(n.s("inviter_id")) : store.userById(n.s("user_id"));
                all.add(map("id", n.s("id"), "home_library_id", f.s("id"), "user_id", n.s("user_id"),
                        "username", shown.s("username"), "avatar", invited ? f.s("avatar") : shown.s("avatar"),
                        "title", n.s("title"), "status", n.s("status"), "ysx_no", store.userById(n.s("user_id")).s("ysx_no"),
                        "jiguang_no", f.s("jiguang_no"), "event_json", ""));
            }
        }
        int size = Math.max(1, req.getInt("page_size", 10));
        int from = Math.min(all.size(), (Math.max(1, req.getInt("page", 1)) - 1) * size);
        return ok(map("lists", all.subList(from, Math.min(all.size(), from + size))));
    }

    /** token, family_id, id, status (1 agree / 3 refuse) → answers a pending notice addressed to the caller. */
    private Resp answer(Req req) {
        String uid = req.user().s("id");
        Row n = store.find("family_notices", "id", req.get("id").trim());
        if (n == null || !uid.equals(addressee(store, n))) {
            throw error("无权处理该申请");
        }
        if (!"2".equals(n.s("status"))) {
            throw error("该申请已处理");
        }
        String status = req.get("status").trim();
        if (!status.equals("1") && !status.equals("3")) {
            throw error("状态错误");
        }
        n.set("status", status);
        if (status.equals("1")) {
            addMember(family(n.s("family_id")), store.userById(n.s("user_id")), "0");
        }
        return ok(status.equals("1") ? "已同意" : "已拒绝", null);
    }

    // ---- shared with BeeApi (add_family_user) and FamilyApi (red dots) ----

    FamilyLibraryApi(Store store) {
        this.store = store;
    }

    /** The inviter asks the user to join, unless already a member. */
    void invite(Row f, Row inviter, Row p) {
        if (member(f, p.s("id")) == null) {
            notice(f, p, inviter.s("id"), inviter.s("username") + " 邀请你加入 " + f.s("title"));
        }
    }

    /** Who answers the notice: the invited user, or the family's leader for a request. */
    static String addressee(Store store, Row notice) {
        Row f = store.find("families", "id", notice.s("family_id"));
        return notice.s("inviter_id").isEmpty() ? (f == null ? "" : f.s("user_id")) : notice.s("user_id");
    }

    // ---- helpers ----

    /** A family code no family uses, kept as the user's (used "1" when a family takes it at once). */
    private String newCode(Row u, String used) {
        String code;
        do {
            code = String.valueOf(100000 + Math.floorMod(store.hex(4).hashCode(), 900000));
        } while (store.find("family_codes", "random_no", code) != null);
        store.insert("family_codes", Row.of("user_id", u.s("id"), "random_no", code, "used", used));
        return code;
    }

    private Row family(String id) {
        Row f = store.find("families", "id", id.trim());
        if (f == null || "1".equals(f.s("is_del")) || !"1".equals(f.s("home_type"))) {
            throw error("家庭不存在");
        }
        return f;
    }

    private Row myMembership(Row f, Row u) {
        Row m = member(f, u.s("id"));
        if (m == null) {
            throw error("你不在该家庭中");
        }
        return m;
    }

    /** The live membership of the user, or null. */
    private Row member(Row f, String userId) {
        for (Row m : members(f)) {
            if (m.s("user_id").equals(userId)) {
                return m;
            }
        }
        return null;
    }

    private List<Row> members(Row f) {
        List<Row> out = new ArrayList<Row>();
        for (Row m : store.table("family_members")) {
            if (f != null && m.s("family_id").equals(f.s("id")) && !"1".equals(m.s("is_del"))) {
                out.add(m);
            }
        }
        return out;
    }

    /** Adds the user, or brings back one who left (a row per user and family). */
    private void addMember(Row f, Row u, String leader) {
        for (Row m : store.table("family_members")) {
            if (m.s("family_id").equals(f.s("id")) && m.s("user_id").equals(u.s("id"))) {
                m.set("is_del", "0").set("family_leader", leader);
                return;
            }
        }
        store.insert("family_members", Row.of("family_id", f.s("id"), "user_id", u.s("id"), "ysx_no", u.s("ysx_no"),
                "family_leader", leader, "is_disturb", "0", "is_del", "0"));
    }

    /** A pending notice for the user to join, unless one is pending already. */
    private void notice(Row f, Row u, String inviterId, String title) {
        for (Row n : store.table("family_notices")) {
            if (n.s("family_id").equals(f.s("id")) && n.s("user_id").equals(u.s("id")) && "2".equals(n.s("status"))) {
                return;
            }
        }
        store.insert("family_notices", Row.of("family_id", f.s("id"), "user_id", u.s("id"), "inviter_id", inviterId,
                "title", title, "status", "2"));
    }

    private Resp dissolve(Row f) {
        f.set("is_del", "1");
        for (Row m : members(f)) {
            m.set("is_del", "1");
        }
        return ok("家庭已解散", null);
    }
}
