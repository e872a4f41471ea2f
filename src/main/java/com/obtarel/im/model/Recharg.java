/*
 * Holds a Recharg entry as id, name and amount, each with a getter and setter; amount is a string,
 * so parse it before any arithmetic.
 */
package com.obtarel.im.model;

public class Recharg {
    private String id;
    private String name;
    private String amount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
