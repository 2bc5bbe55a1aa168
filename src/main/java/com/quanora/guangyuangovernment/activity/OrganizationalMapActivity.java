/*
 * Shows one organisation on a Baidu map. The address, phone, short name and full name come from
 * the launching Intent, and the address is geocoded within a fixed city name. onViewAnd reads the
 * extras and onInitData sets the zoom, registers the listeners and posts the geocode request, so
 * both rely on init() having bound the views first. The geocode result and every fallback path end
 * in setMapStatus, which centres the map and adds a marker only after a successful lookup. Tapping
 * the marker opens an info window with the full name and phone, tapping that window dials the
 * phone, and tapping the map or a POI hides it.
 */
package com.quanora.guangyuangovernment.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.quanora.guangyuangovernment.BaseActivity;
import com.quanora.guangyuangovernment.R;

/**
 * 门户—机构地图
 */
public class OrganizationalMapActivity extends BaseActivity implements
        OnGetGeoCoderResultListener {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private GeoCoder mGeoCoder;
    private String mAddress; // 地址
    private String mPhone; // 电话
    private String mName; // 名称
    private String mFullName; // 全名
    /**
     * Passed as the city of every forward geocode request, so the address is looked up within this
     * city.
     */
    private String mCty = "广元市"; // 城市名字

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Baidu SDK is initialised before setContentView because the layout inflates a
        // MapView, which needs the SDK ready.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_organizationalmap);
        init();
    }

    @Override
    protected void onViewAnd() {
        initHeaderOther();
        mMapView = (MapView) findViewById(R.id.map);
        mBaiduMap = mMapView.getMap();
        // Any of these extras may be null; a missing or empty address makes onInitData centre on
        // fixed coordinates instead of geocoding.
        mAddress = getIntent().getStringExtra("Address");
        mPhone = getIntent().getStringExtra("Phone");
        mName = getIntent().getStringExtra("Name");
        mFullName = getIntent().getStringExtra("FullName");
        header_title.setText(mName);
    }

    @Override
    protected void onInitData() {
        // Only the zoom level is set here; the centre is moved later by setMapStatus, once the
        // geocode result or the fallback is known.
        MapStatus mMapStatus = new MapStatus.Builder().zoom(20).build();// 地图比例尺级别
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mapStatusUpdate);
        mGeoCoder = GeoCoder.newInstance();
        // 设置marker监听
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            // 点击事件响应
            @Override
            public boolean onMarkerClick(final Marker marker) {
                InfoWindow mInfoWindow;
                TextView infoText = new TextView(getApplicationContext());
                infoText.setBackgroundResource(R.drawable.select_button_down);
                infoText.setPadding(30, 20, 30, 20);
                infoText.setTextColor(getResources().getColor(R.color.content));
                // mPhone is rewritten in place and shared with the dial listener below. A 7-digit
                // number such as 1234567 becomes 0839-1234567, which is 12 characters long, so
                // later length checks leave it unchanged.
                if (!TextUtils.isEmpty(mPhone)) {
                    if (mPhone.length() == 7) {
                        mPhone = "0839-" + mPhone;
                    }
                    infoText.setText(mFullName
                            + "\n电话:"
                            + (TextUtils.isEmpty(mPhone) ? "" : mPhone)
                            + "\n提示:点击拨打电话");
                } else {
                    infoText.setText(mFullName);
                }
                infoText.setLineSpacing(3, 1);
                LatLng ll = marker.getPosition();
                // The TextView is rendered into a bitmap, so the info window is a static image and
                // taps on it are handled only by the listener passed to InfoWindow.
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(infoText); //bitmapdescriptor对象持有infowindow的bitmap示例；
                //生成infowindow
                mInfoWindow = new InfoWindow(bitmap, ll, -47,
                        new InfoWindow.OnInfoWindowClickListener() {
                            @Override
                            public void onInfoWindowClick() {
                                if (!TextUtils.isEmpty(mPhone)) {
                                    if (mPhone.length() == 7) {
                                        mPhone = "0839-" + mPhone;
                                    }
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:" + mPhone));
                                    startActivity(intent);
                                }
                            }
                        });
                mBaiduMap.showInfoWindow(mInfoWindow);
                // Returning true marks the marker tap as handled.
                return true;
            }

        });
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                mBaiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                mBaiduMap.hideInfoWindow();
                // Returning false leaves the POI tap to the map's default handling after the
                // window is hidden.
                return false;
            }
        });
        mGeoCoder.setOnGetGeoCodeResultListener(this);
        // The geocode is posted to the MapView's message queue so it runs after the view is
        // attached; with no address the map is centred on fixed coordinates and no marker is
        // added.
        mMapView.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(mAddress)) {
                    mGeoCoder
                            .geocode(new GeoCodeOption().city(mCty).address(
                                    mAddress));
                } else {
                    setMapStatus(32.4418, 105.849858, false);
                }
            }
        });
    }

    @Override
    public void setLoadingReload() {

    }

    // 点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back: // 返回
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        // Releases the GeoCoder created in onInitData together with the map.
        mGeoCoder.destroy();
        super.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A null result or any error code shows a toast and centres on the fixed fallback point
        // without a marker.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            baseUtil.showToast("抱歉，未能找到结果");
            setMapStatus(32.4418, 105.849858, false);
            return;
        }
        // Existing overlays are removed before the marker is added, so only the marker for this
        // result remains.
        mBaiduMap.clear();
        setMapStatus(result.getLocation().latitude,
                result.getLocation().longitude, true);
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // An error result is handled like a failed forward lookup; a successful result is ignored.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            baseUtil.showToast("抱歉，未能找到结果");
            setMapStatus(32.4418, 105.849858, false);
        }
    }

    /**
     * 设置地图状态
     */
    private void setMapStatus(double latitude, double longitude, boolean isAdd) {
        // When isAdd is true, a marker with zIndex 5 is placed at the point before centring. In
        // both cases only the centre changes, so the zoom set in onInitData is kept.
        LatLng cenpt = new LatLng(latitude, longitude);
        if (isAdd) {
            MarkerOptions markerOptions = new MarkerOptions().position(cenpt)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding))
                    .zIndex(5); // 图标
            mBaiduMap.addOverlay(markerOptions);
        }
        // 移动地图中心坐标
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(cenpt);
        mBaiduMap.setMapStatus(u);
    }
}
