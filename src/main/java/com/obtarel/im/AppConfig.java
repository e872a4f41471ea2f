/*
 * Holds process-wide runtime state in one lazily created instance. The current user, location,
 * IM-login flag and launched flag live only in memory, so they start empty on each process start.
 * The school id and name are not cached: every get and set goes straight to SpUtil under the keys
 * "school" and "school_name", so they survive a restart. getUid derives from the user bean and
 * returns null until a non-null bean is set.
 */
package com.obtarel.im;

import com.obtarel.im.model.UserBean;
import com.obtarel.im.utils.SpUtil;

/**
 * 运行时的全局状态：当前用户、学校（存于 SpUtil，重启后仍在）、位置、IM 登录状态
 */
public class AppConfig {
    private static final String JPUSH_APP_KEY = "jpush-app-key";
    private static final String TX_LOCATION_KEY = "tx-location-key";
    private static AppConfig sInstance;

    private UserBean userBean;
    /**
     * Both coordinates stay 0.0 until setLocation is called, so a real reading of 0,0 looks the
     * same as no location yet.
     */
    private double lat;
    private double lng;
    /**
     * Starts as an empty string, so getAddress returns "" rather than null before the first
     * setLocation (unless that call passes null).
     */
    private String address = "";
    private boolean loginIM;
    private boolean launched;

    /**
     * Synchronized so two threads asking at the same moment cannot each create an instance.
     */
    public static synchronized AppConfig getInstance() {
        if (sInstance == null) {
            sInstance = new AppConfig();
        }
        return sInstance;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public String getUid() {
        return userBean == null ? null : userBean.getId();
    }

    public String getSchool() {
        return SpUtil.getInstance().getStringValue("school");
    }

    public String getSchoolName() {
        return SpUtil.getInstance().getStringValue("school_name");
    }

    /**
     * The two values go under separate keys and are read back separately, so callers pass them
     * together to keep the id and the name matching.
     */
    public void setSchool(String school, String schoolName) {
        SpUtil.getInstance().setStringValue("school", school);
        SpUtil.getInstance().setStringValue("school_name", schoolName);
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getAddress() {
        return address;
    }

    public void setLocation(double lat, double lng, String address) {
        this.lat = lat;
        this.lng = lng;
        this.address = address;
    }

    public boolean isLoginIM() {
        return loginIM;
    }

    public void setLoginIM(boolean loginIM) {
        this.loginIM = loginIM;
    }

    public boolean isLaunched() {
        return launched;
    }

    public void setLaunched(boolean launched) {
        this.launched = launched;
    }

    public String getJPushAppKey() {
        return JPUSH_APP_KEY;
    }

    public String getTxLocationKey() {
        return TX_LOCATION_KEY;
    }
}
