/*
 * Holds a red packet's title, content, money, hongbao_id and extra as strings. money has a getter
 * only, so it can be read but not set through this class; the other four fields have both a getter
 * and a setter.
 */
package com.obtarel.im.rong_im.model;

public class RedPackageData {
    private String title;
    private String content;
    private String money;
    private String hongbao_id;
    private String extra;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMoney() {
        return money;
    }

    public String getHongbao_id() {
        return hongbao_id;
    }

    public void setHongbao_id(String hongbao_id) {
        this.hongbao_id = hongbao_id;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
