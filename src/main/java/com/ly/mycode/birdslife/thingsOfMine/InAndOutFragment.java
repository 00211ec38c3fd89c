/*
 * Shows one product's stock history a page at a time, one row per record, inside a pager page that
 * loads only once its view exists and the page is visible. Every load goes through
 * getStockHistory: the first load, a pull-down refresh and a pull-up load-more. It posts a JSON
 * body with the session token, page number, a page size of 10, the product, the type tag and the
 * default shop. The response callbacks read the shared requestType and curPageIndex fields to
 * decide whether to replace or append to dataList, which page comes next and which pull animation
 * to stop. InAndOutAdapter renders dataList directly, so each change to it is followed by
 * notifyDataSetChanged.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.BaseResponseBean;
import com.ly.mycode.birdslife.dataBean.GoodInAndOutBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.orhanobut.logger.Logger;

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

public class InAndOutFragment extends Fragment {

    private static final String ARG_PARAM1 = "PageTag";
    private static final String ARG_PARAM2 = "productId";

    private String PageTag;
    private String productId;

    private List<GoodInAndOutBean> dataList = new ArrayList<>();
    private InAndOutAdapter adapter;
    /**
     * Set only after the login and network checks pass, and read later by the response callbacks,
     * so it holds the type of the most recently sent request.
     */
    private int requestType = 0; // 一 加载默认 0  ，下拉刷新 1， 上啦加载 2
    /**
     * Index of the last page loaded, -1 before any; requests ask for curPageIndex + 1, so -1
     * yields page 0.
     */
    private int curPageIndex = -1;

    @BindView(R.id.listview)
    ListView listView;

    @BindView(R.id.custom_view)
    XRefreshView refreshView;

    /**
     * Set at the end of onCreateView and never cleared; it keeps setUserVisibleHint from loading
     * before the bound views exist.
     */
    private boolean isViewPrepared; // 标识fragment视图已经初始化完毕

    /**
     * Static, so the last refresh time outlives this instance and is restored into each newly
     * created refresh view.
     */
    public static long lastRefreshTime;

    public InAndOutFragment() {
        // Required empty public constructor
    }

    /**
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment InAndOutFragment.
     */
    public static InAndOutFragment newInstance(String param1, String param2) {
        InAndOutFragment fragment = new InAndOutFragment();
        // Arguments go into the Bundle so they survive the fragment being recreated; onCreate
        // reads them back.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments PageTag and productId stay null, and the adapter then shows out
        // quantities.
        if (getArguments() != null) {
            PageTag = getArguments().getString(ARG_PARAM1);
            productId = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_in_and_out, container, false);
        ButterKnife.bind(this, rootView);

        initView();
        // Resets paging so the first load after a new view asks for page 0.
        curPageIndex = -1;
        // 判断是否初始化完成，或者当前页面是否可见，可见则调用请求数据的方法
        if (!isViewPrepared && getUserVisibleHint()) {
            getStockHistory(0);
        }

        isViewPrepared = true; // 设置视图准备完成

        return rootView;
    }

    /**
     * 设置ViewPager可见/不可见监听方法
     *
     * @param isVisibleToUser 可见/不可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 如果可见并且视图准备就绪再去加载数据
        if (isVisibleToUser && isViewPrepared) {
            // Each time the page becomes visible the list reloads from page 0 and, being type 0,
            // replaces dataList.
            curPageIndex = -1;
            getStockHistory(0);
        }
    }

    private void initView() {
        adapter = new InAndOutAdapter();
        listView.setAdapter(adapter);

        // 设置是否可以下拉刷新
        refreshView.setPullRefreshEnable(true);
        // 设置是否可以上拉加载
        refreshView.setPullLoadEnable(true);
        // Restores the shared static time, so the header's last-refresh time carries over to new
        // views.
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setDampingRatio(2.1f);

        // Pull-down maps to request type 1 and pull-up to type 2.
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                getStockHistory(1);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                getStockHistory(2);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
    }

    // 一 加载默认 0  ，下拉刷新 1， 上啦加载 2
    private void getStockHistory(int reqType) {
        // The host activity must be a BaseCompatActivity; it supplies login, toasts, the loading
        // dialog and stored preferences.
        final BaseCompatActivity parent = (BaseCompatActivity) getActivity();
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) getActivity()).intoLogin();
            // Stops the pull animation that triggered this call, since no request will finish to
            // stop it.
            stopPulling(reqType);
            return;
        }

        if (!CommonUtils.checkNetWorkStatus(parent)) {
            parent.showToast("请检查网络");
            stopPulling(reqType);
            return;
        }
        // Assigned only now, so an aborted call leaves requestType as the previous request set it.
        requestType = reqType;

        parent.getLoadingProgressDialog().setLoadingText("请稍候...");
        parent.getLoadingProgressDialog().show();

        RequestParams params = new RequestParams("https://shop.example/api/stock/v1/historyStock");
        Map<String, Object> map = new HashMap<>();
        map.put("token", parent.dpf.getStringSharedDatas("token", ""));
        // Example: after pages 0 and 1 have loaded, curPageIndex is 1, so load-more asks for page
        // 2, while a refresh always asks for page 0.
        int tmpInx = curPageIndex + 1;
        if (requestType == 1) { // 下拉刷新重新请求第一页
            tmpInx = 0;
        }
        map.put("pageNumber", tmpInx);
        map.put("pageSize", 10);
        map.put("productId", productId);
        map.put("type", PageTag);
        map.put("shopId", parent.dpf.getStringSharedDatas("default_shop_id", ""));
        String body = new Gson().toJson(map);

        // log the request without the token
        Map<String, Object> logMap = new HashMap<>(map);
        logMap.remove("token");
        Logger.d(new Gson().toJson(logMap));
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Logger.i(result);
                Gson gson = new Gson();
                BaseResponseBean<GoodInAndOutBean> response = gson.fromJson(result, new TypeToken<BaseResponseBean<GoodInAndOutBean>>() {
                }.getType());
                if (response.getResultCode().equals("SUCCESS")) {

                    List<GoodInAndOutBean> tmpList = response.getResultObject();
                    // Types 0 and 1 replace the list; only load-more appends.
                    if (requestType != 2) {
                        dataList.clear();
                    }
                    if (tmpList != null) {
                        dataList.addAll(tmpList);
                    }
                    adapter.notifyDataSetChanged();

                    // A refresh resets the index to 0; the default load and load-more advance it,
                    // e.g. from -1 to 0 on the first load.
                    if (requestType == 1) {
                        curPageIndex = 0;
                    } else {
                        curPageIndex++;
                    }

                    // A page shorter than the page size of 10 counts as the last one, so 7 rows
                    // turn pull-up loading off while 10 keep it on.
                    if (tmpList == null || tmpList.size() < 10) {
                        refreshView.setPullLoadEnable(false);
                    } else {
                        refreshView.setPullLoadEnable(true);
                    }
                } else if (response.getResultCode().equals("NO_DATA")) {
                    refreshView.setPullLoadEnable(false);
                    if (requestType != 2) {
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    parent.showToast("无数据");
                } else {
                    parent.showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    // Only an HttpException carries a response body. Any other error fails this
                    // cast, and the catch below shows a network toast.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);

                    if (response.getResultCode().equals("ERROR")) {
                        // An error code of -1 opens the login screen with request code 901, which
                        // is also passed as the "from" extra.
                        if (response.getErrorCode() == -1) {
                            parent.showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(getActivity(), LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); // 这个标记让已打开的登录界面推前
                            startActivityForResult(relogin, 901);
                        } else {
                            parent.showToast("" + response.getErrorMsg());
                        }
                    } else {
                        parent.showToast("请求无响应，请检查网络");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    parent.showToast("请求无响应，请检查网络");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error, so the dialog is dismissed and the matching pull
                // animation stopped either way; type 0 has no animation to stop.
                parent.getLoadingProgressDialog().dismiss();

                if (requestType == 1) {
                    refreshView.stopRefresh();

                    // Reads the time the view recorded and stores it in the static field for later
                    // instances.
                    lastRefreshTime = refreshView.getLastRefreshTime();
                    refreshView.restoreLastRefreshTime(lastRefreshTime);

                } else if (requestType == 2) {
                    refreshView.stopLoadMore();
                }
            }
        });
    }

    /**
     * Takes the type as a parameter because the requestType field is not yet updated when a call
     * is aborted.
     */
    private void stopPulling(int reqType) {
        if (reqType == 1) {
            refreshView.stopRefresh();
        } else if (reqType == 2) {
            refreshView.stopLoadMore();
        }
    }

    /* *
     * 将时间戳转换为时间
     */
    private String getFormetDate(Long timeMilites) {
        Date d = new Date(timeMilites);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String retStr = sdf.format(d);

        return retStr;
    }

    /**
     * Renders dataList, one row per record, with item ids equal to positions.
     */
    public class InAndOutAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and binds a holder only for a new row; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.in_out_listitem2, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GoodInAndOutBean bean = dataList.get(position);
            holder.timeTv.setText(getFormetDate(bean.getCreateDate()));
            // Only the "stockIn" tag shows the in quantity; any other tag, including null, shows
            // the out quantity.
            if ("stockIn".equals(PageTag)) {
                holder.numsTv.setText("" + bean.getInQuantity());
            } else {
                holder.numsTv.setText("" + bean.getOutQuantity());
            }
            holder.operaterTv.setText(bean.getOperator());

            return convertView;
        }

        /**
         * Its three fields are filled from the row view by ButterKnife binding in the constructor.
         */
        class ViewHolder {

            @BindView(R.id.timeTv)
            TextView timeTv;

            @BindView(R.id.operaterTv)
            TextView operaterTv;

            @BindView(R.id.numsTv)
            TextView numsTv;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
