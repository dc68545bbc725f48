// Stand-in for the map SDK's my-location provider interface (implemented by the app).
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    /** Start reporting fixes to listener. */
    void activate(OnLocationChangedListener listener);

    /** Stop reporting fixes. */
    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
