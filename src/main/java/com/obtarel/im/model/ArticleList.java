/*
 * Wraps a list of Article entries under the field lists.
 */
package com.obtarel.im.model;

import java.util.List;

public class ArticleList {
    private List<Article> lists;

    public List<Article> getLists() {
        return lists;
    }
}
