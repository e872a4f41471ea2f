// Backend replacement (stand-in for the app's server, which can't be had), in-memory: SMS, login, register, profile.
package backend;

import static backend.BackendServer.error;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import backend.BackendServer.Resp;
import backend.Store.Row;

/** Account and profile endpoints. */
final class UserApi {

    private static final String[] CHANGE_TEXT = {"username", "family_username", "signature", "gender",
        "school_id", "school_name", "department", "banji", "province_id", "province_name", "city_id",
        "city_name", "area_id", "area_name"};
    private static final String[] CHANGE_MEDIA = {"avatar", "home_avatar", "family_avatar",
        "voice_introduction", "school_wall_image", "foot_sign_image"};

    private final Store store;

    UserApi(BackendServer server) {
        this.store = server.store;
        server.route("/api/sms/send", this::smsSend);
        server.route("/api/login/login_code", this::loginCode);
        server.route("/api/login/login_password", this::loginPassword);
        server.route("/api/register/register", this::register);
        server.route("/api/login/getImToken", this::imToken);
        server.route("/api/im/check_token", this::checkImToken);
        server.route("/api/user/resetpwd", this::resetPassword);
        server.route("/api/user/modify_version", this::modifyVersion);
        server.route("/api/usercenter/mine", this::mine);
        server.route("/api/user/student", this::student);
        server.route("/api/user/student_family", this::studentFamily);
        server.route("/api/user/family", this::family);
        server.route("/api/user/change_user", this::changeUser);
    }

    /** mobile, type (1 register / change phone, 2 login, 3 forgot password) → data {code}. */
    private Resp smsSend(Req req) {
        String mobile = mobile(req.first("mobile", "account"));
        String type = req.get("type").trim();
        boolean registered = store.userByMobile(mobile) != null;
        if ("1".equals(type)) {
            if (registered) {
                throw error("该手机号已注册");
            }
        } else if ("2".equals(type) || "3".equals(type)) {
            if (!registered) {
                throw error("该手机号未注册，请先注册");
            }
        } else {
            throw error("验证码类型错误");
        }
        // No SMS gateway: the code is handed back in data (and kept for lastSmsCode).
        return ok("发送验证码成功", map("code", store.issueSms(mobile, type)));
    }

    /** account (mobile), code (SMS type 2) → data User. */
    private Resp loginCode(Req req) {
        String mobile = mobile(req.first("account", "mobile"));
        String code = req.get("code").trim();
        if (code.isEmpty()) {
            throw error("请输入验证码");
        }
        Row u = store.userByMobile(mobile);
        if (u == null) {
            throw error("该手机号未注册，请先注册");
        }
        if (!store.useSms(mobile, "2", code)) {
            throw error("验证码错误或已过期");
        }
        return ok("登录成功", u);
    }

    /** account (mobile or ysx_no), password → data User; wrong password is refused. */
    private Resp loginPassword(Req req) {
        String account = req.first("account", "mobile");
        String password = req.get("password");
        if (account.isEmpty() || password.isEmpty()) {
            throw error("请输入账号和密码");
        }
        Row u = store.userByMobile(account);
        if (u == null) {
            u = store.userByYsxNo(account);
        }
        if (u == null || !store.checkPassword(u, password)) {
            throw error("账号或密码错误");
        }
        return ok("登录成功", u);
    }

    /** mobile, code (SMS type 1), password, confirm_password → data User (with token, im_token). */
    private Resp register(Req req) {
        String mobile = mobile(req.get("mobile"));
        String password = req.get("password");
        checkPassword(password, req.params.containsKey("confirm_password") ? req.get("confirm_password") : password);
        if (store.userByMobile(mobile) != null) {
            throw error("该手机号已注册");
        }
        if (!store.useSms(mobile, "1", req.get("code").trim())) {
            throw error("验证码错误或已过期");
        }
        Row u = store.newUser(mobile);
        store.setPassword(u, password);
        return ok("注册成功", u);
    }

    /** token → data {token: IM token, user_id}. */
    private Resp imToken(Req req) {
        Row u = req.user();
        return ok(map("token", u.s("im_token"), "user_id", u.s("id")));
    }

    /** token (an IM token) → data {user_id, ysx_no, username, avatar}; for the client's IM stand-in. */
    private Resp checkImToken(Req req) {
        Row u = store.userByImToken(req.get("token").trim());
        if (u == null) {
            return BackendServer.fail("401", "IM token 无效");
        }
        return ok(map("user_id", u.s("id"), "ysx_no", u.s("ysx_no"), "username", u.s("username"),
                "avatar", u.s("avatar")));
    }

    /** mobile, newpassword, code (SMS type 3); old sessions end. */
    private Resp resetPassword(Req req) {
        String mobile = mobile(req.get("mobile"));
        String password = req.get("newpassword");
        checkPassword(password, password);
        Row u = store.userByMobile(mobile);
        if (u == null) {
            throw error("该手机号未注册");
        }
        if (!store.useSms(mobile, "3", req.get("code").trim())) {
            throw error("验证码错误或已过期");
        }
        store.setPassword(u, password);
        store.rotateToken(u);
        return ok("密码重置成功", null);
    }

    /** token, resource ("colleges" | "family") → data User. The edition can't be switched later. */
    private Resp modifyVersion(Req req) {
        Row u = req.user();
        String resource = req.get("resource").trim();
        if (!"colleges".equals(resource) && !"family".equals(resource)) {
            throw error("请选择高校版或家庭版");
        }
        if (!u.s("resource").isEmpty() && !u.s("resource").equals(resource)) {
            throw error("版本已选择，不可切换");
        }
        u.set("resource", resource);
        return ok("设置成功", u);
    }

    /** token → data {userInfo: User}. */
    private Resp mine(Req req) {
        return ok(map("userInfo", req.user()));
    }

    /** College profile: token, username, gender, province/city/area id+name, school_id/name, department, banji. */
    private Resp student(Req req) {
        Row u = req.user();
        String username = req.get("username").trim();
        String gender = req.get("gender").trim();
        if (username.isEmpty()) {
            throw error("请输入姓名");
        }
        if (!"1".equals(gender) && !"2".equals(gender)) {
            throw error("请选择性别");
        }
        String schoolId = req.get("school_id").trim();
        Row school = null;
        if (!schoolId.isEmpty() && !"0".equals(schoolId)) {
            school = store.find("schools", "id", schoolId);
            if (school == null) {
                throw error("学校不存在");
            }
        }
        u.set("username", username);
        setGender(u, gender);
        for (String f : new String[]{"province_id", "province_name", "city_id", "city_name", "area_id",
            "area_name", "department", "banji"}) {
            u.set(f, req.get(f).trim());
        }
        u.set("school_id", school == null ? "0" : schoolId);
        u.set("school_name", school == null ? "" : school.s("schoolname"));
        return ok("保存成功", u);
    }

    /** Family profile: token, family_username, family_avatar, voice_introduction → data User. */
    private Resp studentFamily(Req req) {
        Row u = req.user();
        String name = req.get("family_username").trim();
        if (name.isEmpty()) {
            throw error("请输入昵称");
        }
        String avatar = req.media("family_avatar");
        u.set("family_username", name);
        if (!avatar.isEmpty()) {
            u.set("family_avatar", avatar).set("home_avatar", avatar);
            if (u.s("avatar").isEmpty()) {
                u.set("avatar", avatar);
            }
        }
        if (req.params.containsKey("voice_introduction")) {
            u.set("voice_introduction", req.media("voice_introduction"));
        }
        if (u.s("username").isEmpty()) {
            u.set("username", name);
        }
        return ok("保存成功", u);
    }

    /** token, username, avatar, voice_introduction → data User. */
    private Resp family(Req req) {
        Row u = req.user();
        String name = req.get("username").trim();
        if (name.isEmpty()) {
            throw error("请输入昵称");
        }
        u.set("username", name);
        if (req.has("avatar")) {
            u.set("avatar", req.media("avatar"));
        }
        if (req.params.containsKey("voice_introduction")) {
            u.set("voice_introduction", req.media("voice_introduction"));
        }
        return ok("保存成功", u);
    }

    /** Partial update: empty fields are ignored; media URLs are decoded → data User. */
    private Resp changeUser(Req req) {
        Row u = req.user();
        for (String f : CHANGE_TEXT) {
            if (req.has(f)) {
                String v = req.get(f).trim();
                if ("gender".equals(f)) {
                    setGender(u, v);
                } else if ("school_id".equals(f)) {
                    Row school = store.find("schools", "id", v);
                    if (school != null) {
                        u.set("school_id", v).set("school_name", school.s("schoolname"));
                    }
                } else if (!"school_name".equals(f)) {
                    u.set(f, v);
                }
            }
        }
        for (String f : CHANGE_MEDIA) {
            if (req.has(f)) {
                u.set(f, req.media(f));
            }
        }
        return ok("修改成功", u);
    }

    // ---- helpers ----

    private static void setGender(Row u, String gender) {
        if ("1".equals(gender) || "2".equals(gender)) {
            u.set("gender", gender).set("sex", "1".equals(gender) ? "男" : "女");
        }
    }

    private static String mobile(String mobile) {
        String m = mobile == null ? "" : mobile.trim();
        if (m.isEmpty()) {
            throw error("请输入手机号");
        }
        if (!m.matches("1\\d{10}")) {
            throw error("手机号格式不正确");
        }
        return m;
    }

    private static void checkPassword(String password, String confirm) {
        if (password.isEmpty()) {
            throw error("请输入密码");
        }
        if (password.length() < 6 || password.length() > 20) {
            throw error("密码长度必须是6-20位");
        }
        if (!password.equals(confirm)) {
            throw error("两次输入的密码不一致");
        }
    }
}
