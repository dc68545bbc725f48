package cn.brironia.protectdriver.util.amap;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * A small location client over Android's LocationManager (the application's one). start() hands
 * the freshest last known fix, if any, and then every update of the GPS and network providers that
 * the device has; stop() ends the updates. Fixes are WGS-84 and arrive on the main thread.
 */
public class AMapLocHelper {

    private static final String TAG = "AMapLocHelper";
    /**
     * Minimum time between updates, in ms.
     */
    private static final long MIN_TIME = 2000;

    public interface OnLocListener {
        void onLocationChanged(Location location);
    }

    private final LocationManager manager;
    private OnLocListener mListener;
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocHelper(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Starts delivering fixes to listener, replacing an earlier listener. Without the location
     * permission or a provider nothing is delivered.
     */
    public void start(OnLocListener listener) {
        stop();
        mListener = listener;
        if (manager == null) {
            return;
        }
        List<String> providers = usableProviders();
        started = true;
        Location last = null;
        for (String provider : providers) {
            try {
                Location loc = manager.getLastKnownLocation(provider);
                if (loc != null && (last == null || loc.getTime() > last.getTime())) {
                    last = loc;
                }
            } catch (SecurityException e) {
                Log.w(TAG, "no permission for " + provider);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "unknown provider " + provider);
            }
        }
        if (last != null) {
            deliver(last);
        }
        // The listener may have stopped the helper from inside the first delivery.
        if (!started) {
            return;
        }
        for (String provider : providers) {
            try {
                manager.requestLocationUpdates(provider, MIN_TIME, 0, updates, Looper.getMainLooper());
            } catch (SecurityException e) {
                Log.w(TAG, "no permission for " + provider);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "unknown provider " + provider);
            }
        }
    }

    /**
     * Stops the updates. Safe to call when not started.
     */
    public void stop() {
        mListener = null;
        if (!started) {
            return;
        }
        started = false;
        if (manager != null) {
            try {
                manager.removeUpdates(updates);
            } catch (SecurityException e) {
                Log.w(TAG, "removeUpdates", e);
            }
        }
    }

    private List<String> usableProviders() {
        List<String> result = new ArrayList<>();
        List<String> all = manager.getAllProviders();
        if (all == null) {
            return result;
        }
        if (all.contains(LocationManager.GPS_PROVIDER)) {
            result.add(LocationManager.GPS_PROVIDER);
        }
        if (all.contains(LocationManager.NETWORK_PROVIDER)) {
            result.add(LocationManager.NETWORK_PROVIDER);
        }
        return result;
    }

    private void deliver(Location location) {
        OnLocListener listener = mListener;
        if (listener != null && location != null) {
            listener.onLocationChanged(location);
        }
    }
}
