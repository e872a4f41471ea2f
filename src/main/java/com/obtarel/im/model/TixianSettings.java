/*
 * Holds seven string settings: money, small_cash, big_cash, cash_count, charge_cash, cash_time and
 * cash_detail. Each has a plain getter and setter, and the class serves as the payload of
 * TixianSettingsResponse.
 */
package com.obtarel.im.model;

public class TixianSettings {
    /**
     * Every value is a String with no default. A caller must parse it before any arithmetic or
     * comparison, and must handle null for any field that was never set.
     */
    private String money;
    private String small_cash;
    private String big_cash;
    private String cash_count;
    private String charge_cash;
    private String cash_time;
    private String cash_detail;
    public String getCash_detail() {
        return cash_detail;
    }

    public void setCash_detail(String cash_detail) {
        this.cash_detail = cash_detail;
    }

    public String getBig_cash() {
        return big_cash;
    }

    public void setBig_cash(String big_cash) {
        this.big_cash = big_cash;
    }

    public String getCash_count() {
        return cash_count;
    }

    public void setCash_count(String cash_count) {
        this.cash_count = cash_count;
    }

    public String getCharge_cash() {
        return charge_cash;
    }

    public void setCharge_cash(String charge_cash) {
        this.charge_cash = charge_cash;
    }

    public String getCash_time() {
        return cash_time;
    }

    public void setCash_time(String cash_time) {
        this.cash_time = cash_time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getSmall_cash() {
        return small_cash;
    }

    public void setSmall_cash(String small_cash) {
        this.small_cash = small_cash;
    }
}
