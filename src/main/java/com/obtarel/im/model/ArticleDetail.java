/*
 * Holds title, content and create_time as read-only strings; unlike Article it carries no id or
 * image.
 */
package com.obtarel.im.model;

public class ArticleDetail {
    private String title;
    private String content;
    private String create_time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }
}
