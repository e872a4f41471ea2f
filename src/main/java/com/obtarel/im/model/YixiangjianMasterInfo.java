/*
 * Holds one record of fifteen string fields, each read through a getter. The class never assigns
 * its fields, so every value stays null until something outside fills the private fields. No value
 * is checked, trimmed or converted here; even create_time and the numbered fields stay text, so
 * callers parse or compare the strings themselves.
 */
package com.obtarel.im.model;

public class YixiangjianMasterInfo {
    private String id;
    private String title;
    private String ysx_no;
    private String family_no;
    private String random_no;
    private String jiguang_no;
    private String home_type;
    private String avatar;
    private String image;
    private String voice_introduction;
    private String is_distrub;
    private String status;
    private String push;
    private String pull;
    private String create_time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getYsx_no() {
        return ysx_no;
    }

    public String getFamily_no() {
        return family_no;
    }

    public String getRandom_no() {
        return random_no;
    }

    public String getJiguang_no() {
        return jiguang_no;
    }

    public String getHome_type() {
        return home_type;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getImage() {
        return image;
    }

    public String getVoice_introduction() {
        return voice_introduction;
    }

    public String getIs_distrub() {
        return is_distrub;
    }

    public String getStatus() {
        return status;
    }

    public String getPush() {
        return push;
    }

    public String getPull() {
        return pull;
    }

    public String getCreate_time() {
        return create_time;
    }
}
