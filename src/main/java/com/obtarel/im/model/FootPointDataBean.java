/*
 * Holds one FootPoint post: the author's user_id, username and avatar, its content, images, a
 * video as video_url plus video_image, address and create_time, followed by counters and flags,
 * all as read-only strings.
 */
package com.obtarel.im.model;

public class FootPointDataBean {
    private String id;
    private String user_id;
    private String username;
    private String avatar;
    private String content;
    private String images;
    private String video_url;
    private String video_image;
    private String address;
    private String create_time;
    /**
     * comment_count and like_count are strings, so parse them before adding or comparing; as text
     * "10" sorts before "9".
     */
    private String comment_count;
    private String like_count;
    /**
     * is_like, is_hide and is_view are strings too, so test them by string equality rather than as
     * booleans.
     */
    private String is_like;
    private String is_hide;
    private String is_view;
    private String red_id;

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

    public String getImages() {
        return images;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_image() {
        return video_image;
    }

    public String getAddress() {
        return address;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getLike_count() {
        return like_count;
    }

    public String getIs_like() {
        return is_like;
    }

    public String getIs_hide() {
        return is_hide;
    }

    public String getIs_view() {
        return is_view;
    }

    public String getRed_id() {
        return red_id;
    }
}
