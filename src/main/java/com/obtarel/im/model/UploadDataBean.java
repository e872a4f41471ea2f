/*
 * Wraps one PicDataBean under the name pic, and serves as the payload of UploadResponse.
 */
package com.obtarel.im.model;

public class UploadDataBean {
    private PicDataBean pic;

    public PicDataBean getPic() {
        return pic;
    }

    public void setPic(PicDataBean pic) {
        this.pic = pic;
    }
}
