// Stand-in for Tencent LiteAV live play (served only as native ARM code needing a renderer and a stream server).
package com.tencent.rtmp;

import android.os.Bundle;

/** Play events (e.g. 2004 play begun) and network status of a {@link TXLivePlayer}. */
public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
