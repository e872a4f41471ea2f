// Backend replacement (stand-in for the app's server, which can't be had), in-memory: account settings.
package backend;

import static backend.BackendServer.error;
import static backend.BackendServer.ok;

import backend.BackendServer.Resp;
import backend.Store.Row;

/** Settings: change password, change the phone number with an SMS code, delete the account. */
final class AccountApi {

    private final Store store;

    AccountApi(BackendServer server) {
        this.store = server.store;
        server.route("/api/user/modifypwd", this::modifyPassword);
        server.route("/api/user/changemobile", this::changeMobile);
        server.route("/api/user/user_logout", this::deleteAccount);
    }

    /**
     * token, old_password, new_password, confirm_password. The caller reads only the HTTP status, so every
     * refusal is HTTP 400 (401 for a stale token). Success ends the old session.
     */
    private Resp modifyPassword(Req req) {
        Row u = store.userByToken(req.get("token").trim());
        String password = req.get("new_password");
        String refusal = u == null ? "登录已失效，请重新登录"
                : !store.checkPassword(u, req.get("old_password")) ? "旧密码错误"
                : password.length() < 6 || password.length() > 20 ? "密码长度必须是6-20位"
                : !password.equals(req.get("confirm_password")) ? "两次输入的密码不一致" : null;
        if (refusal != null) {
            Resp resp = BackendServer.fail(u == null ? "666" : "400", refusal);
            resp.status = u == null ? 401 : 400;
            return resp;
        }
        store.setPassword(u, password);
        store.rotateToken(u);
        return ok("修改成功", null);
    }

    /** token, mobile (not yet registered), captcha (SMS type 1 sent to that mobile). */
    private Resp changeMobile(Req req) {
        Row u = req.user();
        String mobile = req.get("mobile").trim();
        if (!mobile.matches("1\\d{10}")) {
            throw error("手机号格式不正确");
        }
        if (store.userByMobile(mobile) != null) {
            throw error("该手机号已注册");
        }
        if (!store.useSms(mobile, "1", req.get("captcha").trim())) {
            throw error("验证码错误或已过期");
        }
        u.set("mobile", mobile);
        return ok("手机号修改成功", null);
    }

    /** token: deletes the account (注销账号): its sessions and password end and its phone number is freed. */
    private Resp deleteAccount(Req req) {
        store.deleteUser(req.user());
        return ok("账号已注销", null);
    }
}
