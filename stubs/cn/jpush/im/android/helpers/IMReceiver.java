// Stand-in for JMessage's IMReceiver (not served): the receiver of the JMessage IM service's broadcasts; the app's
// chat runs on the IM stand-in (io.rong), so nothing sends them and it does nothing.
package cn.jpush.im.android.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IMReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
