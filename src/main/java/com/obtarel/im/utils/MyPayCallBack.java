package com.obtarel.im.utils;

/**
 * MyPayCallBack
 */
public interface MyPayCallBack {
    /**
     * 支付结果回调
     *
     * @param code
     */
    void payResult(int code);

}
