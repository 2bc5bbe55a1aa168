// Stand-in for the Baidu Map SDK's MapStatusUpdate: a change to the map status (the zoom, the
// centre, or both).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

    private final Float mZoom;
    private final LatLng mTarget;

    MapStatusUpdate(Float zoom, LatLng target) {
        mZoom = zoom;
        mTarget = target;
    }

    MapStatus applyTo(MapStatus status) {
        return new MapStatus(mZoom != null ? mZoom : status.zoom,
                mTarget != null ? mTarget : status.target);
    }
}
