/*
 * Package-private holder for one random_no String, with a plain getter and setter.
 */
package com.obtarel.im.model;

class JiashumaData {
    private String random_no;

    public String getRandom_no() {
        return random_no;
    }

    public void setRandom_no(String random_no) {
        this.random_no = random_no;
    }
}
