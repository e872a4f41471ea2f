/*
 * Holds a category as an id and a category_name, both read-only strings.
 */
package com.obtarel.im.model;

public class Category {
    private String id;
    private String category_name;

    public String getId() {
        return id;
    }

    public String getCategory_name() {
        return category_name;
    }
}
