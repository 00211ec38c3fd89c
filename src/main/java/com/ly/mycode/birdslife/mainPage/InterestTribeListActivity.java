/*
 * Lists service stations near the device and opens a station-based screen for the one picked. On
 * create it registers a Baidu location listener. Once both location permissions are granted, it
 * reuses the fix cached on the application or starts the location client. The first usable fix is
 * cached, stops the client and is posted to the nearby-station endpoint, whose reply fills the
 * list adapter. Tapping a row, or a saved default station when not in choose mode, records that
 * station as the default, hands off to the screen picked by the "type" extra, then finishes.
 */
package com.ly.mycode.birdslife.mainPage;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.LifeApplication;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.StationAdapter;
import com.ly.mycode.birdslife.circle.HelpActivity;
import com.ly.mycode.birdslife.circle.ShowActivity;
import com.ly.mycode.birdslife.dataBean.StationResponseBean;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class InterestTribeListActivity extends BaseCompatActivity {

    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.refreshview)
    XRefreshView refreshView;

    private StationAdapter adapter;

    private LocationClient mLocationClient;
    private BDLocationListener mBDLocationListener;

    /**
     * Static, so every instance restores the same value into the refresh view.
     */
    public static long lastRefreshTime;

    /**
     * Selects the target screen in jump; values outside 0 to 2 open nothing and leave the list on
     * screen.
     */
    private int type = 0;//0部落,1动态,2求助
    /**
     * Tags the permission request so onRequestPermissionsResult can recognise its reply.
     */
    private int ACCESS_COARSE_LOCATION_REQUEST_CODE=10001  ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_tribe);
        ButterKnife.bind(this);
        // The listener is registered up front, so a fix started here or after a later permission
        // grant reaches MyBDLocationListener.
        mLocationClient = new LocationClient(getApplicationContext());
        mBDLocationListener = new MyBDLocationListener();
        mLocationClient.registerLocationListener(mBDLocationListener);
        type = getIntent().getIntExtra("type", 0);
        // The prompt is skipped only when coarse and fine location are both granted. Otherwise
        // both are requested together and the lookup waits for the reply.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        &&ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getLocation();

        }else {
            ActivityCompat.requestPermissions(this,new String[]{ android.Manifest.permission.ACCESS_COARSE_LOCATION,android.Manifest.permission.ACCESS_FINE_LOCATION}, ACCESS_COARSE_LOCATION_REQUEST_CODE);
        }

        // The list is set up whether or not permission is granted yet, so a saved default station
        // can still open without a location.
        initViews();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ACCESS_COARSE_LOCATION_REQUEST_CODE) {
            // 请求被中断时grantResults可能为空
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLocation();
            } else {
                Toast.makeText(this, "访问被拒绝！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initViews() {
        adapter = new StationAdapter(this);
        listView.setAdapter(adapter);

        // Pull-to-refresh and load-more are both off and the listener callbacks are empty, so the
        // list changes only when a station query returns.
        refreshView.setPullRefreshEnable(false);
        refreshView.setPullLoadEnable(false);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long arg3) {
                // Reads the tapped row's id and name by index from the adapter's current data
                // list.
                jump(adapter.getDataList().get(index).getId(), adapter.getDataList().get(index).getName());
            }
        });
        //非选择模式下若已有默认站点则直接跳转
        if(!getIntent().getBooleanExtra("isChoose", false)) {
            // A default counts only when both the name and the id are non-empty. It is then opened
            // at once, and jump finishes this list.
            if (!TextUtils.isEmpty(SharedPreferencesHelper.getInstance().getStringSharedDatas("default_station", ""))
                    && !TextUtils.isEmpty(SharedPreferencesHelper.getInstance().getStringSharedDatas("default_station_id", ""))) {
                jump(SharedPreferencesHelper.getInstance().getStringSharedDatas("default_station_id", ""), SharedPreferencesHelper.getInstance().getStringSharedDatas("default_station", ""));
            }
        }
    }

    /**
     * Saves the chosen station as the default before navigating, so the next visit outside choose
     * mode skips the list.
     */
    private void jump(String id, String name) {
        SharedPreferencesHelper.getInstance().putSharedDatas("default_station", name);
        SharedPreferencesHelper.getInstance().putSharedDatas("default_station_id", id);
        // Each case passes the id as "siteId" and the name as "siteName".
        switch (type) {
            case 0:
                startActivity(new Intent(getApplicationContext(), InterestTribeInfoActivity.class).putExtra("siteId", id).putExtra("siteName", name));
                // In choose mode, RESULT_OK tells the caller a new station screen is open so it
                // can close its own. Finishing keeps this list out of the back stack.
                if (getIntent().getBooleanExtra("isChoose", false)) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case 1:
                startActivity(new Intent(getApplicationContext(), ShowActivity.class).putExtra("siteId", id).putExtra("siteName", name));
                if (getIntent().getBooleanExtra("isChoose", false)) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case 2:
                startActivity(new Intent(getApplicationContext(), HelpActivity.class).putExtra("siteId", id).putExtra("siteName", name));
                if (getIntent().getBooleanExtra("isChoose", false)) {
                    setResult(RESULT_OK);
                }
                finish();
                break;

        }

    }


    /**
     * 定位监听，获取到位置后记录下来并查询附近服务站点
     */
    private class MyBDLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A fix is usable only for the GPS, network, offline or cached result types. Any other
            // type, or a null location, is ignored, and the client keeps scanning every five
            // seconds.
            boolean valid = location != null
                    && (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation
                    || location.getLocType() == BDLocation.TypeCacheLocation);
            if (valid) {
                ((LifeApplication) getApplication()).currentLocation = location;
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                Log.i("当前位置信息：", " latitude:" + latitude + " longitude:" + longitude + "---" + location.getCity() + "---" + location.getCountry());
                // Stopping after the first usable fix ends the periodic scans set by setScanSpan.
                if (mLocationClient.isStarted()) {
                    mLocationClient.stop();
                }
            }
            if (valid) {
                getNearStations(location);
            }
        }
    }

    public void getLocation() {
        // A fix cached on the application, from this or an earlier visit, is used directly without
        // starting the client.
        if (((LifeApplication) getApplication()).currentLocation != null) {
            BDLocation location = ((LifeApplication) getApplication()).currentLocation;
            getNearStations(location);
        } else {
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true); // 打开gps
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
            option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
            option.setScanSpan(5000); // 设置发起定位请求的间隔时间
            option.setIsNeedAddress(true);
            option.setNeedDeviceDirect(true);
            mLocationClient.setLocOption(option);
            // The guard keeps an already running client from being started again.
            if (!mLocationClient.isStarted()) {
                mLocationClient.start();
            }
        }
    }

    /**
     * 获取附近服务站点
     *
     * @param location 当前Location
     */
    private void getNearStations(BDLocation location) {
        // Without a network only a toast is shown and no request is sent.
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
        } else {
            RequestParams params = new RequestParams("https://m.service.example/api/station/v1/near");
            // The body carries the longitude as "lng" and the latitude as "lat", both as JSON
            // numbers, for example 116.4 and 39.9. A null location sends the empty object {}.
            Map<String, Object> map = new HashMap<>();
            if (location != null) {
                map.put("lng", location.getLongitude());
                map.put("lat", location.getLatitude());
            }
            String body = new Gson().toJson(map);
            Logger.d(body);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Logger.i("wc" +s);
                    StationResponseBean response = new Gson().fromJson(s, StationResponseBean.class);
                    // Only a resultCode of "SUCCESS" replaces the list with resultObject; any
                    // other code shows the server's errorMsg instead.
                    if (response.getResultCode().equals("SUCCESS")) {
                        List<StationResponseBean.StationDetailBean> tmpList = response.getResultObject();
                        adapter.setDataList(tmpList);
                    } else {
                        showToast(response.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // Any transport failure gives the same generic toast and leaves the list
                    // unchanged.
                    showToast("网络不给力，请稍后再试");
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and stopping here keeps a periodic client from delivering fixes to a
        // destroyed screen.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mBDLocationListener);
            mLocationClient.stop();
        }
    }

    @OnClick({R.id.backBtn, R.id.btn_choose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.btn_choose:
                break;
        }
    }

}
