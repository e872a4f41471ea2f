package com.obtarel.im.utils;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obtarel.im.R;
import com.obtarel.im.model.AlbumZhouList;
import com.obtarel.im.model.AlbumZhouListResponse;
import com.obtarel.im.model.BaseResponse;
import com.obtarel.im.model.CashHistoryList;
import com.obtarel.im.model.CashHistoryListResponse;
import com.obtarel.im.model.IsShowWallet;
import com.obtarel.im.model.IsShowWalletResponse;
import com.obtarel.im.model.MyWallet;
import com.obtarel.im.model.MyWalletResponse;
import com.obtarel.im.model.Order;
import com.obtarel.im.model.OrderResponse;
import com.obtarel.im.model.OrderResultResponse;
import com.obtarel.im.model.TixianSettings;
import com.obtarel.im.model.TixianSettingsResponse;
import com.obtarel.im.model.User;
import com.obtarel.im.my_wallet.WXpayOrderBean;

public class MyHttputils {
    public interface CommonCallback<T> {
        void callback(T t);
    }

    //钱包记录
    public static void getCashHistory(final Activity activity, final String type,final String search_time, final CommonCallback complete) {
        final User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) return;

        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("type", type);
        params.put("search_time", search_time);
        Log.e("修改相册",
                "修改相册 type=="+type+"search_time=="+search_time);
        OkGo.<String>post("http://admin.backend.example/api/usercenter/wallet").tag(activity)
                .headers("Content-Type", "application/json")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CashHistoryListResponse cashHistoryListResponse = new Gson().fromJson(response.body(), CashHistoryListResponse.class);
                        if (isSucess(cashHistoryListResponse, activity)) {
                            Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                            CashHistoryList userxinxibean = cashHistoryListResponse.getData();
                            //回调数据
                            if(userxinxibean!=null&&userxinxibean.getLists()!=null){

                                complete.callback(userxinxibean.getLists());
                            }else{
                                complete.callback(null);
                            }

                        } else {
                            Log.e("获取用户信息", "获取用户信息失败====" + cashHistoryListResponse.getDesc());
                            ToastUtil.show("" + cashHistoryListResponse.getDesc());
                            complete.callback(null);

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        Log.e("获取用户信息", "获取用户信息 服务器错误====" + R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        complete.callback(null);
                    }
                });
    }

    //添加相册
    public static void addAlbum(final Activity activity, final String is_secret, final String name,final String image, final CommonCallback complete) {
        final User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) return;

        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("is_secret", is_secret);
        params.put("name", name);
        params.put("image", image);
        Log.e("修改相册",
                "修改相册 is_secret=="+is_secret+"name=="+name+"image=="+image);
        OkGo.<String>post("http://admin.backend.example/api/Album/add_album_group").tag(activity)
                .headers("Content-Type", "application/json")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseResponse userxinxi = new Gson().fromJson(response.body(), BaseResponse.class);
                        if (isSucess(userxinxi, activity)) {
                            Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());

                            ToastUtil.show("" + userxinxi.getDesc());
                            //回调数据
                            complete.callback(1);

                        } else {
                            Log.e("获取用户信息", "获取用户信息失败====" + userxinxi.getDesc());
                            ToastUtil.show("" + userxinxi.getDesc());
                            complete.callback(-1);

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        Log.e("获取用户信息", "获取用户信息 服务器错误====" + R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        complete.callback(-1);
                    }
                });
    }


    //获取全部相册照片
    public static void getZhaopianzhou(final Activity activity,final String start_time, final String friendId, int page, int page_size, final CommonCallback complete) {
        final User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) return;

        HttpParams params = new HttpParams();
        params.put("friend_id", friendId);
        params.put("token", user.getToken());
        params.put("start_time", start_time);
        params.put("page", page);
        params.put("page_size", page_size);
        Log.e("修改相册",
                "修改相册 start_time=="+start_time);
        OkGo.<String>post("http://admin.backend.example/api/album/album_all").tag(activity)
                .headers("Content-Type", "application/json")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AlbumZhouListResponse cashHistoryListResponse = new Gson().fromJson(response.body(), AlbumZhouListResponse.class);
                        if (isSucess(cashHistoryListResponse, activity)) {

                            if(cashHistoryListResponse.getData()!=null ){

                                AlbumZhouList userxinxibean = cashHistoryListResponse.getData();
                                //回调数据
                                if(userxinxibean!=null&&userxinxibean.getLists()!=null){
                                    complete.callback(userxinxibean.getLists());
                                }else{
                                    complete.callback(null);
                                }
                            }else{
                                complete.callback(null);

                            }

                        } else {
                            Log.e("获取用户信息", "获取用户信息失败====" + cashHistoryListResponse.getDesc());
                            ToastUtil.show("" + cashHistoryListResponse.getDesc());
                            complete.callback(null);

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        Log.e("获取用户信息", "获取用户信息 服务器错误====" + R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        complete.callback(null);
                    }
                });
    }
    //我的钱包
    public static void getBalance(final Activity activity, final CommonCallback complete) {
        final User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) return;

        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        Log.e("我的钱包",
                "我的钱包 ");
        OkGo.<String>post("http://admin.backend.example/api/usercenter/my_wallet").tag(activity)
                .params(params)
                .headers("Content-Type", "application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        MyWalletResponse cashHistoryListResponse = new Gson().fromJson(response.body(), MyWalletResponse.class);
                        if (isSucess(cashHistoryListResponse, activity)) {

                            MyWallet userxinxibean = cashHistoryListResponse.getData();
                            Log.e("我的钱包", "获取我的钱包信息成功2====" + response.body().toString());
                            //回调数据
                            complete.callback(userxinxibean);

                        } else {
                            Log.e("我的钱包", "获取我的钱包信息失败====" + cashHistoryListResponse.getDesc());
                            ToastUtil.show("" + cashHistoryListResponse.getDesc());
                            complete.callback(null);

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        Log.e("我的钱包", "获取我的钱包信息 服务器错误====" + R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        complete.callback(null);
                    }
                });
    }
    //提现设置
    public static void getTixianSettings(final Activity activity, final CommonCallback complete) {
        final User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) return;

        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        Log.e("我的钱包",
                "我的钱包 ");
        OkGo.<String>post("http://admin.backend.example/api/usercenter/cash_basic").tag(activity)
                .params(params)
                .headers("Content-Type", "application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        TixianSettingsResponse cashHistoryListResponse = new Gson().fromJson(response.body(), TixianSettingsResponse.class);
                        if (isSucess(cashHistoryListResponse, activity)) {

                            TixianSettings userxinxibean = cashHistoryListResponse.getData();
                            //回调数据
                            complete.callback(userxinxibean);

                        } else {

                            ToastUtil.show("" + cashHistoryListResponse.getDesc());
                            complete.callback(null);

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        Log.e("我的钱包", "获取我的钱包信息 服务器错误====" + R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        complete.callback(null);
                    }
                });
    }
    //提现
    public static void apply_cash(final Activity activity, final String type, final String money, final String account,final String name, final CommonCallback complete) {
        final User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) return;

        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("type", type);
        params.put("money", money);
        params.put("account", account);
        params.put("name", name);
        Log.e("我的钱包",
                "我的钱包 ");
        OkGo.<String>post("http://admin.backend.example/api/usercenter/apply_cash").tag(activity)
                .params(params)
                .headers("Content-Type", "application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseResponse cashHistoryListResponse = new Gson().fromJson(response.body(), BaseResponse.class);
                        if (isSucess(cashHistoryListResponse, activity)) {
                            Log.e("我的钱包", "获取我的钱包信息成功2====" + response.body().toString());
                            ToastUtil.show("" + cashHistoryListResponse.getDesc());

                            //回调数据
                            complete.callback(1);

                        } else {
                            Log.e("我的钱包", "获取我的钱包信息失败====" + cashHistoryListResponse.getDesc());
                            ToastUtil.show("" + cashHistoryListResponse.getDesc());
                            complete.callback(-1);

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        Log.e("我的钱包", "获取我的钱包信息 服务器错误====" + R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        complete.callback(-1);
                    }
                });
    }
    /*
    判断是否展示了余额
     */
    public static void isShowWallet(final Activity activity, final CommonCallback complete) {
        final User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) return;

        Log.e("发布评论", "发布评论 ");
        OkGo.<String>post("http://admin.backend.example/api/pay/pay_on").tag(activity)
                .headers("Content-Type", "application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        IsShowWalletResponse cashHistoryListResponse = new Gson().fromJson(response.body(), IsShowWalletResponse.class);
                        if (isSucess(cashHistoryListResponse, activity)) {

                            IsShowWallet userxinxibean =cashHistoryListResponse.getData();
                            Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                            //回调数据
                            complete.callback(userxinxibean.getPay_on());

                        } else {
                            Log.e("获取用户信息", "获取用户信息失败====" + cashHistoryListResponse.getDesc());
                            ToastUtil.show("" + cashHistoryListResponse.getDesc());
                            complete.callback(null);

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        Log.e("获取用户信息", "获取用户信息 服务器错误====" + R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        complete.callback(null);
                    }
                });
    }
    /*
    获取支付订单的状态
     */
    public static void getPayOrder(final Activity activity, final String order_id, final CommonCallback complete) {
        final User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) return;

        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("order_id", order_id);
        Log.e("支付订单信息",
                "支付订单信息 order_id=="+order_id);
        OkGo.<String>post("http://admin.backend.example/api/pay/index").tag(activity)
                .params(params)
                .headers("Content-Type", "application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        OrderResultResponse cashHistoryListResponse = new Gson().fromJson(response.body(), OrderResultResponse.class);
                        if (isSucess(cashHistoryListResponse, activity)) {

                            WXpayOrderBean.DataBean.OrderBean userxinxibean =cashHistoryListResponse.getData();
                            String json = new Gson().toJson(userxinxibean);
                            if(userxinxibean!=null){
                                Log.e("支付订单信息",
                                        "支付订单信息----->" +json);
                                complete.callback(userxinxibean);

                            }else{
                                complete.callback(null);

                            }
                            Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());

                        } else {
                            Log.e("获取用户信息", "获取用户信息失败====" + cashHistoryListResponse.getDesc());
                            ToastUtil.show("" + cashHistoryListResponse.getDesc());
                            complete.callback(null);

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        Log.e("获取用户信息", "获取用户信息 服务器错误====" + R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        complete.callback(null);
                    }
                });
    }
    public static void PostPayment(final Activity activity, final String card_id, final String sign, final String pay_type, final String total_money,final String timestamp, final CommonCallback complete) {
        final User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) return;

        int pay_type_int = Integer.parseInt(pay_type);
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("card_id", card_id);
        params.put("sign", sign);
        params.put("pay_type", pay_type_int);
        params.put("total_money", total_money);
        params.put("timestamp", timestamp);
        Log.e("支付订单信息",
                "发起订单 card_id==" + card_id);
        OkGo.<String>post("http://admin.backend.example/api/order/submit_other").tag(activity)
                .params(params)
                .headers("Content-Type", "application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        OrderResponse cashHistoryListResponse = new Gson().fromJson(response.body(), OrderResponse.class);
                        if (isSucess(cashHistoryListResponse, activity)) {

                            Order userxinxibean =cashHistoryListResponse.getData();
                            String json = new Gson().toJson(userxinxibean);

                            Log.e("支付订单信息",
                                    "发起订单 " +" json=="+json);
                            Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                            //回调数据
                            complete.callback(userxinxibean);

                        } else {
                            Log.e("获取用户信息", "获取用户信息失败====" + cashHistoryListResponse.getDesc());
                            ToastUtil.show("" + cashHistoryListResponse.getDesc());
                            complete.callback(null);

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        Log.e("获取用户信息", "获取用户信息 服务器错误====" + R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        complete.callback(null);
                    }
                });
    }
    //相册里的图片添加
    public static void PostAlbumPhotoList(final Activity activity, final String album_group_id, final String images, final CommonCallback complete) {
        final User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) return;

        int album_group_id_int = Integer.parseInt(album_group_id);
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("album_group_id", album_group_id_int);
        params.put("images", images);
        Log.e("相册里的图片添加",
                "相册里的图片添加 album_group_id=" + album_group_id+" , images = "+images);
        OkGo.<String>post("http://admin.backend.example/api/album/add_album_pic").tag(activity)
                .params(params)
                .headers("Content-Type", "application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseResponse cashHistoryListResponse = new Gson().fromJson(response.body(), BaseResponse.class);
                        if (isSucess(cashHistoryListResponse, activity)) {

                            Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());

                            //回调数据
                            complete.callback(1);

                        } else {
                            Log.e("获取用户信息", "获取用户信息失败====" + cashHistoryListResponse.getDesc());
                            ToastUtil.show("" + cashHistoryListResponse.getDesc());
                            complete.callback(-1);

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        Log.e("获取用户信息", "获取用户信息 服务器错误====" + R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        complete.callback(-1);
                    }
                });
    }
}
