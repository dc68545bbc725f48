// Stand-in for the map SDK's reverse geocoder: answers with the nearest place of a small table.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The table is the class-path resource /com/amap/api/places.txt, one "lat,lng,name" line per place
 * in map (GCJ-02) coordinates; '#' lines and blank lines are skipped. A GPS query point is
 * converted to GCJ-02 first. The answer is the place with the smallest great-circle (haversine)
 * distance, delivered on the main thread with rCode 1000; if the table cannot be read or is empty,
 * or the query has no point, the listener gets a null result and rCode 1900.
 */
public class GeocodeSearch {
    public static final String GPS = "gps";
    public static final String AMAP = "autonavi";

    static final int CODE_SUCCESS = 1000;
    static final int CODE_ERROR = 1900;
    private static final String TABLE = "/com/amap/api/places.txt";
    private static final double EARTH_RADIUS_M = 6371008.8;
    private static List<Place> places;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String name = query == null ? null : nearestPlace(query);
                OnGeocodeSearchListener l = listener;
                if (l == null) {
                    return;
                }
                if (name == null) {
                    l.onRegeocodeSearched(null, CODE_ERROR);
                } else {
                    l.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(name)), CODE_SUCCESS);
                }
            }
        });
    }

    private String nearestPlace(RegeocodeQuery query) {
        if (query.point == null) {
            return null;
        }
        double lat = query.point.getLatitude();
        double lng = query.point.getLongitude();
        if (GPS.equals(query.latLonType)) {
            LatLng converted = new CoordinateConverter(context).coord(new LatLng(lat, lng))
                    .from(CoordinateConverter.CoordType.GPS).convert();
            lat = converted.latitude;
            lng = converted.longitude;
        }
        String best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place p : loadPlaces()) {
            double d = haversine(lat, lng, p.lat, p.lng);
            if (d < bestDistance) {
                bestDistance = d;
                best = p.name;
            }
        }
        return best;
    }

    /** Great-circle distance in metres between two points given in degrees. */
    static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dPhi = Math.toRadians(lat2 - lat1);
        double dLambda = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
                + Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    private static synchronized List<Place> loadPlaces() {
        if (places != null) {
            return places;
        }
        List<Place> list = new ArrayList<Place>();
        InputStream in = GeocodeSearch.class.getResourceAsStream(TABLE);
        if (in == null) {
            return Collections.emptyList();
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] parts = line.split(",", 3);
                    if (parts.length < 3) {
                        continue;
                    }
                    try {
                        list.add(new Place(Double.parseDouble(parts[0].trim()),
                                Double.parseDouble(parts[1].trim()), parts[2].trim()));
                    } catch (NumberFormatException e) {
                        // Not a place line: skip it.
                    }
                }
            } finally {
                reader.close();
            }
        } catch (java.io.IOException e) {
            return Collections.emptyList();
        }
        places = list;
        return places;
    }

    private static final class Place {
        final double lat;
        final double lng;
        final String name;

        Place(double lat, double lng, String name) {
            this.lat = lat;
            this.lng = lng;
            this.name = name;
        }
    }
}
