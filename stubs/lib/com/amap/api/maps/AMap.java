// Stand-in for the map SDK's map controller: keeps markers, lines, camera and my-location (nothing drawn).
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new CopyOnWriteArrayList<Marker>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<Polyline>();
    private volatile LatLng cameraTarget;
    private volatile float cameraZoom = Float.NaN;
    private volatile LocationSource locationSource;
    private volatile boolean myLocationEnabled;
    private volatile Location myLocation;

    private final LocationSource.OnLocationChangedListener myLocationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                }
            };

    AMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Stores the source; it is activated by setMyLocationEnabled(true). */
    public void setLocationSource(LocationSource source) {
        this.locationSource = source;
    }

    /** true with a source set: calls source.activate with the listener that feeds getMyLocation. */
    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
        LocationSource source = locationSource;
        if (enabled && source != null) {
            source.activate(myLocationListener);
        }
    }

    /** The last fix reported to the location source's listener; null before the first. */
    public Location getMyLocation() {
        return myLocation;
    }

    /** A GPS marker (MarkerOptions.setGps(true)) is placed at its position converted to GCJ-02. */
    public Marker addMarker(MarkerOptions options) {
        LatLng position = options.getPosition();
        if (options.isGps() && position != null) {
            position = new CoordinateConverter(null).coord(position)
                    .from(CoordinateConverter.CoordType.GPS).convert();
        }
        Marker marker = new Marker(options, position, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public void animateCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
    }

    /** For tests: the markers on the map now (destroyed ones removed), in the order added. */
    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    /** For tests: the lines added, in order. */
    public List<Polyline> getPolylines() {
        return new ArrayList<Polyline>(polylines);
    }

    /** For tests: the point the camera was last moved to (centre of the bounds for bounds moves); null before. */
    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    /** For tests: the zoom of the last camera move; NaN before, or after a bounds move. */
    public float getCameraZoom() {
        return cameraZoom;
    }
}
