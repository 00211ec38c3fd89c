/*
 * Lets the user pick a self-pickup station near a receiver address and hands the choice back to
 * the caller. The launching intent supplies an AddressBean, and a background thread geocodes its
 * text into coordinates. That thread then requests the stations for the current area id, loads the
 * province/city/district tree, and finally builds the list on the UI thread. The area id is shared
 * state: the picker in selectAddress replaces it and reloads the stations, and a pull refresh
 * reloads them too. A tap in the list, or a site returned from the map screen, is put on the
 * launching intent with a formatted distance and returned as RESULT_OK.
 */
package com.ly.mycode.birdslife.mainPage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.SelfLiftStationAdapter;
import com.ly.mycode.birdslife.dataBean.AddressBean;
import com.ly.mycode.birdslife.dataBean.AreaBean;
import com.ly.mycode.birdslife.dataBean.GetSelfLiftBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.AreaResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 查看自提点列表
 */
public class SelfLiftListActivity extends BaseCompatActivity {
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.custom_view)
    XRefreshView refreshView;
    /**
     * Created in initView after geocoding has run, so it is built with the receiver coordinates
     * found there; its getDistances list is read at the same index as the station list.
     */
    private SelfLiftStationAdapter listAdapter;
    private AddressBean receveAddress;

    /**
     * Receiver latitude and longitude; both stay 0.0 when geocoding yields nothing.
     */
    private double shouhuolat;
    private double shouhuolng;

    private List<GetSelfLiftBean.ResultObjectBean> dataList;
    //获取城市列表
    private OptionsPickerView pvOptions;
    /**
     * Flat province list from the area API; it is null until getArea succeeds, and selectAddress
     * checks this before opening the picker.
     */
    List<AreaBean> areaBeanList;
    /**
     * Picker data built by handleArea: options1Items[i] is a province, options2Items[i] holds its
     * cities, and options3Items[i][j] holds the districts of city j, so the three lists must stay
     * index-aligned.
     */
    private ArrayList<AreaBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<AreaBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AreaBean>>> options3Items = new ArrayList<>();
    /**
     * Area whose stations are listed: first the parent of the receiver's area, later the code of
     * the city chosen in the picker.
     */
    private String curAreaId;
    /**
     * Set only for pull refreshes, so getStations knows to close the refresh header when its
     * request ends.
     */
    private boolean isRefresh = false;
    /**
     * Static, so the last refresh time survives across instances of this screen; initView restores
     * it on the header.
     */
    public static long lastRefreshTime = 0;
    /**
     * Request code for the map screen; onActivityResult tests the literal 0.
     */
    private final int REQMAP = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_lift_list);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * 获取收货人定位的城市
     * 并且去请求当前城市的自提点
     */
    private void initData() {
        // Without extras nothing is loaded and the list is never built.
        if (getIntent().getExtras() != null) {
            receveAddress = (AddressBean) getIntent().getSerializableExtra("receveAddress");
            // The first station request uses the parent of the receiver's area, and the label
            // shows that parent's full name.
            curAreaId = receveAddress.getArea().getParent().getId();
            tvLocation.setText(receveAddress.getArea().getParent().getFullName());
            //在子线程中  获取经纬度，
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getLatAndLngByAddress();
                }
            }).start();
        }
    }

    private void initView() {
        listAdapter = new SelfLiftStationAdapter(this, shouhuolat, shouhuolng);
        listAdapter.setDataList(dataList);
        listView.setAdapter(listAdapter);

        // Only pull-to-refresh is used; load more is disabled, and its callback merely closes the
        // footer after two seconds.
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(false);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
                isRefresh = true;
                getStations();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.stopLoadMore();
                    }
                }, 2000);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result reuses the launching intent, so the caller gets back its own extras
                // plus siteInfo and distance.
                Intent it = getIntent();
                it.putExtra("siteInfo", (GetSelfLiftBean.ResultObjectBean) listAdapter.getItem(position));

                // Distances under 1000 become whole metres, e.g. 850 gives "850m"; larger ones are
                // divided by 1000 and printed with one decimal and a km suffix.
                if (listAdapter.getDistances().get(position) < 1000) {
                    it.putExtra("distance", listAdapter.getDistances().get(position).longValue() + "m");
                } else {
                    DecimalFormat df = new DecimalFormat("#.0");
                    it.putExtra("distance", df.format(listAdapter.getDistances().get(position) / 1000) + "km");
                }
                setResult(Activity.RESULT_OK, it);

                finish();
            }
        });
    }

    /**
     * 通过地址转经纬度
     */
    public void getLatAndLngByAddress() {
        String address = "";
        String lat = "";
        String lng = "";
        try {
            // Area name and street are trimmed, joined and URL-encoded; if encoding fails the
            // address stays empty.
            address = URLEncoder.encode(receveAddress.getAreaName().trim() + receveAddress.getAddress().trim(), "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String url = String
                .format("https://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&mcode=YOUR_MCODE;com.ly.mycode.birdslife&output=json&address=%s",
                        address);

        URL myURL = null;
        try {
            myURL = new URL(url);
        } catch (MalformedURLException e1) {
        }
        URLConnection httpsConn;
        try {
            httpsConn = myURL.openConnection();
            if (httpsConn != null) {
                InputStreamReader insr = new InputStreamReader(
                        httpsConn.getInputStream(), "UTF-8");
                BufferedReader br = new BufferedReader(insr);
                // Only the first line of the response is read, and the coordinates are cut out by
                // text position rather than parsed as JSON. For a line containing
                // "lng":113.3,"lat":23.1},"precise", lat is the text between "lat": and
                // },"precise" (23.1), and lng is the text between "lng": and ,"lat" (113.3). If
                // any of the four markers is missing, both stay empty.
                String data = br.readLine();
                if (data != null && data.indexOf("\"lat\":") >= 0 && data.indexOf("},\"precise\"") >= 0
                        && data.indexOf("\"lng\":") >= 0 && data.indexOf(",\"lat\"") >= 0) {
                    lat = data.substring(data.indexOf("\"lat\":") + "\"lat\":".length(), data.indexOf("},\"precise\""));
                    lng = data.substring(data.indexOf("\"lng\":") + "\"lng\":".length(), data.indexOf(",\"lat\""));
                }
                insr.close();
            }
        } catch (IOException e) {
        }
        // Coordinates are replaced only when both parts were found; an empty lookup keeps 0.0 and
        // the flow continues.
        if (lat.length() > 0 && lng.length() > 0) {
            shouhuolat = new BigDecimal(lat).doubleValue();//纬度
            shouhuolng = new BigDecimal(lng).doubleValue();//经度
        }
        // These requests are started from the worker thread; initView is posted to the UI thread
        // because it touches views.
        getStations();
        getArea();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initView();
            }
        });
    }


    @OnClick({R.id.backBtn, R.id.btn_map, R.id.btn_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.btn_map://地图查看自提点
                // The map screen gets the current area id and reports back under request code
                // REQMAP.
                startActivityForResult(new Intent(this, NearSelfLiftStationActivity.class)
                        .putExtra("curAreaId", curAreaId), REQMAP);
                break;
            case R.id.btn_location://切换收货地址，切换后自提点跟着刷新
                selectAddress();
                break;
        }
    }

    private void selectAddress() {
        // The picker needs the area tree from getArea; until it arrives, a toast is shown instead.
        if (areaBeanList == null || areaBeanList.size() == 0) {
            showToast("地区数据有误");
            return;
        }

        pvOptions = new OptionsPickerView.Builder(this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx = options1Items.get(options1).getPickerViewText() +
                                options2Items.get(options1).get(options2).getPickerViewText() +
                                (options3Items.get(options1).get(options2).isEmpty() ? "" :
                                        options3Items.get(options1).get(options2).get(options3).getPickerViewText());
                        // The label joins province, city and, when the city has districts, the
                        // chosen district; the district index is not read if that list is empty.
                        tvLocation.setText(tx);
                        // The new area is the chosen city's code, not the district's, and the
                        // station list is reloaded for it.
                        curAreaId = options2Items.get(options1).get(options2).getCode();
                        getStations();
                    }
                })
                .setTitleText("城市选择")
                .setDividerType(WheelView.DividerType.WRAP)
                .setTextColorCenter(Color.BLACK) //设置选中项的颜色
                .setContentTextSize(20)
                .setSelectOptions(0, 1, 2)
                .isDialog(false)
                .setOutSideCancelable(false)
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    /**
     * 地区信息
     */
    private void getArea() {
        // Area data needs a logged-in token; without one the user is sent to login and nothing is
        // loaded, so the picker stays unavailable.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) mContext).intoLogin();
            return;
        } else if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            return;
        }

        RequestParams params = new RequestParams("https://m.shop.example/api/area/v1/all");
        Map<String, Object> map = new HashMap<>();
        // The request body is JSON holding only the stored token.
        map.put("token", dpf.getStringSharedDatas("token", ""));
        final String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AreaResponse response = new Gson().fromJson(result, AreaResponse.class);
                Logger.i(result);
                // On SUCCESS the tree is stored and flattened for the picker; any other code only
                // shows the server message.
                if (response.getResultCode().equals("SUCCESS")) {
                    areaBeanList = response.getResultObject();
                    handleArea();
                } else {
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // An HttpException carries the error body. An ERROR body with error code -1 opens
                // login for result 901. Any other failure, including an unparsable body, shows a
                // message.
                if (ex instanceof HttpException) {
                    try {
                        String result = ((HttpException) ex).getResult();
                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);

                        Log.w("HttpException+----", result);
                        if (response.getResultCode().equals("ERROR")) {
                            if (response.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent relogin = new Intent(mContext, LoginActivity.class);
                                relogin.putExtra("from", 901);
                                relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(relogin, 901);
                            } else {
                                showToast("" + response.getErrorMsg());
                            }
                        } else {
                            showToast("请求无响应，请检查网络");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("请求无响应，请检查网络");
                    }
                } else {
                    showToast("请求无响应，请检查网络");
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void handleArea() {
        // Each province adds exactly one entry to all three lists, even when it has no cities, so
        // indexes stay aligned; entries are appended and never cleared.
        if (areaBeanList != null && areaBeanList.size() > 0) {
            for (int i = 0; i < areaBeanList.size(); i++) {
                AreaBean porvince = areaBeanList.get(i);
                options1Items.add(porvince);

                ArrayList<AreaBean> options2Items_01 = new ArrayList<>();
                ArrayList<ArrayList<AreaBean>> options3Items_01 = new ArrayList<>();

                if (areaBeanList.get(i).getChildren() != null && areaBeanList.get(i).getChildren().size() > 0) {
                    for (int j = 0; j < areaBeanList.get(i).getChildren().size(); j++) {
                        AreaBean city = areaBeanList.get(i).getChildren().get(j);
                        options2Items_01.add(city);
                        ArrayList<AreaBean> options3Items_01_01 = new ArrayList<>();

                        // A city with no districts still gets an empty list, which the picker
                        // handler checks before reading a district.
                        if (areaBeanList.get(i).getChildren().get(j) != null && areaBeanList.get(i).getChildren().get(j).getChildren().size() > 0) {
                            for (int k = 0; k < areaBeanList.get(i).getChildren().get(j).getChildren().size(); k++) {
                                AreaBean qu = areaBeanList.get(i).getChildren().get(j).getChildren().get(k);
                                options3Items_01_01.add(qu);
                            }
                        }
                        options3Items_01.add(options3Items_01_01);
                    }
                }
                options2Items.add(options2Items_01);
                options3Items.add(options3Items_01);
            }
        }
    }

    private void getStations() {
        // Offline, a pending pull refresh is ended at once so the header does not stay open.
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            if (isRefresh) {
                isRefresh = false;
                refreshView.stopRefresh();
            }
            return;
        } else {
            RequestParams params = new RequestParams("https://m.shop.example/api/receiver/v1/getShopAddress");
            Map<String, String> map = new HashMap<>();
            // Stations are requested per area id, sent as a JSON body.
            map.put("areaId", curAreaId);

            final String body = new Gson().toJson(map);
            Log.i("自提", curAreaId);
            params.setBodyContent(body);
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("自提2", result);
                    GetSelfLiftBean response = new Gson().fromJson(result, GetSelfLiftBean.class);
                    if (response.getResultCode().equals("SUCCESS")) {
                        dataList = response.getResultObject();
                        listAdapter.setDataList(dataList);
                    } else {
                        showToast("未找到自提点~");
                        // A non-SUCCESS reply still replaces the list with whatever the response
                        // holds, so the previous stations are cleared from the adapter.
                        dataList = response.getResultObject();
                        listAdapter.setDataList(dataList);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    showToast("网络不给力，请稍后再试");
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    // onFinished runs after success or error, so the refresh header is closed in
                    // both cases and its time is kept in the static field.
                    if (isRefresh) {
                        isRefresh = false;
                        refreshView.stopRefresh();
                        lastRefreshTime = refreshView.getLastRefreshTime();
                        refreshView.restoreLastRefreshTime(lastRefreshTime);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful map result with a loaded list is handled; any other result leaves this
        // screen open.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && dataList != null && dataList.size() > 0) {
            Intent it = getIntent();
            GetSelfLiftBean.ResultObjectBean info = (GetSelfLiftBean.ResultObjectBean) data.getSerializableExtra("siteInfo");
            // The site from the map is matched by id against the list to find its distance at the
            // same index; with no match, no distance is added.
            for (int i = 0; i < dataList.size(); i++) {
                if (info.getId().equals(dataList.get(i).getId())) {
                    if (listAdapter.getDistances().get(i) < 1000) {
                        it.putExtra("distance", listAdapter.getDistances().get(i).longValue() + "m");
                    } else {
                        DecimalFormat df = new DecimalFormat("#.0");
                        it.putExtra("distance", df.format(listAdapter.getDistances().get(i) / 1000) + "km");
                    }
                }
            }
            it.putExtra("siteInfo", info);
            setResult(Activity.RESULT_OK, it);
            finish();
        }

    }
}
