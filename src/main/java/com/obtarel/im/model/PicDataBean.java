/*
 * Holds five strings, ETag, RequestId, Key, Bucket and Location, and is exposed by UploadDataBean
 * as its pic entry.
 */
package com.obtarel.im.model;

public class PicDataBean {

    /**
     * Field names keep their capitals as they stand, and the accessors put get or set in front of
     * them, as in getETag and setRequestId.
     */
    private String ETag;
    private String RequestId;
    private String Key;
    private String Bucket;
    private String Location;

    public String getETag() {
        return ETag;
    }

    public void setETag(String ETag) {
        this.ETag = ETag;
    }

    public String getRequestId() {
        return RequestId;
    }

    public void setRequestId(String RequestId) {
        this.RequestId = RequestId;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getBucket() {
        return Bucket;
    }

    public void setBucket(String Bucket) {
        this.Bucket = Bucket;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String Location) {
        this.Location = Location;
    }

}
