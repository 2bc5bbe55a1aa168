// Stand-in for the Baidu Map SDK's BaiduMap: keeps the map's state (status, markers, the shown
// info window and the listeners). Its getters let a host or test see the map and click a marker,
// the info window or the map as a user would.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    private MapStatus mMapStatus = new MapStatus.Builder().build();
    private final List<Marker> mMarkers = new ArrayList<>();
    private InfoWindow mInfoWindow;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMapClickListener mOnMapClickListener;

    BaiduMap() {
    }

    public void setMapStatus(MapStatusUpdate update) {
        mMapStatus = update.applyTo(mMapStatus);
    }

    public MapStatus getMapStatus() {
        return mMapStatus;
    }

    public Marker addOverlay(MarkerOptions options) {
        Marker marker = new Marker(options.mPosition, options.mIcon, options.mZIndex);
        mMarkers.add(marker);
        return marker;
    }

    /**
     * Removes every marker.
     */
    public void clear() {
        mMarkers.clear();
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(mMarkers);
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        mInfoWindow = infoWindow;
    }

    public void hideInfoWindow() {
        mInfoWindow = null;
    }

    /**
     * The info window being shown, or null.
     */
    public InfoWindow getInfoWindow() {
        return mInfoWindow;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public OnMarkerClickListener getOnMarkerClickListener() {
        return mOnMarkerClickListener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public OnMapClickListener getOnMapClickListener() {
        return mOnMapClickListener;
    }

    void release() {
        mMarkers.clear();
        mInfoWindow = null;
        mOnMarkerClickListener = null;
        mOnMapClickListener = null;
    }
}
