// Stand-in for the Baidu Map SDK's MapView: a plain view (no map tiles are drawn) that owns the
// BaiduMap holding the map's state.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mapapi.SDKInitializer;

public class MapView extends FrameLayout {

    private final BaiduMap mMap = new BaiduMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!SDKInitializer.isInitialized()) {
            throw new IllegalStateException(
                    "SDKInitializer.initialize must be called before a MapView is created");
        }
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void onPause() {
        // Nothing is rendered, so there is nothing to pause.
    }

    public void onResume() {
        // Nothing is rendered, so there is nothing to resume.
    }

    /**
     * Releases the map: its markers, info window and listeners are dropped.
     */
    public void onDestroy() {
        mMap.release();
    }
}
