/*
 * Holds one pay_on String value, stored and returned unchanged.
 */
package com.obtarel.im.model;

public class IsShowWallet {
    private String pay_on;

    public String getPay_on() {
        return pay_on;
    }

    public void setPay_on(String pay_on) {
        this.pay_on = pay_on;
    }
}
