// Stand-in for RongCloud's UserInfo (not served): a user's id, name, portrait and extra text.
package io.rong.imlib.model;

import android.net.Uri;

/**
 * Unlike the SDK's UserInfo, this stub is not Parcelable.
 */
public class UserInfo {
    private final String userId;
    private String name;
    private Uri portraitUri;
    private String extra;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "UserInfo{" + userId + ", " + name + ", " + portraitUri + "}";
    }
}
