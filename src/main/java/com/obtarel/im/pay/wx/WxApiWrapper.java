package com.obtarel.im.pay.wx;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's one WeChat OpenSDK handle, registered under the app id the pay screen sets.
 */
public class WxApiWrapper {
    private static WxApiWrapper instance;
    private String appID;
    private IWXAPI api;

    public static synchronized WxApiWrapper getInstance() {
        if (instance == null) {
            instance = new WxApiWrapper();
        }
        return instance;
    }

    /**
     * The next getWXApi registers a new handle under this id.
     */
    public void setAppID(String appID) {
        this.appID = appID;
        api = null;
    }

    public IWXAPI getWXApi(Context context) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appID, true);
            api.registerApp(appID);
        }
        return api;
    }
}
