/*
 * Wraps a list of Comment entries under the field lists.
 */
package com.obtarel.im.model;

import java.util.List;

public class CommentList {
    private List<Comment> lists;

    public List<Comment> getLists() {
        return lists;
    }
}
