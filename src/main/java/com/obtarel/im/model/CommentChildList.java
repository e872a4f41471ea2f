/*
 * Wraps a list of CommentChild entries under the field lists.
 */
package com.obtarel.im.model;

import java.util.List;

public class CommentChildList {
    private List<CommentChild> lists;

    public List<CommentChild> getLists() {
        return lists;
    }
}
