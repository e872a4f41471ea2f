/*
 * Wraps a list of FeedbackBean entries under the field lists.
 */
package com.obtarel.im.model;

import java.util.List;

public class FeedbackList {
    private List<FeedbackBean> lists;

    public List<FeedbackBean> getLists() {
        return lists;
    }
}
