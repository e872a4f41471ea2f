/*
 * Wraps a list of CashHistory records under the field lists.
 */
package com.obtarel.im.model;

import java.util.List;

public class CashHistoryList {
    private List<CashHistory> lists;

    public List<CashHistory> getLists() {
        return lists;
    }
}
