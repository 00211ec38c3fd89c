/*
 * Shows pickup stations for the area passed in "curAreaId" on a Baidu map and lets the user choose
 * one. onCreate wires the map's click listeners and calls getStations, which posts the area id.
 * When the request finishes, successfully or not, addMarkers redraws the map from stationList.
 * Each marker keeps its station bean in its extra-info Bundle. Tapping a marker opens an info
 * window beside it, and tapping that window returns the station to the caller as "siteInfo" with
 * RESULT_OK.
 */
package com.ly.mycode.birdslife.mainPage;

import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.GetSelfLiftBean;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NearSelfLiftStationActivity extends BaseCompatActivity implements
        BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {

    private int ACCESS_COARSE_LOCATION_REQUEST_CODE = 10001;
    @BindView(R.id.mapView)
    MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Filled only by a SUCCESS reply and read by addMarkers. Each refill replaces the whole list.
     */
    private List<GetSelfLiftBean.ResultObjectBean> stationList = new ArrayList<>();
    private String curAreaId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_lift_station);
        ButterKnife.bind(this);

        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapClickListener(this);
        // Sent unchanged as the request's areaId; a missing extra leaves it null.
        curAreaId = getIntent().getStringExtra("curAreaId");
        initData();
        getStations();
    }

    private void initData() {
    }


    /**
     * 标点
     */
    private void addMarkers() {


        // Clears all overlays and any open info window first, so a repeated call does not stack
        // duplicate markers. An empty list leaves a blank map.
        mBaiduMap.clear();
        if (stationList.isEmpty()) {
            return;
        }

        LatLng curPotion = null;
        // i is never changed in the loop, so the check below always passes and the map centers on
        // the first station.
        int i = 0;
        for (final GetSelfLiftBean.ResultObjectBean info : stationList) {
            // 定义Maker坐标点
            LatLng point = new LatLng(info.getLatitude(), info.getLongitude());
            BitmapDescriptor bitmap = null;
            // KitKat and newer draw the marker from an inflated layout; older versions use a fixed
            // image resource.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {

                View tmpV = View.inflate(this, R.layout.map_maker2, null);

                bitmap = BitmapDescriptorFactory.fromView(tmpV);
            } else {
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.mipmap.img_other_location);
            }
            // 构建MarkerOption，用于在地图上添加Marker
            OverlayOptions overlayOptions = new MarkerOptions().position(point).icon(bitmap);
            // 在地图上添加Marker，并显示
            Marker marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
            // 给标记添加信息
            Bundle bundle = new Bundle();
            // The bean is put in a Bundle as Serializable, so onMarkerClick can read the same
            // station back from the tapped marker.
            bundle.putSerializable("info",  info);
            marker.setExtraInfo(bundle);

        }


        if (i == 0) {
            curPotion = new LatLng(stationList.get(0).getLatitude(), stationList.get(0).getLongitude());
        }
        // Zoom level 13 around the first station's coordinates.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(curPotion, 13);
        mBaiduMap.setMapStatus(u);

    }


    private void getStations() {
        if (!CommonUtils.checkNetWorkStatus(NearSelfLiftStationActivity.this)) {
            showToast("请检查网络");
        } else {
            // The dialog is dismissed in onFinished, which runs whether the request succeeds or
            // fails.
            getLoadingProgressDialog().setLoadingText("正在请求...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.shop.example/api/receiver/v1/getShopAddress");
            Map<String, String> map = new HashMap<>();
            map.put("areaId", curAreaId);
            String reString = new Gson().toJson(map);
            Logger.d(reString);
            params.setBodyContent(reString);
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Log.i("啊哈哈哈", result);

                    GetSelfLiftBean response = new Gson().fromJson(result, GetSelfLiftBean.class);
                    // Any code other than SUCCESS leaves stationList unchanged and shows no
                    // message.
                    if (response.getResultCode().equals("SUCCESS")) {

                        List<GetSelfLiftBean.ResultObjectBean> tmpList = response.getResultObject();
                        stationList.clear();
                        stationList.addAll(tmpList);

                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                    // After an error the old list stays, and onFinished still redraws the markers
                    // from it.
                    showToast("未找到自提点~");

                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    getLoadingProgressDialog().dismiss();

                    // Markers are drawn only here, after the reply, so the map stays blank until
                    // the request ends.
                    addMarkers();
                }
            });

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }


    @Override
    public boolean onMarkerClick(Marker marker) {


        // Reads the station that addMarkers stored under "info" on this marker.
        final GetSelfLiftBean.ResultObjectBean info = (GetSelfLiftBean.ResultObjectBean) marker.getExtraInfo().get("info");

        View rootV = View.inflate(this, R.layout.info_window_bg, null);

        final TextView isCurTv = rootV.findViewById(R.id.isCurrentTv);
        TextView stationNameTv = rootV.findViewById(R.id.stationNameTv);


        // The "current" label is always hidden; only the station name is shown.
        isCurTv.setVisibility(View.GONE);
        stationNameTv.setText(info.getName());


        // 获取marker的位置坐标
        LatLng ll = marker.getPosition();
        // 把地图坐标转换成屏幕上的坐标点。
        Projection projection = mBaiduMap.getProjection();
        Point p = projection.toScreenLocation(ll);
        // Measuring with UNSPECIFIED gives the window's natural width before it is attached, which
        // the offset below needs.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        rootV.measure(width, height);

        int realWidth = rootV.getMeasuredWidth();
        // The window's anchor is moved right by half its own width, plus about three quarters of
        // half the marker width, so it sits beside the marker, not over it. Example: a 200 px
        // window and a 40 px marker dimension give 100 + 20 × 0.769 = 115.38, and the cast to int
        // drops the fraction.
        p.x += realWidth / 2;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {

            p.x = (int) (p.x + (int) getResources().getDimension(R.dimen.map_marker_size2) / 2 * 0.769);
        } else {
            p.x += 41;
        }


        // 将屏幕上的坐标点转换成地图坐标
        LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
        // 图标
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(rootV);
        // 定位信息窗口到Maker点的位置
        InfoWindow mInfoWindow = new InfoWindow(bitmapDescriptor, llInfo, 0, new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
                mBaiduMap.hideInfoWindow();
                // Reuses the launching intent as the result, so its original extras go back with
                // "siteInfo".
                Intent it = getIntent();
                it.putExtra("siteInfo", info);
                NearSelfLiftStationActivity.this.setResult(RESULT_OK, it);
                finish();

            }
        });
        mBaiduMap.showInfoWindow(mInfoWindow);

        // Returning true consumes the tap, so the map does not handle the marker click itself.
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping empty map closes any open station window.
        mBaiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result from request code 102 with OK: its "siteInfo" is passed straight on to this
        // activity's caller, and this screen closes.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            Intent it = getIntent();
            it.putExtra("siteInfo", data.getSerializableExtra("siteInfo"));
            setResult(RESULT_OK, it);
            finish();
        }
    }
}
