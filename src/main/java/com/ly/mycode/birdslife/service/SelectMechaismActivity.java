/*
 * Lists the institutions that a payment project supports in the user's city, as fetched from the
 * server, and opens the account form for the one tapped. onCreate reads groupId and projectId,
 * then calls initViews. initViews registers a Baidu location listener and either asks for location
 * permission or goes straight to getLocation. City and province come from the location cached on
 * LifeApplication, from a fresh Baidu fix, or from CityChoseeActivity, and each of these sources
 * then calls getData. getData posts projectId, province and city and fills the adapter, whose
 * tapped item is passed on with projectId and groupId.
 */
package com.ly.mycode.birdslife.service;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.LifeApplication;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.SelectMechaismBean;
import com.ly.mycode.birdslife.view.DividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 选择机构
 */
public class SelectMechaismActivity extends BaseCompatActivity {


    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    /**
     * Created in initViews and released in onDestroy, and started only when no location is cached
     * on LifeApplication.
     */
    private LocationClient mLocationClient;
    private MyBDLocationListener mBDLocationListener;
    private SelectMechaismAdapter adapter;
    /**
     * City and province are written by getLocation, the location listener and onActivityResult.
     * getData calls province.contains, so province must be non-null before it runs.
     */
    private String city;
    private String groupId;
    private String projectId;
    private String province;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_mechanism);
        ButterKnife.bind(this);
        groupId = getIntent().getStringExtra("groupId");
        projectId = getIntent().getStringExtra("projectId");

        initViews();
    }

    /**
     * Shows the loading dialog, posts the filter as a JSON body and replaces the adapter's data
     * with the parsed items; onFinished closes the dialog after the request ends.
     */
    private void getData() {
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.service.example/api/lifePayment/v1/waterCoalItemList");

        Map<String, Object> map = new HashMap<>();
        map.put("projectId", projectId);
        // The province suffix 省 is dropped, so a value like 广东省 is sent as 广东, and the stripped
        // value is also written back to the field.
        if (province.contains("省")) {
            province = province.replace("省", "").trim();
        }
        map.put("province", province);
        map.put("city", city);


        String json = new Gson().toJson(map);
        Log.i("获取列表请求", json);
        params.setBodyContent(json);


        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("pa2y", result);
                // 服务端把 resultObject 作为转义的字符串返回，这里还原成 JSON 对象
                String replace = result.replace("\\", "");
                // Removing every backslash unescapes the nested JSON, and this replace drops the
                // quote that opened the resultObject string.
                String replace1 = replace.replace("\"resultObject\":\"", "\"resultObject\":");
                StringBuilder stringBuilder = new StringBuilder(replace1);
                // Blanks the second-to-last character, which is the quote that closed the
                // resultObject string when that field comes last and the body ends with a quote
                // and brace; e.g. ..."resultObject":{"items":1}"} becomes
                // ..."resultObject":{"items":1} }.
                stringBuilder.setCharAt(stringBuilder.length() - 2, ' ');
                Log.i("获取列表请求", stringBuilder.toString());

                SelectMechaismBean response = new Gson().fromJson(stringBuilder.toString(), SelectMechaismBean.class);

                // Only a SUCCESS result code touches the list; any other code leaves the current
                // rows and shows no message.
                if (response.getResultCode().equals("SUCCESS")) {
                    // A null items object means no institution matched the city, so the list is
                    // cleared rather than left showing the previous city's results.
                    if (null != response.getResultObject().getAdmin_item_response().getItems()) {
                        adapter.setNewData(response.getResultObject().getAdmin_item_response().getItems().getItem());
                    } else {
                        showToast("该未查询到支持机构");
                        adapter.setNewData(new ArrayList<SelectMechaismBean.ResultObjectBean.AdminItemResponseBean.ItemsBean.ItemBean>());
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged, and the list keeps whatever it showed before.
                Log.i("获取列表失败", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    /**
     * getLocation may call getData before the adapter below is assigned, but the adapter is only
     * used in the network callback, which runs on the main thread after this method returns.
     */
    private void initViews() {
        // 初始化定位
        mLocationClient = new LocationClient(getApplicationContext());
        // 注册定位监听
        mBDLocationListener = new MyBDLocationListener();
        mLocationClient.registerLocationListener(mBDLocationListener);
        // Both coarse and fine location must be granted; if either is missing, both are requested
        // with code 111 and locating waits for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION}, 111);
        } else {
            getLocation();
        }

        adapter = new SelectMechaismAdapter();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(linearLayoutManager);

        list.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));


        // Sends the tapped item as a Serializable extra, with projectId and groupId, to
        // AddLifeAccountDetailActivity; the cast requires the item class to implement
        // Serializable.
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                startActivity(new Intent(SelectMechaismActivity.this, AddLifeAccountDetailActivity.class)
                        .putExtra("bean", (Serializable) adapter.getData().get(i))
                        .putExtra("projectId", projectId)
                        .putExtra("groupId", groupId));
            }
        });

        list.setAdapter(adapter);
    }


    /**
     * Prefers the location cached on LifeApplication: the city loses its 市 suffix (深圳市 becomes
     * 深圳), the label shows it and getData runs at once. Without a cache it configures and starts
     * the Baidu client, and the listener calls getData once a fix with a city arrives.
     */
    public void getLocation() {
        if (((LifeApplication) getApplication()).currentLocation != null) {
            if (((LifeApplication) getApplication()).currentLocation.getCity().contains("市")) {
                city = ((LifeApplication) getApplication()).currentLocation.getCity().replace("市", "").trim();
            } else {
                city = ((LifeApplication) getApplication()).currentLocation.getCity();
            }
            province = ((LifeApplication) getApplication()).currentLocation.getProvince();
            tvLocation.setText(city);
            getData();
        } else {
            LocationClientOption locationOption = new LocationClientOption();
            // 打开GPS
            locationOption.setOpenGps(true);
            // 设置定位模式
            locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            // 返回的定位结果是百度经纬度,默认值gcj02
            locationOption.setCoorType("bd09ll");
            // 设置扫描间隔，单位是毫秒 当<1000(1s)时，定时定位无效
            locationOption.setScanSpan(5000);
            // 需要地址信息
            locationOption.setIsNeedAddress(true);
            // 设置是否需要设备方向
            locationOption.setNeedDeviceDirect(true);
            mLocationClient.setLocOption(locationOption);
            // 开启定位
            if (!mLocationClient.isStarted())
                mLocationClient.start();
        }

    }

    @OnClick({R.id.backBtn, R.id.tv_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.tv_location:
                // Opens the city picker with request code 100, which onActivityResult handles.
                startActivityForResult(new Intent(this, CityChoseeActivity.class), 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // The picker's name and province extras are used as given, without the 市
                // stripping; getData still strips 省 from the province.
                if (resultCode == RESULT_OK) {
                    city = data.getStringExtra("name");
                    province = data.getStringExtra("province");
                    tvLocation.setText(city);
                    getData();
                }
                break;

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 111) {
            // Only the first grant result, coarse location as listed in the request, is checked.
            // On denial a toast shows, and the list loads only after a city is picked by hand.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLocation();
            } else {
                Toast.makeText(this, "访问被拒绝！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering and stopping here keep a late fix from updating views or sending a request
        // after the activity is gone.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mBDLocationListener);
            if (mLocationClient.isStarted()) {
                mLocationClient.stop();
            }
        }
        super.onDestroy();
    }

    /**
     * Ignores fixes that are null or have no city, so the 5-second periodic locating continues
     * until a fix with a city arrives.
     */
    private class MyBDLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null && bdLocation.getCity() != null) {
                ((LifeApplication) getApplication()).currentLocation = bdLocation;
                double latitude = bdLocation.getLatitude();
                double longitude = bdLocation.getLongitude();
                String address = bdLocation.getAddrStr();
                if (bdLocation.getCity().contains("市")) {
                    city = bdLocation.getCity().replace("市", "").trim();
                } else {
                    city = bdLocation.getCity();
                }

                province = bdLocation.getProvince();
                // The label is overwritten only while it still reads 定位中, and it shows the full
                // city name with 市 while the city field holds the stripped form.
                if (tvLocation.getText().toString().equals("定位中")) {
                    tvLocation.setText(bdLocation.getCity());
                }

                Log.i("当前位置信息：", "address:" + address + " latitude:" + latitude + " longitude:" + longitude + "---");
                // Stopping after the first usable fix turns the periodic scan into a one-shot
                // lookup, so getData runs once per fix.
                if (mLocationClient.isStarted()) {
                    mLocationClient.stop();
                }
                getData();

            }
        }
    }
}
