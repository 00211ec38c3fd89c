/*
 * Lists service stations for an area and returns the tapped one to the caller. onCreate reads
 * areaId from the intent, sets up the list, pull-to-refresh and search box, then fetches.
 * getStations posts the area ID as JSON and, on a SUCCESS reply, replaces dataList and the
 * adapter's data. Pull-to-refresh sets isRefresh and calls getStations again, and onFinished
 * clears the flag and stops the refresh animation. The search box filters by name into a separate
 * list, and a row tap puts the station in the result intent under siteInfo and finishes.
 */
package com.ly.mycode.birdslife.mainPage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.StationAdapter;
import com.ly.mycode.birdslife.dataBean.StationInfoBean;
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
 * 服务站列表页
 */
public class StationListActivity extends BaseCompatActivity {

    @BindView(R.id.searchImgv)
    ImageView searchImgv;

    @BindView(R.id.searcEditv)
    EditText searcEditv;

    @BindView(R.id.custom_view)
    XRefreshView refreshView;

    @BindView(R.id.listview)
    ListView listView;

    private StationAdapter listAdapter;
    private List<StationResponseBean.StationDetailBean> dataList;

    /**
     * Starts empty and stays empty when the intent has no extras; it is sent as areaId in every
     * request.
     */
    private String curAreaId = "";
    /**
     * Set only by a pull-to-refresh, so the end of the request knows to stop the refresh
     * animation. A plain load leaves it false.
     */
    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_list);
        ButterKnife.bind(this);

        initData();
        initView();

        getStations();
    }

    private void initData(){
        if (getIntent().getExtras() != null){
            curAreaId = getIntent().getStringExtra("areaId");
        }
    }

    private void initView(){

        listAdapter = new StationAdapter(this);
        // No stations have been fetched at this point; the list is filled when getStations
        // succeeds.
        listAdapter.setDataList(dataList);
        listView.setAdapter(listAdapter);

        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        // Shows the last refresh time held in the static field, so it carries over between
        // openings of this screen.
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

        searchImgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searcEditv.getVisibility() == View.GONE){
                    searcEditv.setVisibility(View.VISIBLE);
                }else {
                    searcEditv.setVisibility(View.GONE);
                }
            }
        });

        searcEditv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    String keyWord = searcEditv.getText().toString();
                    if (TextUtils.isEmpty(keyWord)){
                        showToast("请输入搜索关键字");
                    }else {
                        // The filter builds a new list and leaves dataList whole, so a later
                        // search starts again from all fetched stations. With no data loaded, the
                        // list is left as it is.
                        if (dataList != null && dataList.size()>0){
                            List<StationResponseBean.StationDetailBean> tmpList = new ArrayList<>();
                            for (StationResponseBean.StationDetailBean itemBean: dataList){
                                // Matching is a case-sensitive substring test on the name. For
                                // keyword ab, xabc matches and xAbc does not.
                                if (itemBean.getName().contains(keyWord)){
                                    tmpList.add(itemBean);
                                }
                            }
                            listAdapter.setDataList(tmpList);
                        }
                        // Returning true consumes the search action. An empty keyword shows the
                        // toast and then falls through to false.
                        return true;
                    }
                }
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The launching intent is reused as the result, so its extras, such as areaId, go
                // back along with siteInfo.
                Intent it = getIntent();
                StationResponseBean.StationDetailBean resBean = (StationResponseBean.StationDetailBean) listAdapter.getItem(position);
                it.putExtra("siteInfo", resBean);
                setResult(RESULT_OK,it);
                finish();
            }
        });

    }


    /**
     * Static, so the last refresh time is shared by every instance for the life of the process.
     */
    public static long lastRefreshTime;

    /**
     * 获取网络数据
     */
    private void getStations(){
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            // Offline, no request is made and onFinished never runs, so a pending pull-to-refresh
            // has to be stopped here.
            if (isRefresh) {
                isRefresh = false;
                refreshView.stopRefresh();
            }
        } else {
            getLoadingProgressDialog().setLoadingText("正在请求...");
            getLoadingProgressDialog().show();

            RequestParams params = new RequestParams("https://m.example/api/station/v1/find");

            //发送字符串
            Map<String, String> map = new HashMap<>();
            // The body is a JSON object with one key, for example {"areaId":"12"} for area 12.
            map.put("areaId",curAreaId);
            Gson gson = new Gson();
            String body = gson.toJson(map); // 3.转Json
            Logger.d(body);
            params.setBodyContent(body); // 4.设置

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    StationInfoBean response = new Gson().fromJson(result, StationInfoBean.class);
                    // Only the exact string SUCCESS counts. Any other code shows the server's
                    // error message and keeps the old list.
                    if (response.getResultCode().equals("SUCCESS")){
                        dataList = response.getResultObject();
                        listAdapter.setDataList(dataList);
                    }else {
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
                    // onFinished runs after success, error or cancel, so the dialog and the
                    // refresh state are reset on every path.
                    getLoadingProgressDialog().dismiss();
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
}
