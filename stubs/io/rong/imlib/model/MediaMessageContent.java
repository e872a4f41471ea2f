// Stand-in for RongCloud's MediaMessageContent (not served): a message that carries a file by its URL.
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcel;

import io.rong.common.ParcelUtils;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The file's local path, its URL once uploaded (the app uploads before sending; the IM service carries only
 * the URL) and its name; subclasses add their own fields to the JSON of {@link #toJson()}.
 */
public abstract class MediaMessageContent extends MessageContent {
    private Uri localPath;
    private Uri mediaUrl;
    private String name;

    protected MediaMessageContent() {
    }

    /** Reads the fields of this class and the user info from encode()'s bytes; returns the JSON for the rest. */
    protected JSONObject decode(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            localPath = uri(json.optString("localPath"));
            mediaUrl = uri(json.optString("remoteUrl"));
            name = json.optString("name");
            setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
            return json;
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    protected JSONObject toJson() throws JSONException {
        return new JSONObject().put("localPath", localPath).put("remoteUrl", mediaUrl).put("name", name).put("user", getJSONUserInfo());
    }

    @Override
    public byte[] encode() {
        try {
            return toJson().toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            return new byte[0];
        }
    }

    private static Uri uri(String s) {
        return s == null || s.isEmpty() ? null : Uri.parse(s);
    }

    public Uri getLocalPath() {
        return localPath;
    }

    public void setLocalPath(Uri localPath) {
        this.localPath = localPath;
        if (name == null && localPath != null) {
            name = localPath.getLastPathSegment();
        }
    }

    public Uri getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(Uri mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, new String(encode(), StandardCharsets.UTF_8));
    }
}
