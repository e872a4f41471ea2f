package com.obtarel.im.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obtarel.im.R;
import com.obtarel.im.model.ArticleDetail;
import com.obtarel.im.model.ArticleDetailResponse;
import com.obtarel.im.model.BaseResponse;
import com.obtarel.im.model.CategoryList;
import com.obtarel.im.model.CategoryListResponse;
import com.obtarel.im.model.HomeDataBean;
import com.obtarel.im.model.HomeDataResponse;
import com.obtarel.im.model.SchoolDataBean;
import com.obtarel.im.model.SchoolListDataBean;
import com.obtarel.im.model.SchoolListResponse;
import com.obtarel.im.model.User;
import com.obtarel.im.model.UserInfo2Response;
import com.obtarel.im.model.UserInfoDatabean;
import com.obtarel.im.model.UserInfoResponse;
import com.obtarel.im.rong_im.IMManager;
import java.util.List;

public class MyHttputils {

    public static void getHome(Activity activity,String lng,String lat,CommonCallback commonCallback){
        User user = UserSingle.getInstance().getUser(activity);
        if(user == null || user.getSchool_id() == null){
            return;
        }
        Log.e("首页","获取学校===="+user.getSchool_id());
        int schoolId = Integer.parseInt(user.getSchool_id());
        HttpParams params = new HttpParams();
        params.put("token",user.getToken());
        params.put("lng",lng);
        params.put("lat",lat);
        LogUtil.e("首页未读消息","首页未读消息数目"+" school_id--"+schoolId+" , lng--"+lng+" , lat--"+lat);
        OkGo.<String>post("http://server.example/api/index/index")//
                .tag(activity)//
                .params(params)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        HomeDataResponse splashResponse  = gson.fromJson(response.body(),HomeDataResponse.class);
                        if(MyHttputils.isSucess(splashResponse,activity)){
                            Log.e("获取用户信息","获取用户信息成功2===="+response.body().toString());
                            HomeDataBean homeDataBean = splashResponse.getData();
                            commonCallback.callback(homeDataBean);
                        }else{
                            Log.e("获取用户信息","获取用户信息失败===="+splashResponse.getDesc());
                            commonCallback.callback(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("获取用户信息","获取用户信息 服务器错误===="+R.string.error_500);
                        commonCallback.callback(null);

                    }
                });
    }

    public static void getCategoryList(Activity activity,CommonCallback commonCallback){
        User user = UserSingle.getInstance().getUser(activity);
        if(user == null ||user.getSchool_id() == null){
            return;
        }
        Log.e("首页","获取学校===="+user.getSchool_id());
        int schoolId = Integer.parseInt(user.getSchool_id());
        HttpParams params = new HttpParams();
        params.put("school_id", "" + schoolId);
        OkGo.<String>post("http://server.example/api/articles/article_category_lists")//
                .tag(activity)//
                .params(params)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        CategoryListResponse splashResponse  = gson.fromJson(response.body(),CategoryListResponse.class);
                        if(MyHttputils.isSucess(splashResponse,activity)){
                            Log.e("新闻标题列表","获取新闻标题列表成功===="+response.body().toString());
                            CategoryList data = splashResponse.getData();
                            if(data.getLists() != null){
                                commonCallback.callback(data.getLists());
                            }else{
                                commonCallback.callback(null);
                            }
                        }else{
                            Log.e("获取用户信息","获取用户信息失败===="+splashResponse.getDesc());
                            ToastUtil.show(""+splashResponse.getDesc());
                            commonCallback.callback(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("获取用户信息","获取用户信息 服务器错误===="+R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        commonCallback.callback(null);
                    }
                });

    }

    public static void getNewDetail(Activity activity,String article_id,CommonCallback commonCallback){
        User user = UserSingle.getInstance().getUser(activity);
        if(user == null || user.getSchool_id() == null){
            return;
        }
        Log.e("首页","获取学校===="+user.getSchool_id());
        int schoolId = Integer.parseInt(user.getSchool_id());
        int articleId = Integer.parseInt(article_id);
        HttpParams params = new HttpParams();
        params.put("school_id",""+schoolId);
        params.put("article_id",""+articleId);
        OkGo.<String>post("http://server.example/api/articles/article_detail")//
                .tag(activity)//
                .params(params)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        ArticleDetailResponse splashResponse  = gson.fromJson(response.body(),ArticleDetailResponse.class);
                        if(MyHttputils.isSucess(splashResponse,activity)){
                            Log.e("获取用户信息","获取用户信息成功2===="+response.body().toString());
                            ArticleDetail data = splashResponse.getData();
                            commonCallback.callback(data);
                        }else{
                            Log.e("获取用户信息","获取用户信息失败===="+splashResponse.getDesc());
                            ToastUtil.show(""+splashResponse.getDesc());
                            commonCallback.callback(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("获取用户信息","获取用户信息 服务器错误===="+R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        commonCallback.callback(null);

                    }
                });
    }

    public static void getSliderDetail(Activity activity,String id,CommonCallback commonCallback){
        User user = UserSingle.getInstance().getUser(activity);
        if(user == null || user.getSchool_id() == null){
            return;
        }
        Log.e("首页","获取学校===="+user.getSchool_id());
        int schoolId = Integer.parseInt(user.getSchool_id());
        int sliderId = Integer.parseInt(id);
        HttpParams params = new HttpParams();
        params.put("id",""+sliderId);
        OkGo.<String>post("http://server.example/api/articles/slider_detail")//
                .tag(activity)//
                .params(params)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        ArticleDetailResponse splashResponse  = gson.fromJson(response.body(),ArticleDetailResponse.class);
                        if(MyHttputils.isSucess(splashResponse,activity)){
                            Log.e("获取用户信息","获取用户信息成功2===="+response.body().toString());
                            ArticleDetail data = splashResponse.getData();
                            commonCallback.callback(data);
                        }else{
                            Log.e("获取用户信息","获取用户信息失败===="+splashResponse.getDesc());
                            ToastUtil.show(""+splashResponse.getDesc());
                            commonCallback.callback(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("获取用户信息","获取用户信息 服务器错误===="+R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        commonCallback.callback(null);

                    }
                });
    }

    public static void postSchoolInfo(Activity activity, String username, int gender, int province_id,String province_name,
                                      int city_id, String city_name,int area_id, String area_name,int school_id, String school_name,
                                      String department,String banji,IntegerCallback commonCallback){
        User user = UserSingle.getInstance().getUser(activity);
        if(user == null || user.getToken() == null){
            return;
        }

        HttpParams params = new HttpParams();
        params.put("token",user.getToken());
        params.put("username",username);
        params.put("gender",gender);
        params.put("province_id",province_id);
        params.put("province_name",province_name);
        params.put("city_id",city_id);
        params.put("city_name",city_name);
        params.put("area_id",area_id);
        params.put("area_name",area_name);
        params.put("school_id",school_id);
        params.put("school_name",school_name);
        params.put("department",department);
        params.put("banji",banji);

        OkGo.<String>post("http://server.example/api/user/student")//
                .tag(activity)//
                .params(params)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        UserInfoResponse splashResponse  = gson.fromJson(response.body(),UserInfoResponse.class);
                        if(MyHttputils.isSucess(splashResponse,activity)){
                            Log.e("获取用户信息","获取用户信息成功2===="+response.body().toString());
                            User data = splashResponse.getData();
                            UserSingle.getInstance().setUser(activity,data);
                            commonCallback.callback(1);
                        }else{
                            Log.e("获取用户信息","获取用户信息失败===="+splashResponse.getDesc());
                            ToastUtil.show(""+splashResponse.getDesc());
                            commonCallback.callback(-1);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("获取用户信息","获取用户信息 服务器错误===="+R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        commonCallback.callback(-1);

                    }
                });
    }

    public interface CommonCallback<T>{
        void callback(T t);
    }

    public static void getSchoolList(Activity activity,CommonCallback commonCallback){
        User user = UserSingle.getInstance().getUser(activity);
        if(user == null || user.getToken() == null){
            return;
        }
        HttpParams params = new HttpParams();
        OkGo.<String>post("http://server.example/api/user/school_all")//
                .tag(activity)//
                .params(params)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        SchoolListResponse splashResponse  = gson.fromJson(response.body(),SchoolListResponse.class);
                        if(MyHttputils.isSucess(splashResponse,activity)){
                            Log.e("获取用户信息","获取用户信息成功2===="+response.body().toString());
                            SchoolListDataBean data = splashResponse.getData();
                            if(data.getLists() != null){
                                List<SchoolDataBean> lists = data.getLists();
                                commonCallback.callback(lists);
                            }
                        }else{
                            Log.e("获取用户信息","获取用户信息失败===="+splashResponse.getDesc());
                            ToastUtil.show(""+splashResponse.getDesc());
                            commonCallback.callback(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("获取用户信息","获取用户信息 服务器错误===="+R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        commonCallback.callback(null);

                    }
                });
    }

  public static void getSchoolList(Activity activity, String province_id, String city_id, String area_id, CommonCallback commonCallback){
        User user = UserSingle.getInstance().getUser(activity);
        if(user == null || user.getToken() == null){
            return;
        }
        HttpParams params = new HttpParams();
        params.put("province_id",province_id);
        params.put("city_id",city_id);
        params.put("area_id",area_id);
        OkGo.<String>post("http://server.example/api/user/school_all")//
                .tag(activity)//
                .params(params)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        SchoolListResponse splashResponse  = gson.fromJson(response.body(),SchoolListResponse.class);
                        if(MyHttputils.isSucess(splashResponse,activity)){
                            Log.e("获取用户信息","获取用户信息成功2===="+response.body().toString());
                            SchoolListDataBean data = splashResponse.getData();
                            if(data.getLists() != null){
                                List<SchoolDataBean> lists = data.getLists();
                                commonCallback.callback(lists);
                            }
                        }else{
                            Log.e("获取用户信息","获取用户信息失败===="+splashResponse.getDesc());
                            ToastUtil.show(""+splashResponse.getDesc());
                            commonCallback.callback(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("获取用户信息","获取用户信息 服务器错误===="+R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        commonCallback.callback(null);

                    }
                });
    }

    public static boolean isnetwork(Context context){
        if(context!= null){
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if(info!= null){
                return info.isAvailable();
            }
        }
        return false;
    }

    public static void getUserInfo(Activity activity, CommonCallback commonCallback){
        boolean isnetwork = isnetwork(activity);
        if(!isnetwork){
            Toast.makeText(activity,"网络异常",Toast.LENGTH_SHORT).show();
        }
        User user = UserSingle.getInstance().getUser(activity);
        if(user == null || user.getToken() == null){
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token",user.getToken());

        OkGo.<String>post("http://server.example/api/usercenter/mine")//
                .tag(activity)//
                .params(params)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        UserInfo2Response splashResponse  = gson.fromJson(response.body(),UserInfo2Response.class);
                        if(MyHttputils.isSucess(splashResponse,activity)){
                            Log.e("获取用户信息","splash 获取用户信息成功2====" + response.body().toString());
                            UserInfoDatabean data = splashResponse.getData();
                            if(data.getUserInfo() != null){
                                User userInfo = data.getUserInfo();
                                IMManager.getInstance().updateUserInfoCache(userInfo.getId(), userInfo.getUsername(), Uri.parse(userInfo.getAvatar()),"");

                                String json = new Gson().toJson(userInfo);
                                SpUtil.getInstance().setStringValue("userInfo", json);
                                commonCallback.callback(userInfo);
                            }
                        }else{
                            Log.e("获取用户信息","splash 获取用户信息失败 code====" + response.getRawResponse().code());
                            Log.e("获取用户信息","splash 获取用户信息失败====" + splashResponse.getDesc());
                            ToastUtil.show(""+splashResponse.getDesc());
                            commonCallback.callback(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if(response !=null && response.getRawResponse() !=null){
                            Log.e("获取用户信息","splash 获取用户信息 code==" + response.getRawResponse().code());
                        }

                        ToastUtil.show(R.string.error_500);
                        commonCallback.callback(null);
                    }
                });
    }

    public static void updateUserInfo(Activity activity, String home_avatar, String signature,
                                      String username,  String avatar,
                                      String voice_introduction, String foot_sign_image, String school_wall_image,
                                      String family_username,String gender,IntegerCallback commonCallback){
        User user = UserSingle.getInstance().getUser(activity);
        if(user == null || user.getToken() == null){
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token",user.getToken());
        params.put("home_avatar",home_avatar);
        params.put("username",username);
        params.put("family_username",family_username);
        params.put("voice_introduction",voice_introduction);
        params.put("signature",signature);
        params.put("school_wall_image",school_wall_image);
        params.put("foot_sign_image",foot_sign_image);
        params.put("avatar",avatar);
        params.put("gender",gender);
        Log.e("录音文件",username+":录音文件 voice_introduction--"+voice_introduction);

        OkGo.<String>post("http://server.example/api/user/change_user")//
                .tag(activity)//
                .params(params)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        BaseResponse splashResponse  = gson.fromJson(response.body(),BaseResponse.class);
                        if(isSucess(splashResponse,activity)){
                            ToastUtil.show(""+splashResponse.getDesc());
                            Log.e("更新用户信息","更新用户信息成功2===="+response.body().toString());
                            commonCallback.callback(1);
                        }else{
                            Log.e("更新用户信息","更新用户信息失败===="+splashResponse.getDesc());
                            ToastUtil.show(""+splashResponse.getDesc());
                            commonCallback.callback(-1);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("更新用户信息","服务器错误===="+R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        commonCallback.callback(-1);

                    }
                });}

    public interface IntegerCallback{
        void callback(int re);
    }

}
