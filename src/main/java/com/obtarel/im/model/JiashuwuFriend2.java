/*
 * Carries the same ten String fields and accessors as JiashuwuFriend, but it is a separate class
 * with no shared supertype, so an instance of one can't stand in for the other. Moving data
 * between them means copying field by field. Every field starts null, and each setter stores the
 * given reference without checks. JiashuwuHome types both of its friend lists to JiashuwuFriend,
 * not to this class.
 */
package com.obtarel.im.model;

public class JiashuwuFriend2 {
    private String NewMessageNumber;
    private String family_username;
    private String friend_id;


    public String getFamily_username() {
        return family_username;
    }

    public void setFamily_username(String family_username) {
        this.family_username = family_username;
    }

    /**
     * These fields are declared after the first accessors, but they work exactly like the fields
     * at the top, and the declaration order has no effect.
     */
    private String username;
    private String avatar;
    private String remarks;
    private String home_avatar;
    private String ysx_no;
    private String voice_introduction;
    private String messageId;

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
    public String getHome_avatar() {
        return home_avatar;
    }

    public void setHome_avatar(String home_avatar) {
        this.home_avatar = home_avatar;
    }
    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getNewMessageNumber() {
        return NewMessageNumber;
    }

    /**
     * The parameter name differs from the capitalised field only in case, so the field is assigned
     * directly without this.
     */
    public void setNewMessageNumber(String newMessageNumber) {
        NewMessageNumber = newMessageNumber;
    }
    public String getYsx_no() {
        return ysx_no;
    }

    public void setYsx_no(String ysx_no) {
        this.ysx_no = ysx_no;
    }
    public String getVoice_introduction() {
        return voice_introduction;
    }

    public void setVoice_introduction(String voice_introduction) {
        this.voice_introduction = voice_introduction;
    }

    public String getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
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
}
