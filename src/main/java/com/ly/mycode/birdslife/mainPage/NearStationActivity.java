/*
 * Shows stations near the user on a Baidu map and returns the one the user picks to the calling
 * screen. onCreate reads an optional station passed in by the caller, registers a location
 * listener and, once location permission is held, calls getLocation. getLocation either reuses the
 * app-wide cached fix or starts locating. The listener then calls getNearStations with that fix or
 * with the passed-in station's coordinates. getNearStations posts the coordinates and replaces
 * stationList, and addMarkers redraws the map from that list. Tapping a marker opens an info
 * window, and tapping that window sets the station as the activity result and finishes; a station
 * chosen on the city list is returned the same way.
 */
package com.ly.mycode.birdslife.mainPage;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.LifeApplication;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.StationResponseBean;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @desc 附近基站地图
 */
public class NearStationActivity extends BaseCompatActivity implements BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {

    @BindView(R.id.mapView)
    MapView mMapView;
    @BindView(R.id.allStationTv)
    TextView allStationTv;
    /**
     * Controller taken from mMapView in onCreate; every marker, info window and camera move goes
     * through it.
     */
    private BaiduMap mBaiduMap;

    private LocationClient mLocationClient;
    private BDLocationListener mBDLocationListener;
    /**
     * One request code covers both the coarse and fine permission request, and
     * onRequestPermissionsResult matches on it.
     */
    private int ACCESS_COARSE_LOCATION_REQUEST_CODE = 10001;

    //上个页面获取的基站信息
    private StationResponseBean.StationDetailBean selStationInfo;
    /**
     * Holds the server's stations, or the passed-in station as a fallback, plus a synthetic
     * current-location entry; addMarkers draws one marker per element.
     */
    private List<StationResponseBean.StationDetailBean> stationList = new ArrayList<>();
    /**
     * Sentinel id that tags the synthetic current-location entry: it picks that marker's icon,
     * centres the map on it and stops it from being returned as a result.
     */
    private final String MYLOCAYIONID = "-99999";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_station);
        ButterKnife.bind(this);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapClickListener(this);
        // Runs before locating starts so selStationInfo is already set when the listener needs it
        // as a fallback.
        initData();

        mLocationClient = new LocationClient(getApplicationContext()); //声明LocationClient类
        mBDLocationListener = new MyBDLocationListener();
        // The listener is registered before the client is started, so the first fix is delivered
        // to it.
        mLocationClient.registerLocationListener(mBDLocationListener);//注册监听函数


        // Both permissions are requested together, and locating starts right away only when both
        // are already granted.
        if (ContextCompat.checkSelfPermission(NearStationActivity.this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(NearStationActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(NearStationActivity.this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION},
                    ACCESS_COARSE_LOCATION_REQUEST_CODE);
        } else {
            getLocation();
        }

        allStationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(NearStationActivity.this, CityGroupActivity.class);
                // Request code 102 is matched in onActivityResult, which forwards the chosen
                // station.
                startActivityForResult(it, 102);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ACCESS_COARSE_LOCATION_REQUEST_CODE) {
            // Only grantResults[0] is checked, which is the coarse-location entry because it comes
            // first in the request array.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLocation();
            } else {
                // 权限被拒绝
                Toast.makeText(this, "访问被拒绝！", Toast.LENGTH_SHORT).show();
            }
        }
    }


    private void initData() {
        if (getIntent().getExtras() != null) {
            // The extras bundle can exist without "posInfo", in which case selStationInfo is left
            // null.
            selStationInfo = (StationResponseBean.StationDetailBean) getIntent().getSerializableExtra("posInfo");
        }
    }

    /**
     * 定位标签集合
     */
    private void addMarkers() {
        // The passed-in station is used only when the list is empty, i.e. when no station list has
        // been loaded from the server.
        if (stationList.size() <= 0 && selStationInfo != null) {
            stationList.add(selStationInfo);
        }

        // The current position comes from the app-wide cache filled by the location listener, and
        // it is appended as an entry carrying the sentinel id.
        BDLocation curLocation = ((LifeApplication) getApplication()).currentLocation;
        if(curLocation != null){
            StationResponseBean.StationDetailBean staBean = new StationResponseBean.StationDetailBean();
            staBean.setId(MYLOCAYIONID);
            staBean.setName("当前位置");
            staBean.setLat(curLocation.getLatitude());
            staBean.setLng(curLocation.getLongitude());
            stationList.add(staBean);
        }

        // Removes earlier markers and any open info window before the list is drawn again.
        mBaiduMap.clear();
        LatLng curPotion = null;
        for (StationResponseBean.StationDetailBean info : stationList) {
            LatLng latLng = new LatLng(info.getLat(), info.getLng());
            BitmapDescriptor bitmap;
            if (MYLOCAYIONID.equals(info.getId())) {
                curPotion = latLng;
                // On KITKAT and above, marker icons are rendered from inflated layouts; older
                // versions use fixed mipmap images.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    View tmpV = View.inflate(this, R.layout.map_maker, null);
                    bitmap = BitmapDescriptorFactory.fromView(tmpV);  // 自定义图标
                }else {
                    bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.img_current_location);  // 大头针
                }
            } else {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    View tmpV = View.inflate(this, R.layout.map_maker2, null);
                    bitmap = BitmapDescriptorFactory.fromView(tmpV);  // 自定义图标
                }else {
                    bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.img_other_location);
                }
            }
            OverlayOptions overlayOptions = new MarkerOptions().position(latLng).icon(bitmap);
            Marker marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
            Bundle bundle = new Bundle();
            bundle.putSerializable("info", info);
            // The bean travels with the marker in its extra-info bundle so onMarkerClick can read
            // it back under "info".
            marker.setExtraInfo(bundle);
        }
        // Without a current-location entry, the first station in the list becomes the map centre.
        if(curPotion == null) {
            curPotion = new LatLng(stationList.get(0).getLat(), stationList.get(0).getLng());
        }
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(curPotion, 13);  //设置地图中心点，缩放比例
        mBaiduMap.setMapStatus(u);
    }


    /**
     * @desc 获取当前附近基站
     * @param location
     */
    private void getNearStations(BDLocation location) {
        // With no network the method returns before the request is sent, so onFinished never runs
        // and no markers are drawn.
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }
        RequestParams params = new RequestParams("https://m.sample-host.example/api/station/v1/near");
        Map<String, Object> map = new HashMap<>();
        // With a null location the body is the empty JSON object "{}".
        if(location != null) {
            map.put("lng", location.getLongitude());
            map.put("lat", location.getLatitude());
        }

        String body = new Gson().toJson(map);
        Logger.d(body);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                StationResponseBean response = new Gson().fromJson(result, StationResponseBean.class);
                // On "SUCCESS" the list is replaced as a whole; on any other code only the
                // server's error message is shown and the list is left unchanged.
                if (response.getResultCode().equals("SUCCESS")) {     //获取基站信息成功
                    List<StationResponseBean.StationDetailBean> tmpList = response.getResultObject();
                    stationList.clear();
                    stationList.addAll(tmpList);
                } else {
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("网络不给力，请稍后再试");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so markers are redrawn
                // in every case, from whatever stationList then holds.
                addMarkers();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards the destroy to the map view, then unregisters the listener and stops the
        // location client.
        mMapView.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mBDLocationListener);
            mLocationClient.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();

    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        // Reads back the bean that addMarkers stored in the marker's bundle.
        final StationResponseBean.StationDetailBean info = (StationResponseBean.StationDetailBean) marker.getExtraInfo().get("info");
        //根据当前情况获取到自定义的InfoWindow实现
        View rootV = View.inflate(this, R.layout.info_window_bg, null);
        TextView isCurTv = rootV.findViewById(R.id.isCurrentTv);
        TextView stationNameTv = rootV.findViewById(R.id.stationNameTv);
        // The stored default station id, "" when none is stored, decides whether the "current
        // station" label is shown.
        String defaultId = dpf.getStringSharedDatas("default_station_id","");
        //判断是不是当前基站
        if(defaultId.equals(info.getId())){
            isCurTv.setVisibility(View.VISIBLE);
        }else{
            isCurTv.setVisibility(View.GONE);
        }
        stationNameTv.setText(info.getName());

        LatLng ll = marker.getPosition();
        // Converts the marker's map position to screen pixels so the window can be offset there
        // and converted back.
        Point p =  mBaiduMap.getProjection().toScreenLocation(ll);//根据地理坐标得到平面坐标
        //获取View的MeasureSpec对象
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED specs let the popup measure at its natural size, which gives a width before
        // it is attached to anything.
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // 进行View的测量
        rootV.measure(width, height);
        int realWidth = rootV.getMeasuredWidth();
        // Shifts the anchor right by half the popup width, e.g. a 200 px wide popup moves p.x by
        // 100.
        p.x += realWidth /2;
        if(defaultId.equals(info.getId())){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The dimension is cast to int and halved with integer division, then the compound
                // assignment truncates the result: size 101 px gives 50 * 0.776 = 38.8, so p.x
                // goes from 300 to 338.
                p.x += ((int)getResources().getDimension(R.dimen.map_marker_size1))/2 * 0.776;
            }else{
                // Older versions use fixed pixel offsets, 53 for the default station and 41
                // otherwise.
                p.x += 53;
            }
        }else{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                p.x += ((int)getResources().getDimension(R.dimen.map_marker_size2))/2 * 0.769;
            }else{
                p.x += 41;
            }
        }

        // The shifted screen point is turned back into a LatLng, which is the anchor the info
        // window is shown at.
        LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(rootV);
        //创建InfoWindow
        InfoWindow mInfoWindow = new InfoWindow(bitmapDescriptor, llInfo, 0, new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
                mBaiduMap.hideInfoWindow();
                if (!MYLOCAYIONID.equals(info.getId())) {    //不是当前位置标记
                    Intent it = getIntent();
                    it.putExtra("siteInfo", info);
                    setResult(RESULT_OK, it);
                    finish();
                }
            }
        });
        //显示InfoWindow
        mBaiduMap.showInfoWindow(mInfoWindow);
        // Returning true marks the marker tap as handled by this listener.
        return true;
    }

    private class MyBDLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The first successful fix is cached app-wide so later visits skip locating (see
            // getLocation). The client is then stopped, because the 5 s scan span would otherwise
            // keep re-firing and re-querying.
            boolean valid = location != null
                    && (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation
                    || location.getLocType() == BDLocation.TypeCacheLocation);
            if (valid)
            {
                ((LifeApplication)getApplication()).currentLocation = location;
                double latitude = location.getLatitude();    //获取纬度信息
                double longitude = location.getLongitude();    //获取经度信息
                Log.i("当前位置信息：", " latitude:" +latitude + " longitude:"+longitude+"---");
            }
            if (location != null && mLocationClient.isStarted()) {
                mLocationClient.stop();
            }
            // If locating fails, the selected station's coordinates are used instead. When both
            // are unavailable, no request is made and no markers are drawn.
            if (valid) {
                getNearStations(location);
            }else if( selStationInfo != null ){   //如果定位失败，获取选择的基站经纬度
                BDLocation selLocation = new BDLocation();
                selLocation.setLatitude(selStationInfo.getLat());
                selLocation.setLongitude(selStationInfo.getLng());
                getNearStations(selLocation);
            }
        }
    }

    /**
     * Reuses the cached fix without locating; otherwise it sets high-accuracy mode with GPS on, a
     * 5000 ms scan span, and address and direction data, then starts the client unless it is
     * already running.
     */
    public void getLocation(){
        if(((LifeApplication)getApplication()).currentLocation != null){
            BDLocation location = ((LifeApplication)getApplication()).currentLocation;
            getNearStations(location);
        }else{
            LocationClientOption option = new LocationClientOption();

            option.setOpenGps(true);
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

            option.setCoorType("bd09ll");//设置返回经纬度坐标类型，bd09ll：百度经纬度坐标

            option.setScanSpan(5000);//设置发起定位请求的间隔，单位ms

            option.setIsNeedAddress(true);//设置是否需要地址信息

            option.setNeedDeviceDirect(true);//设置是否需要设备方向

            mLocationClient.setLocOption(option);
            //开始定位
            if (!mLocationClient.isStarted()) {
                mLocationClient.start();
            }
        }

    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on an empty part of the map closes any open info window.
        mBaiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returning false leaves taps on map points of interest unhandled here.
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relays the station chosen on CityGroupActivity as this activity's own result; with
        // RESULT_OK, data is expected to be non-null.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            Intent it = getIntent();
            it.putExtra("siteInfo",
                    data.getSerializableExtra("siteInfo"));
            setResult(RESULT_OK, it);
            finish();
        }
    }
}
