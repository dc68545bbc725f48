// Stand-in for the map SDK's marker shown on an AMap (state only, nothing drawn).
package com.amap.api.maps.model;

import java.util.Collection;

public class Marker {
    private final Collection<Marker> owner;
    private final String title;
    private volatile LatLng position;
    private volatile boolean visible = true;
    private volatile float rotateAngle;
    private volatile boolean infoWindowShown;

    /**
     * Made by AMap.addMarker: position is already in map coordinates; owner is the map's marker
     * list, which destroy() removes this marker from.
     */
    public Marker(MarkerOptions options, LatLng position, Collection<Marker> owner) {
        this.owner = owner;
        this.title = options.getTitle();
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setRotateAngle(float angle) {
        this.rotateAngle = angle;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    /** Takes the marker off its map. */
    public void destroy() {
        if (owner != null) {
            owner.remove(this);
        }
    }
}
