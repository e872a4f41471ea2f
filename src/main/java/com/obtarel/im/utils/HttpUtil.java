/*
 * Thin static facade over HTTP calls: a nearby place search sent straight to the Tencent map web
 * service, plus account calls built through the HttpClient singleton. The search parses the JSON
 * reply itself and hands a list of TxLocationPoiBean to a CommonCallback. The account methods each
 * build a GET request for a named service, attach form parameters and pass the caller's
 * HttpCallback to execute, so parsing and error handling live in that callback. The string
 * constants are request tags; cancel(tag) forwards one to HttpClient.
 */
package com.obtarel.im.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.obtarel.im.AppConfig;
import com.obtarel.im.im_chart.model.TxLocationPoiBean;

import java.util.List;

public class HttpUtil {

    private static final String DEVICE = "android";
    private static final String VIDEO_SALT = "YOUR_VIDEO_SALT";
    private static final String SALT = "YOUR_SALT";
    /**
     * Tag names for map requests; GET_MAP_SEARCH is the tag attached to the place search below.
     */
    public static final String GET_MAP_INFO = "getMapInfoByTxSdk";
    public static final String GET_MAP_SEARCH = "searchInfoByTxSdk";
    public static final String GET_LOCAITON = "getLocationByTxSdk";




    /**
     * 搜索地址
     *
     * @param longitude 经度
     * @param lati      纬度
     * @param keyword   搜索关键词
     * @param page      页码
     */
    public static void searchAddressInfoByTxLocaitonSdk(double longitude, double lati, String keyword, int page, CommonCallback<List<TxLocationPoiBean>> commonCallback) {

        // Parameters are added by OkGo's params calls, so the URL carries no query string of its
        // own.
        String url = "https://apis.map.qq.com/ws/place/v1/search?";

        OkGo.<String>get(url)
                .params("keyword", keyword)
                .params("boundary", "nearby(" + lati + "," + longitude + ",1000)")
                .params("orderby", "_distance")
                .params("page_size", 20)
                .params("page_index", page)
                .params("key", AppConfig.getInstance().getTxLocationKey())
                .tag(GET_MAP_SEARCH)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A status of 0 means success; the POI array is read from "data". For any
                        // other status the callback is never invoked, so the caller gets no signal
                        // of failure.
                        JSONObject object = JSON.parseObject(response.body());
                        int status = object.getIntValue("status");
                        if (status == 0) {
                            List<TxLocationPoiBean> mapList = JSON.parseArray(object.getString("data"), TxLocationPoiBean.class);
                            // The callback may be null, in which case the parsed list is simply
                            // dropped.
                            if (commonCallback != null) {
                                commonCallback.callback(mapList);
                            }
                        }
                    }
                });
    }

    public static void init() {
        HttpClient.getInstance().init();
    }

    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * Sends uid and token to the "User.iftoken" service; the result arrives only through callback.
     */
    public static void ifToken(String uid, String token, HttpCallback callback) {
        GetRequest<JSONObject> request = HttpClient.getInstance().get("User.iftoken", "ifToken");
        request.params("uid", uid);
        request.params("token", token);
        request.execute(callback);
    }


    public static void login(String user_login, String user_pass, String type, HttpCallback callback) {
        // Uses the same "Login.userLogin" service as loginYSX and differs only in the second
        // argument given to HttpClient.get.
        GetRequest<JSONObject> request = HttpClient.getInstance().get("Login.userLogin", "login");
        request.params("user_login", user_login);
        request.params("user_pass", user_pass);
        request.params("type", type);
        request.execute(callback);
    }

    public static void loginYSX(String user_login, String user_pass, String type, HttpCallback callback) {
        GetRequest<JSONObject> request = HttpClient.getInstance().get("Login.userLogin", "login_by_obtarel");
        request.params("user_login", user_login);
        request.params("user_pass", user_pass);
        request.params("type", type);
        request.execute(callback);
    }

    public static void getRegisterCode(String phone, HttpCallback callback) {
        // Requests a code for the given phone number, sent as the "mobile" parameter of
        // "Login.getCode".
        GetRequest<JSONObject> request = HttpClient.getInstance().get("Login.getCode", "get_register_code");
        request.params("mobile", phone);
        request.execute(callback);
    }


    public static void register(String user_login, String user_pass, String user_pass2, String code, String invite_code, HttpCallback callback) {
        // Sends user_login, both password fields and code to "Login.userReg".
        GetRequest<JSONObject> request = HttpClient.getInstance().get("Login.userReg", "register");
        request.params("user_login", user_login);
        request.params("user_pass", user_pass);
        request.params("user_pass2", user_pass2);
        request.params("code", code);
        request.execute(callback);
    }


    public static void findPwd(String user_login, String user_pass, String user_pass2, String code, HttpCallback callback) {
        // Same parameter set as registration, sent to "Login.userFindPass".
        GetRequest<JSONObject> request = HttpClient.getInstance().get("Login.userFindPass", "forgot_psd");
        request.params("user_login", user_login);
        request.params("user_pass", user_pass);
        request.params("user_pass2", user_pass2);
        request.params("code", code);
        request.execute(callback);
    }

}
