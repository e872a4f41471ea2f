package com.obtarel.im.utils;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obtarel.im.R;
import com.obtarel.im.model.BaseResponse;
import com.obtarel.im.model.FamilyNotice;
import com.obtarel.im.model.FamilyNoticeResponse;
import com.obtarel.im.model.GroupList;
import com.obtarel.im.model.GroupListResponse;
import com.obtarel.im.model.QrCodeResponse;
import com.obtarel.im.model.RandomNoResponse;
import com.obtarel.im.model.User;
import com.obtarel.im.model.UserList;
import com.obtarel.im.model.UserListResponse;
import com.obtarel.im.rong_im.model.FamilyReviewListBean;

public class MyHttputils {
    public  interface CommonCallback<T>  {
        void callback(T value);
    }

    /**
     * 家书屋申请 - 列表
     * @param activity
     */
    public static void getFamilyReviewList(Activity activity,String keywords,int page,int pageSize, CommonCallback callback){
        User user = UserSingle.getInstance().getUser(activity);
        if (user!=null&&user.getToken()!=null){
            HttpParams params = new HttpParams();
            params.put("token",user.getToken());
            params.put("page",page);
            params.put("status","");
            Log.e("家书屋通知列表","家书屋通知列表 ");
            OkGo.<String>post("http://backend.example/api/group_list/reviewList")
                    .tag(activity)
                    .headers("Content-Type", "application/json")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            FamilyReviewListBean baseResponse = new Gson().fromJson(response.body(),FamilyReviewListBean.class);
                            if (baseResponse.getData()!=null){
                                if (baseResponse.getData()!=null){
                                    callback.callback(baseResponse.getData());
                                }else{
                                    callback.callback(null);
                                }
                            }else{
                                Log.e("获取用户信息","获取用户信息失败====" +baseResponse.getDesc());
                                ToastUtil.show(""+baseResponse.getDesc());
                                callback.callback(null);
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e("获取用户信息","获取用户信息 服务器错误====" +R.string.error_500);
                            ToastUtil.show(R.string.error_500);
                            callback.callback(null);
                        }
                    });
        }
    }
    /**
     * 家书屋通知- -设置通知状态
     * @param activity
     */
    public static void setStatus(Activity activity,String id,String status, CommonCallback callback){
        User user = UserSingle.getInstance().getUser(activity);
        if (user!=null&&user.getToken()!=null){
            HttpParams params = new HttpParams();
            params.put("token",user.getToken());
            params.put("id",id);
            params.put("status",status);
            Log.e("家书屋通知列表","家书屋通知列表 ");
            OkGo.<String>post("http://backend.example/api/group_list/setStatus")
                    .tag(activity)
                    .headers("Content-Type", "application/json")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            BaseResponse baseResponse = new Gson().fromJson(response.body(),BaseResponse.class);
                            if (isSucess(baseResponse,activity)){
                                ToastUtil.show(""+baseResponse.getDesc());
                                callback.callback(1);
                            }else{
                                Log.e("获取用户信息","获取用户信息失败====" +baseResponse.getDesc());
                                ToastUtil.show(""+baseResponse.getDesc());
                                callback.callback(-1);
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e("获取用户信息","获取用户信息 服务器错误====" +R.string.error_500);
                            ToastUtil.show(R.string.error_500);
                            callback.callback(null);
                        }
                    });
        }
    }
    /**
     * 家圈通知
     * @param activity
     */
    public static void getFamilyNoticeList(Activity activity,String homeType,int page,int pageSize, CommonCallback callback){
        User user = UserSingle.getInstance().getUser(activity);
        if (user!=null&&user.getToken()!=null){
            int type =Integer.parseInt(homeType) ;
            HttpParams params = new HttpParams();
            params.put("token",user.getToken());
            params.put("home_type",type);
            params.put("page",page);
            params.put("page_size",pageSize);
            Log.e("家书屋通知列表","家书屋通知列表 ");
            OkGo.<String>post("http://backend.example/api/homelibrary/family_notice")
                    .tag(activity)
                    .headers("Content-Type", "application/json")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            FamilyNoticeResponse baseResponse = new Gson().fromJson(response.body(),FamilyNoticeResponse.class);
                            if (baseResponse.getData()!=null){
                                FamilyNotice familyNotice = baseResponse.getData();
                                if (familyNotice.getLists()!=null){
                                    callback.callback(familyNotice.getLists());
                                }else{
                                    callback.callback(null);
                                }
                            }else{
                                Log.e("获取用户信息","获取用户信息失败====" +baseResponse.getDesc());
                                ToastUtil.show(""+baseResponse.getDesc());
                                callback.callback(null);
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e("获取用户信息","获取用户信息 服务器错误====" +R.string.error_500);
                            ToastUtil.show(R.string.error_500);
                            callback.callback(null);
                        }
                    });
        }
    }
    /**
     * --全部家圈申请列表
     *
     */
    public static void getAllFamilyList(Activity activity,String userId,int type, CommonCallback callback){
        User user = UserSingle.getInstance().getUser(activity);
        if (user!=null&&user.getToken()!=null){
            HttpParams params = new HttpParams();
            params.put("token",user.getToken());
            params.put("keywords",userId);
            params.put("home_type",type);

            Log.e("修改相册","修改相册 keywords=="+userId+"home_type=="+type);
            OkGo.<String>post("http://backend.example/api/homelibrary/family_list")
                    .tag(activity)
                    .headers("Content-Type", "application/json")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            GroupListResponse baseResponse = new Gson().fromJson(response.body(),GroupListResponse.class);
                            if (baseResponse.getData()!=null){
                                GroupList groupList = baseResponse.getData();
                                if (groupList.getLists()!=null){
                                    callback.callback(groupList.getLists());
                                }else{
                                    callback.callback(null);
                                }
                            }else{
                                Log.e("获取用户信息","获取用户信息失败====" +baseResponse.getDesc());
                                ToastUtil.show(""+baseResponse.getDesc());
                                callback.callback(null);
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e("获取用户信息","获取用户信息 服务器错误====" +R.string.error_500);
                            ToastUtil.show(R.string.error_500);
                            callback.callback(null);
                        }
                    });
        }
    }
    /**
     * -- 用户忆享家申请列表
     * @param activity
     */
    public static void getYixiangjianUserList(Activity activity,String userId,int type, int page,int pageSize,CommonCallback callback){
        User user = UserSingle.getInstance().getUser(activity);
        if (user!=null&&user.getToken()!=null){
            HttpParams params = new HttpParams();
            params.put("token",user.getToken());
            params.put("keywords",userId);
            params.put("home_type",type);
            params.put("page",page);
            params.put("page_size",pageSize);
            Log.e("修改相册","修改相册 keywords=="+userId);
            OkGo.<String>post("http://backend.example/api/homelibrary/user_yixiang_list")
                    .tag(activity)
                    .headers("Content-Type", "application/json")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            UserListResponse baseResponse = new Gson().fromJson(response.body(),UserListResponse.class);
                            if (baseResponse.getData()!=null){
                                UserList userList = baseResponse.getData();
                                if (userList.getLists()!=null){
                                    callback.callback(userList.getLists());
                                }else{
                                    callback.callback(null);
                                }
                            }else{
                                Log.e("获取用户信息","获取用户信息失败====" +baseResponse.getDesc());
                                ToastUtil.show(""+baseResponse.getDesc());
                                callback.callback(null);
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e("获取用户信息","获取用户信息 服务器错误====" +R.string.error_500);
                            ToastUtil.show(R.string.error_500);
                            callback.callback(null);
                        }
                    });
        }
    }
    /**
     * --家书屋申请列表 - 用户列表
     * @param activity
     */
    public static void getUserList(Activity activity,String userId,int type,int page,int pageSize, CommonCallback callback){
        User user = UserSingle.getInstance().getUser(activity);
        if (user!=null&&user.getToken()!=null){
            HttpParams params = new HttpParams();
            params.put("token",user.getToken());
            params.put("keywords",userId);
            params.put("home_type",type);
            params.put("page",page);
            params.put("page_size",pageSize);
            Log.e("修改相册","修改相册 keywords=="+userId);
            OkGo.<String>post("http://backend.example/api/homelibrary/user_list")
                    .tag(activity)
                    .headers("Content-Type", "application/json")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            UserListResponse baseResponse = new Gson().fromJson(response.body(),UserListResponse.class);
                            if (baseResponse.getData()!=null){
                                UserList userList = baseResponse.getData();
                                if (userList.getLists()!=null){
                                    callback.callback(userList.getLists());
                                }else{
                                    callback.callback(null);
                                }
                            }else{
                                Log.e("获取用户信息","获取用户信息失败====" +baseResponse.getDesc());
                                ToastUtil.show(""+baseResponse.getDesc());
                                callback.callback(null);
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e("获取用户信息","获取用户信息 服务器错误====" +R.string.error_500);
                            ToastUtil.show(R.string.error_500);
                            callback.callback(null);
                        }
                    });
        }
    }



    public static void getQrCode(Activity activity,CommonCallback callback){
        User user = UserSingle.getInstance().getUser(activity);
        if (user!=null&&user.getToken()!=null){
            HttpParams params = new HttpParams();
            params.put("token",user.getToken());
            OkGo.<String>post("http://backend.example/api/common/qrcode_android")
                    .tag(activity)
                    .headers("Content-Type", "application/json")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            QrCodeResponse baseResponse = new Gson().fromJson(response.body(),QrCodeResponse.class);

                            if ("200".equals(baseResponse.getCode())){
                                callback.callback(baseResponse.getData().getQrcode());
                            }else{
                                Log.e("获取用户信息","获取用户信息失败====" +baseResponse.getDesc());
                                ToastUtil.show(""+baseResponse.getDesc());
                                callback.callback(null);
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e("获取用户信息","获取用户信息 服务器错误====" +R.string.error_500);
                            ToastUtil.show(R.string.error_500);
                            callback.callback(null);
                        }
                    });
        }
    }

    /**
     获取随机号
     *
     */
    public static void getRandomNo(Activity activity, CommonCallback callback){
        User user = UserSingle.getInstance().getUser(activity);
        if (user!=null&&user.getToken()!=null){
            HttpParams params = new HttpParams();
            params.put("token",user.getToken());
            OkGo.<String>post("http://backend.example/api/homelibrary/family_random_no")
                    .tag(activity)
                    .headers("Content-Type", "application/json")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            RandomNoResponse baseResponse = new Gson().fromJson(response.body(),RandomNoResponse.class);

                            if ("200".equals(baseResponse.getCode())){
                                callback.callback(baseResponse.getData().getRandom_no());
                            }else{
                                Log.e("获取用户信息","获取用户信息失败====" +baseResponse.getDesc());
                                ToastUtil.show(""+baseResponse.getDesc());
                                callback.callback(null);
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e("获取用户信息","获取用户信息 服务器错误====" +R.string.error_500);
                            ToastUtil.show(R.string.error_500);
                            callback.callback(null);
                        }
                    });
        }
    }

    /**
     * 创建家圈/家书屋
     *
     */
    public static void createHomeLibrary(Activity activity,String homeType,String avatar,String title,String jiguangNo,String randomNo, CommonCallback callback){
        User user = UserSingle.getInstance().getUser(activity);
        if (user!=null&&user.getToken()!=null){
            HttpParams params = new HttpParams();
            params.put("token",user.getToken());
            params.put("home_type",homeType);
            params.put("avatar",avatar);
            params.put("title",title);
            params.put("jiguang_no",jiguangNo);
            params.put("random_no",randomNo);
            OkGo.<String>post("http://backend.example/api/homelibrary/add_home_library")
                    .tag(activity)
                    .headers("Content-Type", "application/json")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            BaseResponse baseResponse = new Gson().fromJson(response.body(),BaseResponse.class);
                            if (isSucess(baseResponse,activity)){
                                ToastUtil.show(""+baseResponse.getDesc());
                                callback.callback(1);
                            }else{
                                Log.e("获取用户信息","获取用户信息失败====" +baseResponse.getDesc());
                                ToastUtil.show(""+baseResponse.getDesc());
                                callback.callback(-1);
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e("获取用户信息","获取用户信息 服务器错误====" +R.string.error_500);
                            ToastUtil.show(R.string.error_500);
                            callback.callback(-1);
                        }
                    });
        }
    }

    /**
     * 创建家庭
     *
     */
    public static void createHomeLibraryOld(Activity activity,String homeType,String groupYsxNo,String jiguangNo, CommonCallback callback){
        User user = UserSingle.getInstance().getUser(activity);
        if (user!=null&&user.getToken()!=null){
            HttpParams params = new HttpParams();
            params.put("token",user.getToken());
            params.put("home_type",homeType);
            params.put("group_ysx_no",groupYsxNo);
            params.put("jiguang_no",jiguangNo);
            Log.e("创建家庭","创建家庭 group_uids=="+groupYsxNo+", jiguang_no=="+jiguangNo);
            OkGo.<String>post("http://backend.example/api/homelibrary/add_home_library")
                    .tag(activity)
                    .headers("Content-Type", "application/json")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            BaseResponse baseResponse = new Gson().fromJson(response.body(),BaseResponse.class);
                            if (isSucess(baseResponse,activity)){
                                ToastUtil.show(""+baseResponse.getDesc());
                                callback.callback(1);
                            }else{
                                Log.e("获取用户信息","获取用户信息失败====" +baseResponse.getDesc());
                                ToastUtil.show(""+baseResponse.getDesc());
                                callback.callback(-1);
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e("获取用户信息","获取用户信息 服务器错误====" +R.string.error_500);
                            ToastUtil.show(R.string.error_500);
                            callback.callback(-1);
                        }
                    });
        }
    }




    /**
     *创建群组  接口
     *
     */
    public static void createRongYunGroup(Activity activity, String type, String userIds, String group_name_text, String avatar, String voice_introduction, CommonCallback callback){
        User user = UserSingle.getInstance().getUser(activity);
        if (user!=null&&user.getToken()!=null){
            HttpParams params = new HttpParams();
            params.put("token",user.getToken());
            params.put("name", group_name_text);
            params.put("avatar",avatar);
            params.put("voice_introduction", voice_introduction);
            params.put("user_ids", userIds);
            params.put("type",type);
            Log.e("创建群组","创建群组 name=="+ group_name_text + ", type=="+type+",user_id=="+userIds);
            OkGo.<String>post("http://backend.example/api/group_list/addGroup")
                    .tag(activity)
                    .headers("Content-Type", "application/json")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            BaseResponse baseResponse = new Gson().fromJson(response.body(),BaseResponse.class);
                            if (isSucess(baseResponse,activity)){
                                ToastUtil.show(""+baseResponse.getDesc());
                                callback.callback(1);
                            }else{
                                Log.e("创建群组","创建群组失败====" +baseResponse.getDesc());
                                ToastUtil.show(""+baseResponse.getDesc());
                                callback.callback(-1);
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e("创建群组","创建群组失败 服务器错误====" +R.string.error_500);
                            ToastUtil.show(R.string.error_500);
                            callback.callback(-1);
                        }
                    });
        }
    }


}
