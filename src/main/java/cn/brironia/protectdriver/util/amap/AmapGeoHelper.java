package cn.brironia.protectdriver.util.amap;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * Reverse geocoding of a GPS (WGS-84) position to an address text.
 */
public class AmapGeoHelper {

    /**
     * The geocoder's success code.
     */
    private static final int CODE_OK = 1000;
    /**
     * Search radius in metres.
     */
    private static final float RADIUS = 200f;
    private static final String ERROR = "地址解析失败";

    public interface OnReGeoCallback {
        void onSuccess(String result);

        void onError(String err);
    }

    /**
     * Looks up the address of lnglat = {longitude, latitude}. The callback runs on the main
     * thread: onSuccess with the formatted address, or onError("地址解析失败").
     */
    public static void initReGeo(Context context, double[] lnglat, final OnReGeoCallback callback) {
        if (lnglat == null || lnglat.length < 2) {
            callback.onError(ERROR);
            return;
        }
        // LatLonPoint takes latitude first; the array holds longitude first.
        LatLonPoint point = new LatLonPoint(lnglat[1], lnglat[0]);
        RegeocodeQuery query = new RegeocodeQuery(point, RADIUS, GeocodeSearch.GPS);
        GeocodeSearch search = new GeocodeSearch(context);
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                String address = null;
                if (rCode == CODE_OK && result != null) {
                    RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                    if (regeocodeAddress != null) {
                        address = regeocodeAddress.getFormatAddress();
                    }
                }
                if (address != null) {
                    callback.onSuccess(address);
                } else {
                    callback.onError(ERROR);
                }
            }
        });
        search.getFromLocationAsyn(query);
    }
}
