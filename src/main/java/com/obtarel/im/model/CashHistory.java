/*
 * Holds one money record as type_name, money and create_time strings; money is text, so parse it
 * before any arithmetic.
 */
package com.obtarel.im.model;

public class CashHistory {
    private String type_name;
    private String money;
    private String create_time;

    public String getType_name() {
        return type_name;
    }

    public String getMoney() {
        return money;
    }

    public String getCreate_time() {
        return create_time;
    }
}
