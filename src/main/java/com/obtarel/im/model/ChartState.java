/*
 * Wraps a single ChartStateInfo object in info, with a plain getter and setter.
 */
package com.obtarel.im.model;

public class ChartState {

    private ChartStateInfo info;

    public ChartStateInfo getInfo() {
        return info;
    }

    public void setInfo(ChartStateInfo info) {
        this.info = info;
    }
}
