/*
 * The class is a plain holder of one place. Each field stays null until its setter runs, and in
 * Location the coordinates stay 0.0 until set.
 */
package com.obtarel.im.im_chart.model;

/**
 * One place of a Tencent map place search (HttpUtil.searchAddressInfoByTxLocaitonSdk).
 */
public class TxLocationPoiBean {
    private String id;
    private String title;
    private String address;
    private String category;
    /**
     * Location is null when no point was set. Read getLocation() before using lat and lng.
     */
    private Location location;

    public String getId() {
        return id;
    }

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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * This holds the place's point as latitude and longitude in degrees, as two doubles.
     */
    public static class Location {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }
}
