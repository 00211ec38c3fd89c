/*
 * Shows a member's contribution history as a paged list, with pull-to-refresh and load-more.
 * onCreate reads the member bean and a type string from the intent, then requests page 0. Each
 * request first checks login and network. It then posts a JSON body with token, member id, type,
 * page number and a page size of 10, and merges the parsed rows into dataList. curPageIndex
 * records the last page loaded successfully. The adapter draws a header row followed by dataList.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.BaseResponseBean;
import com.ly.mycode.birdslife.dataBean.GongXianBean;
import com.ly.mycode.birdslife.dataBean.RecommendBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.orhanobut.logger.Logger;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 个人贡献记录
 */
public class GongXianActivity extends BaseActivity {

    private GongXianAdapter adapter;
    /**
     * Shared by the request callback and the adapter; the adapter reads it directly, so each
     * change is followed by notifyDataSetChanged.
     */
    private List<GongXianBean> dataList = new ArrayList<>();
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.custom_view)
    XRefreshView refreshView;

    private boolean isRefresh = false;

    /**
     * Static, so the last refresh time carries over to later instances of this activity in the
     * same process.
     */
    public static long lastRefreshTime;
    /**
     * -1 means no page has been loaded yet; a load-more at this point would ask for page 0.
     */
    private int curPageIndex = -1;

    private RecommendBean recommendInfo;
    private String recommendType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gong_xian);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            recommendInfo = (RecommendBean) getIntent().getSerializableExtra("recommendInfo");
            recommendType = getIntent().getStringExtra("recommendType");
        }
        initView();
        // Reset before the first load; the refresh below asks for page 0 whatever this value is.
        curPageIndex = -1;
        getScoreHistory(true);
    }

    private void initView() {
        adapter = new GongXianAdapter();
        listview.setAdapter(adapter);

        //下拉刷新
        refreshView.setPullRefreshEnable(true);
        //上拉加载更多
        refreshView.setPullLoadEnable(true);
        //设置上次刷新的时间
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        //设置是否可以自动刷新
        refreshView.setAutoRefresh(false);
        //设置是否可以自动加载更多
        refreshView.setAutoLoadMore(false);

        refreshView.setDampingRatio(2.1f);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {//下拉刷新
                getScoreHistory(true);
            }

            @Override
            public void onLoadMore(boolean isSilence) {//上拉加载
                getScoreHistory(false);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
    }

    /**
     * 从服务器上获取最新的信息出来
     * @param isRefresh 是否为刷新
     */
    private void getScoreHistory(final boolean isRefresh) {
        // No request is made in this branch or the next, so onFinished never runs. Each branch
        // stops the indicator that the pull started.
        if(!NetRequestUtils.checkIsLogined()) {
            intoLogin();
            if (isRefresh) {
                refreshView.stopRefresh();
            } else {
                refreshView.stopLoadMore();
            }
        } else if(!CommonUtils.checkNetWorkStatus(this)){
            showToast("请检查网络");
            if (isRefresh) {
                refreshView.stopRefresh();
            } else {
                refreshView.stopLoadMore();
            }
        } else {
            // Shown before the request and dismissed in onFinished.
            getLoadingProgressDialog().setLoadingText("请稍候...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.app-server.example/api/recharge/v1/history");
            Map<String, Object> map = new HashMap<>();
            map.put("token", dpf.getStringSharedDatas("token", ""));
            // The activity must be started with a "recommendInfo" extra, because getId() is called
            // on it here.
            map.put("memberId", recommendInfo.getId());
            map.put("type", recommendType);
            // Load-more asks for the page after the last one loaded: with pages 0 and 1 loaded,
            // curPageIndex is 1 and this sends 2. A refresh always sends 0.
            int tmpInx = curPageIndex + 1;
            if (isRefresh) {
                tmpInx = 0;
            }
            map.put("pageNumber", tmpInx);
            map.put("pageSize", 10);
            // The map is serialized by Gson into a JSON string and sent as the raw request body.
            final String body = new Gson().toJson(map);
            Logger.d(body);
            params.setBodyContent(body);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    BaseResponseBean<GongXianBean> response = new Gson().fromJson(result, new TypeToken<BaseResponseBean<GongXianBean>>() {
                    }.getType());
                    if (response.getResultCode().equals("SUCCESS")) {
                        List<GongXianBean> tmpList = response.getResultObject();
                        // A refresh replaces the list; load-more appends to it.
                        if (isRefresh) {
                            dataList.clear();
                        }
                        if (tmpList != null) {
                            dataList.addAll(tmpList);
                        }
                        adapter.notifyDataSetChanged();
                        // A successful refresh resets the page to 0 and re-enables load-more,
                        // which an earlier short page may have turned off. curPageIndex moves only
                        // on success, so a failed load-more asks for the same page again.
                        if (isRefresh) {
                            curPageIndex = 0;
                            refreshView.setPullLoadEnable(true);
                        } else {
                            curPageIndex++;
                        }
                        // A short page, for example 7 rows, means no more pages follow, so
                        // load-more is turned off. A full page of 10 leaves it on, and the next
                        // request may answer NO_DATA.
                        if (tmpList == null || tmpList.size() < 10) {
                            refreshView.setPullLoadEnable(false);
                        }
                    } else if (response.getResultCode().equals("NO_DATA")) {
                        refreshView.setPullLoadEnable(false);
                        if (isRefresh) {
                            dataList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        showToast("无数据");
                    } else {
                        showToast(response.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    try {
                        // Only HttpException carries a response body. Other errors, and bodies
                        // that fail to parse, end in the catch and show the no-response toast.
                        String result = ((HttpException) ex).getResult();
                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException" + "+----", result);
                        // Only an "ERROR" result is examined further; any other code gets the
                        // generic no-response toast.
                        if (response.getResultCode().equals("ERROR")) {
                            // Error code -1 is handled as an expired login. It opens LoginActivity
                            // for a result with request code 901 and passes 901 as the "from"
                            // extra. FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing
                            // LoginActivity forward instead of stacking a new one.
                            if (response.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent relogin = new Intent(GongXianActivity.this, LoginActivity.class);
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
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                // Called after success, error or cancellation, so the dialog and the pull
                // indicator are always cleared here.
                @Override
                public void onFinished() {
                    getLoadingProgressDialog().dismiss();
                    if (isRefresh) {
                        refreshView.stopRefresh();
                        // Saves the view's refresh time into the static field so the next instance
                        // restores it in initView.
                        lastRefreshTime = refreshView.getLastRefreshTime();
                        refreshView.restoreLastRefreshTime(lastRefreshTime);
                    } else {
                        refreshView.stopLoadMore();
                    }
                }
            });
        }
    }

    /**
     * Inner class, so it reads the activity's dataList and mContext directly.
     */
    public class GongXianAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // One extra row for the header: an empty list still shows the header (count 1), and 10
            // records give 11 rows.
            return dataList == null ? 0 : dataList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Position 0 is the header and returns a placeholder; data rows are shifted by one, so
            // position 3 maps to dataList.get(2).
            return position == 0? new Object() : dataList.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. The holder stored in the tag avoids repeated view lookups, and
            // every field must be set again for each position.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.gongxian_listitem, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The header labels are written on every call, because a recycled data row can come
            // back at position 0.
            if(position == 0) {
                holder.timeTv.setText("时间");
                holder.xingWeiTv.setText("行为");
                holder.moneyTv.setText("金额");
                holder.gxTv.setText("贡献");
            } else {
                GongXianBean gxBean = dataList.get(position - 1);
                // The recharge time is converted with Long.valueOf and treated as epoch
                // milliseconds.
                holder.timeTv.setText(getFormetDate(Long.valueOf(gxBean.getRechargeTime())));
                holder.xingWeiTv.setText(gxBean.getName());
                holder.moneyTv.setText(getFormetNums(gxBean.getRechargeAmount()));
                holder.gxTv.setText(getFormetNums(gxBean.getAmount()));
            }

            // Only the header row shows the top divider. It is set in both branches because
            // recycled rows keep their last visibility.
            if(position == 0) {
                holder.topLinev.setVisibility(View.VISIBLE);
            } else {
                holder.topLinev.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * 格式化日期
         */
        private String getFormetDate(Long timeMilites) {
            Date d = new Date(timeMilites);
            // Formats only the date part, in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String retStr = sdf.format(d);
            return retStr;
        }

        /**
         * 小数格式化，主要处理0.00类
         */
        private String getFormetNums(double targNum) {
            // With "#.00", a value below 1 loses its leading zero: 0.5 gives ".50" and 0 gives
            // ".00". The check below turns these into "0.50" and "0.00". 3.5 gives "3.50"
            // unchanged.
            DecimalFormat df = new DecimalFormat("#.00");// format 返回的是字符串
            String buf = df.format(targNum);

            if (buf.startsWith(".")) {
                buf = "0" + buf;
            }
            return buf;
        }

        /**
         * The fields are filled by the generated ViewHolder binding when the constructor calls
         * ButterKnife.bind.
         */
        class ViewHolder {
            @BindView(R.id.timeTv)
            TextView timeTv;
            @BindView(R.id.xingWeiTv)
            TextView xingWeiTv;
            @BindView(R.id.moneyTv)
            TextView moneyTv;
            @BindView(R.id.gxTv)
            TextView gxTv;
            @BindView(R.id.topLinev)
            View topLinev;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
