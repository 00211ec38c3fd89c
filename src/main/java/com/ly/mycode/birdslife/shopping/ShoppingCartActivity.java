/*
 * Shows the signed-in user's shopping cart as a list of shops, each holding cart items, and lets
 * the user check items, change quantities, delete checked items and go to checkout. The shared
 * dataList is the single model: the adapter renders it, the selection and quantity callbacks flip
 * its checked flags and quantities, and setTotalPayMoneys recomputes the bottom-bar total from it
 * after every change. Four server calls (load cart, update quantity, delete items, get order
 * offers) each check login and network first, show the loading dialog, post a JSON body carrying
 * the stored token, and dismiss the dialog in onFinished. A successful delete or payment result
 * triggers a fresh load.
 */
package com.ly.mycode.birdslife.shopping;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.CartAdapter;
import com.ly.mycode.birdslife.adapter.CartItemAdapter;
import com.ly.mycode.birdslife.dataBean.GetPresentsByOrderBean;
import com.ly.mycode.birdslife.dataBean.ShopCartBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.DialogHelper;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.view.RichText;
import com.orhanobut.logger.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Receives shop-level and item-level selection and quantity events from the adapters through the
 * two listener interfaces, so all model changes happen here and not inside the adapters.
 */
public class ShoppingCartActivity extends BaseCompatActivity implements CartAdapter.onSelectedAllLinstener, CartItemAdapter.onSubItemSelectedLinstener {
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.custom_view)
    XRefreshView refreshView;
    @BindView(R.id.editTv)
    TextView editTv;
    @BindView(R.id.selectAllTv)
    RichText selectAllTv;
    @BindView(R.id.jieSuanTv)
    TextView jieSuanTv;
    @BindView(R.id.jsMoneyTv)
    TextView jsMoneyTv;
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @BindView(R.id.bottomEditLayout)
    RelativeLayout bottomEditLayout;

    /**
     * Static so a new instance of this screen restores the pull-to-refresh time shown by the
     * previous load; it is written in the load callback's onFinished and read in initView.
     */
    public static long lastRefreshTime;
    /**
     * Created in initView; it is given the same dataList instance, so in-place changes to that
     * list are what it displays after notifyDataSetChanged.
     */
    private CartAdapter cartAdapter;
    /**
     * One entry per shop, each with its cart items; cleared and refilled in place on each
     * successful load so the adapter's reference stays valid.
     */
    private List<ShopCartBean.ShopsBean> dataList = new ArrayList<>();
    /**
     * Set by the delete request's onSuccess or onError and read in its onFinished to decide
     * whether to reload the cart.
     */
    private boolean requestSuccessed;//删除

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initView and bindView, because both use the bound
        // views; the first load is started last so the adapter and refresh view already exist when
        // its callbacks run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        ButterKnife.bind(this);
        initData();
        initView();
        bindView();
        getCartProductList();
    }

    private void initData() {

    }

    private void initView() {
        // The activity registers itself for both shop-level and item-level events before the
        // adapter is attached to the list.
        cartAdapter = new CartAdapter(this);
        cartAdapter.setDataList(dataList);
        cartAdapter.setOnSelectedAllLinstener(this);
        cartAdapter.setOnSubItemSelectedLinstener(this);
        listView.setAdapter(cartAdapter);


        // Only pull-to-refresh is used; pull-up loading is disabled, and a refresh simply reloads
        // the whole cart.
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(false);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                getCartProductList();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more has no data source here; if it is triggered, the footer is just
                // stopped after 2000 ms.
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
    }

    private void bindView() {
        //编辑
        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label doubles as the mode flag: "编辑" (edit) switches to edit mode and shows
                // the delete bar, any other text switches back and hides it.
                if ("编辑".equals(editTv.getText().toString())) {
                    editTv.setText("完成");
                    bottomEditLayout.setVisibility(View.VISIBLE);
                } else {
                    editTv.setText("编辑");
                    bottomEditLayout.setVisibility(View.GONE);
                }
            }
        });
        //结算
        jieSuanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects every shop that has at least one checked item; the inner break adds
                // each shop once, even when several of its items are checked. Shops with a null
                // item list are skipped, which getPresentsByOrder depends on, since it does not
                // check for null.
                ArrayList<ShopCartBean.ShopsBean> selList = new ArrayList<ShopCartBean.ShopsBean>();
                for (ShopCartBean.ShopsBean tmpBean : dataList) {
                    List<ShopCartBean.ShopsBean.CartItemsBean> goodsList = tmpBean.getCartItems();
                    if (goodsList != null) {
                        for (ShopCartBean.ShopsBean.CartItemsBean gdBean : goodsList) {
                            if (gdBean.isChecked()) {
                                selList.add(tmpBean);
                                break;
                            }
                        }
                    }
                }
                // With nothing checked no request is sent; otherwise the whole shop beans are
                // passed on, and getPresentsByOrder keeps only their checked items.
                if (selList.size() <= 0)
                    showToast("请选择商品！");
                else {
                    getPresentsByOrder(selList);
                }
            }
        });
        //全选
        selectAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The select-all state lives in the view's tag as "0" or "1", so the view must
                // already carry a non-null tag before the first click. Clicking flips the tag and
                // icon and sets every shop and, through setChildsChecked, its items to the new
                // state.
                String tag = selectAllTv.getTag().toString();
                if ("0".equals(tag)) {
                    selectAllTv.setTag("1");
                    selectAllTv.setDrawableSrc(ShoppingCartActivity.this, R.mipmap.img_cart_checked);
                    //全选
                    for (ShopCartBean.ShopsBean cartBean : dataList) {
                        cartBean.setChecked(true);
                        cartBean.setChildsChecked(true);
                    }
                    cartAdapter.notifyDataSetChanged();
                } else {
                    selectAllTv.setTag("0");
                    selectAllTv.setDrawableSrc(ShoppingCartActivity.this, R.mipmap.img_cart_default);
                    //取消全选
                    for (ShopCartBean.ShopsBean cartBean : dataList) {
                        cartBean.setChecked(false);
                        cartBean.setChildsChecked(false);
                    }
                    cartAdapter.notifyDataSetChanged();
                }
                //计算金额
                setTotalPayMoneys();
            }
        });
    }

    @Override
    public void onSelectedAll(int position) {
        // Toggles one shop: the shop and its items take the opposite of the shop's current checked
        // flag. For example, a checked shop becomes unchecked along with all its items, even if
        // only some were checked before. Out-of-range positions are ignored.
        if (position >= 0 && position < dataList.size()) {
            boolean checked = dataList.get(position).isChecked();
            dataList.get(position).setChecked(!checked);
            dataList.get(position).setChildsChecked(!checked);
            cartAdapter.notifyDataSetChanged();

            setTotalPayMoneys();
        }
    }

    @Override
    public void onSubItemSelected(int parentIndex, int position) {
        if (parentIndex >= 0 && parentIndex < dataList.size()) {
            List<ShopCartBean.ShopsBean.CartItemsBean> itemList = dataList.get(parentIndex).getCartItems();
            if (itemList != null && position >= 0 && position < itemList.size()) {
                boolean checked = itemList.get(position).isChecked();
                // After toggling one item, the shop's own checked flag is recomputed from all of
                // its items: it is true only when every item is checked. For example, 2 of 3
                // checked leaves the shop unchecked, and 3 of 3 checks it.
                itemList.get(position).setChecked(!checked);
                //是否全选处理
                int selectedNums = 0;
                for (ShopCartBean.ShopsBean.CartItemsBean itemBean : itemList) {
                    if (itemBean.isChecked())
                        selectedNums++;
                }
                if (selectedNums == 0) {
                    dataList.get(parentIndex).setChecked(false);
                } else if (selectedNums == itemList.size()) {
                    dataList.get(parentIndex).setChecked(true);
                } else {
                    dataList.get(parentIndex).setChecked(false);
                }
                cartAdapter.notifyDataSetChanged();

                setTotalPayMoneys();
            }
        }
    }

    @Override
    public void onBuyNumChenged(int parentIndex, int position, boolean adding) {
        if (parentIndex >= 0 && parentIndex < dataList.size()) {
            List<ShopCartBean.ShopsBean.CartItemsBean> itemList = dataList.get(parentIndex).getCartItems();
            if (itemList != null && position >= 0 && position < itemList.size()) {
                int nums = itemList.get(position).getQuantity();
                if (adding) {
                    if (itemList.get(position).isLimited()) {
                        // A limited item stops at its limit: with limitedCount 3 and quantity 3,
                        // adding shows the per-person limit toast and returns without any change
                        // or request.
                        if (itemList.get(position).getLimitedCount() <= nums) {
                            showToast("每人限购" + itemList.get(position).getLimitedCount() + "件");
                            return;
                        }
                        nums++;
                    } else {
                        nums++;
                    }
                } else {
                    nums--;
                    // Quantity never drops below 1: decreasing from 1 would give 0, so the method
                    // returns before saving or sending anything.
                    if (nums < 1) {
                        return;
                    }
                }
                itemList.get(position).setQuantity(nums);
                cartAdapter.notifyDataSetChanged();

                setTotalPayMoneys();
                updateCartItemNums(parentIndex, position, nums);
            }
        }
    }

    @OnClick(R.id.CartDelTv)
    public void delCartItem(View view) {
        boolean hasSeled = false;
        for (ShopCartBean.ShopsBean shopsBean : dataList) {
            List<ShopCartBean.ShopsBean.CartItemsBean> itemsList = shopsBean.getCartItems();
            if (itemsList != null) {
                for (ShopCartBean.ShopsBean.CartItemsBean itemsBean : itemsList) {
                    if (itemsBean.isChecked()) {
                        hasSeled = true;
                        break;
                    }
                }
                if (hasSeled) break;
            }
        }
        if (!hasSeled) {
            showToast("请选择要删除的商品！");
            return;
        }
        DialogHelper.ConfirmHome(this, "提示：", "确定删除？", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteCartItems();
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    //设置应付总金额
    private void setTotalPayMoneys() {
        // Sums price times quantity and total quantity over checked items only; prices are strings
        // parsed with Double.valueOf, so a non-numeric price throws here. An empty dataList shows
        // zero directly.
        if (dataList.size() > 0) {
            double totals = 0.00f;
            int allNums = 0;
            for (ShopCartBean.ShopsBean cartBean : dataList) {
                List<ShopCartBean.ShopsBean.CartItemsBean> itemList = cartBean.getCartItems();
                if (itemList != null) {
                    for (ShopCartBean.ShopsBean.CartItemsBean subBean : itemList) {
                        if (subBean.isChecked()) {
                            totals += Double.valueOf(subBean.getPrice()) * subBean.getQuantity();
                            allNums += subBean.getQuantity();
                        }
                    }
                }
            }
            String tmp;
            // "#.00" always prints two decimals but drops a leading zero, so 0 becomes ".00" and
            // gets a "0" prepended. Example: price "19.90" × 2 plus "5.5" × 1 = 45.3, shown as
            // "￥45.30" with "结算(3)".
            DecimalFormat df = new DecimalFormat("#.00");
            tmp = df.format(totals);
            if (tmp != null && tmp.startsWith("."))
                tmp = "0" + tmp;
            jsMoneyTv.setText("￥" + tmp);
            jieSuanTv.setText("结算(" + allNums + ")");
        } else {
            jsMoneyTv.setText("￥0.00");
            jieSuanTv.setText("结算(0)");
        }
    }

    //获取购物车商品列表
    private void getCartProductList() {
        // Without a login the user is sent to the login flow and no request is made; without a
        // network only a toast is shown.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) mContext).intoLogin();
        } else {
            boolean isNetWorkConnected = CommonUtils.checkNetWorkStatus(this);
            if (!isNetWorkConnected) {
                showToast("请检查网络");
                return;
            }

            getLoadingProgressDialog().setLoadingText("请稍候...");
            getLoadingProgressDialog().show();
            // The body is a JSON object holding only the stored token; the cart is identified by
            // that token.
            RequestParams params = new RequestParams("https://m.shop.example/api/cart/v1/getCartProduct");
            Map<String, Object> map = new HashMap<>();
            map.put("token", dpf.getStringSharedDatas("token", ""));
            String body = new Gson().toJson(map);
            params.setBodyContent(body);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    String contentData = "";
                    String resultCode = "";
                    String errorMsg = "";
                    try {
                        JSONObject responObj = new JSONObject(result);
                        // resultCode defaults to "" and getString throws if the key is missing, so
                        // a malformed response falls through both branches below and shows nothing
                        // unless an errorMsg was already read.
                        resultCode = responObj.getString("resultCode");
                        errorMsg = responObj.optString("errorMsg");
                        contentData = responObj.optString("resultObject");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (resultCode.equals("SUCCESS")) {
                        // Only a non-null shops list replaces the model; a null list leaves the
                        // previous cart and total on screen.
                        ShopCartBean shopCartBean = new Gson().fromJson(contentData, ShopCartBean.class);
                        List<ShopCartBean.ShopsBean> shopsList = shopCartBean.getShops();
                        if (shopsList != null) {
                            dataList.clear();
                            dataList.addAll(shopsList);
                            cartAdapter.setDataList(dataList);

                            setTotalPayMoneys();
                        }
                    } else if (!TextUtils.isEmpty(errorMsg)) {
                        showToast(errorMsg);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    try {
                        // Only HttpException carries a server body. Any other Throwable fails this
                        // cast, goes to the catch below and gets the no-response toast.
                        HttpException httpException = (HttpException) ex;
                        String result = httpException.getResult();
                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        // An empty resultCode and any code other than "ERROR" both show the
                        // no-response toast. Only "ERROR" with errorCode -1 is treated as an
                        // expired login and opens LoginActivity with request code 901 and
                        // REORDER_TO_FRONT, so an existing login screen is brought forward.
                        if (TextUtils.isEmpty(response.getResultCode())) {
                            showToast("请求无响应，请检查网络");
                        } else if (response.getResultCode().equals("ERROR")) {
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
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Runs after success and after error alike, so the dialog and the refresh
                    // header are always closed. The refresh time is then saved to the static field
                    // for later instances.
                    getLoadingProgressDialog().dismiss();
                    refreshView.stopRefresh();
                    lastRefreshTime = refreshView.getLastRefreshTime();
                    refreshView.restoreLastRefreshTime(lastRefreshTime);
                }
            });
        }
    }

    //修改购物车商品数量
    private void updateCartItemNums(int parentIndex, int position, int goodNums) {
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) mContext).intoLogin();
        } else {
            boolean isNetWorkConnected = CommonUtils.checkNetWorkStatus(this);
            if (!isNetWorkConnected) {
                showToast("请检查网络");
                return;
            }

            getLoadingProgressDialog().setLoadingText("请稍候...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.shop.example/api/cart/v1/updateCartQuantity");
            Map<String, Object> map = new HashMap<>();
            map.put("token", dpf.getStringSharedDatas("token", ""));
            List<Map<String, Object>> cartItems = new ArrayList<>();
            Map<String, Object> itemMap = new HashMap<>();
            // Body shape: token plus a cartItems array holding one object with cartItemId and
            // quantity.
            itemMap.put("cartItemId", dataList.get(parentIndex).getCartItems().get(position).getId());
            itemMap.put("quantity", goodNums);
            cartItems.add(itemMap);
            map.put("cartItems", cartItems);

            String body = new Gson().toJson(map);
            params.setBodyContent(body);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    // Assumes the body parses into a ResponseMoudle with a non-null resultCode;
                    // any other code shows the server's errorMsg.
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    if (response.getResultCode().equals("SUCCESS")) {
                        showToast("数量修改成功！");
                    } else {
                        showToast(response.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    try {
                        HttpException httpException = (HttpException) ex;
                        String result = httpException.getResult();
                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        // Unlike the load call, there is no separate empty-code branch here, so a
                        // null resultCode throws and ends in the catch's no-response toast.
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

    //删除选中的商品
    private void deleteCartItems() {
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) mContext).intoLogin();
        } else {
            boolean isNetWorkConnected = CommonUtils.checkNetWorkStatus(this);
            if (!isNetWorkConnected) {
                showToast("请检查网络");
                return;
            }

            getLoadingProgressDialog().setLoadingText("请稍候...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.shop.example/api/cart/v1/deleteCartProduct");
            Map<String, Object> map = new HashMap<>();
            map.put("token", dpf.getStringSharedDatas("token", ""));
            List<String> cartItems = new ArrayList<>();
            for (ShopCartBean.ShopsBean shopsBean : dataList) {
                List<ShopCartBean.ShopsBean.CartItemsBean> itemsList = shopsBean.getCartItems();
                if (itemsList != null) {
                    for (ShopCartBean.ShopsBean.CartItemsBean itemsBean : itemsList) {
                        if (itemsBean.isChecked()) {
                            cartItems.add(itemsBean.getId());
                        }
                    }
                }
            }
            map.put("cartItemIds", cartItems);

            String body = new Gson().toJson(map);
            params.setBodyContent(body);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    if (response.getResultCode().equals("SUCCESS")) {
                        // The flag is set here rather than reloading at once, because onFinished,
                        // which xUtils calls after onSuccess or onError, is where the dialog is
                        // dismissed and the reload is started.
                        requestSuccessed = true;
                        showToast("删除成功！");
                    } else {
                        requestSuccessed = false;
                        showToast(response.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Cleared first so that any failure path, including one that throws inside the
                    // parsing below, prevents the reload in onFinished.
                    requestSuccessed = false;
                    ex.printStackTrace();
                    try {
                        HttpException httpException = (HttpException) ex;
                        String result = httpException.getResult();
                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        if (TextUtils.isEmpty(response.getResultCode())) {
                            showToast("请求无响应，请检查网络");
                        } else if (response.getResultCode().equals("ERROR")) {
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
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    getLoadingProgressDialog().dismiss();
                    // Reloading is what removes the deleted items from the screen; dataList is not
                    // edited locally, so on failure the checked items stay visible.
                    if (requestSuccessed) {
                        getCartProductList();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 100 marked RESULT_OK is handled, and only when it carries
        // payResult true; the cart is then reloaded. data must be non-null in that case, because
        // it is read without a check.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            boolean payResult = data.getBooleanExtra("payResult", false);
            if (payResult) {
                //支付成功，重刷数据
                getCartProductList();
            }
        }
    }

    /**
     * 获取订单相关优惠信息
     */
    private void getPresentsByOrder(final ArrayList<ShopCartBean.ShopsBean> orderList) {

        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseActivity) mContext).intoLogin();
        } else {
            boolean isNetWorkConnected = CommonUtils.checkNetWorkStatus(this);
            if (!isNetWorkConnected) {
                showToast("请检查网络");
                return;
            }

            getLoadingProgressDialog().setLoadingText("请稍候...");
            getLoadingProgressDialog().show();

            List<Map<String, Object>> cartItems = new ArrayList<>();
            // Builds one {"cartItemIds": [...]} entry per selected shop, in orderList order,
            // containing only that shop's checked item ids. Every shop here comes from the
            // checkout handler and therefore has a non-null item list.
            for (int i = 0; i < orderList.size(); i++) {
                ShopCartBean.ShopsBean shopsBean = orderList.get(i);
                List<String> proidList = new ArrayList<>();
                List<ShopCartBean.ShopsBean.CartItemsBean> itemsList = shopsBean.getCartItems();
                for (ShopCartBean.ShopsBean.CartItemsBean itemsBean : itemsList) {
                    if(itemsBean.isChecked()){
                        proidList.add(itemsBean.getId());
                    }
                }
                Map<String,Object> shopMap = new HashMap<>();
                shopMap.put("cartItemIds",proidList);
                cartItems.add(shopMap);
            }
            RequestParams params = new RequestParams("https://m.shop.example/api/order/v1/getPresentsByOrder");
            Map<String, Object> map = new HashMap<>();
            map.put("token", dpf.getStringSharedDatas("token", ""));
            map.put("cart", cartItems);
            String body = new Gson().toJson(map);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i(" lijian",result);
                    GetPresentsByOrderBean response = new Gson().fromJson(result, GetPresentsByOrderBean.class);
                    if (response.getResultCode().equals("SUCCESS")) {
                        Intent intent = new Intent(mContext, OrderSureActivity.class);
                        // The full shop beans are passed as the orderList extra, together with
                        // order type SHOP_ORDER_TYPES[3] and category "goodsCategory".
                        intent.putExtra("orderList", orderList);
                        intent.putExtra("orderType", OrderSureActivity.SHOP_ORDER_TYPES[3]);
                        intent.putExtra("categoryType","goodsCategory");
                        // A non-zero discountPrice wins over a gift: when both are present only
                        // the price discount is passed. A gift is passed only when discountPrice
                        // is 0 and the gift is non-null; when neither applies no discount extras
                        // are added.
                        if(response.getResultObject().getDiscountPrice()!=0||response.getResultObject().getGift()!=null){
                            if(response.getResultObject().getDiscountPrice()!=0){
                                intent.putExtra("discountType","price");
                                intent.putExtra("discountPrice",response.getResultObject().getDiscountPrice());
                            }
                            else {
                                intent.putExtra("discountType","gift");
                                intent.putExtra("gift",response.getResultObject().getGift());

                            }
                        }
                        startActivity(intent);

                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    try {
                        HttpException httpException = (HttpException) ex;
                        String result = httpException.getResult();
                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        // Same expired-login handling as the other requests; any other parse or
                        // cast failure falls to the catch and shows the no-response toast.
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
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Dismissing here covers success, error and the case where nothing is started
                    // because the code was not "SUCCESS".
                    getLoadingProgressDialog().dismiss();
                }
            });
        }

    }
}
