// Backend replacement (stand-in for the app's server, which can't be had), in-memory: family home and red dots.
package backend;

import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import backend.BackendServer.Resp;
import backend.Store.Row;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The family (家书屋) main screen: homelibrary/family_home, hongdian, set_contacts_read. */
final class FamilyApi {

    private final Store store;

    FamilyApi(BackendServer server) {
        this.store = server.store;
        server.route("/api/homelibrary/family_home", this::familyHome);
        server.route("/api/homelibrary/hongdian", this::hongdian);
        server.route("/api/homelibrary/set_contacts_read", this::setContactsRead);
    }

    /**
     * token, page, page_size → data {family_lists[JiashuwuGroup], lists[] (family friends),
     * lists2[] (campus friends), notice_count, page, count}; families newest first.
     */
    private Resp familyHome(Req req) {
        String uid = req.user().s("id");
        List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
        for (Row m : myMemberships(uid)) {
            Row f = store.find("families", "id", m.s("family_id"));
            groups.add(map("home_library_id", f.s("id"), "user_id", f.s("user_id"), "title", f.s("title"),
                    "avatar", f.s("avatar"), "image", f.s("avatar"), "family_no", f.s("family_no"),
                    "ysx_no", f.s("ysx_no"), "jiguang_no", f.s("jiguang_no"), "random_no", f.s("random_no"),
                    "voice_introduction", f.s("voice_introduction"), "family_leader", m.s("family_leader"),
                    "messageId", ""));
        }
        int page = Math.max(1, req.getInt("page", 1));
        int size = req.getInt("page_size", 0);
        List<Map<String, Object>> pageItems = groups;
        if (size > 0) {
            int from = Math.min(groups.size(), (page - 1) * size);
            pageItems = groups.subList(from, Math.min(groups.size(), from + size));
        }
        return ok(map("family_lists", pageItems, "lists", friends(uid, "1"), "lists2", friends(uid, "2"),
                "notice_count", String.valueOf(pendingNotices(uid)), "page", String.valueOf(page),
                "count", String.valueOf(groups.size())));
    }

    /** token, home_type, lng, lat → data {notice_count, friend_count, family_count, group_count, zq_*, xyq_*, footsign_total} (ints). */
    private Resp hongdian(Req req) {
        String uid = req.user().s("id");
        String homeType = req.get("home_type").trim();
        int friendCount = unreadRequests(uid, homeType).size();
        int groupCount = 0;
        for (Row a : store.table("group_applies")) {
            if (a.s("owner_id").equals(uid) && "2".equals(a.s("status"))) {
                groupCount++;
            }
        }
        int[] zq = new int[3];
        int[] xyq = new int[3];
        for (Row n : store.table("notices")) {
            if (n.s("to_user_id").equals(uid) && !"1".equals(n.s("is_read"))) {
                int[] bucket = "footsign".equals(n.s("source")) ? zq : "schoolwall".equals(n.s("source")) ? xyq : null;
                if (bucket != null) {
                    bucket[0]++;
                    bucket["2".equals(n.s("type")) ? 1 : 2]++;
                }
            }
        }
        int footsigns = 0;
        for (Row p : store.table("posts")) {
            if ("footsign".equals(p.s("source")) && p.s("user_id").equals(uid) && !"1".equals(p.s("is_del"))) {
                footsigns++;
            }
        }
        return ok(map("notice_count", pendingNotices(uid), "friend_count", friendCount,
                "family_count", myMemberships(uid).size(), "group_count", groupCount,
                "zq_count", zq[0], "zq_dianzan", zq[1], "zq_pinglun", zq[2],
                "xyq_count", xyq[0], "xyq_dianzan", xyq[1], "xyq_pinglun", xyq[2], "footsign_total", footsigns));
    }

    /** token, home_type → marks friend requests to the caller as read (clears friend_count). */
    private Resp setContactsRead(Req req) {
        String uid = req.user().s("id");
        for (Row c : unreadRequests(uid, req.get("home_type").trim())) {
            c.set("is_read", "1");
        }
        return ok("操作成功", null);
    }

    // ---- helpers ----

    /** The caller's live memberships of family libraries (home_type "1"), newest first. */
    private List<Row> myMemberships(String uid) {
        List<Row> out = new ArrayList<Row>();
        for (Row m : Store.newestFirst(store.table("family_members"))) {
            if (m.s("user_id").equals(uid) && !"1".equals(m.s("is_del"))) {
                Row f = store.find("families", "id", m.s("family_id"));
                if (f != null && "1".equals(f.s("home_type")) && !"1".equals(f.s("is_del"))) {
                    out.add(m);
                }
            }
        }
        return out;
    }

    /** Pending ("2") join requests to families the caller leads and invitations to the caller. */
    private int pendingNotices(String uid) {
        int n = 0;
        for (Row notice : store.table("family_notices")) {
            if ("2".equals(notice.s("status")) && uid.equals(FamilyLibraryApi.addressee(store, notice))) {
                n++;
            }
        }
        return n;
    }

    private List<Row> unreadRequests(String uid, String homeType) {
        List<Row> out = new ArrayList<Row>();
        for (Row c : store.table("contacts")) {
            if (c.s("friend_id").equals(uid) && "2".equals(c.s("status")) && !"1".equals(c.s("is_read"))
                    && (homeType.isEmpty() || homeType.equals(c.s("home_type")))) {
                out.add(c);
            }
        }
        return out;
    }

    /** Accepted friends of the caller for one home_type, newest first, as JiashuwuFriend. */
    private List<Map<String, Object>> friends(String uid, String homeType) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Row c : Store.newestFirst(store.table("contacts"))) {
            if (!"1".equals(c.s("status")) || !homeType.equals(c.s("home_type"))) {
                continue;
            }
            String other = c.s("user_id").equals(uid) ? c.s("friend_id") : c.s("friend_id").equals(uid) ? c.s("user_id") : null;
            Row f = other == null ? null : store.userById(other);
            if (f != null) {
                out.add(map("friend_id", f.s("id"), "username", f.s("username"), "family_username", f.s("family_username"),
                        "avatar", f.s("avatar"), "home_avatar", f.s("home_avatar"),
                        "remarks", c.s(c.s("user_id").equals(uid) ? "remarks" : "friend_remarks"), "ysx_no", f.s("ysx_no"),
                        "voice_introduction", f.s("voice_introduction"), "messageId", ""));
            }
        }
        return out;
    }
}
