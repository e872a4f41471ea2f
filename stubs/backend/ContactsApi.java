// Backend replacement (stand-in for the app's server, which can't be had), in-memory: contacts and friends.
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
 * Friends (requests, profile, remark, friend groups, blacklist, hiding a user's posts) and the address book.
 * A contacts row is one relation; its per-side fields are remarks / friend_group_id for the requester
 * (user_id) and friend_remarks / friend_friend_group_id for the target (friend_id).
 */
final class ContactsApi {

    private static final String[] HIDDEN = {"token", "im_token", "mobile", "money"};

    private final Store store;

    ContactsApi(BackendServer server) {
        this.store = server.store;
        server.route("/api/homelibrary/user_list", this::userList);
        server.route("/api/homelibrary/add_user_contacts", this::addContact);
        server.route("/api/homelibrary/check_user_contacts", this::checkContact);
        server.route("/api/homelibrary/my_conects", this::myContacts);
        server.route("/api/contacts/personal_home", this::personalHome);
        server.route("/api/homelibrary/modify_user_remark", this::remark);
        server.route("/api/homelibrary/modify_friend_group", this::moveToGroup);
        server.route("/api/contacts/my_friend_group", this::friendGroups);
        server.route("/api/contacts/add_friend_group", this::addFriendGroup);
        server.route("/api/contacts/del_friend_group", this::deleteFriendGroup);
        server.route("/api/contacts/set_black", this::setBlack);
        server.route("/api/contacts/del_friends", this::deleteFriend);
        server.route("/api/index/uninterested", this::uninterested);
        server.route("/api/common/qrcode_android", this::qrcode);
        server.route("/api/homelibrary/address_book_list", this::addressBook);
        server.route("/api/homelibrary/add_address_book", this::addAddress);
        server.route("/api/homelibrary/modify_address_book", this::modifyAddress);
        server.route("/api/homelibrary/del_address_book", this::deleteAddress);
    }

    /**
     * token, keywords (ysx_no or mobile), home_type, page, page_size → data {lists[] User + status: "1" friends,
     * "2" my request pending, "3" my request refused, "4" none}; no such user → data null.
     */
    private Resp userList(Req req) {
        String uid = req.user().s("id");
        String key = req.get("keywords").trim();
        String homeType = req.get("home_type").trim();
        List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
        for (Row u : store.users.values()) {
            if (!u.s("id").equals(uid) && !key.isEmpty() && (key.equals(u.s("ysx_no")) || key.equals(u.s("mobile")))) {
                Row mine = request(uid, u.s("id"), homeType);
                String status = friendship(uid, u.s("id"), homeType) != null ? "1" : mine == null ? "4" : mine.s("status");
                Map<String, Object> hit = publicUser(u);
                hit.put("status", status);
                hits.add(hit);
            }
        }
        if (hits.isEmpty()) {
            throw error("该用户不存在");
        }
        return ok(map("lists", page(hits, req)));
    }

    /** token, friend_id, source, home_type → a pending request (status "2") to friend_id. */
    private Resp addContact(Req req) {
        Row me = req.user();
        String uid = me.s("id");
        String friendId = req.get("friend_id").trim();
        String homeType = req.get("home_type").trim();
        if (store.userById(friendId) == null) {
            throw error("该用户不存在");
        }
        if (friendId.equals(uid)) {
            throw error("不能添加自己为好友");
        }
        if (blacklisted(friendId, uid)) {
            throw error("你已被对方加入黑名单");
        }
        if (friendship(uid, friendId, homeType) != null) {
            throw error("你们已经是好友了");
        }
        Row c = request(uid, friendId, homeType);
        if (c == null) {
            c = store.insert("contacts", Row.of("user_id", uid, "friend_id", friendId, "home_type", homeType));
        }
        c.set("status", "2").set("is_read", "0").set("source", req.get("source").trim())
                .set("title", "我是" + me.s("username"));
        return ok("好友申请已发送", null);
    }

    /** token, id (request id), status (1 agree / 3 refuse); only the receiver answers, once. */
    private Resp checkContact(Req req) {
        String uid = req.user().s("id");
        String status = req.get("status").trim();
        Row c = store.find("contacts", "id", req.get("id").trim());
        if (c == null || !c.s("friend_id").equals(uid)) {
            throw error("好友申请不存在");
        }
        if (!"2".equals(c.s("status"))) {
            throw error("该申请已处理");
        }
        if (!"1".equals(status) && !"3".equals(status)) {
            throw error("状态错误");
        }
        c.set("status", status).set("is_read", "1");
        return ok("1".equals(status) ? "已同意" : "已拒绝", null);
    }

    /**
     * token, keywords, status ("1" my friends / "2" requests to me), home_type (0 = all), friend_group_id
     * (0 = all), page, page_size → data {lists[] User: id = relation id, user_id = the other user, remarks, title}.
     */
    private Resp myContacts(Req req) {
        String uid = req.user().s("id");
        String status = req.get("status").trim();
        String homeType = req.get("home_type").trim();
        String group = req.get("friend_group_id").trim();
        String key = req.get("keywords").trim();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Row c : Store.newestFirst(store.table("contacts"))) {
            boolean mine = "2".equals(status) ? c.s("friend_id").equals(uid) : isSide(c, uid);
            if (!mine || !c.s("status").equals(status) || !typeMatches(c, homeType)
                    || "1".equals(status) && !isZero(group) && !group.equals(groupOf(uid, c))) {
                continue;
            }
            Row other = store.userById(other(c, uid));
            Map<String, Object> row = publicUser(other);
            row.put("id", c.s("id"));
            row.put("contacts_id", c.s("id"));
            row.put("remarks", side(c, uid, "remarks"));
            row.put("title", c.s("title"));
            row.put("status", c.s("status"));
            String name = other.s("username") + " " + side(c, uid, "remarks") + " " + other.s("ysx_no");
            if (key.isEmpty() || name.contains(key)) {
                rows.add(row);
            }
        }
        return ok(map("lists", page(rows, req)));
    }

    /**
     * token, friend_id, home_type ("" = any) → data User with the viewer's relation: is_friend ("1" when friends
     * and not blacklisted by them), is_black ("1" I blacklisted them / "2"), remarks, contacts_id, friend group.
     */
    private Resp personalHome(Req req) {
        String uid = req.user().s("id");
        String friendId = req.get("friend_id").trim();
        Row u = store.userById(friendId);
        if (u == null) {
            throw error("该用户不存在");
        }
        Row c = friendship(uid, friendId, req.get("home_type").trim());
        Map<String, Object> data = publicUser(u);
        data.put("is_friend", c != null && !blacklisted(friendId, uid) ? "1" : "0");
        data.put("is_black", blacklisted(uid, friendId) ? "1" : "2");
        data.put("contacts_id", c == null ? "" : c.s("id"));
        data.put("remarks", c == null ? "" : side(c, uid, "remarks"));
        Row group = c == null ? null : store.find("friend_groups", "id", groupOf(uid, c));
        data.put("friend_group_id", group == null ? "" : group.s("id"));
        data.put("friend_group_name", group == null ? "" : group.s("name"));
        return ok(data);
    }

    /** token, id (relation id), remarks → the caller's remark on that friend. */
    private Resp remark(Req req) {
        String uid = req.user().s("id");
        Row c = store.find("contacts", "id", req.get("id").trim());
        if (c == null || !"1".equals(c.s("status")) || !isSide(c, uid)) {
            throw error("你们还不是好友");
        }
        setSide(c, uid, "remarks", req.get("remarks").trim());
        return ok("修改成功", null);
    }

    /** token, id (the friend's user id), friend_group_id (one of the caller's groups). */
    private Resp moveToGroup(Req req) {
        String uid = req.user().s("id");
        Row group = store.find("friend_groups", "id", req.get("friend_group_id").trim());
        if (group == null || !group.s("user_id").equals(uid)) {
            throw error("分组不存在");
        }
        List<Row> relations = friendships(uid, req.get("id").trim(), "");
        if (relations.isEmpty()) {
            throw error("你们还不是好友");
        }
        for (Row c : relations) {
            setSide(c, uid, "friend_group_id", group.s("id"));
        }
        return ok("修改成功", null);
    }

    /** token → data {lists[] {id, name, child[] friend}}: oldest group first; friends without a group are in the first. */
    private Resp friendGroups(Req req) {
        String uid = req.user().s("id");
        Map<String, Map<String, Object>> groups = new LinkedHashMap<String, Map<String, Object>>();
        for (Row g : groups(uid)) {
            groups.put(g.s("id"), map("id", g.s("id"), "name", g.s("name"), "child", new ArrayList<Object>()));
        }
        List<String> seen = new ArrayList<String>();
        for (Row c : Store.newestFirst(store.table("contacts"))) {
            String friendId = other(c, uid);
            if ("1".equals(c.s("status")) && isSide(c, uid) && !seen.contains(friendId)) {
                seen.add(friendId);
                Map<String, Object> friend = publicUser(store.userById(friendId));
                friend.put("id", c.s("id"));
                friend.put("remarks", side(c, uid, "remarks"));
                @SuppressWarnings("unchecked")
                List<Object> child = (List<Object>) groups.get(groupOf(uid, c)).get("child");
                child.add(friend);
            }
        }
        return ok(map("lists", new ArrayList<Object>(groups.values())));
    }

    /** token, name → a new friend group of the caller. */
    private Resp addFriendGroup(Req req) {
        String uid = req.user().s("id");
        String name = req.get("name").trim();
        if (name.isEmpty()) {
            throw error("请输入分组名称");
        }
        for (Row g : groups(uid)) {
            if (g.s("name").equals(name)) {
                throw error("分组已存在");
            }
        }
        store.insert("friend_groups", Row.of("user_id", uid, "name", name));
        return ok("添加成功", null);
    }

    /** token, friend_group_id → removed; its friends fall back to the first group; the last group stays. */
    private Resp deleteFriendGroup(Req req) {
        String uid = req.user().s("id");
        Row group = store.find("friend_groups", "id", req.get("friend_group_id").trim());
        if (group == null || !group.s("user_id").equals(uid)) {
            throw error("分组不存在");
        }
        if (groups(uid).size() == 1) {
            throw error("至少需要保留一个分组");
        }
        store.table("friend_groups").remove(group);
        return ok("删除成功", null);
    }

    /** token, friend_id, is_black ("1" blacklist / "2" take off) → the caller's blacklist. */
    private Resp setBlack(Req req) {
        String uid = req.user().s("id");
        String friendId = req.get("friend_id").trim();
        if (store.userById(friendId) == null || friendId.equals(uid)) {
            throw error("该用户不存在");
        }
        Row black = black(uid, friendId);
        if ("1".equals(req.get("is_black").trim())) {
            if (black == null) {
                store.insert("blacks", Row.of("user_id", uid, "friend_id", friendId));
            }
            return ok("已加入黑名单", null);
        }
        store.table("blacks").remove(black);
        return ok("已移出黑名单", null);
    }

    /** token, friend_id, home_type ("" = every edition) → the friendship ends. */
    private Resp deleteFriend(Req req) {
        String uid = req.user().s("id");
        List<Row> relations = friendships(uid, req.get("friend_id").trim(), req.get("home_type").trim());
        if (relations.isEmpty()) {
            throw error("你们还不是好友");
        }
        store.table("contacts").removeAll(relations);
        return ok("删除成功", null);
    }

    /** token, uid, type ("0" query → data {liaowangta[] hidden user ids}, "1" hide, "2" show), home_type. */
    private Resp uninterested(Req req) {
        String me = req.user().s("id");
        String homeType = req.get("home_type").trim();
        String target = req.get("uid").trim();
        String type = req.get("type").trim();
        Row hidden = null;
        List<String> ids = new ArrayList<String>();
        for (Row h : store.table("uninterested")) {
            if (h.s("user_id").equals(me) && h.s("home_type").equals(homeType)) {
                ids.add(h.s("uid"));
                hidden = h.s("uid").equals(target) ? h : hidden;
            }
        }
        if ("0".equals(type)) {
            return ok(map("liaowangta", ids));
        }
        if (store.userById(target) == null) {
            throw error("该用户不存在");
        }
        if ("1".equals(type) && hidden == null) {
            store.insert("uninterested", Row.of("user_id", me, "uid", target, "home_type", homeType));
        } else if ("2".equals(type)) {
            store.table("uninterested").remove(hidden);
        }
        return ok("设置成功", null);
    }

    /** token → data {qrcode}: a picture of the caller's own, made once (the app shows and saves it, never scans it). */
    private Resp qrcode(Req req) {
        Row u = req.user();
        String name = "qrcode_" + u.s("id") + ".png";
        if (!store.files.containsKey(name)) {
            int seed = u.s("ysx_no").hashCode();
            store.putFile(name, "image/png", Store.png(240, 240, seed & 0xFFFFFF, ~seed & 0xFFFFFF));
        }
        return ok(map("qrcode", store.baseUrl + "/uploads/" + name));
    }

    /** token, page, page_size, keywords (name or phone) → data {lists[] card}, newest first. */
    private Resp addressBook(Req req) {
        String uid = req.user().s("id");
        String key = req.get("keywords").trim();
        List<Row> cards = new ArrayList<Row>();
        for (Row r : Store.newestFirst(store.table("address_book"))) {
            if (r.s("user_id").equals(uid) && (r.s("username").contains(key) || r.s("mobile").contains(key))) {
                cards.add(r);
            }
        }
        return ok(map("lists", page(cards, req)));
    }

    /** token, avatar, username, voice_introduction, mobile → a new card. */
    private Resp addAddress(Req req) {
        Row card = Row.of("user_id", req.user().s("id"));
        store.insert("address_book", fill(card, req));
        return ok("添加成功", null);
    }

    /** token, id, mobile, avatar, username, voice_introduction → the caller's card changed. */
    private Resp modifyAddress(Req req) {
        fill(myCard(req), req);
        return ok("修改成功", null);
    }

    /** token, id → the caller's card removed. */
    private Resp deleteAddress(Req req) {
        store.table("address_book").remove(myCard(req));
        return ok("删除成功", null);
    }

    // ---- helpers ----

    private Row fill(Row card, Req req) {
        String name = req.get("username").trim();
        String mobile = req.get("mobile").trim();
        if (name.isEmpty() || mobile.isEmpty()) {
            throw error("请填写姓名和手机号");
        }
        return card.set("username", name).set("mobile", mobile).set("avatar", req.media("avatar"))
                .set("voice_introduction", req.media("voice_introduction"));
    }

    private Row myCard(Req req) {
        Row card = store.find("address_book", "id", req.get("id").trim());
        if (card == null || !card.s("user_id").equals(req.user().s("id"))) {
            throw error("联系人不存在");
        }
        return card;
    }

    /** A user as others see it (no token, phone or balance). */
    private static Map<String, Object> publicUser(Row u) {
        Map<String, Object> m = new LinkedHashMap<String, Object>(u);
        for (String f : HIDDEN) {
            m.remove(f);
        }
        return m;
    }

    /** The caller's friend groups; a first group "我的好友" is made when there is none. */
    private List<Row> groups(String uid) {
        List<Row> mine = new ArrayList<Row>();
        for (Row g : store.table("friend_groups")) {
            if (g.s("user_id").equals(uid)) {
                mine.add(g);
            }
        }
        if (mine.isEmpty()) {
            mine.add(store.insert("friend_groups", Row.of("user_id", uid, "name", "我的好友")));
        }
        return mine;
    }

    /** The caller's group id for the friend of relation c: the one set, or the first group when none or gone. */
    private String groupOf(String uid, Row c) {
        String id = side(c, uid, "friend_group_id");
        for (Row g : groups(uid)) {
            if (g.s("id").equals(id)) {
                return id;
            }
        }
        return groups(uid).get(0).s("id");
    }

    private Row friendship(String uid, String friendId, String homeType) {
        List<Row> relations = friendships(uid, friendId, homeType);
        return relations.isEmpty() ? null : relations.get(0);
    }

    private List<Row> friendships(String uid, String friendId, String homeType) {
        List<Row> out = new ArrayList<Row>();
        for (Row c : store.table("contacts")) {
            if ("1".equals(c.s("status")) && isSide(c, uid) && other(c, uid).equals(friendId) && typeMatches(c, homeType)) {
                out.add(c);
            }
        }
        return out;
    }

    /** The caller's own request to friendId for this home_type (any status but accepted), or null. */
    private Row request(String uid, String friendId, String homeType) {
        for (Row c : store.table("contacts")) {
            if (c.s("user_id").equals(uid) && c.s("friend_id").equals(friendId) && c.s("home_type").equals(homeType)
                    && !"1".equals(c.s("status"))) {
                return c;
            }
        }
        return null;
    }

    private Row black(String uid, String friendId) {
        for (Row b : store.table("blacks")) {
            if (b.s("user_id").equals(uid) && b.s("friend_id").equals(friendId)) {
                return b;
            }
        }
        return null;
    }

    /** True when uid has put friendId on the blacklist. */
    private boolean blacklisted(String uid, String friendId) {
        return black(uid, friendId) != null;
    }

    private static boolean isSide(Row c, String uid) {
        return c.s("user_id").equals(uid) || c.s("friend_id").equals(uid);
    }

    private static String other(Row c, String uid) {
        return c.s("user_id").equals(uid) ? c.s("friend_id") : c.s("user_id");
    }

    private static String side(Row c, String uid, String key) {
        return c.s(c.s("user_id").equals(uid) ? key : "friend_" + key);
    }

    private static void setSide(Row c, String uid, String key, String value) {
        c.set(c.s("user_id").equals(uid) ? key : "friend_" + key, value);
    }

    private static boolean typeMatches(Row c, String homeType) {
        return isZero(homeType) || homeType.equals(c.s("home_type"));
    }

    private static boolean isZero(String v) {
        return v.isEmpty() || "0".equals(v);
    }

    private static <T> List<T> page(List<T> items, Req req) {
        int size = req.getInt("page_size", 0);
        if (size <= 0) {
            return items;
        }
        int from = Math.min(items.size(), (Math.max(1, req.getInt("page", 1)) - 1) * size);
        return items.subList(from, Math.min(items.size(), from + size));
    }
}
