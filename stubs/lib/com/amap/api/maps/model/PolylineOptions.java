// Stand-in for the map SDK's line settings (points, per-point colours, width).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only points, colours and width; the SDK class also has getWidth and more settings.
 */
public class PolylineOptions {
    private final List<LatLng> points = new ArrayList<LatLng>();
    private final List<Integer> colorValues = new ArrayList<Integer>();
    private float width = 10f;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        if (points != null) {
            for (LatLng p : points) {
                this.points.add(p);
            }
        }
        return this;
    }

    public PolylineOptions colorValues(List<Integer> colors) {
        colorValues.clear();
        if (colors != null) {
            colorValues.addAll(colors);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public List<Integer> getColorValues() {
        return colorValues;
    }
}
