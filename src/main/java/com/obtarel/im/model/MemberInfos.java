/*
 * Holds money and agree as read-only strings, null until filled.
 */
package com.obtarel.im.model;

public class MemberInfos {
    private String money;
    private String agree;

    public String getMoney() {
        return money;
    }

    public String getAgree() {
        return agree;
    }
}
