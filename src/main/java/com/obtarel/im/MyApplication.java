/*
 * Application entry point. onCreate records the instance and, when SpUtil's "is_first_in" flag
 * shows the agreement was accepted earlier, runs start. start initialises the IM manager and JPush
 * once, guarded by started, and sets the push alias. The static block gives SmartRefreshLayout its
 * default header and footer before any layout is created.
 */
package com.obtarel.im;

import android.app.Application;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.obtarel.im.model.User;
import com.obtarel.im.rong_im.IMManager;
import com.obtarel.im.utils.SpUtil;
import com.obtarel.im.utils.UserSingle;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cn.jpush.android.api.JPushInterface;

public class MyApplication extends Application {
    public static boolean sDeBug = true;
    /**
     * Glide defaults for small cover images: cropped to fill, corners rounded.
     */
    public static final RequestOptions RoundImageOptions = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(12));
    /**
     * Assigned in onCreate; getInstance returns null before that.
     */
    private static MyApplication sInstance;

    static {
        // Lists' pull-to-refresh and load-more need a header and a footer: without them the
        // refresh layout ignores finishRefresh/finishLoadMore and stays open.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }
    private boolean started;

    public static MyApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // 之前已同意协议：启动页不再调用 start，在这里初始化
        if (SpUtil.getInstance().getBooleanValue("is_first_in")) {
            start();
        }
    }

    /**
     * 同意协议之后再初始化各个 SDK；推送以已登录用户的 id 为别名
     */
    public void start() {
        // A second call, for example from the screen where the agreement is accepted after
        // onCreate already ran start, returns at once.
        if (started) {
            return;
        }
        // Set before any SDK call, so if one of them throws, later calls still do not try again.
        started = true;
        IMManager.getInstance().init(this);
        JPushInterface.init(this);
        User user = UserSingle.getInstance().getUser(this);
        // With no signed-in user no alias is set, and none is set later by this method because
        // started is already true.
        if (user != null) {
            JPushInterface.setAlias(this, 0, user.getId());
        }
    }
}
