/*
 * Holds a user profile as flat strings: identity (id, user_id, ysx_no), tokens, names and avatar,
 * profile text, school and location, and relation fields such as is_friend, is_black, remarks and
 * the friend group. It is the element type of FriendGroup.child and UserList.lists and the data of
 * UserInfoResponse and UserInfoDatabean. Only some fields have setters; the rest keep whatever was
 * filled in, or null.
 */
package com.obtarel.im.model;

public class User {
    /**
     * id and user_id are separate fields, each with its own setter; setting one never changes the
     * other.
     */
    private String id;
    private String user_id;
    private String ysx_no;
    /**
     * token and im_token are also separate, and only im_token can be set here.
     */
    private String token;
    private String im_token;
    private String username;
    private String nickname;
    private String avatar;
    /**
     * gender and sex are two independent fields, both read-only.
     */
    private String gender;
    private String sex;
    private String signature;
    private String mobile;
    private String resource;
    /**
     * money is a string; parse it before comparing or adding, since as text "100" sorts before
     * "20".
     */
    private String money;
    private String home_avatar;
    private String family_avatar;
    private String family_username;
    private String voice_introduction;
    private String school_wall_image;
    private String foot_sign_image;
    private String school_id;
    private String school_name;
    /**
     * Each location level keeps an id and a name in separate fields with no setters, so nothing
     * here keeps a name in step with its id.
     */
    private String province_id;
    private String province_name;
    private String city_id;
    private String city_name;
    private String area_id;
    private String area_name;
    private String department;
    private String banji;
    /**
     * is_friend and is_black are strings, so test them by string equality, not as booleans.
     */
    private String is_friend;
    private String is_black;
    private String remarks;
    private String contacts_id;
    private String friend_group_id;
    private String friend_group_name;
    private String status;
    private String title;
    private String types;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getYsx_no() {
        return ysx_no;
    }

    public void setYsx_no(String ysx_no) {
        this.ysx_no = ysx_no;
    }

    public String getToken() {
        return token;
    }

    public String getIm_token() {
        return im_token;
    }

    public void setIm_token(String im_token) {
        this.im_token = im_token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public String getMobile() {
        return mobile;
    }

    public String getResource() {
        return resource;
    }

    public String getMoney() {
        return money;
    }

    public String getHome_avatar() {
        return home_avatar;
    }

    public String getFamily_avatar() {
        return family_avatar;
    }

    public String getFamily_username() {
        return family_username;
    }

    public String getVoice_introduction() {
        return voice_introduction;
    }

    public String getSchool_wall_image() {
        return school_wall_image;
    }

    public String getFoot_sign_image() {
        return foot_sign_image;
    }

    public String getSchool_id() {
        return school_id;
    }

    /**
     * Only school_id can be set; school_name keeps its filled value, so after a change the two may
     * no longer match.
     */
    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getDepartment() {
        return department;
    }

    public String getBanji() {
        return banji;
    }

    public String getIs_friend() {
        return is_friend;
    }

    public String getIs_black() {
        return is_black;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getContacts_id() {
        return contacts_id;
    }

    public String getFriend_group_id() {
        return friend_group_id;
    }

    public String getFriend_group_name() {
        return friend_group_name;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setTypes(String types) {
        this.types = types;
    }
}
