/*
 * Holds one HongbaoResult record with a setter for each of its five fields, so it can be built by
 * hand as well as filled from data.
 */
package com.obtarel.im.model;

/**
 * One claim of a red packet: who got how much, when.
 */
public class HongbaoResult {
    private String user_id;
    private String username;
    private String avatar;
    /**
     * money is text; parse it before summing claims, since joining "1.5" and "2" as strings gives
     * "1.52", not 3.5.
     */
    private String money;
    private String create_time;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
