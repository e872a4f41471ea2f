// Stand-in for Tencent LiteAV live push (served only as native ARM code needing camera, microphone and a stream server).
package com.tencent.rtmp;

import android.os.Bundle;

/** Push events (e.g. 1002 push begun) and network status of a {@link TXLivePusher}. */
public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
