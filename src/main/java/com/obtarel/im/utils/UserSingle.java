/*
 * Process-wide holder for the signed-in user and password, persisted through
 * SharedPreferencesUtils. The user is stored as Gson JSON and read back lazily on the first
 * getUser, while getUserPsd always reads the stored password. clear empties the cached fields and
 * the stored strings.
 */
package com.obtarel.im.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.obtarel.im.model.User;

public class UserSingle {
    private static UserSingle instance;
    /**
     * Preference keys under which the user JSON and the password are saved.
     */
    String user_s = "user_s";
    String user_psd = "user_psd";
    private User user;
    private String userPsd;

    private UserSingle() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized UserSingle getInstance() {
        if (instance == null) {
            instance = new UserSingle();
        }
        return instance;
    }

    public User getUser(Context context) {
        // Only the first call after start or clear reads preferences, and later calls return the
        // cached object. If nothing is parsed, the result is null and the read happens again on
        // the next call.
        if (user == null) {
            String user_string = SharedPreferencesUtils.getInstance().getString(user_s);
            Gson gson = new Gson();
            user = gson.fromJson(user_string, User.class);
        }
        return user;
    }


    public void setUser(Context context, User user) {
        // A null user clears only the cache and leaves the stored JSON in place, so the next
        // getUser reloads it.
        if(user!=null) {
            Gson gson = new Gson();
            String user_string = gson.toJson(user);
            SharedPreferencesUtils.getInstance().setString(user_s,user_string);
        }
        this.user = user;
    }

    public String getUserPsd() {
        return SharedPreferencesUtils.getInstance().getString(user_psd);
    }

    public void setUserPsd(String userPsd) {
        SharedPreferencesUtils.getInstance().setString(user_psd,userPsd);
        this.userPsd = userPsd;
    }

    public void clear(Context context) {
        user = null;
        userPsd = null;
        SharedPreferencesUtils.getInstance().setString(user_s,"");
        SharedPreferencesUtils.getInstance().setString(user_psd,"");
    }

    public interface IntegerCallback {
        void callback(int data);
    }

}
