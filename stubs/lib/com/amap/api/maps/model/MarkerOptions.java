// Stand-in for the map SDK's marker settings (builder passed to AMap.addMarker).
package com.amap.api.maps.model;

public class MarkerOptions {
    private BitmapDescriptor icon;
    private boolean gps;
    private LatLng position;
    private String title;
    private boolean draggable;
    private boolean flat;
    private float anchorU = 0.5f;
    private float anchorV = 1f;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** true: position is a GPS (WGS-84) coordinate that the map converts before showing it. */
    public MarkerOptions setGps(boolean gps) {
        this.gps = gps;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions setFlat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    /** Read by AMap.addMarker. */
    public LatLng getPosition() {
        return position;
    }

    /** Read by AMap.addMarker. */
    public String getTitle() {
        return title;
    }

    /** Read by AMap.addMarker. */
    public boolean isGps() {
        return gps;
    }
}
