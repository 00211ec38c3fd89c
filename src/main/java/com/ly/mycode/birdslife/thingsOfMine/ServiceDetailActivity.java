/*
 * Shows the stock of reservable service products for one goods item, grouped by reservation date.
 * Tapping the date area fetches the date list into dataList, a popup picks a date into
 * yuDingDateTv, and onItemSelected either shows that date's cached StockBean list or requests it.
 * The text of yuDingDateTv is the shared key that every request and cache lookup reads. Each row
 * opens a dialog that posts a stock increase or decrease, after which the date's products are
 * fetched again, and pull-to-refresh also refetches them. All three requests check login and
 * network first and share the same error handling.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.BaseResponseBean;
import com.ly.mycode.birdslife.dataBean.StockBean;
import com.ly.mycode.birdslife.dataBean.YuDingProductBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.PopSelectUtil;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Also acts as the popup's selection listener, so the date popup reports choices back through
 * onItemSelected.
 */
public class ServiceDetailActivity extends BaseActivity implements PopSelectUtil.PopselectedLintener {

    @BindView(R.id.yuDingDateTv)
    TextView yuDingDateTv;
    @BindView(R.id.listview)
    ListView listView;

    private ServiceItemAdapter adapter;

    /**
     * One entry per reservation date; each entry caches that date's product list once fetched, and
     * a null list there is treated as not yet fetched.
     */
    private List<YuDingProductBean> dataList = new ArrayList<>();
    /**
     * Goods id from the launching intent's "goodsId" extra; it stays null when the intent carries
     * no extras and is sent as-is in the date and product requests.
     */
    private String curGoodsId;
    @BindView(R.id.custom_view)
    XRefreshView refreshView;
    /**
     * Static, so the last pull-refresh time outlives this instance and is restored into the
     * refresh header when the screen is built again.
     */
    public static long lastRefreshTime;
    /**
     * True only while a request started by pull-to-refresh is pending; it lets onFinished and
     * stopPullRefresh close the refresh header for pulls only, not for date picks or stock edits.
     */
    private boolean isRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_detail);
        ButterKnife.bind(this);
        if (getIntent().getExtras() != null) {
            curGoodsId = getIntent().getStringExtra("goodsId");
        }
        initView();
    }

    private void initView() {
        adapter = new ServiceItemAdapter();
        listView.setAdapter(adapter);
        refreshView.setPullRefreshEnable(true);
        // Only pull-down refresh is used; load-more is disabled and its callback is left empty.
        refreshView.setPullLoadEnable(false);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setDampingRatio((float) 2.1);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set before the request so that the request's onFinished knows to
                // close the refresh header.
                isRefresh = true;
                getProductsByReserveDate();
            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
    }

    //显示日期选择框
    private void showReserveDatePopWindow() {
        if (dataList != null && !dataList.isEmpty()) {
            // Both lists hold the date string, so the popup's content and id for a choice are the
            // same date, which onItemSelected then writes into yuDingDateTv.
            List<String> nameList = new ArrayList<>();
            List<String> idList = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                nameList.add(dataList.get(i).getReserveDate());
                idList.add(dataList.get(i).getReserveDate());
            }
            new PopSelectUtil(ServiceDetailActivity.this).setDatas(nameList).setIds(idList).setTargV(yuDingDateTv).setSelectedLintener(this).showPopWindow();
        } else {
            showToast("无预定日期可选择！");
        }
    }

    @OnClick(R.id.ydLayout)
    public void onViewClicked(View targv) {
        switch (targv.getId()) {
            case R.id.ydLayout:
                // On the first tap no dates are loaded yet, so they are fetched; the popup then
                // opens from that request's success callback instead of from here.
                if (dataList == null || dataList.isEmpty()) {
                    getProductReserveDates();
                } else
                    showReserveDatePopWindow();
                break;
        }
    }

    /**
     * 切换选中
     *
     * @param v
     * @param position
     * @param content
     * @param id
     */
    @Override
    public void onItemSelected(View v, int position, String content, String id) {
        // The date is written first because getCurProducts and getProductsByReserveDate both read
        // the selected date back from this view.
        yuDingDateTv.setText(content);
        List<StockBean> selProductList = getCurProducts();
        // null means this date's products were never fetched. An empty list left by an earlier
        // NO_DATA or -67 answer counts as cached and does not trigger a new request.
        if (selProductList == null) {//请求列表数据
            getProductsByReserveDate();
        } else {
            adapter.setDatas(selProductList);
        }
    }

    /**
     * Adapter over the products of the selected date; setDatas replaces productList wholesale and
     * may pass null, which getCount reports as zero rows.
     */
    public class ServiceItemAdapter extends BaseAdapter {
        private List<StockBean> productList;

        public void setDatas(List<StockBean> datas) {
            productList = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return productList == null ? 0 : productList.size();
        }

        @Override
        public Object getItem(int position) {
            // No null guard; the list view only asks for positions below getCount, so productList
            // is non-null here.
            return productList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated only when no recycled view is offered; the holder rides in the
            // view's tag so recycled rows skip the view lookups.
            if (convertView == null) {
                convertView = View.inflate(ServiceDetailActivity.this, R.layout.service_list_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            StockBean bean = productList.get(position);
            // Specification values are joined with ";", so ["Red", "L"] becomes "Red;L"; a null
            // list leaves the name blank.
            StringBuffer ggStrbuf = new StringBuffer();
            List<String> ggList = bean.getSpecificationValues();
            if (ggList != null) {
                for (int i = 0; i < ggList.size(); i++) {
                    if (i > 0)
                        ggStrbuf.append(";");
                    ggStrbuf.append(ggList.get(i));
                }
            }
            holder.productNameTv.setText(ggStrbuf.toString());
            holder.fixNumTv.setText(bean.getAllocatedStock() + "");
            holder.leftNumTv.setText(bean.getStock() + "");
            // Listeners are attached again on every bind because a recycled row still holds the
            // listeners of the position it showed before; the captured position and bean tie each
            // click to this row.
            int curPosition = position;
            holder.updateStockTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDiage(curPosition);
                }
            });

            holder.historyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(ServiceDetailActivity.this, GoodInAndOutActivity.class);
                    // The detail screen receives the product id under the "productId" extra.
                    it.putExtra("productId", bean.getProductId());
                    startActivity(it);
                }
            });


            return convertView;
        }

        /**
         * Builds the stock edit dialog for one row. OK acts only after the amount is non-blank and
         * parses as an int, and a decrease is also checked against the remaining stock; any failed
         * check leaves the dialog open.
         */
        private void showDiage(int position) {
            final Dialog mDialog = new Dialog(mContext, R.style.DialogStyleHalf);
            LinearLayout root = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.stock_pop_bg, null);
            final EditText kucunEditv = (EditText) root.findViewById(R.id.kucunEditv);
            final Button cancelBtn = (Button) root.findViewById(R.id.cancelBtn);
            Button okBtn = (Button) root.findViewById(R.id.okBtn);
            final RadioGroup actionRadioGroup = (RadioGroup) root.findViewById(R.id.actionRadioGroup);
            RadioButton inRadioBtn = (RadioButton) root.findViewById(R.id.intoRadioBtn);
            RadioButton outRadioBtn = (RadioButton) root.findViewById(R.id.outRadioBtn);
            // The button with id intoRadioBtn is labelled as decrease and outRadioBtn as increase.
            // Since the checked id is compared against intoRadioBtn below, that choice sends
            // "stockOut" and any other state, including nothing checked, sends "stockIn".
            inRadioBtn.setText("减少");
            outRadioBtn.setText("增加");
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(kucunEditv.getText().toString().trim())) {
                        Toast.makeText(mContext, "库存量不能为空！", Toast.LENGTH_SHORT).show();
                    } else {
                        // The row is looked up by position when OK is pressed, so it reflects
                        // productList as it is at that moment.
                        StockBean stockBean = productList.get(position);
                        boolean isDescStock = false;
                        int offst;
                        try {
                            offst = Integer.valueOf(kucunEditv.getText().toString());
                        } catch (NumberFormatException e) {
                            Toast.makeText(mContext, "库存量无效！", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (R.id.intoRadioBtn == actionRadioGroup
                                .getCheckedRadioButtonId()) {
                            isDescStock = true;
                            int stockNums = stockBean.getStock();
                            // A decrease cannot exceed the remaining stock: with stock 3, entering
                            // 3 passes, while 5 is rejected with a toast.
                            if (offst > stockNums) {
                                Toast.makeText(mContext, "余量不足！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        String actionType = "stockIn";
                        if (isDescStock)
                            actionType = "stockOut";
                        modifySotckNums(stockBean.getProductId(), offst, actionType);

                        // Dismissed as soon as the request is started, without waiting for its
                        // result; the updated rows arrive later through modifySotckNums.
                        mDialog.dismiss();
                    }
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });

            mDialog.setContentView(root);

            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            int widthTmp = ((AppCompatActivity) mContext).getWindowManager()
                    .getDefaultDisplay().getWidth();
            // Dialog width is 80% of the display width, e.g. 1080 px gives 864.
            lp.width = (int) (widthTmp * 0.8); // 宽度
            dialogWindow.setAttributes(lp);
            mDialog.show();// 显示对话框
        }

        /**
         * Row views filled by Butter Knife through the generated binding; one instance lives in
         * each row's tag.
         */
        class ViewHolder {
            @BindView(R.id.productNameTv)
            TextView productNameTv;
            @BindView(R.id.updateStockTv)
            TextView updateStockTv;
            @BindView(R.id.fixNumTv)
            TextView fixNumTv;
            @BindView(R.id.leftNumTv)
            TextView leftNumTv;
            @BindView(R.id.historyLayout)
            LinearLayout historyLayout;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * 查询服务日期
     */
    private void getProductReserveDates() {

        // Each request first sends the user to login when not logged in, then stops with a toast
        // when offline; only after both checks does it show the loading dialog and post.
        if (!NetRequestUtils.checkIsLogined())
            intoLogin();
        else if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        } else {

            getLoadingProgressDialog().setLoadingText("请稍候...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.shop.example/api/stock/v1/getReserveDateList");
            Map<String, Object> map = new HashMap<>();
            // The JSON body holds the token and the default shop id read from stored shared data,
            // plus the goods id of this screen.
            map.put("token", dpf.getStringSharedDatas("token", ""));
            map.put("goodsId", curGoodsId);
            map.put("shopId", dpf.getStringSharedDatas("default_shop_id", ""));
            String body = new Gson().toJson(map);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    BaseResponseBean<String> response = new Gson().fromJson(result, new TypeToken<BaseResponseBean<String>>() {
                    }.getType());
                    // On SUCCESS the result object is a list of date strings. dataList is rebuilt
                    // from it, which drops any product lists cached for earlier dates, and the
                    // popup opens at once.
                    if (response.getResultCode().equals("SUCCESS")) {
                        List<String> tmpList = (List<String>) response.getResultObject();
                        if (tmpList != null) {
                            dataList.clear();
                            YuDingProductBean ydBean;
                            for (String tmpDate : tmpList) {
                                ydBean = new YuDingProductBean();
                                ydBean.setReserveDate(tmpDate);
                                dataList.add(ydBean);
                            }
                            //弹出pop选择
                            showReserveDatePopWindow();
                        }

                    } else if (response.getResultCode().equals("NO_DATA")) {
                        // NO_DATA clears the shown date, the date list and the rows, but only when
                        // dates had been loaded before.
                        if (dataList.size() > 0) {
                            yuDingDateTv.setText("");
                            dataList.clear();
                            adapter.setDatas(null);
                        }
                        showToast("无数据");
                    } else
                        showToast(response.getErrorMsg());
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    try {
                        // The cast assumes an HTTP error that carries a JSON body; any other
                        // exception, a null body or unparsable JSON ends in the catch and shows
                        // the generic network toast.
                        String result = ((HttpException) ex).getResult();
                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        if (response.getResultCode().equals("ERROR")) {
                            // Error code -1 means the login expired: LoginActivity is started for
                            // result with request code 901, also passed as the "from" extra.
                            if (response.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent relogin = new Intent(ServiceDetailActivity.this,
                                        LoginActivity.class);
                                relogin.putExtra("from", 901);
                                relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(relogin, 901);
                            } else
                                showToast(response.getErrorMsg());
                        } else
                            showToast("请求无响应，请检查网络");
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("请求无响应，请检查网络");
                    }
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // onFinished runs after success or error alike, so the loading dialog is
                    // closed here rather than in each branch.
                    getLoadingProgressDialog().dismiss();
                }
            });
        }
    }

    //根据日期查询服务商品
    private void getProductsByReserveDate() {

        // Unlike the other two requests, the early exits here also end a pending pull refresh, so
        // the header does not stay open.
        if (!NetRequestUtils.checkIsLogined()) {
            stopPullRefresh();
            intoLogin();
        } else if (!CommonUtils.checkNetWorkStatus(this)) {
            stopPullRefresh();
            showToast("请检查网络");
            return;
        } else {

            getLoadingProgressDialog().setLoadingText("请稍候...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.shop.example/api/stock/v1/getReserveProduct");
            Map<String, Object> map = new HashMap<>();
            map.put("token", dpf.getStringSharedDatas("token", ""));
            map.put("goodsId", curGoodsId);
            // The date comes from yuDingDateTv; after a pull refresh with no date chosen it is
            // whatever text the view holds.
            map.put("reserveDate", yuDingDateTv.getText().toString());
            map.put("shopId", dpf.getStringSharedDatas("default_shop_id", ""));
            String body = new Gson().toJson(map);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    BaseResponseBean<StockBean> response = new Gson().fromJson(result, new TypeToken<BaseResponseBean<StockBean>>() {
                    }.getType());
                    if (response.getResultCode().equals("SUCCESS")) {
                        ArrayList<StockBean> tmpList = response.getResultObject();
                        YuDingProductBean selYdBean = null;
                        // The result is cached on the dataList entry whose date matches the
                        // selected one, so later picks of that date skip the request; when no
                        // entry matches, the rows are shown without being cached.
                        for (YuDingProductBean ydBean : dataList) {
                            if (ydBean.getReserveDate().equals(yuDingDateTv.getText().toString())) {
                                ydBean.setProductList(tmpList);
                                selYdBean = ydBean;
                                break;
                            }
                        }
                        if (selYdBean != null) {
                            adapter.setDatas(selYdBean.getProductList());
                        } else
                            adapter.setDatas(tmpList);
                    } else if (response.getResultCode().equals("NO_DATA")) {
                        // NO_DATA caches an empty list for the date, so the rows empty out and
                        // picking this date again does not request again.
                        ArrayList<StockBean> tmpList = new ArrayList<>();
                        YuDingProductBean selYdBean = null;
                        for (YuDingProductBean ydBean : dataList) {
                            if (ydBean.getReserveDate().equals(yuDingDateTv.getText().toString())) {
                                ydBean.setProductList(tmpList);
                                selYdBean = ydBean;
                                break;
                            }
                        }
                        if (selYdBean != null) {
                            adapter.setDatas(selYdBean.getProductList());
                        } else
                            adapter.setDatas(tmpList);

                        showToast("无数据");
                    } else
                        showToast(response.getErrorMsg());
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    try {
                        String result = ((HttpException) ex).getResult();
                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        if (response.getResultCode().equals("ERROR")) {
                            if (response.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent relogin = new Intent(ServiceDetailActivity.this,
                                        LoginActivity.class);
                                relogin.putExtra("from", 901);
                                relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(relogin, 901);
                            } else if (response.getErrorCode() == -67) {
                                showToast("该时间不存在预定");
                                ArrayList<StockBean> tmpList = new ArrayList<>();
                                YuDingProductBean selYdBean = null;
                                for (YuDingProductBean ydBean : dataList) {
                                    if (ydBean.getReserveDate().equals(yuDingDateTv.getText().toString())) {
                                        ydBean.setProductList(tmpList);
                                        selYdBean = ydBean;
                                        break;
                                    }
                                }
                                if (selYdBean != null) {
                                    adapter.setDatas(selYdBean.getProductList());
                                } else
                                    adapter.setDatas(tmpList);
                            } else
                                showToast(response.getErrorMsg());
                        } else
                            showToast("请求无响应，请检查网络");
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("请求无响应，请检查网络");
                    }
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    getLoadingProgressDialog().dismiss();
                    // Only a pull-started request closes the header; the new refresh time is
                    // stored in the static field and shown again in the header.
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

    //编辑库存
    private void modifySotckNums(String productId, int modifyNum, String actionType) {


        // Same login and network checks as the other requests, without touching the refresh
        // header.
        if (!NetRequestUtils.checkIsLogined())
            intoLogin();
        else if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        } else {

            getLoadingProgressDialog().setLoadingText("请稍候...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.shop.example/api/stock/v1/reserveStock");
            Map<String, Object> map = new HashMap<>();
            map.put("token", dpf.getStringSharedDatas("token", ""));
            map.put("productId", productId);
            map.put("type", actionType);
            // quantity is the typed amount as entered; the direction travels separately in type as
            // "stockIn" or "stockOut".
            map.put("quantity", modifyNum);
            // The change applies to the date currently shown in yuDingDateTv.
            map.put("reserveDate", yuDingDateTv.getText().toString());
            map.put("shopId", dpf.getStringSharedDatas("default_shop_id", ""));
            String body = new Gson().toJson(map);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    if (response.getResultCode().equals("SUCCESS")) {
                        showToast("修改成功");
                        // After a successful change the selected date's products are fetched
                        // again, replacing the cached list and the rows with the server's new
                        // counts.
                        getProductsByReserveDate();
                    } else {
                        showToast(response.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    try {
                        String result = ((HttpException) ex).getResult();
                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        if (response.getResultCode().equals("ERROR")) {
                            if (response.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent relogin = new Intent(ServiceDetailActivity.this,
                                        LoginActivity.class);
                                relogin.putExtra("from", 901);
                                relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(relogin, 901);
                            } else
                                showToast(response.getErrorMsg());
                        } else
                            showToast("请求无响应，请检查网络");
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("请求无响应，请检查网络");
                    }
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

    }

    //获取当前选中日期的数据
    private List<StockBean> getCurProducts() {

        // Returns null when no dates are loaded, when the selected date is not among them, or when
        // its products were never fetched; onItemSelected treats every one of these cases as
        // needing a request.
        List<StockBean> productList = null;
        if (dataList == null || dataList.isEmpty())
            return null;
        for (YuDingProductBean tmpBean : dataList) {
            if (tmpBean.getReserveDate().equals(yuDingDateTv.getText().toString())) {
                productList = tmpBean.getProductList();
                break;
            }
        }
        return productList;
    }

    /**
     * Called on early exits so that a pull-started refresh closes even when no request is sent.
     */
    private void stopPullRefresh() {
        if (isRefresh) {
            isRefresh = false;
            refreshView.stopRefresh();
        }
    }
}
