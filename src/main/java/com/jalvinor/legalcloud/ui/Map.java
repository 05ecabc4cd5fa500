/*
 * Shows one coordinate from the launch intent on a map. It reverse-geocodes the point, and when
 * the asynchronous result arrives it places a single marker there, centres the map on it and shows
 * the resolved address in a toast. If both coordinates are missing or zero, the screen closes at
 * once. The MapView's resume, pause and destroy are forwarded from the activity lifecycle.
 */
package com.jalvinor.legalcloud.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jalvinor.legalcloud.R;

/**
 * 功能：地图
 */
public class Map extends BaseActivity implements OnGetGeoCoderResultListener {
    /**
     * The map widget, whose lifecycle calls are forwarded in onResume, onPause and onDestroy.
     */
    private MapView mapView;
    /**
     * 百度地图对象
     */
    private BaiduMap baiduMap;
    /**
     * 地理编码
     */
    private GeoCoder geoCoder;
    private ImageButton backButton;
    /**
     * 纬度
     */
    private double latitude;
    /**
     * 经度
     */
    private double longitude;

    /**
     * 初始化控件
     */
    protected void initViews() {

        backButton = ((ImageButton) findViewById(R.id.ib_left));
        mapView = (MapView) findViewById(R.id.map);
        backButton.setOnClickListener(this);
    }

    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.map);
        if (getIntent() != null) {
            latitude = getIntent().getDoubleExtra("latitude", 0);
            longitude = getIntent().getDoubleExtra("longitude", 0);
        }
        // Both extras default to 0, so (0, 0) is treated as "no location given" and the screen
        // closes without touching the map.
        if (latitude == 0 && longitude == 0) {
            onBackPressed();
        } else {
            // baiduMap and geoCoder are only assigned on this path, which is why the result
            // callback checks baiduMap for null.
            baiduMap = mapView.getMap();
            geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(this);
            // The lookup is asynchronous. Its answer arrives in onGetReverseGeoCodeResult through
            // the listener registered just above.
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(new LatLng(latitude, longitude)));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before the superclass call, while the activity is still
        // intact.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Only reverse lookups are started on this screen, so this forward-geocoding callback has
     * nothing to handle.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null result and any error code both lead to the "not found" toast below.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (baiduMap != null) {
                // Clearing first leaves exactly one marker, at the location the result returned.
                baiduMap.clear();
                baiduMap.addOverlay(new MarkerOptions()
                        .position(result.getLocation())
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.icon_marka)));
                baiduMap.setMapStatus(MapStatusUpdateFactory
                        .newLatLng(result.getLocation()));
            }
            Toast.makeText(this, result.getAddress(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
        }
    }
}
