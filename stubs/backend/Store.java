// Backend replacement (stand-in for the app's server, which can't be had), in-memory: all data of one server.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * In-memory data of one server instance (callers lock on the Store). Users are rows of string
 * fields (the JSON the client reads); passwords, tokens and SMS codes live in side maps. Other data
 * sits in named tables of rows, kept in insertion order (read them with {@link #newestFirst}).
 * Table conventions shared by the areas (all values strings, ids numeric, flags "0"/"1"):
 * <ul>
 * <li>schools {id, schoolname, province_id/name, city_id/name, area_id/name}</li>
 * <li>covers {id, image} (splash), sliders {id, title, image, content},
 * articles {id, school_id ("0" = all), category_id, title, image, content, create_time},
 * article_categories {id, school_id ("0" = all), category_name}</li>
 * <li>families {id, title, avatar, voice_introduction, home_type, family_no, random_no, jiguang_no,
 * user_id (owner), ysx_no (owner), status, create_time}; family_members {id, family_id, user_id,
 * ysx_no, family_leader, is_disturb, is_del}; family_notices {id, family_id, user_id, inviter_id ("" for a
 * request to the leader), title, status "1" agreed / "2" pending / "3" refused}; family_codes {id, user_id,
 * random_no, used} (FamilyLibraryApi)</li>
 * <li>bee (小蜜蜂) live rooms: families rows with home_type "4" {kouling, status "1" live / "6" ended, push, pull,
 * end_time}, their family_members also carry kicked "1" (removed by the owner); bee_records {id, family_id,
 * user_id (owner), time, video_url}</li>
 * <li>passphrase rooms (一相见): families rows with home_type "3" {kouling, status "2" waiting / "1" formed / "-1"
 * dissolved, jiguang_no once formed} and their family_members (YixiangjianApi)</li>
 * <li>contacts {id, user_id (requester), friend_id (target), home_type, status "1" friends /
 * "2" pending / "3" refused, title, remarks, is_read, friend_group_id; friend_remarks and
 * friend_friend_group_id are the target's side}; friend_groups {id, user_id, name}; blacks {user_id,
 * friend_id}; uninterested {user_id, uid (hidden user), home_type}; address_book {id, user_id, avatar,
 * username, mobile, voice_introduction}</li>
 * <li>posts {id, source "footsign"|"schoolwall", user_id, school_id, ..., is_del};
 * likes {id, source, info_id, user_id}; notices {id, to_user_id, from_user_id, source, info_id,
 * type "1" comment / "2" like, content, is_read}; wall_categories {id, name} (school wall tabs, SchoolWallApi)</li>
 * <li>comments (CommentApi), themes (footprint backgrounds, FootsignApi), red_packets and red_packet_claims
 * (RedPacketApi)</li>
 * <li>groups {id, name, avatar, voice_introduction, uid (owner), type, ysx_no, is_del}; group_members {id,
 * group_id, user_id, state "1" owner, status "0" do not disturb / "1" notify} (GroupApi); group_applies {id,
 * group_id, user_id, owner_id, status "1" accepted / "2" pending / "3" refused} (requests to join a group,
 * counted as the owner's group_count red dot)</li>
 * <li>feedbacks {id, user_id, mobile, image, content, type, reply_content, reply_time, create_time}</li>
 * <li>the wallet: payment_types, recharge_options, wallet (ledger), orders, withdrawals (see PayApi)</li>
 * <li>albums {id, user_id, name, image (cover), is_secret}; album_pics {id, album_group_id, user_id, image} (AlbumApi)</li>
 * </ul>
 */
final class Store {

    /** A JSON object of string fields; {@link #s} never returns null. */
    static final class Row extends LinkedHashMap<String, String> {
        String s(String key) {
            String v = get(key);
            return v == null ? "" : v;
        }

        Row set(String key, String value) {
            put(key, value == null ? "" : value);
            return this;
        }

        static Row of(String... kv) {
            Row r = new Row();
            for (int i = 0; i + 1 < kv.length; i += 2) {
                r.set(kv[i], kv[i + 1]);
            }
            return r;
        }
    }

    static final class StoredFile {
        final String contentType;
        final byte[] data;

        StoredFile(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    private static final class SmsCode {
        final String code;
        final long expires;

        SmsCode(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    /** User fields that start empty (the client routes on resource, username, gender). */
    private static final String[] USER_BLANK = {"resource", "username", "gender", "sex", "signature", "avatar",
        "home_avatar", "family_avatar", "family_username", "voice_introduction", "school_wall_image",
        "foot_sign_image", "school_name", "province_id", "province_name", "city_id", "city_name", "area_id",
        "area_name", "department", "banji"};
    private static final long SMS_TTL_MS = 10 * 60 * 1000L;

    final String baseUrl;
    final Map<String, Row> users = new LinkedHashMap<String, Row>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, String> imTokens = new HashMap<String, String>();
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, SmsCode> sms = new HashMap<String, SmsCode>();
    final Map<String, String> lastSms = new HashMap<String, String>();
    final Map<String, StoredFile> files = new HashMap<String, StoredFile>();
    final Map<String, String> agreements = new HashMap<String, String>();
    private final Map<String, List<Row>> tables = new HashMap<String, List<Row>>();
    private final Map<String, Integer> ids = new HashMap<String, Integer>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 100001;

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        seed();
    }

    // ---- users ----

    Row newUser(String mobile) {
        String id = String.valueOf(nextUserId++);
        Row u = Row.of("id", id, "user_id", id, "ysx_no", id, "mobile", mobile);
        for (String f : USER_BLANK) {
            u.set(f, "");
        }
        u.set("school_id", "0").set("money", "0.00").set("create_time", now());
        String token = hex(16);
        String imToken = "im_" + hex(16);
        u.set("token", token).set("im_token", imToken);
        users.put(id, u);
        tokens.put(token, id);
        imTokens.put(imToken, id);
        return u;
    }

    Row userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    Row userByImToken(String imToken) {
        String id = imToken == null ? null : imTokens.get(imToken);
        return id == null ? null : users.get(id);
    }

    Row userById(String id) {
        return users.get(id);
    }

    Row userByMobile(String mobile) {
        for (Row u : users.values()) {
            if (!mobile.isEmpty() && u.s("mobile").equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    Row userByYsxNo(String ysxNo) {
        for (Row u : users.values()) {
            if (!ysxNo.isEmpty() && u.s("ysx_no").equals(ysxNo)) {
                return u;
            }
        }
        return null;
    }

    /** New session token; the old one stops working (password reset). */
    void rotateToken(Row u) {
        tokens.remove(u.s("token"));
        String token = hex(16);
        tokens.put(token, u.s("id"));
        u.set("token", token);
    }

    /** Account deletion: sessions, IM token and password end; the row stays for others' lists, its phone is freed. */
    void deleteUser(Row u) {
        tokens.remove(u.s("token"));
        imTokens.remove(u.s("im_token"));
        passwords.remove(u.s("id"));
        u.set("mobile", "");
    }

    void setPassword(Row u, String password) {
        String salt = hex(8);
        passwords.put(u.s("id"), salt + ":" + sha256(salt + password));
    }

    boolean checkPassword(Row u, String password) {
        String stored = passwords.get(u.s("id"));
        if (stored == null) {
            return false;
        }
        int colon = stored.indexOf(':');
        return stored.substring(colon + 1).equals(sha256(stored.substring(0, colon) + password));
    }

    // ---- SMS codes (type 1 register / change phone, 2 login, 3 forgot password) ----

    String issueSms(String mobile, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(mobile + "#" + type, new SmsCode(code, System.currentTimeMillis() + SMS_TTL_MS));
        lastSms.put(mobile, code);
        return code;
    }

    /** True (and the code is used up) when the code matches an unexpired one for mobile+type. */
    boolean useSms(String mobile, String type, String code) {
        SmsCode c = sms.get(mobile + "#" + type);
        if (c == null || c.expires < System.currentTimeMillis() || !c.code.equals(code)) {
            return false;
        }
        sms.remove(mobile + "#" + type);
        return true;
    }

    // ---- tables ----

    List<Row> table(String name) {
        List<Row> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<Row>();
            tables.put(name, t);
        }
        return t;
    }

    String nextId(String table) {
        Integer n = ids.get(table);
        int id = n == null ? 1 : n;
        ids.put(table, id + 1);
        return String.valueOf(id);
    }

    /** Adds the row, giving it an id and create_time (epoch seconds) when absent. */
    Row insert(String table, Row row) {
        if (row.s("id").isEmpty()) {
            row.set("id", nextId(table));
        }
        if (row.s("create_time").isEmpty()) {
            row.set("create_time", now());
        }
        table(table).add(row);
        return row;
    }

    Row find(String table, String key, String value) {
        for (Row r : table(table)) {
            if (r.s(key).equals(value)) {
                return r;
            }
        }
        return null;
    }

    static List<Row> newestFirst(Collection<Row> rows) {
        List<Row> list = new ArrayList<Row>(rows);
        Collections.reverse(list);
        return list;
    }

    // ---- files ----

    /** Keeps the bytes and returns their absolute URL. */
    String putFile(String name, String contentType, byte[] data) {
        files.put(name, new StoredFile(contentType, data));
        return baseUrl + "/uploads/" + name;
    }

    // ---- helpers ----

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    static String dateText(String epochSeconds) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(epochSeconds) * 1000L));
        } catch (NumberFormatException e) {
            return epochSeconds;
        }
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    private static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- seed data ----

    private void seed() {
        String cover = putFile("splash_cover.png", "image/png", png(540, 960, 0x2E7DF6, 0x8FD3FE));
        insert("covers", Row.of("image", cover));
        String s1 = putFile("slider_1.png", "image/png", png(750, 300, 0xFF8A3D, 0xFFD27F));
        String s2 = putFile("slider_2.png", "image/png", png(750, 300, 0x3DBB8A, 0xB5F2D6));
        putFile("article_1.png", "image/png", png(240, 160, 0x6C5CE7, 0xC9C3FF));
        insert("sliders", Row.of("title", "欢迎使用本应用", "image", s1, "content", "<p>欢迎使用本应用。</p>"));
        insert("sliders", Row.of("title", "家书屋上线", "image", s2, "content", "<p>家书屋：和家人保持联系。</p>"));

        // Region codes follow GB/T 2260 (province / city / district), as in the client's city asset.
        String[][] schools = {
            {"北京大学", "110000", "北京市", "110100", "北京市", "110108", "海淀区"},
            {"清华大学", "110000", "北京市", "110100", "北京市", "110108", "海淀区"},
            {"中国人民大学", "110000", "北京市", "110100", "北京市", "110108", "海淀区"},
            {"复旦大学", "310000", "上海市", "310100", "上海市", "310110", "杨浦区"},
            {"同济大学", "310000", "上海市", "310100", "上海市", "310110", "杨浦区"},
            {"浙江大学", "330000", "浙江省", "330100", "杭州市", "330106", "西湖区"},
            {"中山大学", "440000", "广东省", "440100", "广州市", "440105", "海珠区"},
            {"华南理工大学", "440000", "广东省", "440100", "广州市", "440106", "天河区"},
        };
        for (String[] s : schools) {
            insert("schools", Row.of("schoolname", s[0], "province_id", s[1], "province_name", s[2],
                    "city_id", s[3], "city_name", s[4], "area_id", s[5], "area_name", s[6]));
        }
        String img = baseUrl + "/uploads/article_1.png";
        insert("article_categories", Row.of("school_id", "0", "category_name", "校园新闻"));
        insert("article_categories", Row.of("school_id", "0", "category_name", "通知公告"));
        for (String name : new String[]{"表白墙", "失物招领", "二手闲置", "校园生活"}) {
            insert("wall_categories", Row.of("name", name));
        }
        insert("articles", Row.of("school_id", "0", "category_id", "1", "title", "平台使用指南", "image", img,
                "content", "<p>登录后选择高校版或家庭版，完善资料即可开始使用。</p>"));
        insert("articles", Row.of("school_id", "1", "category_id", "1", "title", "北京大学新学期通知", "image", img,
                "content", "<p>新学期报到安排。</p>"));
        insert("articles", Row.of("school_id", "4", "category_id", "1", "title", "复旦大学校园开放日", "image", img,
                "content", "<p>校园开放日活动安排。</p>"));
        insert("articles", Row.of("school_id", "4", "category_id", "2", "title", "复旦大学期末考试安排", "image", img,
                "content", "<p>期末考试安排已发布。</p>"));

        agreements.put("0", "<html><body><h3>用户协议</h3><p>欢迎使用本应用。注册或使用本应用即表示您同意本协议："
                + "请妥善保管账号和密码，遵守法律法规，不发布违法或侵权内容。</p></body></html>");
        agreements.put("6", "<html><body><h3>隐私政策</h3><p>我们仅收集提供服务所需的信息（手机号、资料、位置等），"
                + "不会向第三方出售您的个人信息。您可以随时修改或删除您的资料。</p></body></html>");
    }

    /** A solid vertical gradient PNG (RGB), so image loaders have real files to show. */
    static byte[] png(int w, int h, int top, int bottom) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            byte[] line = new byte[1 + w * 3];
            for (int y = 0; y < h; y++) {
                int rgb = 0;
                for (int shift = 0; shift <= 16; shift += 8) {
                    int a = (top >> shift) & 0xff;
                    int b = (bottom >> shift) & 0xff;
                    rgb |= (a + (b - a) * y / Math.max(1, h - 1)) << shift;
                }
                for (int x = 0; x < w; x++) {
                    line[1 + x * 3] = (byte) (rgb >> 16);
                    line[2 + x * 3] = (byte) (rgb >> 8);
                    line[3 + x * 3] = (byte) rgb;
                }
                z.write(line);
            }
            z.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] ihdr = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
            for (int i = 0; i < 4; i++) {
                ihdr[i] = (byte) (w >> (24 - 8 * i));
                ihdr[4 + i] = (byte) (h >> (24 - 8 * i));
            }
            chunk(out, "IHDR", ihdr);
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
