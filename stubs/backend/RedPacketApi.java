// Backend replacement (stand-in for the app's server, which can't be had), in-memory: red packets.
package backend;

import static backend.BackendServer.error;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import backend.BackendServer.Resp;
import backend.Store.Row;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Red packets, paid from the wallet balance and credited to it (PayApi's ledger). Tables:
 * red_packets {id, sender_id, type "2" normal / "3" lucky, coin (total), nums, source footsign|people|
 * homelibrary|another, for_id, intro, is_tip, frozen ("1": a footprint packet not yet on a post),
 * shares (the unclaimed shares in cents, comma-joined: split when sent, they add up to the total)};
 * red_packet_claims {red_id, user_id, money}. Each user claims once; nobody claims a packet they sent
 * in a chat (source people) or on a footprint.
 */
final class RedPacketApi {

    private final Store store;
    private final SecureRandom random = new SecureRandom();

    RedPacketApi(BackendServer server) {
        this.store = server.store;
        server.route("/api/footsign/sendRed", this::send);
        server.route("/api/footsign/robRed", this::grab);
        server.route("/api/footsign/red_packet_detail", this::detail);
        server.route("/api/footsign/red_packet_getlist", this::claims);
    }

    /**
     * token, type ("2": coin per packet, "3": coin in total), coin, nums, is_tip, source, for_id, intro, frozen
     * (red_id, type_grant unused) → data {red_id}; the total leaves the sender's balance.
     */
    private Resp send(Req req) {
        Row u = req.user();
        String type = req.get("type").trim();
        int nums = req.getInt("nums", 0);
        BigDecimal coin;
        try {
            coin = new BigDecimal(req.get("coin").trim());
        } catch (NumberFormatException e) {
            coin = BigDecimal.ZERO;
        }
        if (coin.signum() <= 0 || coin.scale() > 2) {
            throw error("请输入正确的红包金额");
        }
        if (nums < 1 || !("2".equals(type) || "3".equals(type))) {
            throw error("请输入红包个数");
        }
        BigDecimal total = ("2".equals(type) ? coin.multiply(BigDecimal.valueOf(nums)) : coin).setScale(2);
        long cents = total.movePointRight(2).longValue();
        if (cents < nums) {
            throw error("单个红包金额不能低于0.01元");
        }
        if (total.compareTo(new BigDecimal(u.s("money").isEmpty() ? "0" : u.s("money"))) > 0) {
            throw error("账户余额不足，无法发布红包");
        }
        long[] shares = new long[nums];
        long left = cents;
        for (int i = 0; i < nums; i++) {
            int rest = nums - i;
            // normal: equal shares; lucky: at random, under twice the average left, leaving 0.01 for each other share
            shares[i] = "2".equals(type) ? cents / nums : rest == 1 ? left
                    : 1 + (long) (random.nextDouble() * Math.min(left / rest * 2 - 1, left - rest));
            left -= shares[i];
        }
        String intro = req.get("intro").trim();
        Row p = store.insert("red_packets", Row.of("sender_id", u.s("id"), "type", type, "coin", total.toPlainString(),
                "nums", String.valueOf(nums), "source", req.get("source").trim(), "for_id", req.get("for_id").trim(),
                "intro", intro, "is_tip", req.get("is_tip").trim(), "frozen", req.getInt("frozen", 0) == 1 ? "1" : "0",
                "shares", Arrays.toString(shares).replaceAll("[\\[\\] ]", "")));
        PayApi.book(store, u, "发红包", total.negate(), intro);
        return ok("红包发送成功", map("red_id", p.s("id")));
    }

    /** token, redid, source, for_id → data {if_rob "1" got a share / "0" all gone, msg, win}; a second claim is refused. */
    private Resp grab(Req req) {
        Row u = req.user();
        Row p = packet(String.valueOf(req.getInt("redid", 0)));
        if (claimOf(store, p, u.s("id")) != null) {
            throw error("您已经领取过该红包");
        }
        if (ownPacketForOthers(p, u)) {
            throw error("不能领取自己发出的红包");
        }
        if (p.s("shares").isEmpty()) {
            return ok(map("if_rob", "0", "msg", "手慢了，红包派完了", "win", "0.00"));
        }
        List<String> shares = new ArrayList<String>(Arrays.asList(p.s("shares").split(",")));
        BigDecimal win = BigDecimal.valueOf(Long.parseLong(shares.remove(0)), 2);
        p.set("shares", String.join(",", shares));
        store.insert("red_packet_claims", Row.of("red_id", p.s("id"), "user_id", u.s("id"), "money", win.toPlainString()));
        PayApi.book(store, u, "领取红包", win, p.s("intro"));
        return ok("领取成功", map("if_rob", "1", "msg", "恭喜您抢到红包", "win", win.toPlainString()));
    }

    /** token, red_id → data {avatar, username (the sender), intro, is_lingqu "2" the caller may still claim / "1" not}. */
    private Resp detail(Req req) {
        Row u = req.user();
        Row p = packet(String.valueOf(req.getInt("red_id", 0)));
        Row sender = store.userById(p.s("sender_id"));
        return ok(map("avatar", sender.s("avatar"), "username", sender.s("username"), "intro", p.s("intro"),
                "is_lingqu", canClaim(store, p, u) ? "2" : "1"));
    }

    /** token, red_id → data {rob_list[] {user_id, username, avatar, money, create_time}, member_info {money: the caller's share or ""}}. */
    private Resp claims(Req req) {
        Row u = req.user();
        Row p = packet(String.valueOf(req.getInt("red_id", 0)));
        List<Map<String, Object>> robList = new ArrayList<Map<String, Object>>();
        for (Row c : Store.newestFirst(store.table("red_packet_claims"))) {
            if (c.s("red_id").equals(p.s("id"))) {
                Row claimer = store.userById(c.s("user_id"));
                robList.add(map("user_id", claimer.s("id"), "username", claimer.s("username"), "avatar", claimer.s("avatar"),
                        "money", c.s("money"), "create_time", Store.dateText(c.s("create_time"))));
            }
        }
        Row mine = claimOf(store, p, u.s("id"));
        return ok(map("rob_list", robList, "member_info", map("money", mine == null ? "" : mine.s("money"))));
    }

    /** The viewer may still open the packet: it is out (not frozen), has shares left, and they have none and did not send it for others. */
    static boolean canClaim(Store store, Row packet, Row viewer) {
        return !"1".equals(packet.s("frozen")) && !packet.s("shares").isEmpty() && !ownPacketForOthers(packet, viewer)
                && claimOf(store, packet, viewer.s("id")) == null;
    }

    // ---- helpers ----

    private Row packet(String id) {
        Row p = store.find("red_packets", "id", id);
        if (p == null || "1".equals(p.s("frozen"))) {
            throw error("红包不存在");
        }
        return p;
    }

    /** A packet for someone else: sent in a chat (people) or on a footprint, its sender does not open it. */
    private static boolean ownPacketForOthers(Row packet, Row user) {
        return ("people".equals(packet.s("source")) || "footsign".equals(packet.s("source")))
                && packet.s("sender_id").equals(user.s("id"));
    }

    private static Row claimOf(Store store, Row packet, String userId) {
        for (Row c : store.table("red_packet_claims")) {
            if (c.s("red_id").equals(packet.s("id")) && c.s("user_id").equals(userId)) {
                return c;
            }
        }
        return null;
    }
}
