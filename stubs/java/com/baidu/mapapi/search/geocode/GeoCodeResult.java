// Stand-in for the Baidu Map SDK's GeoCodeResult: the point found for an address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    private final LatLng mLocation;

    GeoCodeResult(ERRORNO error, LatLng location) {
        this.error = error;
        mLocation = location;
    }

    /** The point found, or null when the address was not found. */
    public LatLng getLocation() {
        return mLocation;
    }
}
