package com.obtarel.im.model;

/**
 * The viewer's own part of a red packet: money is the share they got, "" when none.
 */
public class MemberInfo {
    private String money;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
