/*
 * Stores three coordinate strings, one per map named in the field comments, with plain accessors
 * and no parsing.
 */
package com.obtarel.im.model;

/**
 * 存放各种坐标信息的javabean
 */

public class MapBean {
    /**
     * Coordinates stay as raw strings that nothing here splits or checks, and unset fields are
     * null. The fields are package-private, so code in the same package can skip the setters.
     */
    String tenXun; //腾讯地图
    String baiDu; //百度地图
    String gaoDei;//高德地图

    public String getTenXun() {
        return tenXun;
    }

    public void setTenXun(String tenXun) {
        this.tenXun = tenXun;
    }

    public String getBaiDu() {
        return baiDu;
    }

    public void setBaiDu(String baiDu) {
        this.baiDu = baiDu;
    }

    public String getGaoDei() {
        return gaoDei;
    }

    public void setGaoDei(String gaoDei) {
        this.gaoDei = gaoDei;
    }
}
