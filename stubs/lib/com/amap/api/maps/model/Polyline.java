// Stand-in for the map SDK's line shown on an AMap (state only, nothing drawn).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final PolylineOptions options;

    /** Made by AMap.addPolyline. */
    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    /** The line's points, a copy taken from the options now. */
    public List<LatLng> getPoints() {
        return new ArrayList<LatLng>(options.getPoints());
    }

    /** The options the line was added with (points, colour values). */
    public PolylineOptions getOptions() {
        return options;
    }
}
