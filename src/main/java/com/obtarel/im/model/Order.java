/*
 * Holds one order_id string, read-only and null until filled.
 */
package com.obtarel.im.model;

public class Order {
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }
}
