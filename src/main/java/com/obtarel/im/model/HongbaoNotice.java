/*
 * Holds one red_packet String, stored and returned without checks.
 */
package com.obtarel.im.model;

public class HongbaoNotice {
    private String red_packet;

    public String getRed_packet() {
        return red_packet;
    }

    public void setRed_packet(String red_packet) {
        this.red_packet = red_packet;
    }
}
