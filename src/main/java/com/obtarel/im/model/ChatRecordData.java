/*
 * Holds one chat record, sender id, name, avatar, text, send time and an int position, fixed at
 * construction: the only constructor takes all six values and no setter exists, so a record is
 * rebuilt rather than edited.
 */
package com.obtarel.im.model;

public class ChatRecordData {
    private String user_id;
    private String username;
    private String avatar;
    private String content;
    // Message sent time in milliseconds.
    private long time;
    /**
     * position is stored exactly as passed; nothing here checks its range.
     */
    private int position;

    public ChatRecordData(String user_id, String username, String avatar, String content, long time, int position) {
        this.user_id = user_id;
        this.username = username;
        this.avatar = avatar;
        this.content = content;
        this.time = time;
        this.position = position;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public int getPosition() {
        return position;
    }
}
