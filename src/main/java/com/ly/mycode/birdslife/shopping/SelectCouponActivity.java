/*
 * Lets the user choose coupons for an order made from shopping cart shops and returns the choice
 * to the caller. onCreate turns the "orders" extra into a request list of shop ids with goods ids
 * and quantities, sets up the list, then posts that list with the token. The response is regrouped
 * into one list shared with SelectAdapter: platform-wide coupons first, then shop coupons, each
 * group led by a name-only marker bean and ordered usable before unusable. Confirm sums the
 * discount of the adapter's selected coupons and hands the ids and total back through the
 * launching intent with RESULT_OK (-1).
 */
package com.ly.mycode.birdslife.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.SelectAdapter;
import com.ly.mycode.birdslife.dataBean.SelectCouponBean;
import com.ly.mycode.birdslife.dataBean.ShopCartBean;
import com.ly.mycode.birdslife.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SelectCouponActivity extends BaseCompatActivity {


    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;

    /**
     * The same list instance given to SelectAdapter in initViews; getData refills it in place and
     * then tells the adapter, so it must not be reassigned.
     */
    private ArrayList<SelectCouponBean.ResultObjectBean> data = new ArrayList<>();
    private SelectAdapter selectAdapter;
    private ArrayList<ShopCartBean.ShopsBean> orderlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_coupon);
        ButterKnife.bind(this);
        // Each shop in this extra becomes one uplistBean holding its id and one goods entry per
        // cart item.
        orderlist = (ArrayList<ShopCartBean.ShopsBean>) getIntent().getSerializableExtra("orders");
        for (ShopCartBean.ShopsBean bean : orderlist) {
            uplistBean uplistBean = new uplistBean();
            ArrayList<uplistBean.GoodsBean> upitemlist = new ArrayList<>();
            for (ShopCartBean.ShopsBean.CartItemsBean cartItemsBean : bean.getCartItems()) {
                uplistBean.GoodsBean itembean = new uplistBean.GoodsBean();
                itembean.setId(cartItemsBean.getGoodsId());
                // Quantity is sent as text, e.g. a quantity of 2 becomes "2".
                itembean.setNumber(cartItemsBean.getQuantity() + "");
                upitemlist.add(itembean);
            }
            uplistBean.setShopId(bean.getId());
            uplistBean.setGoods(upitemlist);
            upList.add(uplistBean);
        }
        // initViews has to run before getData so the adapter exists when the response is handled.
        initViews();
        getData();
    }

    private void initViews() {
        // The adapter gets the order price from the "price" extra, 0 when absent.
        selectAdapter = new SelectAdapter(this, data, getIntent().getDoubleExtra("price", 0));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);
        listView.setAdapter(selectAdapter);
    }

    /**
     * Filled in onCreate before getData serialises it as the "orders" field.
     */
    private ArrayList<uplistBean> upList = new ArrayList<>();

    /**
     * 查询优惠券列表
     */
    private void getData() {
        getLoadingProgressDialog().setLoadingText("请稍候~");
        getLoadingProgressDialog().show();
        // The dialog is shown first, so the offline branch must dismiss it itself; no request
        // means onFinished never runs.
        if (!CommonUtils.checkNetWorkStatus(this)) {
            getLoadingProgressDialog().dismiss();
            showToast("请检查网络");
        } else {
            RequestParams requestParams = new RequestParams("https://m.shop.example/api/coupon/v1/selectCoupon");
            Map<String, Object> map = new HashMap<>();
            map.put("token", dpf.getStringSharedDatas("token", ""));
            // Gson writes this as an array of objects with shopId and goods, each goods entry
            // holding id and number.
            map.put("orders", upList);
            String body = new Gson().toJson(map);
            requestParams.setBodyContent(body);
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("选择优惠券成功", result);
                    SelectCouponBean response = new Gson().fromJson(result, new TypeToken<SelectCouponBean>() {
                    }.getType());
                    if (response.getResultCode().equals("SUCCESS")) {
                        data.clear();
                        ArrayList<SelectCouponBean.ResultObjectBean> unuselist = new ArrayList<>();
                        ArrayList<SelectCouponBean.ResultObjectBean> tongyongUnuselist = new ArrayList<>();
                        ArrayList<SelectCouponBean.ResultObjectBean> dianpuUnuselist = new ArrayList<>();
                        // Marker beans with only a name set; each is added once, just before the
                        // first coupon of its group.
                        SelectCouponBean.ResultObjectBean title1bean = new SelectCouponBean.ResultObjectBean();
                        title1bean.setName("title1");
                        SelectCouponBean.ResultObjectBean title2bean = new SelectCouponBean.ResultObjectBean();
                        title2bean.setName("title2");
                        for (SelectCouponBean.ResultObjectBean bean : response.getResultObject()) {
                            // Only a sign of "usable" counts as usable; a null or any other sign
                            // puts the coupon in the unusable list.
                            if (bean.getSign() != null && bean.getSign().equals("usable")) {
                                data.add(bean);
                            } else {
                                unuselist.add(bean);
                            }
                        }
                        // Usable coupons are grouped first so they come before unusable ones in
                        // each group, e.g. [shop A unusable, platform usable, shop B usable] ends
                        // as [title1, platform, title2, shop B, shop A].
                        for (SelectCouponBean.ResultObjectBean bean : data) {
                            if (bean.getShopName().equals("平台通用优惠券")) {
                                if (tongyongUnuselist.size() == 0) {
                                    tongyongUnuselist.add(title1bean);
                                }
                                tongyongUnuselist.add(bean);
                            } else {
                                if (dianpuUnuselist.size() == 0) {
                                    dianpuUnuselist.add(title2bean);
                                }
                                dianpuUnuselist.add(bean);
                            }
                        }
                        for (SelectCouponBean.ResultObjectBean bean : unuselist) {
                            // A coupon counts as platform-wide only when its shop name equals the
                            // platform coupon label; every other name goes to the shop group.
                            if (bean.getShopName().equals("平台通用优惠券")) {
                                if (tongyongUnuselist.size() == 0) {
                                    tongyongUnuselist.add(title1bean);
                                }
                                tongyongUnuselist.add(bean);
                            } else {
                                if (dianpuUnuselist.size() == 0) {
                                    dianpuUnuselist.add(title2bean);
                                }
                                dianpuUnuselist.add(bean);
                            }
                        }
                        // data was used as the usable list above, so it is cleared again before
                        // the two groups are joined into it.
                        data.clear();
                        data.addAll(tongyongUnuselist);
                        data.addAll(dianpuUnuselist);
                        // An empty result shows the empty view and leaves the adapter unrefreshed.
                        if (data.size() > 0) {
                            Log.i("选择优惠券长度", "" + data.size());
                            selectAdapter.updateDataSet();
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else if (response.getResultCode().equals("NO_DATA")) {
                        Toast.makeText(SelectCouponActivity.this, "暂无数据~", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SelectCouponActivity.this, "发生错误,请重试~", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("选择优惠券错误", ex.toString());
                    showToast("网络不给力，请稍后再试");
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

    @OnClick({R.id.backBtn, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.btn_confirm:
                // Each selected coupon adds its id and its discount, e.g. coupons worth 5.0 and
                // 10.0 give two ids and a disprice of 15.0; with nothing selected the caller gets
                // an empty list and 0.
                ArrayList<String> ids = new ArrayList<>();
                double disprice=0;
                for (SelectCouponBean.ResultObjectBean bean : selectAdapter.getSelectedItem()) {
                    ids.add(bean.getId());
                    disprice+=bean.getDiscountPrice();
                }
                // Reuses the launching intent, so its original extras such as orders and price go
                // back along with the result.
                Intent it=getIntent();
                it.putExtra("couponIds",ids);
                it.putExtra("disprice",disprice);
                setResult(-1,it);
                finish();
                break;
        }
    }

    /**
     * Request body for one shop; Gson uses the field names shopId and goods as the JSON keys.
     */
    public static class uplistBean {


        /**
         * shopId : 593ae19c36f2775b76dcd00a
         * goods : [{"id":"594109162c6c99228290ed46","number":"2"}]
         */

        private String shopId;
        private List<GoodsBean> goods;

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        /**
         * One cart item in the request: the goods id and its quantity as a string.
         */
        public static class GoodsBean {
            /**
             * id : 594109162c6c99228290ed46
             * number : 2
             */

            private String id;
            private String number;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }
        }
    }
}
