/*
 * Lets the user pick a city and hands the choice back to the caller through setResult. onCreate
 * binds the views and wires the clicks in initViews, then getCitys posts the saved token. getCitys
 * flattens the province tree in the reply into dataList and calls showSorted on the
 * CityGroupActivity.CityAdapter borrowed from another screen. Both the list click and the
 * located-city shortcut end in backWithCity, which returns RESULT_OK with "name" and "province"
 * extras and closes the screen.
 */
package com.ly.mycode.birdslife.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.LifeApplication;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.AreaBean;
import com.ly.mycode.birdslife.mainPage.CityGroupActivity;
import com.ly.mycode.birdslife.network.AreaResponse;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.view.SideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 选择城市：全国城市按首字母 A-Z 分组，右侧字母条快速定位。选中的城市以 name（城市名）和
 * province（所在省）返回；点当前定位城市则返回定位到的城市。
 */
public class CityChoseeActivity extends BaseCompatActivity {

    @BindView(R.id.listv)
    ListView listView;
    @BindView(R.id.dialog)
    TextView dialogTv;
    @BindView(R.id.sidrbar)
    SideBar sideBar;
    @BindView(R.id.title_layout_catalog)
    TextView title;
    @BindView(R.id.backBtn)
    ImageView backBtn;
    @BindView(R.id.currentCityTv)
    TextView currentCityTv;
    @BindView(R.id.curStationNameTv)
    TextView curStationNameTv;

    /**
     * Built over dataList in initViews. attach then links it to the list, the side letter bar, the
     * letter popup and the catalog header.
     */
    private CityGroupActivity.CityAdapter adapter;
    /**
     * 城市，parent 为所在省
     */
    private List<AreaBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_group);
        ButterKnife.bind(this);
        initViews();
        getCitys();
    }

    private void initViews() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This layout is shared with another screen, and its station line does not apply when
        // picking a city.
        curStationNameTv.setVisibility(View.GONE);
        // The listener reads currentLocation again at click time, so it returns the location
        // current at that moment, not necessarily the city shown in the text.
        final LifeApplication app = (LifeApplication) getApplication();
        if (app.currentLocation != null && !TextUtils.isEmpty(app.currentLocation.getCity())) {
            currentCityTv.setText("当前定位城市：" + app.currentLocation.getCity());
            currentCityTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backWithCity(app.currentLocation.getCity(), app.currentLocation.getProvince());
                }
            });
        } else {
            currentCityTv.setText("当前定位城市：未定位");
        }

        // The adapter is created with the same dataList that getCitys later fills and that the
        // click handler reads.
        adapter = new CityGroupActivity.CityAdapter(this, dataList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AreaBean city = dataList.get(position);
                // Entries added without a parent send their own name as the province, so for them
                // name and province are equal.
                backWithCity(city.getName(), city.getParent() == null ? city.getName() : city.getParent().getName());
            }
        });
        adapter.attach(listView, sideBar, dialogTv, title);
    }

    /**
     * Both ways of picking a city end here. The caller reads the "name" and "province" extras from
     * the result intent.
     */
    private void backWithCity(String name, String province) {
        Intent it = new Intent();
        it.putExtra("name", name);
        it.putExtra("province", province);
        setResult(RESULT_OK, it);
        finish();
    }

    /**
     * 全部地区（省 → 市），取出所有的市
     */
    private void getCitys() {
        // Returns before the loading dialog is shown, so no dialog is left open when no request is
        // sent.
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.shop.example/api/area/v1/all");
        Map<String, Object> map = new HashMap<>();
        // Sends the saved token, or an empty string if none was saved, as the single field of the
        // JSON body.
        map.put("token", dpf.getStringSharedDatas("token", ""));
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("城市", result);
                // Gson maps the JSON onto AreaResponse, filling resultObject with the province
                // list.
                AreaResponse response = new Gson().fromJson(result, AreaResponse.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    // Clearing first keeps a second load from adding every city twice.
                    dataList.clear();
                    for (AreaBean province : response.getResultObject()) {
                        // A province without cities (e.g. a municipality) is a city itself.
                        if (province.getChildren() == null || province.getChildren().isEmpty()) {
                            dataList.add(province);
                        } else {
                            for (AreaBean city : province.getChildren()) {
                                // Giving each city its province as parent lets the click handler
                                // return the province name later.
                                city.setParent(province);
                                dataList.add(city);
                            }
                        }
                    }
                    // Only the SUCCESS branch refreshes the list. Any other code leaves dataList
                    // as it was.
                    adapter.showSorted();
                } else if (response.getResultCode().equals("NO_DATA")) {
                    showToast("地区数据有误");
                } else {
                    // Prefixing the empty string turns a null errorMsg into the text "null"
                    // instead of passing null to the toast.
                    showToast("" + response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("城市", ex.toString());
                showToast("网络不给力，请稍后再试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs once the request ends, after success or error, so the loading dialog opened
                // in getCitys is closed.
                getLoadingProgressDialog().dismiss();
            }
        });
    }
}
