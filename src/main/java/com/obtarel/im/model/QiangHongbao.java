package com.obtarel.im.model;

/**
 * Carries three strings, if_rob, msg and win, and serves as the payload of QiangHongbaoResponse.
 */
public class QiangHongbao {

    /**
     * if_rob is kept as text rather than a boolean, so callers check it by string comparison. All
     * three fields are null until set.
     */
    private String if_rob;
    private String msg;
    private String win;

    public String getWin() {
        return win;
    }

    public void setWin(String win) {
        this.win = win;
    }

    public String getIf_rob() {
        return if_rob;
    }

    public void setIf_rob(String if_rob) {
        this.if_rob = if_rob;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
