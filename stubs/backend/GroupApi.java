// Backend replacement (stand-in for the app's server, which can't be had), in-memory: chat groups and the IM group registry.
package backend;

import static backend.BackendServer.error;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import backend.BackendServer.Resp;
import backend.Store.Row;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Chat groups (group_list; the group id is the IM group id): create, my groups and search, members,
 * info, rename, do-not-disturb, friends to invite, invite, kick, leave, dismiss. Tables: groups {id, name, avatar,
 * voice_introduction, uid (owner), type, ysx_no (group number), is_del}; group_members {group_id,
 * user_id, state ("1" owner), status (notification: "0" do not disturb, "1" notify)}; group_applies {group_id,
 * user_id, owner_id, remarks, status "1" accepted / "2" pending / "3" refused}, which the client sees as "2" / "0" / "1".
 * /api/im/group is the IM service's view of a group (RongIMClient.GROUP_PATH): a chat group by id,
 * else a family by jiguang_no, with its members' user ids.
 */
final class GroupApi {

    /** group_applies status → what reviewList shows ("0" pending, "1" refused, "2" agreed). */
    private static final Map<String, Object> CLIENT_STATUS = map("1", "2", "2", "0", "3", "1");
    private final Store store;

    GroupApi(BackendServer server) {
        this.store = server.store;
        server.route("/api/group_list/addGroup", this::addGroup);
        server.route("/api/group_list/myGroupList", this::myGroupList);
        server.route("/api/group_list/myGroupUserList", this::groupUserList);
        server.route("/api/group_list/groupInfo", this::groupInfo);
        server.route("/api/group_list/updateGroup", this::updateGroup);
        server.route("/api/group_list/msgLeave", this::msgLeave);
        server.route("/api/group_list/invitationUser", this::invite);
        server.route("/api/group_list/kickOutUser", this::kick);
        server.route("/api/group_list/outGroup", this::leave);
        server.route("/api/group_list/groupDismiss", this::dismiss);
        server.route("/api/homelibrary/normal_friend_select", this::friendsToInvite);
        server.route("/api/group_list/applyAdd", this::apply);
        server.route("/api/group_list/reviewList", this::reviewList);
        server.route("/api/group_list/setStatus", this::setStatus);
        server.route("/api/im/group", this::imGroup);
    }

    /** token, name, avatar, voice_introduction, user_ids (comma, without the creator), type → the creator owns it. */
    private Resp addGroup(Req req) {
        Row me = req.user();
        List<Row> others = users(req.get("user_ids"));
        if (others.isEmpty()) {
            throw error("请选择群成员");
        }
        String name = req.get("name").trim();
        if (name.isEmpty()) {
            StringBuilder sb = new StringBuilder(me.s("username"));
            for (Row u : others.subList(0, Math.min(2, others.size()))) {
                sb.append("、").append(u.s("username"));
            }
            name = sb.toString();
        }
        Row g = store.insert("groups", Row.of("name", name, "avatar", req.media("avatar"),
                "voice_introduction", req.media("voice_introduction"), "uid", me.s("id"), "type", req.get("type"), "is_del", "0"));
        g.set("ysx_no", String.valueOf(10000000 + Integer.parseInt(g.s("id"))));
        join(g, me.s("id"), "1");
        for (Row u : others) {
            join(g, u.s("id"), "0");
        }
        return ok("创建成功", null);
    }

    /** token, name, number, type ("0" my groups, "1" groups found by name or number) → bare array of GroupData, newest first. */
    private Resp myGroupList(Req req) {
        String uid = req.user().s("id");
        String name = req.get("name").trim();
        String number = req.get("number").trim();
        boolean search = "1".equals(req.get("type").trim());
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Row g : Store.newestFirst(store.table("groups"))) {
            Row m = member(g, uid);
            boolean named = !name.isEmpty() && g.s("name").contains(name);
            boolean numbered = !number.isEmpty() && g.s("ysx_no").equals(number);
            if ("1".equals(g.s("is_del")) || (search ? !(named || numbered) : m == null || (!name.isEmpty() && !named))) {
                continue;
            }
            out.add(map("id", g.s("id"), "name", g.s("name"), "title", g.s("name"), "avatar", g.s("avatar"),
                    "ysx_no", g.s("ysx_no"), "type", g.s("type"), "jiguang_no", g.s("id"), "user_id", g.s("uid"),
                    "isMuted", m != null && "0".equals(m.s("status")) ? "1" : "0", "create_time", g.s("create_time")));
        }
        return ok(out);
    }

    /** token, id → {info, users[]}; info null (and no users) when there is no such chat group. */
    private Resp groupUserList(Req req) {
        req.user();
        Row g = group(req.get("id"));
        List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
        for (Row m : g == null ? new ArrayList<Row>() : members(g)) {
            Row u = store.userById(m.s("user_id"));
            users.add(map("id", u.s("id"), "user_id", u.s("id"), "username", u.s("username"), "avatar", u.s("avatar"),
                    "ysx_no", u.s("ysx_no"), "state", m.s("state"), "home_library_id", ""));
        }
        return ok(map("info", g == null ? null : info(g), "users", users));
    }

    /** token, id → the group's info. */
    private Resp groupInfo(Req req) {
        req.user();
        Row g = group(req.get("id"));
        if (g == null) {
            throw error("群组不存在");
        }
        return ok(info(g));
    }

    /** token, id, avatar, name, voice_introduction → a member changes what is given. */
    private Resp updateGroup(Req req) {
        Row g = myGroup(req, "id");
        if (req.has("name")) {
            g.set("name", req.get("name").trim());
        }
        if (req.has("avatar")) {
            g.set("avatar", req.media("avatar"));
        }
        if (req.has("voice_introduction")) {
            g.set("voice_introduction", req.media("voice_introduction"));
        }
        return ok("修改成功", null);
    }

    /** token, group_id, status → the caller's notification status in the group. */
    private Resp msgLeave(Req req) {
        Row g = myGroup(req, "group_id");
        member(g, req.user().s("id")).set("status", "0".equals(req.get("status").trim()) ? "0" : "1");
        return ok("设置成功", null);
    }

    /** token, id, user_ids → a member adds users who are not in yet. */
    private Resp invite(Req req) {
        Row g = myGroup(req, "id");
        List<Row> users = users(req.get("user_ids"));
        if (users.isEmpty()) {
            throw error("请选择群成员");
        }
        for (Row u : users) {
            if (member(g, u.s("id")) == null) {
                join(g, u.s("id"), "0");
            }
        }
        return ok("邀请成功", null);
    }

    /** token, family_id (a chat group), keywords → data {lists}: the caller's campus friends who are not in the group. */
    private Resp friendsToInvite(Req req) {
        String uid = req.user().s("id");
        Row g = group(req.get("family_id"));
        String kw = req.get("keywords").trim();
        List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
        for (Row c : Store.newestFirst(store.table("contacts"))) {
            String other = c.s("user_id").equals(uid) ? c.s("friend_id") : c.s("friend_id").equals(uid) ? c.s("user_id") : null;
            Row p = other == null || !"1".equals(c.s("status")) || !"2".equals(c.s("home_type")) ? null : store.userById(other);
            if (p != null && (g == null || member(g, other) == null) && (p.s("username").contains(kw) || p.s("ysx_no").contains(kw))) {
                lists.add(map("id", p.s("id"), "user_id", p.s("id"), "ysx_no", p.s("ysx_no"), "username", p.s("username"),
                        "avatar", p.s("avatar")));
            }
        }
        return ok(map("lists", lists));
    }

    /** token, id, user_ids → the owner removes members (not himself). */
    private Resp kick(Req req) {
        Row g = ownGroup(req);
        for (Row u : users(req.get("user_ids"))) {
            if (!u.s("id").equals(g.s("uid"))) {
                store.table("group_members").remove(member(g, u.s("id")));
            }
        }
        return ok("移除成功", null);
    }

    /** token, id → a member who is not the owner leaves. */
    private Resp leave(Req req) {
        Row g = myGroup(req, "id");
        String uid = req.user().s("id");
        if (uid.equals(g.s("uid"))) {
            throw error("群主不能退出群聊，请解散群聊");
        }
        store.table("group_members").remove(member(g, uid));
        return ok("已退出群聊", null);
    }

    /** token, id → the owner dissolves the group. */
    private Resp dismiss(Req req) {
        Row g = ownGroup(req);
        g.set("is_del", "1");
        store.table("group_members").removeAll(members(g));
        return ok("群聊已解散", null);
    }

    /** token, group_id, remarks → a request to join, for the owner to answer; one pending request per user and group. */
    private Resp apply(Req req) {
        Row me = req.user();
        Row g = group(req.get("group_id"));
        if (g == null) {
            throw error("群组不存在");
        }
        if (member(g, me.s("id")) != null) {
            throw error("你已在该群聊中");
        }
        for (Row a : store.table("group_applies")) {
            if (a.s("group_id").equals(g.s("id")) && a.s("user_id").equals(me.s("id")) && "2".equals(a.s("status"))) {
                throw error("已申请，请等待群主审核");
            }
        }
        store.insert("group_applies", Row.of("group_id", g.s("id"), "user_id", me.s("id"), "owner_id", g.s("uid"),
                "remarks", req.get("remarks"), "status", "2"));
        return ok("申请成功", null);
    }

    /** token, page → bare array of the requests to the caller's groups, newest first, 10 a page. */
    private Resp reviewList(Req req) {
        String uid = req.user().s("id");
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Row a : Store.newestFirst(store.table("group_applies"))) {
            Row g = store.find("groups", "id", a.s("group_id"));
            if (a.s("owner_id").equals(uid) && !"1".equals(g.s("is_del"))) {
                Row u = store.userById(a.s("user_id"));
                String remarks = a.s("remarks").isEmpty() ? "申请加入 " + g.s("name") : a.s("remarks");
                all.add(map("id", a.s("id"), "username", u.s("username"), "user_avatar", u.s("avatar"), "group_name", g.s("name"),
                        "group_avatar", g.s("avatar"), "remarks", remarks, "status", CLIENT_STATUS.get(a.s("status"))));
            }
        }
        int from = Math.min(all.size(), (Math.max(1, req.getInt("page", 1)) - 1) * 10);
        return ok(all.subList(from, Math.min(all.size(), from + 10)));
    }

    /** token, id, status ("2" agree, "1" refuse) → the owner answers a pending request; agreeing adds the member. */
    private Resp setStatus(Req req) {
        Row a = store.find("group_applies", "id", req.get("id").trim());
        String status = req.get("status").trim();
        if (a == null || !a.s("owner_id").equals(req.user().s("id"))) {
            throw error("申请不存在");
        }
        if (!"2".equals(a.s("status"))) {
            throw error("该申请已处理");
        }
        if (!"1".equals(status) && !"2".equals(status)) {
            throw error("参数错误");
        }
        Row g = group(a.s("group_id"));
        if (g == null) {
            throw error("群组不存在");
        }
        a.set("status", "2".equals(status) ? "1" : "3");
        if ("1".equals(a.s("status")) && member(g, a.s("user_id")) == null) {
            join(g, a.s("user_id"), "0");
        }
        return ok("1".equals(a.s("status")) ? "已同意" : "已拒绝", null);
    }

    /** group_id → {id, name, portrait, members[user ids]} of a chat group, else of the family with that jiguang_no. */
    private Resp imGroup(Req req) {
        String id = req.get("group_id").trim();
        List<String> ids = new ArrayList<String>();
        Row g = group(id);
        if (g != null) {
            for (Row m : members(g)) {
                ids.add(m.s("user_id"));
            }
            return ok(map("id", id, "name", g.s("name"), "portrait", g.s("avatar"), "members", ids));
        }
        Row f = id.isEmpty() ? null : store.find("families", "jiguang_no", id);
        if (f == null || "1".equals(f.s("is_del"))) {
            return BackendServer.fail("404", "群组不存在");
        }
        for (Row m : store.table("family_members")) {
            if (m.s("family_id").equals(f.s("id")) && !"1".equals(m.s("is_del"))) {
                ids.add(m.s("user_id"));
            }
        }
        return ok(map("id", id, "name", f.s("title"), "portrait", f.s("avatar"), "members", ids));
    }

    // ---- helpers ----

    private Map<String, Object> info(Row g) {
        return map("id", g.s("id"), "name", g.s("name"), "title", g.s("name"), "uid", g.s("uid"), "avatar", g.s("avatar"),
                "voice_introduction", g.s("voice_introduction"), "type", g.s("type"), "home_type", "0", "ysx_no", g.s("ysx_no"));
    }

    /** A live chat group, or null. */
    private Row group(String id) {
        Row g = id.trim().isEmpty() ? null : store.find("groups", "id", id.trim());
        return g == null || "1".equals(g.s("is_del")) ? null : g;
    }

    /** The group named by the field, of which the caller is a member. */
    private Row myGroup(Req req, String field) {
        Row g = group(req.get(field));
        if (g == null || member(g, req.user().s("id")) == null) {
            throw error("你不在该群聊中");
        }
        return g;
    }

    /** The group named by "id", which the caller owns. */
    private Row ownGroup(Req req) {
        Row g = myGroup(req, "id");
        if (!g.s("uid").equals(req.user().s("id"))) {
            throw error("只有群主可以操作");
        }
        return g;
    }

    private List<Row> members(Row g) {
        List<Row> out = new ArrayList<Row>();
        for (Row m : store.table("group_members")) {
            if (m.s("group_id").equals(g.s("id"))) {
                out.add(m);
            }
        }
        return out;
    }

    private Row member(Row g, String uid) {
        for (Row m : members(g)) {
            if (m.s("user_id").equals(uid)) {
                return m;
            }
        }
        return null;
    }

    private void join(Row g, String uid, String state) {
        store.insert("group_members", Row.of("group_id", g.s("id"), "user_id", uid, "state", state, "status", "1"));
    }

    /** The existing users of a comma list of user ids. */
    private List<Row> users(String ids) {
        List<Row> out = new ArrayList<Row>();
        for (String id : Arrays.asList(ids.split(","))) {
            Row u = store.userById(id.trim());
            if (u != null && !out.contains(u)) {
                out.add(u);
            }
        }
        return out;
    }
}
