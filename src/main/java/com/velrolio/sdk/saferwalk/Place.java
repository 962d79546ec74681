package com.velrolio.sdk.saferwalk;

/**
 * A place offered as a walk destination: a saved favourite (id, coordinates) or a search result
 * (placeId). A placeId of "-1" means the place carries its own coordinates.
 */
public class Place {
    private String id;
    private String placeId = "-1";
    private String nickname = "";
    private String address;
    private String latitude;
    private String longitude;

    public Place() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
