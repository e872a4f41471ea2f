// Stand-in for RongCloud's SightMessage (not served): a short video, by its URL and length in seconds.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MediaMessageContent;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:SightMsg", flag = MessageTag.ISCOUNTED)
public class SightMessage extends MediaMessageContent {
    private int duration;

    public SightMessage() {
    }

    public SightMessage(byte[] data) {
        // Only the duration is read back here, whereas the library's SightMessage also restores
        // the video URL, name and size.
        duration = decode(data).optInt("duration");
    }

    public static SightMessage obtain(Uri localUri, int duration) {
        SightMessage message = new SightMessage();
        message.setLocalPath(localUri);
        message.duration = duration;
        return message;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    protected JSONObject toJson() throws JSONException {
        return super.toJson().put("duration", duration);
    }
}
