/*
 * Lets the JPush IM SDK's IMReceiver handle each broadcast first, then writes an error-level log
 * line marking that an IM message arrived.
 */
package com.obtarel.im.im_chart.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.im.android.helpers.IMReceiver;

public class MyIMReceiver extends IMReceiver {

    @Override
    public void onReceive(Context context, Intent intent){
        super.onReceive(context, intent);
        Log.e("IM消息接收","IM消息接收---------------------------------");

    }
}
