/*
 * Holds a comment as nickName, avatar, content and create_time; nickName, content and create_time
 * can be set, but avatar has only a getter, so code using this class cannot set it.
 */
package com.obtarel.im.model;

public class CommentDataBean {
    private String nickName;
    private String avatar;
    private String content;
    private String create_time;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
