/*
 * Mutable record of one group or family entry whose sixteen fields are all Strings, including the
 * creation time, the muted flag and the type, so nothing is parsed or checked here. Every field
 * starts null, each setter overwrites its field with the given reference, and each getter returns
 * whatever was last stored. GroupList keeps a list of these records, and several field names match
 * those of JiashuwuGroup, though the two types are unrelated.
 */
package com.obtarel.im.model;

public class GroupData {

    private String jiguang_no;
    private String id;
    private String title;
    private String ysx_no;
    private String avatar;
    private String family_no;
    private String image;
    private String nickname;
    /**
     * Kept as text, so no date format is enforced and any ordering or comparison of times has to
     * parse it first.
     */
    private String create_time;
    private String name;
    private String family_leader;
    private String home_type;
    private String type;
    private String home_library_id;
    /**
     * A flag stored as a String rather than a boolean, so any text, including null, is accepted
     * unchanged.
     */
    private String isMuted;
    private String username;
    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
    }

    public String getHome_library_id() {
        return home_library_id;
    }

    public void setHome_library_id(String home_library_id) {
        this.home_library_id = home_library_id;
    }

    public String getHome_type() {
        return home_type;
    }

    public void setHome_type(String home_type) {
        this.home_type = home_type;
    }


    public String getFamily_leader() {
        return family_leader;
    }

    public void setFamily_leader(String family_leader) {
        this.family_leader = family_leader;
    }
    public String getJiguang_no() {
        return jiguang_no;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The accessor names follow the camelCase field isMuted, unlike the snake_case names used for
     * the other fields.
     */
    public String getIsMuted() { return isMuted; }

    public void setIsMuted(String isMuted) { this.isMuted = isMuted; }

    public void setJiguang_no(String jiguang_no) {
        this.jiguang_no = jiguang_no;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getYsx_no() {
        return ysx_no;
    }

    public void setYsx_no(String ysx_no) {
        this.ysx_no = ysx_no;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFamily_no() {
        return family_no;
    }

    public void setFamily_no(String family_no) {
        this.family_no = family_no;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
