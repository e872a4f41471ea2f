/*
 * Wraps a list of Category entries under the field lists.
 */
package com.obtarel.im.model;

import java.util.List;

public class CategoryList {
    private List<Category> lists;

    public List<Category> getLists() {
        return lists;
    }
}
