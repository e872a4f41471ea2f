/*
 * Holds a school id and schoolname; SchoolInfo has the same two fields.
 */
package com.obtarel.im.model;

public class SchoolDataBean {
    private String id;
    private String schoolname;

    public String getId() {
        return id;
    }

    public String getSchoolname() {
        return schoolname;
    }
}
