/*
 * Holds one entry of Comment.child or CommentChildList.lists: its id, a pid, the author's user_id,
 * username and avatar, a reply_user_name, content and create_time. All eight are read-only strings
 * that stay null when absent.
 */
package com.obtarel.im.model;

public class CommentChild {
    private String id;
    private String pid;
    private String user_id;
    private String username;
    private String reply_user_name;
    private String avatar;
    private String content;
    private String create_time;

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getReply_user_name() {
        return reply_user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }
}
