/*
 * Uses the nested OrderBean type from WXpayOrderBean as its payload, so order results share that
 * class's shape instead of having a model of their own.
 */
package com.obtarel.im.model;

import com.obtarel.im.my_wallet.WXpayOrderBean;

public class OrderResultResponse extends BaseResponse {
    private WXpayOrderBean.DataBean.OrderBean data;
    public WXpayOrderBean.DataBean.OrderBean getData() {
        return data;
    }

    public void setData(WXpayOrderBean.DataBean.OrderBean data) {
        this.data = data;
    }
}
