/*
 * Holds a shared place as title, address, latitude and longitude, each with a getter and setter.
 */
package com.obtarel.im.model;

public class ShareLocation {
    private String id;
    private String title;
    private String address;
    /**
     * latitude and longitude are primitive doubles, so an unset position reads as 0.0, 0.0 rather
     * than null, and callers cannot tell it from a real point at those coordinates.
     */
    private double latitude;
    private double longitude;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
