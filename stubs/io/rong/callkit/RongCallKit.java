// Stand-in for RongCloud CallKit (not served): calls need a microphone, camera and a call server; starting one does nothing.
package io.rong.callkit;

import android.content.Context;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

public class RongCallKit {
    public enum CallMediaType {
        CALL_MEDIA_TYPE_AUDIO, CALL_MEDIA_TYPE_VIDEO
    }

    public static void startSingleCall(Context context, String targetId, CallMediaType mediaType) {
    }

    public static void startMultiCall(Context context, Conversation.ConversationType type, String targetId,
            CallMediaType mediaType, ArrayList<String> userIds) {
    }
}
