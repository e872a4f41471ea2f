// Stand-in for RongCloud's MessageContent (not served): the body of a message, sent as the bytes of encode().
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message type: a subclass with a {@link io.rong.imlib.MessageTag}, a no-arg constructor, and a
 * constructor taking the bytes of {@link #encode()}, which the receiving side is built with. The
 * sender's user info travels only where encode() writes it ({@link #getJSONUserInfo()}).
 */
public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;

    public MessageContent() {
    }

    public abstract byte[] encode();

    /** The words a message search looks in; null: not searchable. */
    public List<String> getSearchableWord() {
        return null;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** The user info as {"id","name","portrait"}, or null without one. */
    public JSONObject getJSONUserInfo() {
        if (userInfo == null || userInfo.getUserId() == null) {
            return null;
        }
        try {
            return new JSONObject().put("id", userInfo.getUserId()).put("name", userInfo.getName())
                    .put("portrait", userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString());
        } catch (JSONException e) {
            return null;
        }
    }

    /** The user info of {@link #getJSONUserInfo()}'s form, or null. */
    public UserInfo parseJsonToUserInfo(JSONObject json) {
        if (json == null || json.optString("id").isEmpty()) {
            return null;
        }
        String portrait = json.optString("portrait");
        return new UserInfo(json.optString("id"), json.optString("name"), portrait.isEmpty() ? null : Uri.parse(portrait));
    }
}
