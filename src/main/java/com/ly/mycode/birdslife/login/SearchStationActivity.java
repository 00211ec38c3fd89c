/*
 * Searches stations by a name keyword and returns the tapped station to the launching screen. A
 * search starts from the keyboard's search action or the search button. Both call doSearchEvent,
 * which rejects an empty keyword and then posts to one of two endpoints chosen by the
 * fromRecommend extra. On success the response list replaces dataList and goes to the adapter. A
 * tap reads the same dataList by position and returns the item as the "siteInfo" extra.
 */
package com.ly.mycode.birdslife.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.StationSearchAdapter;
import com.ly.mycode.birdslife.dataBean.StationInfoBean;
import com.ly.mycode.birdslife.dataBean.StationResponseBean;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 根据站点名称搜索站点，点击后结束当前activity，返回站点数据bean
 * 状态改变或者点击搜索，请求网络，根据条件查询站点
 */
public class SearchStationActivity extends BaseActivity {
    @BindView(R.id.searchEditv)
    EditText serarEditv;
    @BindView(R.id.lv_station)
    ListView lvStation;
    private StationSearchAdapter listAdapter;
    private List<StationResponseBean.StationDetailBean> dataList = new ArrayList<StationResponseBean.StationDetailBean>();
    private boolean isUsedToRecommend = false;//是否应用于注册推荐人

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_search);
        ButterKnife.bind(this);

        // Only a true fromRecommend extra switches the endpoint; without extras the default false
        // stays.
        if (getIntent().getExtras() != null) {
            isUsedToRecommend = getIntent().getBooleanExtra("fromRecommend", false);
        }
        serarEditv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearchEvent();
                }
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // still runs after the search starts.
                return false;
            }
        });
        listAdapter = new StationSearchAdapter(this);
        listAdapter.setDataList(dataList);
        lvStation.setAdapter(listAdapter);
        lvStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //获取该站点数据传递给上一个界面

                Intent it = getIntent();
                // Reuses the launching intent, so the result also carries any extras it came with;
                // the Serializable cast lets the bean travel as an extra.
                it.putExtra("siteInfo", (Serializable) dataList.get(position));
                setResult(RESULT_OK, it);
                finish();
            }
        });
    }

    /**
     * 搜索
     */
    public void doSearchEvent() {
        String keyWord = serarEditv.getText().toString();
        // Only a zero-length keyword is rejected; text made only of spaces is sent as typed.
        if (TextUtils.isEmpty(keyWord)) {
            showToast("请输入搜索关键字");
        } else {
            getStations(keyWord);
        }
    }

    /**
     * 通过服务端接口获取驿站数据
     *
     * @param keyWord
     */
    private void getStations(String keyWord) {
        if (!CommonUtils.checkNetWorkStatus(SearchStationActivity.this)) {
            showToast("请检查网络");
            return;
        }

        getLoadingProgressDialog().setLoadingText("正在请求...");
        getLoadingProgressDialog().show();

        String reqUrl;
        Map<String, String> map = new HashMap<String, String>();
        // For keyword "abc", recommend mode posts {"name":"abc"} to findStationByName, and the
        // default mode posts {"stationName":"abc"} to find.
        if (isUsedToRecommend) {//是否应用到注册的推荐人
            reqUrl = "https://m.app.example/api/station/v1/findStationByName";
            map.put("name", keyWord);
        } else {
            reqUrl = "https://m.app.example/api/station/v1/find";
            map.put("stationName", keyWord);

        }
        RequestParams params = new RequestParams(reqUrl);
        String body = new Gson().toJson(map);
        Logger.d(body);
        params.setBodyContent(body);


        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                StationInfoBean response = new Gson().fromJson(result, StationInfoBean.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    // dataList is rebound to the response list and handed to the adapter again, so
                    // item clicks index the same list the adapter shows.
                    dataList.clear();
                    dataList = response.getResultObject();
                    listAdapter.setDataList(dataList);
                } else {
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure dataList is left alone, so the previous results stay on screen.
                showToast("网络不给力，请稍后再试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                getLoadingProgressDialog().dismiss();
            }
        });
    }


    /**
     * 删除内容或者搜索内容
     *
     * @param view
     */
    @OnClick({R.id.serchTv, R.id.clearTv})
    public void doClickEvent(View view) {
        switch (view.getId()) {
            case R.id.serchTv:
                doSearchEvent();
                break;
            case R.id.clearTv:
                serarEditv.setText("");
                break;
        }
    }

}
