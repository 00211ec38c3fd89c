/*
 * Shows the tracking history of one shipment. onCreate reads the ShippingBean passed under
 * logisticsInfo, shows its tracking number, sets up the list with an empty-state view and
 * immediately requests the traces. The request posts orderCode, logisticCode and shipperCode as
 * JSON, plus the shop id when the stored is_shop flag is set. On success the traces refill
 * dataList, which the adapter shares; on error the response body is parsed to show a message or
 * reopen login. The loading dialog shown before the post is dismissed in onFinished.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.LogisticsAdapter;
import com.ly.mycode.birdslife.dataBean.LogisticsBean;
import com.ly.mycode.birdslife.dataBean.ShoppOrdersBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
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

public class LogisticsActivity extends BaseActivity {

    @BindView(R.id.logisticsIdTv)
    TextView logisticsIdTv;
    @BindView(R.id.wlListv)
    ListView wlListv;

    private LogisticsAdapter listAdapter;
    private View emptyView;

    /**
     * Null when the intent has no extras. The screen still loads in that case, but the request
     * body carries no shipment fields.
     */
    private ShoppOrdersBean.OrderShopBean.ShippingBean orderInfo;


    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place and then
     * announced with notifyDataSetChanged, rather than replaced.
     */
    private List<LogisticsBean.TracesBean> dataList = new ArrayList<LogisticsBean.TracesBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        ButterKnife.bind(this);

        // Read before initView, which shows the tracking number taken from it.
        if (getIntent().getExtras() != null) {
            orderInfo = (ShoppOrdersBean.OrderShopBean.ShippingBean)
                    getIntent().getSerializableExtra("logisticsInfo");
        }

        initView();
        getLogisticsTraces();
    }

    private void initView() {
        if (orderInfo != null) {
            logisticsIdTv.setText(orderInfo.getLogisticCode());
        }

        listAdapter = new LogisticsAdapter(this);
        listAdapter.setDataList(dataList);

        // The empty view has to be added to the list's parent to be drawn at all, because
        // setEmptyView only switches visibility between it and the list.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) wlListv.getParent()).addView(emptyView);
        wlListv.setEmptyView(emptyView);

        wlListv.setAdapter(listAdapter);
    }

    /**
     * Returns before the dialog is shown if the user is not logged in, opening login through
     * intoLogin, or if there is no network, showing a toast. So onFinished only ever dismisses a
     * dialog that this call showed.
     */
    private void getLogisticsTraces() {
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
            return;
        }

        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }

        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();

        RequestParams params = new RequestParams("https://m.shop.example/api/v1/logistics/info");

        Map<String, Object> map = new HashMap<>();
        if (orderInfo != null) {
            map.put("orderCode", orderInfo.getOrderCode());
            map.put("logisticCode", orderInfo.getLogisticCode());
            map.put("shipperCode", orderInfo.getShipperCode());
        }

        // For shop accounts the default shop id read from shared data is added. If none was
        // stored, an empty string is sent.
        boolean isShoper = dpf.getBooleanSharedDatas("is_shop", false);
        if (isShoper) {
            map.put("shopId", dpf.getStringSharedDatas("default_shop_id", ""));
        }

        // Sent as a JSON body. Without orderInfo the object is empty, or holds only shopId for a
        // shop account.
        String body = new Gson().toJson(map);
        Logger.d(body);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                LogisticsBean response = new Gson().fromJson(result, LogisticsBean.class);
                // A successful response replaces the list even when traces is null, which leaves
                // it empty. The server's reason is toasted only when the trace list is present but
                // empty, for example a shipment with no tracking steps yet.
                if (response.isSuccess()) {
                    ArrayList<LogisticsBean.TracesBean> tmpList = response.getTraces();

                    dataList.clear();
                    if (tmpList != null) {
                        dataList.addAll(tmpList);
                    }
                    listAdapter.notifyDataSetChanged();

                    if (tmpList != null && tmpList.isEmpty()
                            && !TextUtils.isEmpty(response.getReason())) {
                        showToast(response.getReason());
                    }
                } else {
                    // On a failed response only a non-empty reason is shown, and the list keeps
                    // its earlier contents.
                    String reason = response.getReason();
                    if (!TextUtils.isEmpty(reason))
                        showToast(reason);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    // Any failure in this block, including an error that is not an HttpException,
                    // is printed and reported as no response.
                    HttpException exc = (HttpException) ex;
                    String result = exc.getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);

                    Log.w("HttpException+----", result);
                    // An ERROR result with errorCode -1 is treated as an expired login. The login
                    // screen is opened for a result with request code 901, which is also passed as
                    // the from extra, and the screen is reordered to the front if it is already in
                    // the task. Any other result code is reported as no response.
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");

                            // 重新登录
                            Intent relogin = new Intent(LogisticsActivity.this, LoginActivity.class);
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

            @Override
            public void onFinished() {
                // Runs after success or error, so the dialog shown before the post is closed
                // either way.
                getLoadingProgressDialog().dismiss();
            }
        });
    }
}
