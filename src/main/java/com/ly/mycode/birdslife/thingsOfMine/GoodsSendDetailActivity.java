/*
 * Lets a shop split one order's items into shipments, each with its own logistics company and
 * tracking number, and then submits them together. The items come from the order passed in the
 * intent. The adapter shows the items still to ship and reports whether all of them are selected,
 * and that report sets the button to finish or next step. Each button press stores the selected
 * items with the current company and number in seledList. Next step reloads the adapter with the
 * unselected rest, while finish posts every stored group in one request. The company list is
 * fetched on demand and cached for the picker popup.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.GoodsSendAdapter;
import com.ly.mycode.birdslife.dataBean.BaseResponseBean;
import com.ly.mycode.birdslife.dataBean.LogisticsOrgBean;
import com.ly.mycode.birdslife.dataBean.ShoppOrdersBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.PopSelectUtil;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.view.NOScollListView;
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
 * 物流信息采集页面
 */

public class GoodsSendDetailActivity extends BaseCompatActivity implements PopSelectUtil.PopselectedLintener, GoodsSendAdapter.OnSelectedAllLinstener {

    @BindView(R.id.topRadioGroup)
    RadioGroup topRadioGroup;
    @BindView(R.id.finishedTv)
    TextView finishedTv;
    @BindView(R.id.wlCompanyTv)
    TextView wlCompanyTv;
    @BindView(R.id.wuSelLayout)
    RelativeLayout wuSelLayout;
    @BindView(R.id.wuIdTv)
    EditText wuIdTv;
    @BindView(R.id.partOneLayout)
    LinearLayout partOneLayout;
    @BindView(R.id.partTwoLayout)
    LinearLayout partTwoLayout;
    @BindView(R.id.goodsList)
    NOScollListView goodsListview;

    /**
     * Null until the first successful fetch. After that, the picker reuses the list without asking
     * the server again.
     */
    private List<LogisticsOrgBean> logisOrgList;
    private ShoppOrdersBean.OrderShopBean orderInfos; //从上个页面传过来的数据
    //数据源：需显示的
    private List<ShoppOrdersBean.OrderShopBean.OrderItemsBean> dataList = new ArrayList<>();
    /**
     * Keys of each group map in seledList. doFinishAction reads them back to build the request.
     */
    public static final String GOOD_LIST = "goods_list";
    public static final String WLCOMPANY_ID = "wl_company_id";
    public static final String WLCARD_ID = "wl_card_id";
    private List<Map<String, Object>> seledList = new ArrayList<>(); // 最终需要提交的数据
    /**
     * Reset to false after each next step so the following group can be stored. It stays true
     * after finish, so if a failed submit is retried the same group is not stored twice.
     */
    private boolean dataIsAdded = false;    //每一步的数据跟首次的数据是否已经加入了

    private GoodsSendAdapter sendAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_send_detail);

        // Without an orderInfo extra, dataList stays empty and the finish button does nothing,
        // because the click handler stops at the null order check.
        if (getIntent().getExtras() != null) {
            orderInfos = (ShoppOrdersBean.OrderShopBean) getIntent().getSerializableExtra("orderInfo");
            if (orderInfos != null) {
                dataList.addAll(orderInfos.getOrderItems());
            }
        }

        // Binding must come after setContentView, since the lookups search the layout just
        // inflated. initView then needs goodsListview to be bound.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The activity listens for the adapter's all-selected reports, which set the button label
        // that onViewClicked tests.
        sendAdapter = new GoodsSendAdapter(this);
        sendAdapter.setDataList(dataList);
        sendAdapter.setSelectedAllLinstener(this);
        goodsListview.setAdapter(sendAdapter);
    }

    @OnClick({R.id.finishedTv, R.id.wuSelLayout})
    public void onViewClicked(View targv) {
        switch (targv.getId()) {
            case R.id.finishedTv:
                // The checks run in this order and stop at the first failure with a toast. So the
                // company and the number are checked before the selection is.
                if (orderInfos == null) {
                    break;
                }
                if (dataList == null || dataList.isEmpty()) {
                    showToast("没有要发的货品！");
                    break;
                }
                if (TextUtils.isEmpty(wlCompanyTv.getText().toString())) {
                    showToast("请选择物流公司！");
                    break;
                }
                if (TextUtils.isEmpty(wuIdTv.getText().toString())) {
                    showToast("请输入物流编号！");
                    break;
                }

                List<ShoppOrdersBean.OrderShopBean.OrderItemsBean> tmpList = sendAdapter.getSelDataList();
                if (tmpList == null || tmpList.isEmpty()) {
                    showToast("请选择要发送的货品！");
                    break;
                }

                // If finish fails and the user presses again, this flag keeps the same selection
                // from being stored a second time.
                if (!dataIsAdded) {
                    updateGoodsState(tmpList);
                    dataIsAdded = true;
                }
                // The label decides the path, and it reads the finish label only after
                // onSelectedAll(true). Example: with three items and two selected, a press stores
                // group one and leaves one item. Once that item is selected, the label turns to
                // finish, and the next press stores group two and submits both groups.
                if ("完成".equals(finishedTv.getText().toString())) {
                    doFinishAction();
                } else {
                    // Next step clears the company text, its tag and the number, so the next group
                    // must be entered fresh.
                    List<ShoppOrdersBean.OrderShopBean.OrderItemsBean> dataTmp = getNextStepData();
                    sendAdapter.setDataList(dataTmp);
                    wlCompanyTv.setText("");
                    wlCompanyTv.setTag("");
                    wuIdTv.setText("");
                    dataIsAdded = false;
                }
                break;
            case R.id.wuSelLayout:
                // The first tap fetches the list and shows the picker from the success callback.
                // Later taps show the cached list at once.
                if (logisOrgList == null) {
                    getLogisticsList();
                } else {
                    showLogisticsSelPopwindow();
                }
                break;
        }
    }

    /**
     * 将选中的货品连同当前的物流公司和物流编号加入最终提交的数据
     */
    private void updateGoodsState(List<ShoppOrdersBean.OrderShopBean.OrderItemsBean> tmpList) {
        // Each selected item is matched to the instance in dataList with the same orderItemId, so
        // the stored group holds dataList's objects. A selected item whose id is not in dataList
        // is dropped.
        List<ShoppOrdersBean.OrderShopBean.OrderItemsBean> selList = new ArrayList<>();
        for (ShoppOrdersBean.OrderShopBean.OrderItemsBean itemsBean : tmpList) {
            for (ShoppOrdersBean.OrderShopBean.OrderItemsBean bean : dataList) {
                if (itemsBean.getOrderItemId().equals(bean.getOrderItemId())) {
                    selList.add(bean);
                    break;
                }
            }
        }
        Map<String, Object> tmpMap = new HashMap<>();
        // The company id comes from the tag that onItemSelected puts on wlCompanyTv. The visible
        // text holds only the name.
        tmpMap.put(WLCOMPANY_ID, wlCompanyTv.getTag().toString());
        tmpMap.put(WLCARD_ID, wuIdTv.getText().toString());
        tmpMap.put(GOOD_LIST, selList);
        seledList.add(tmpMap);
    }

    /**
     * @return 接着录下一步数据的 数据源
     */
    public List<ShoppOrdersBean.OrderShopBean.OrderItemsBean> getNextStepData() {
        // Uses the same id matching as updateGoodsState, but over the items the adapter reports as
        // not selected. dataList itself never shrinks, so lookups always search the full order.
        List<ShoppOrdersBean.OrderShopBean.OrderItemsBean> selList = new ArrayList<>();
        List<ShoppOrdersBean.OrderShopBean.OrderItemsBean> tmpList = sendAdapter.getNotSelDataList();
        for (ShoppOrdersBean.OrderShopBean.OrderItemsBean itemsBean : tmpList) {
            for (ShoppOrdersBean.OrderShopBean.OrderItemsBean bean : dataList) {
                if (itemsBean.getOrderItemId().equals(bean.getOrderItemId())) {
                    selList.add(bean);
                    break;
                }
            }
        }
        return selList;
    }

    /**
     * 获取物流公司列表
     */
    private void getLogisticsList() {
        // If the user is not logged in, the login screen opens. If there is no network, a toast is
        // shown. In either case no request is sent and no dialog is shown.
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
            return;
        }
        //检查网络情况
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();

        RequestParams params = new RequestParams("https://m.shop.example/api/v1/logistics/list");
        Map<String, String> map = new HashMap<String, String>();
        if (orderInfos != null) {
            map.put("shopId", orderInfos.getShopId());
        }
        map.put("shopId", dpf.getStringSharedDatas("default_shop_id", ""));
        String body = new Gson().toJson(map);
        Logger.d(body);
        params.setBodyContent(body);

        // onFinished closes the dialog after success or error, so every path that shows it also
        // closes it.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                BaseResponseBean<LogisticsOrgBean> response = new Gson().fromJson(result, new TypeToken<BaseResponseBean<LogisticsOrgBean>>() {
                }.getType());
                if (response.getResultCode().equals("SUCCESS")) {
                    // The list is cleared and refilled rather than replaced, so its contents are
                    // exactly those of the latest response.
                    if (logisOrgList == null) {
                        logisOrgList = new ArrayList<>();
                    } else {
                        logisOrgList.clear();
                    }
                    logisOrgList.addAll(response.getResultObject());
                    showLogisticsSelPopwindow();
                } else if (response.getResultCode().equals("NO_DATA")) {
                    showToast("无物流公司");
                } else {
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    // Only an HttpException carries the server body. Any other error fails this
                    // cast and the catch reports it as no response.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (TextUtils.isEmpty(response.getResultCode()) || !response.getResultCode().equals("ERROR")) {
                        showToast("请求无响应，请检查网络");
                    } else {
                        // An error code of -1 is treated as an expired login. The login screen
                        // opens with request code 901, which is also passed as the from extra.
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(GoodsSendDetailActivity.this, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        } else {
                            showToast("" + response.getErrorMsg());
                        }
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
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    /**
     * 执行 发完货时候的联网操作
     */
    private void doFinishAction() {
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
            return;
        }
        //检查网络情况
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();

        RequestParams params = new RequestParams("https://m.shop.example/api/shipping/v1/save");
        // The body holds token, orderId, shopId and wraps, with one wrap per stored group in the
        // order the groups were saved.
        Map<String, Object> map = new HashMap<>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        // orderInfos is non-null here, because onViewClicked stops earlier when it is null.
        map.put("orderId", orderInfos.getId());
        //发货 信息列表
        List<Map<String, Object>> tmpList = new ArrayList<>();
        for (Map<String, Object> tmpMap : seledList) {
            Map<String, Object> wrapMap = new HashMap<>();
            wrapMap.put("deliveryCorpId", tmpMap.get(WLCOMPANY_ID));
            wrapMap.put("logisticCode", tmpMap.get(WLCARD_ID));
            List<String> proctIds = new ArrayList<>();
            // Each wrap lists the productId of its items, not the orderItemId used for matching. A
            // group without a goods list sends an empty productIds array.
            if (tmpMap.get(GOOD_LIST) != null) {
                List<ShoppOrdersBean.OrderShopBean.OrderItemsBean> selList = (List<ShoppOrdersBean.OrderShopBean.OrderItemsBean>) tmpMap.get(GOOD_LIST);
                for (ShoppOrdersBean.OrderShopBean.OrderItemsBean itemsBean : selList) {
                    proctIds.add(itemsBean.getProductId());
                }
            }
            wrapMap.put("productIds", proctIds);
            tmpList.add(wrapMap);
        }
        map.put("wraps", tmpList);
        map.put("shopId", dpf.getStringSharedDatas("default_shop_id", ""));
        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    showToast("发货成功！");
                    Intent it = getIntent();
                    // Returns RESULT_OK with the incoming intent, so the caller can act on the
                    // shipped order.
                    setResult(RESULT_OK, it);
                    finish();
                } else {
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    // Handled the same way as the logistics request. Only an HTTP error with an
                    // ERROR result code shows the server's message, or reopens login for code -1.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (TextUtils.isEmpty(response.getResultCode()) || !response.getResultCode().equals("ERROR")) {
                        showToast("请求无响应，请检查网络");
                    } else {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(GoodsSendDetailActivity.this, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        } else {
                            showToast("" + response.getErrorMsg());
                        }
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
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    /**
     * 显示物流公司列表
     */
    private void showLogisticsSelPopwindow() {
        // Names and ids are built as parallel lists, so position i in the popup pairs with id i.
        // The popup targets wlCompanyTv.
        if (logisOrgList != null) {
            List<String> nameList = new ArrayList<>();
            List<String> idList = new ArrayList<>();
            for (int i = 0; i < logisOrgList.size(); i++) {
                nameList.add(logisOrgList.get(i).getName());
                idList.add(logisOrgList.get(i).getId());
            }

            new PopSelectUtil(this)
                    .setDatas(nameList)
                    .setIds(idList)
                    .setTitle("请选择物流公司")
                    .setTargV(wlCompanyTv)
                    .setSelectedLintener(this)
                    .showPopWindow();
        }
    }

    @Override
    public void onItemSelected(View v, int position, String content, String id) {
        TextView targ = (TextView) v;
        targ.setText(content);
        targ.setTag(id);
    }

    @Override
    public void onSelectedAll(boolean isAll) {
        if (isAll) {
            finishedTv.setText("完成");
        } else {
            finishedTv.setText("下一步");
        }
    }
}
