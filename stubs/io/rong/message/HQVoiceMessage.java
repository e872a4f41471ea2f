// Stand-in for RongCloud's HQVoiceMessage (not served): a voice note, by its URL and length in seconds.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MediaMessageContent;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:HQVCMsg", flag = MessageTag.ISCOUNTED)
public class HQVoiceMessage extends MediaMessageContent {
    private int duration;

    public HQVoiceMessage() {
    }

    public HQVoiceMessage(byte[] data) {
        duration = decode(data).optInt("duration");
    }

    public static HQVoiceMessage obtain(Uri localUri, int duration) {
        HQVoiceMessage message = new HQVoiceMessage();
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
