/*
 * Mutable row for one family group, with thirteen String fields that cover its title, avatar and
 * image, several numbers and ids, the family leader, a voice introduction, a message id and an
 * unread count. Every field starts null and each setter overwrites its field with the given
 * reference. JiashuwuHome holds these rows in family_lists. Some field names match those of
 * GroupData, but the two classes share no type, so values move between them only by copying each
 * field.
 */
package com.obtarel.im.model;

public class JiashuwuGroup {
    private String user_id;
    private String title;
    private String avatar;
    private String image;
    private String family_no;
    private String ysx_no;
    private String jiguang_no;
    private String NewMessageNumber;
    private String voice_introduction;
    private String messageId;
    private String home_library_id;
    private String family_leader;
    /**
     * It has the same name as the only field of JiashumaData, but nothing in this code connects
     * the two values.
     */
    private String random_no;

    public String getRandom_no() { return  random_no; }

    public void setRandom_no(String random_no) { this.random_no = random_no; }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * The unread count is stored as text, so any numeric use needs parsing, and null means it was
     * never set.
     */
    public String getNewMessageNumber() {
        return NewMessageNumber;
    }

    /**
     * The parameter differs from the capitalised field only in case, so the assignment works
     * without a this qualifier.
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
    public String getJiguang_no() { return jiguang_no; }

    public void setJiguang_no(String jiguang_no) { this.jiguang_no = jiguang_no; }
    public String getVoice_introduction() { return voice_introduction; }

    public void setVoice_introduction(String voice_introduction) { this.voice_introduction = voice_introduction; }

    public String getHome_library_id() {
        return home_library_id;
    }

    public void setHome_library_id(String home_library_id) {
        this.home_library_id = home_library_id;
    }

    public String getFamily_leader() { return family_leader;  }

    public void setFamily_leader(String family_leader) { this.family_leader = family_leader;  }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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
}
