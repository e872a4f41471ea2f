/*
 * Holds nine string fields for one person. Eight have getters only, so the class never assigns
 * them and they stay null until filled from outside. nickname is the reverse: it has a setter but
 * no getter, so a value set here cannot be read back through this class.
 */
package com.obtarel.im.model;

public class YixiangjianPerson {
    private String user_id;
    private String ysx_no;
    private String username;
    private String nickname;
    private String avatar;
    private String family_leader;
    private String home_library_id;
    private String is_disturb;
    private String is_del;

    public String getUser_id() {
        return user_id;
    }

    public String getYsx_no() {
        return ysx_no;
    }

    public String getUsername() {
        return username;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFamily_leader() {
        return family_leader;
    }

    public String getHome_library_id() {
        return home_library_id;
    }

    public String getIs_disturb() {
        return is_disturb;
    }

    public String getIs_del() {
        return is_del;
    }
}
