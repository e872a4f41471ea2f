/*
 * Holds one is_black String value, stored and returned without checks.
 */
package com.obtarel.im.model;

public class IsBlack {
    private String is_black;

    public String getIs_black() {
        return is_black;
    }

    public void setIs_black(String is_black) {
        this.is_black = is_black;
    }
}
