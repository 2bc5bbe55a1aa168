// Stand-in for the Baidu Map SDK's Marker: a marker added to the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {

    private final LatLng mPosition;
    private final BitmapDescriptor mIcon;
    private final int mZIndex;

    Marker(LatLng position, BitmapDescriptor icon, int zIndex) {
        mPosition = position;
        mIcon = icon;
        mZIndex = zIndex;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public int getZIndex() {
        return mZIndex;
    }
}
