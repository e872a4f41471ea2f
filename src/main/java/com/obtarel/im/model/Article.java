/*
 * Holds an article summary, id, title, image and create_time, as read-only strings; it has no
 * content field, which ArticleDetail carries.
 */
package com.obtarel.im.model;

public class Article {
    private String id;
    private String title;
    private String image;
    private String create_time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getCreate_time() {
        return create_time;
    }
}
