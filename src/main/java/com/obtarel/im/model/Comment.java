/*
 * Holds one comment, its author's user_id, username and avatar, its content and create_time, plus
 * a child list of CommentChild entries.
 */
package com.obtarel.im.model;

import java.util.ArrayList;
import java.util.List;

public class Comment {
    private String id;
    private String user_id;
    private String username;
    private String avatar;
    private String content;
    private String create_time;
    // CommentAdapter needs a non-null list; it stays empty when the JSON has no "child".
    private List<CommentChild> child = new ArrayList<>();

    public String getId() {
        return id;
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

    public String getCreate_time() {
        return create_time;
    }

    /**
     * Returns the field itself, not a copy, so changes the caller makes to the list show up in
     * this Comment.
     */
    public List<CommentChild> getChild() {
        return child;
    }
}
