/*
 * Subclasses JPush's JCommonService without overriding anything, so the SDK's behaviour applies
 * unchanged.
 */
package com.obtarel.im.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
