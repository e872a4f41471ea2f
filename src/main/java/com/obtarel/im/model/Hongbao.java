/*
 * Holds one red_id String, read and replaced through a getter and setter.
 */
package com.obtarel.im.model;

public class Hongbao {
    private String red_id;

    public String getRed_id() {
        return red_id;
    }

    public void setRed_id(String red_id) {
        this.red_id = red_id;
    }
}
