/*
 * Pairs an int workId with a workName and shows only the name through toString.
 */
package com.obtarel.im.model;

public class ConfigDataBean {
    private int workId;
    private String workName;

    /**
     * Leaves workId at 0 and workName null, so toString returns null until a name is set.
     */
    public ConfigDataBean() {
    }

    public ConfigDataBean(int workId, String workName) {
        this.workId = workId;
        this.workName = workName;
    }

    public int getWorkId() {
        return workId;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    /**
     * The text an option picker shows for this item.
     */
    @Override
    public String toString() {
        return workName;
    }
}
