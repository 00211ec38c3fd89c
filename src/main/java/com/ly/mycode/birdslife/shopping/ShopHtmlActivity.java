/*
 * Shows one goods item as an in-app web page and lets the user pick a specification, add it to the
 * cart, buy it now, favourite it, share it, or open the shop or a customer-service chat. On create
 * it reads the goods fields from intent extras and fetches any missing ones by goods id. It then
 * loads either the specification and product data or, for reserve goods, the list of bookable
 * dates. A bottom dialog built on demand turns that data into radio groups. Shared fields
 * (goodsTypeBean, typeRadioGroupList, the dialog's price and stock views, goodKuCunNum) link the
 * dialog, the selection logic and the asynchronous callbacks, and each network call posts a
 * Gson-built JSON body through xUtils and handles the reply in a callback.
 */
package com.ly.mycode.birdslife.shopping;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.flyco.roundview.RoundTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.ContactsDetail;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.ZenpinAdapter;
import com.ly.mycode.birdslife.dataBean.GetProductPresentInfoBean;
import com.ly.mycode.birdslife.dataBean.GoodsTypeBean;
import com.ly.mycode.birdslife.dataBean.ReserveProductBean;
import com.ly.mycode.birdslife.dataBean.ServiceZoneBean;
import com.ly.mycode.birdslife.dataBean.ShopCartBean;
import com.ly.mycode.birdslife.dataBean.ShopGoodsResponBean;
import com.ly.mycode.birdslife.im.EcChatActivity;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.BaseBeanResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.PopSelectUtil;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.view.BaseWebView;
import com.ly.mycode.birdslife.view.FlowRadioGroup;
import com.ly.mycode.birdslife.view.GoodsRadioButton;
import com.ly.mycode.birdslife.view.NoScrollGridView;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements PopSelectUtil.PopselectedLintener so that the reserve-date picker opened from the
 * specification dialog reports the chosen date back through onItemSelected.
 */
public class ShopHtmlActivity extends BaseActivity implements PopSelectUtil.PopselectedLintener {

    @BindView(R.id.titleTv)
    TextView titleTv;
    /**
     * Shows the goods detail page; its chrome client set in initView drives pbBar from the page
     * load progress.
     */
    @BindView(R.id.webView)
    BaseWebView webView;
    @BindView(R.id.collectTv)
    TextView collectTv;
    @BindView(R.id.intoCarTv)
    TextView intoCarTv;
    @BindView(R.id.actAgreementPb)
    ProgressBar pbBar;

    /**
     * Sent as the key of the product, reserve, favourite, customer-service and date requests;
     * comes from the goodsId extra and is overwritten by getGoodsInfoById with the id the server
     * returns.
     */
    private String goodsId;
    private String goodsName;
    /**
     * Loaded in the web view with "&source=app" appended, and shared unchanged; while it is null
     * the share handler refuses to share.
     */
    private String goodsDetailUrl;
    private String goodsLogoUrl;
    private String categoryType;
    /**
     * Filled by getGoodsCustomer; while it is null the customer-service button does nothing.
     */
    private ContactsDetail customerInfo;
    private String shopId;
    private String shopName;
    private boolean isSelfSupport;//商品是否支持自提
    /**
     * Switches to the date-driven flow: the cart button starts disabled, specifications are loaded
     * per chosen date, and orders use the reserve order type.
     */
    private boolean isReserveGoods;
    private boolean isLimited;//该商品是否限购
    /**
     * Upper bound the plus button enforces on the buy count when isLimited is set; defaults to 1
     * when the extra is missing.
     */
    private int limitedCount;
    /**
     * Specification items, products, prices and stock of the goods. For reserve goods it is
     * replaced each time a date is chosen and set to null whenever no product data exists for the
     * date.
     */
    private GoodsTypeBean goodsTypeBean;
    /**
     * One entry per bookable date, filled by getGoodsReserveDate with only the date. Product data
     * and the fetched flag are cached on each entry later by addGoodDateProduct, so a date is
     * requested at most once while its result is cached.
     */
    private List<ReserveProductBean> reserveProductList;

    /**
     * One radio group per specification item, in the order the items were added to the dialog;
     * cleared when a dialog opens, when attributes are redrawn and when the dialog is dismissed.
     */
    private List<FlowRadioGroup> typeRadioGroupList = new ArrayList<>();
    /**
     * Attribute container of the dialog that is open now. It is set to null on dismiss, so a date
     * response that arrives later goes through addAttrsToView with null and draws nothing.
     */
    private LinearLayout goodArrtrLayout;
    /**
     * priceTv and stcckNumsTv are rebound each time the dialog opens. updateStockAndPrice writes
     * to them, so it may only run after showShopAttrSelectPopWindow has bound them.
     */
    private TextView priceTv;
    private TextView stcckNumsTv;
    /**
     * cuxiaoLayout, statusTv, manjianTv and zengpinGird belong to the promotion section of the
     * dialog and are filled only when a fully matched product carries a present.
     */
    LinearLayout cuxiaoLayout;
    private RoundTextView statusTv;
    private TextView manjianTv;
    private NoScrollGridView zengpinGird;
    private ZenpinAdapter zenpinAdapter;

    /**
     * Stock of the current selection: the exact product's stock, the summed stock of partly
     * matched products, or 0. The dialog's submit check refuses any buy count above it.
     */
    private int goodKuCunNum = 0;
    /**
     * Built by intoShopOrder. When the product has a present it is launched only from the
     * getPresentInfoByProduct callback, which first adds the discount extras to this same intent.
     */
    Intent orderSureIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView must read the extras before the collected check, the customer
        // query and the goods requests, because all of them send goodsId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_html);
        ButterKnife.bind(this);

        initView();
        // The favourite state is only queried for a logged-in user, because the request sends the
        // stored token.
        if (NetRequestUtils.checkIsLogined()) {
            checkGoodIsCollected();
        }
        getGoodsCustomer();

        // With a goods id present but any of detail URL, shop id, category type or shop name
        // missing, the full goods record is fetched first. Its callback then starts the date or
        // specification request itself, so only one branch runs here.
        if (!TextUtils.isEmpty(goodsId) && (TextUtils.isEmpty(goodsDetailUrl) || TextUtils.isEmpty(shopId) || TextUtils.isEmpty
                (categoryType) || TextUtils.isEmpty(shopName))) {
            getGoodsInfoById();
        } else {
            if (isReserveGoods) {
                getGoodsReserveDate();
            } else {
                getGoodsTypes();
            }
        }
    }

    private void initView() {
        // Hides the progress bar once loading reaches 100 and shows it again for any later load
        // below 100, e.g. progress 40 makes it visible at 40, then 100 hides it.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress >= 100) {
                    pbBar.setVisibility(View.GONE);
                } else {
                    if (pbBar.getVisibility() == View.GONE) {
                        pbBar.setVisibility(View.VISIBLE);
                    }

                    pbBar.setProgress(newProgress);
                }
            }
        });

        // All goods fields start from the extras; missing booleans default to false and
        // limitedCount defaults to 1.
        if (getIntent().getExtras() != null) {
            goodsDetailUrl = getIntent().getStringExtra("detailUrl");
            goodsId = getIntent().getStringExtra("goodsId");
            shopId = getIntent().getStringExtra("shopId");
            shopName = getIntent().getStringExtra("shopName");
            goodsLogoUrl = getIntent().getStringExtra("image");
            isReserveGoods = getIntent().getBooleanExtra("isReserve", false);
            categoryType = getIntent().getStringExtra("categoryType");
            goodsName = getIntent().getStringExtra("goodsName");
            isLimited = getIntent().getBooleanExtra("isLimited",false);
            limitedCount = getIntent().getIntExtra("limitedCount",1);
            isSelfSupport = getIntent().getBooleanExtra("selfSupport", false);
        }
        if (!TextUtils.isEmpty(goodsDetailUrl)) {
            // The parameter is appended with '&', so the detail URL is expected to carry a query
            // string already; an empty URL loads nothing until getGoodsInfoById supplies one.
            webView.loadUrl(goodsDetailUrl + "&source=app");
        }
        // Reserve goods cannot go into the cart; for other goods getGoodsTypes may still disable
        // the button when the goods turn out to be presell.
        intoCarTv.setEnabled(isReserveGoods ? false : true);
    }

    //获取产品信息
    private void getGoodsTypes() {
        // Loads the specification items and products into goodsTypeBean; the dialog can only be
        // opened for non-reserve goods once this has succeeded.
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("正在请求...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.shop.example/api/product/v1/product");
        Map<String, String> map = new HashMap<>();
        map.put("goodsId", goodsId);
        String body = new Gson().toJson(map);
        Logger.d(body);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                // The empty defaults mean a reply that fails to parse falls through to the else
                // branch and shows the empty error message.
                String resultCode = "";
                String contentData = "";
                String errorMsg = "";
                try {
                    JSONObject responObj = new JSONObject(result);
                    resultCode = responObj.getString("resultCode");
                    errorMsg = responObj.optString("errorMsg");
                    contentData = responObj.optString("resultObject");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (resultCode.equals("SUCCESS")) {
                    goodsTypeBean = new Gson().fromJson(contentData, GoodsTypeBean.class);
                    // A presell flag of 1 disables the cart button; the same flag later makes
                    // prices come from getPresellPrice instead of getPrice.
                    intoCarTv.setEnabled(goodsTypeBean.getPresellFlag() == 1 ? false : true);
                } else {
                    showToast(errorMsg);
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
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    //查询预定的可用日期
    private void getGoodsReserveDate() {
        // Fetches the bookable dates for reserve goods; addToCar and doBuyGoods refuse to open the
        // dialog for reserve goods until this list exists.
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("正在请求...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.shop.example/api/reserve/v1/rules");
        Map<String, String> map = new HashMap<>();
        map.put("goodsId", goodsId);
        String body = new Gson().toJson(map);
        Logger.d(body);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                try {
                    JSONObject responObj = new JSONObject(result);
                    if (responObj.getString("resultCode").equals("SUCCESS")) {
                        JSONObject contentObj = responObj.getJSONObject("resultObject");
                        JSONArray contentAry = contentObj.getJSONArray("reserveDateList");

                        // Reusing and clearing the list drops every cached product result, so each
                        // date is requested again after a reload.
                        if (reserveProductList == null) {
                            reserveProductList = new ArrayList<>();
                        } else {
                            reserveProductList.clear();
                        }
                        // Each array element is a date string; e.g. two dates give two beans with
                        // no product data and the fetched flag unset.
                        for (int i = 0; i < contentAry.length(); i++) {
                            ReserveProductBean reserveProductBean = new ReserveProductBean();
                            reserveProductBean.setReserveDate(contentAry.getString(i));
                            reserveProductList.add(reserveProductBean);
                        }
                    } else {
                        String errorMsg = responObj.optString("errorMsg");
                        showToast(errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("数据解析错误");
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
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    //添加到购物车
    private void doGoodsCarSubmit(int goodsNum, String productId) {
        // Adds the chosen product to the cart; a user who is not logged in is sent to login
        // instead, and nothing is posted without a network.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseActivity) mContext).intoLogin();
            return;
        } else if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }

        getLoadingProgressDialog().setLoadingText("正在处理...");
        getLoadingProgressDialog().show();

        RequestParams params = new RequestParams("https://m.shop.example/api/cart/v1/addCart");
        Map<String, Object> map = new HashMap<>();
        // The stored token identifies the user; quantity is the buy count from the dialog and
        // productId the id of the selected product, not the goods id.
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("quantity", goodsNum);
        map.put("productId", productId);
        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    showToast("添加购物车成功！");
                } else {
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    // A non-HTTP error fails this cast and gets the no-response toast below.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    // The error body is parsed as a ResponseMoudle; an empty result code falls to
                    // the no-response toast instead of reading the error code.
                    if (!TextUtils.isEmpty(response.getResultCode()) && response.getResultCode().equals("ERROR")) {
                        // Error code -1 opens LoginActivity with request code 901;
                        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing login screen in the
                        // task to the front rather than stacking a new one.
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

    //显示商品规格选择框
    private void showShopAttrSelectPopWindow(final boolean isAddIntoCart) {
        // Builds the bottom dialog used by both the cart and buy buttons; isAddIntoCart picks
        // which of the two the submit button performs.
        typeRadioGroupList.clear();

        final Dialog mDialog;
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.shop_attr_select_popbg, null);
        final Button submitTv = (Button) root.findViewById(R.id.okBtn);
        final LinearLayout attrLayout = (LinearLayout) root.findViewById(R.id.attrLayout);
        final ImageView closeImgv = (ImageView) root.findViewById(R.id.closeImgv);
        final LinearLayout ydDateLayout = (LinearLayout) root.findViewById(R.id.ydDateLayout);
        final LinearLayout ydLayout = (LinearLayout) root.findViewById(R.id.ydLayout);
        final ImageView addImgv = (ImageView) root.findViewById(R.id.numRightImgv);
        final ImageView descImgv = (ImageView) root.findViewById(R.id.numLeftImgv);
        final TextView buyNumsTv = (TextView) root.findViewById(R.id.buyNumsTv);
        final TextView ydTimeTv = (TextView) root.findViewById(R.id.yudingTimeTv);
        // These views are stored in fields rather than locals so that updateStockAndPrice and the
        // asynchronous date callback can update the dialog that is currently open.
        cuxiaoLayout = (LinearLayout) root.findViewById(R.id.layout_cuxiao);
        statusTv = (RoundTextView) root.findViewById(R.id.tv_status);
        manjianTv = (TextView) root.findViewById(R.id.tv_manjian);
        zengpinGird = (NoScrollGridView) root.findViewById(R.id.gird_zengpin);
        TextView tvQuota = (TextView) root.findViewById(R.id.tv_quota);
        final SimpleDraweeView smallImgv = (SimpleDraweeView) root.findViewById(R.id.smallImgv);
        priceTv = (TextView) root.findViewById(R.id.priceTv);
        stcckNumsTv = (TextView) root.findViewById(R.id.stockNumTv);

        // Stored before attributes are drawn so that a date response arriving while this dialog is
        // open redraws into it.
        goodArrtrLayout = attrLayout;
        // Reserve goods show the date row and start with no specification data, forcing a date
        // choice in each new dialog before any product can be selected.
        if (isReserveGoods) {
            ydLayout.setVisibility(View.VISIBLE);
            goodsTypeBean = null;
        } else {
            addAttrsToView(attrLayout);
        }

        // Shows the per-person limit, e.g. a limitedCount of 3 is shown in the quota text as 3
        // pieces.
        if(isLimited){
            tvQuota.setVisibility(View.VISIBLE);
            tvQuota.setText("每人限购"+limitedCount+"件");
        } else {
            tvQuota.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(goodsLogoUrl)) {
            Phoenix.with(smallImgv).load(goodsLogoUrl);
        }

        ydDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date picker opens only once the date list has loaded; it lists the dates in
                // list order, so a picked position maps to the same index in reserveProductList.
                if (reserveProductList != null) {
                    List<String> nameList = new ArrayList<>();
                    for (ReserveProductBean ydBean : reserveProductList) {
                        nameList.add(ydBean.getReserveDate());
                    }

                    // The ids are null, and the picked text is written into ydTimeTv through
                    // onItemSelected.
                    new PopSelectUtil(ShopHtmlActivity.this).setDatas(nameList).setIds(null).setTargV(ydTimeTv).setSelectedLintener
                            (ShopHtmlActivity.this).showPopWindow();
                }
            }
        });

        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without specification data no order is possible. For reserve goods a toast is
                // shown only when the chosen date was already fetched and has no product;
                // otherwise nothing happens.
                if (goodsTypeBean == null) {
                    if (isReserveGoods && reserveProductList != null) {
                        for (ReserveProductBean pdBeanTmp : reserveProductList) {
                            if (ydTimeTv.getText().toString().equals(pdBeanTmp.getReserveDate())) {
                                if (pdBeanTmp.isHavePDInfo()) {
                                    showToast("本日无可预订商品，请另选日期！");
                                }
                            }
                        }
                    } else {
                        showToast("请选择品规格！");
                    }
                } else {
                    // An exact match across all groups wins. Goods with products but no
                    // specification items fall back to the product flagged default.
                    GoodsTypeBean.ProductsBean selProduct = getSelectedProduct();
                    if (selProduct == null && goodsTypeBean.getProducts() != null && (goodsTypeBean.getSpecificationItems() == null || goodsTypeBean.getSpecificationItems().size() <= 0)) {
                        selProduct = getDefaultProduct();
                    }

                    if (selProduct != null) {
                        // The buy count is read back from the text view that the plus and minus
                        // buttons keep as a plain integer.
                        int buyNums = Integer.valueOf(buyNumsTv.getText().toString());
                        // Compares with the stock computed for the current selection, e.g. 5
                        // requested against 3 in stock shows the stock toast and keeps the dialog
                        // open.
                        if (buyNums > goodKuCunNum) {
                            showToast("库存不足！");
                        } else {
                            if (isAddIntoCart) {        //添加到购物车
                                doGoodsCarSubmit(buyNums, selProduct.getId());
                            } else {  //立即购买
                                String orderType;
                                // Reserve goods use index 2 of OrderSureActivity.SHOP_ORDER_TYPES
                                // and other goods index 0; the date text is passed either way.
                                if (isReserveGoods) {
                                    orderType = OrderSureActivity.SHOP_ORDER_TYPES[2];
                                } else {
                                    orderType = OrderSureActivity.SHOP_ORDER_TYPES[0];
                                }
                                intoShopOrder(selProduct, buyNums, orderType, ydTimeTv.getText().toString());
                            }
                            // The dialog closes only after a valid product and count were
                            // submitted; every failed check above leaves it open.
                            mDialog.dismiss();
                        }
                    } else {
                        showToast("请选择正确的商品规格！");
                    }
                }
            }
        });
        closeImgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        addImgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int nums;

                nums = Integer.valueOf(buyNumsTv.getText().toString());
                // With a limit, the count stops at limitedCount, e.g. a limit of 2 goes 1 to 2 and
                // the next tap only shows the limit toast; without a limit it just grows by one.
                if(isLimited){
                    if(nums>=limitedCount){
                        showToast("每人限购"+limitedCount+"件");
                        buyNumsTv.setText(String.valueOf(nums));
                    } else {
                        nums += 1;
                        buyNumsTv.setText(String.valueOf(nums));
                    }
                } else {
                    nums += 1;
                    buyNumsTv.setText(String.valueOf(nums));

                }

            }
        });
        descImgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int nums;

                nums = Integer.valueOf(buyNumsTv.getText().toString());
                // The count never drops below 1; a tap at 1 rewrites 1.
                if (nums <= 1) {
                    nums = 1;
                } else {
                    nums -= 1;
                }
                buyNumsTv.setText(String.valueOf(nums));
            }
        });

        //对话框消失事件
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing these shared fields stops late callbacks and updateStockAndPrice paths
                // from touching views of a closed dialog.
                goodArrtrLayout = null;
                typeRadioGroupList.clear();
            }
        });

        mDialog.setContentView(root);
        Window dialogWindow = mDialog.getWindow();
        // The dialog sits at the bottom, spans the full screen width and takes 70 percent of the
        // height, e.g. 1920 pixels high gives 1344.
        dialogWindow.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // A negative y offset with bottom gravity moves the window 20 pixels further down.
        lp.y = -20; // 新位置Y坐标

        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        int screnH = getResources().getDisplayMetrics().heightPixels;
        lp.height = (int) (screnH * 0.7); // 高度
        dialogWindow.setAttributes(lp);
        mDialog.show();
    }

    //添加规格内容
    public void addAttrsToView(LinearLayout rootLayout) {
        // Redraws the specification groups inside rootLayout from goodsTypeBean; a null layout, as
        // after dismiss, makes the call a no-op.
        if (rootLayout != null) {
            // Old buttons and groups are dropped first so that a new date or product set never
            // mixes with the previous one.
            rootLayout.removeAllViews();
            typeRadioGroupList.clear();

            // With no data, reserve goods blank the price and stock and reset goodKuCunNum to 0,
            // so the submit check cannot pass.
            if (goodsTypeBean == null) {
                if (isReserveGoods) {
                    stcckNumsTv.setText(" ");
                    priceTv.setText(" ");
                    goodKuCunNum = 0;
                }
            } else {
                List<GoodsTypeBean.SpecificationItemsBean> speciList = goodsTypeBean.getSpecificationItems();
                // Each specification item becomes one inflated row holding a FlowRadioGroup with
                // one button per entry.
                if (speciList != null && speciList.size() > 0) {
                    for (GoodsTypeBean.SpecificationItemsBean speciItemBean : speciList) {
                        String attrName = speciItemBean.getName();
                        List<GoodsTypeBean.SpecificationItemsBean.EntriesBean> valueList = speciItemBean.getEntries();

                        View rootV = View.inflate(this, R.layout.shop_attr_gg, null);
                        TextView attrNameTv = (TextView) rootV.findViewById(R.id.attrNameTv);
                        final FlowRadioGroup radioGroup = (FlowRadioGroup) rootV.findViewById(R.id.ggRadioGroup);

                        attrNameTv.setText(attrName);

                        for (int i = 0; i < valueList.size(); i++) {
                            GoodsRadioButton radioBtn = new GoodsRadioButton(this);
                            setRaidBtnAttribute(radioBtn, valueList.get(i));

                            radioGroup.addView(radioBtn);
                            // The margins are applied after addView, on the layout params
                            // setRaidBtnAttribute assigned, giving 24dp to the right and 7dp below
                            // each button.
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) radioBtn.getLayoutParams();
                            layoutParams.setMargins(0, 0, dp2px(24), dp2px(7));
                            radioBtn.setLayoutParams(layoutParams);
                        }

                        rootLayout.addView(rootV);
                        typeRadioGroupList.add(radioGroup);
                    }

                    // Defaults are checked before setRadioEvent attaches listeners, so those
                    // checks do not trigger the listener; price and stock are refreshed once
                    // explicitly instead.
                    setDefaulTypes();
                    updateStockAndPrice();
                    setRadioEvent();
                } else {
                    // Without specification items there is nothing to choose, and
                    // updateStockAndPrice shows the default product's price and stock.
                    updateStockAndPrice();
                }
            }
        }
    }

    //设置选择项样式
    private void setRaidBtnAttribute(GoodsRadioButton codeBtn, GoodsTypeBean.SpecificationItemsBean.EntriesBean entriesBean) {
        // Styles one specification button and ties it to its entry: the entry id serves as both
        // view id and type id.
        if (codeBtn != null) {
            codeBtn.setBackgroundResource(R.drawable.shop_attr_item_bg);
            codeBtn.setTextColor(getResources().getColorStateList(R.color.shop_attr_item_text_color));
            codeBtn.setButtonDrawable(null);
            // The view id is the entry id. Checked ids are later read back through
            // getCheckedRadioButtonId and compared with spec value ids.
            codeBtn.setId(entriesBean.getId());
            codeBtn.setTypeId(entriesBean.getId());
            // canSelected keeps the server's selectable flag so later enabling never revives an
            // entry the server marked unavailable.
            codeBtn.setCanSelected(entriesBean.isIsSelected());
            codeBtn.setText(entriesBean.getValue());

            codeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_small));
            codeBtn.setPadding(dp2px(15), dp2px(3), dp2px(15), dp2px(2));
            codeBtn.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT);
            codeBtn.setLayoutParams(rlp);

            // Unselectable entries start disabled; selectable ones keep the default enabled state.
            if (!entriesBean.isIsSelected()) {
                codeBtn.setEnabled(false);
            }
        }
    }

    //设置默认选项
    private void setDefaulTypes() {
        // Pre-checks the buttons of the first product flagged default and then narrows the other
        // groups to values that co-occur with each checked value.
        List<GoodsTypeBean.ProductsBean> productsList = goodsTypeBean.getProducts();
        if (productsList != null && productsList.size() > 0) {
            GoodsTypeBean.ProductsBean defaultType = null;
            for (GoodsTypeBean.ProductsBean tmpProduct : productsList) {
                if (tmpProduct.isIsDefault()) {
                    defaultType = tmpProduct;
                    break;
                }
            }
            if (defaultType != null) {
                List<GoodsTypeBean.ProductsBean.SpecificationValuesBean> speciValueList = defaultType.getSpecificationValues();
                if (speciValueList != null) {
                    for (GoodsTypeBean.ProductsBean.SpecificationValuesBean speciValueBean : speciValueList) {
                        FlowRadioGroup selRadioGroup = null;
                        for (FlowRadioGroup radioGroup : typeRadioGroupList) {
                            GoodsRadioButton selRadioBtn = null;
                            // Finds the group holding a button whose type id equals the default
                            // value's id; only the first such group is used.
                            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                                GoodsRadioButton goodRadioBtn = (GoodsRadioButton) radioGroup.getChildAt(i);
                                if (goodRadioBtn.getTypeId() == speciValueBean.getId()) {
                                    selRadioBtn = goodRadioBtn;
                                    break;
                                }
                            }
                            if (selRadioBtn != null) {
                                // A default value whose entry is not selectable is located but
                                // left unchecked.
                                if (selRadioBtn.isCanSelected()) {
                                    selRadioBtn.setEnabled(true);
                                    selRadioBtn.setChecked(true);
                                }

                                selRadioGroup = radioGroup;
                                break;
                            }
                        }

                        // Each call recomputes every selectable button outside that value's group,
                        // so a later default value overrides an earlier one for the groups it
                        // touches; a value found in no group passes null and touches all groups.
                        setOtherRadioGroupCheckState(speciValueBean.getId(), selRadioGroup);
                    }
                }
            }
        }
    }

    //更新规格选中状态
    private void setOtherRadioGroupCheckState(long seledId, FlowRadioGroup selRadioGroup) {
        // Enables selectable buttons in the other groups that appear together with seledId in some
        // product and disables those that do not; buttons the server marked unselectable are left
        // as they are.
        for (FlowRadioGroup radioGroup : typeRadioGroupList) {
            if (selRadioGroup != radioGroup) {
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    GoodsRadioButton radioBtn = (GoodsRadioButton) radioGroup.getChildAt(i);
                    if (radioBtn.isCanSelected()) {
                        boolean haveTheType = isHaveThisType(seledId, radioBtn.getTypeId());
                        if (haveTheType) {
                            if (radioBtn.isCanSelected()) {
                                radioBtn.setEnabled(true);
                            }
                        } else {
                            radioBtn.setEnabled(false);
                        }
                    }
                }
            }
        }
    }

    //判断选择的规格 是否 包含其他被选中
    private boolean isHaveThisType(long id1, long id2) {
        // Reports whether at least one product contains both spec values. Each value in a product
        // that equals either id adds one, e.g. a product with values [10, 20] checked for 10 and
        // 20 counts 2 and returns true.
        List<GoodsTypeBean.ProductsBean> prodctList = goodsTypeBean.getProducts();
        boolean haved = false;
        for (GoodsTypeBean.ProductsBean productsBean : prodctList) {
            int nums = 0;
            List<GoodsTypeBean.ProductsBean.SpecificationValuesBean> valuesList = productsBean.getSpecificationValues();
            for (GoodsTypeBean.ProductsBean.SpecificationValuesBean valuesBean : valuesList) {
                if (valuesBean.getId() == id1) {
                    nums += 1;
                } else if (valuesBean.getId() == id2) {
                    nums += 1;
                }
            }
            // Stops at the first product that reaches two matches; an empty product list returns
            // false.
            if (nums >= 2) {
                haved = true;
                break;
            }
        }

        return haved;
    }

    //为选项设置监听事件
    private void setRadioEvent() {
        // Once defaults are set, any new check narrows the other groups and refreshes price and
        // stock; checkedId is the entry id set as the button's view id.
        for (FlowRadioGroup radioGroup : typeRadioGroupList) {
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    setOtherRadioGroupCheckState(checkedId, (FlowRadioGroup) group);
                    updateStockAndPrice();
                }
            });
        }
    }

    //设置库存量和价格
    private void updateStockAndPrice() {
        // The unit is appended to the stock text, e.g. a stock of 8 with unit "kg" shows 8
        // followed by kg.
        String unit = "";
        if (!TextUtils.isEmpty(goodsTypeBean.getUnit())) {
            unit = goodsTypeBean.getUnit();
        }

        // This branch handles goods with specification items, or with no product list at all.
        // Goods without items but with products use their default product in the else branch. This
        // method expects goodsTypeBean to be set.
        if ((goodsTypeBean.getSpecificationItems() != null && goodsTypeBean.getSpecificationItems().size() > 0) || goodsTypeBean.getProducts() == null) {
            List<Long> selIds = new ArrayList<>();
            for (FlowRadioGroup radioGroup : typeRadioGroupList) {
                // RadioGroup reports -1 when nothing is checked, so only checked groups contribute
                // ids.
                if (radioGroup.getCheckedRadioButtonId() >= 0) {
                    selIds.add((long) radioGroup.getCheckedRadioButtonId());
                }
            }

            // The price is blanked while any group is still unchecked; it is only filled for a
            // product that matches every selection exactly.
            if (selIds.size() < typeRadioGroupList.size()) {
                priceTv.setText("");
            }
            if (selIds.size() == 0) {
                stcckNumsTv.setText("库存 0" + unit);
                goodKuCunNum = 0;
            }

            int totalNums = 0;
            List<GoodsTypeBean.ProductsBean> productList = goodsTypeBean.getProducts();
            if (productList == null) {
                productList = new ArrayList<>();
            }
            // For each product, equNums counts the selected ids found among its spec values; a
            // product whose spec values are exactly the selected ids is the chosen product.
            for (GoodsTypeBean.ProductsBean productsBean : productList) {
                int equNums = 0;
                List<GoodsTypeBean.ProductsBean.SpecificationValuesBean> valueList = productsBean.getSpecificationValues();
                for (Long selid : selIds) {
                    for (GoodsTypeBean.ProductsBean.SpecificationValuesBean valuesBean : valueList) {
                        if (selid == valuesBean.getId()) {
                            equNums += 1;
                            break;
                        }
                    }
                }

                // Example: selected ids [10, 20] against a product with values [10, 20] and stock
                // 4 shows its price and 4 in stock and returns at once.
                if (equNums > 0 && equNums == selIds.size() && equNums == valueList.size()) {
                    // Presell goods (flag 1) show the presell price, others the normal price, with
                    // the yuan sign before it.
                    priceTv.setText(goodsTypeBean.getPresellFlag() == 1 ? "￥ " + productsBean.getPresellPrice() : "￥ " + productsBean
                            .getPrice());
                    stcckNumsTv.setText("库存 " + productsBean.getStock() + unit);

                    goodKuCunNum = productsBean.getStock();
                    Log.i("present", productsBean.toString());
                    //判断是否有促销活动
                    if (productsBean.getPresent() != null) {
                        cuxiaoLayout.setVisibility(View.VISIBLE);
                        // The promotion row follows the discount type (gift, price or percentage)
                        // and the present type (price or quantity) of the product's present; e.g.
                        // type price with present type quantity, minimum 3 and discount 5 reads as
                        // 3 pieces minus 5 yuan.
                        switch (productsBean.getPresent().getDiscountType()) {
                            case "gift":
                                //礼品
                                zengpinGird.setVisibility(View.VISIBLE);
                                statusTv.setText("满赠");
                                switch (productsBean.getPresent().getPresentType()) {
                                    case "price":
                                        manjianTv.setText("满¥" + productsBean.getPresent().getMinimumPrice() + "赠");
                                        break;
                                    case "quantity":
                                        manjianTv.setText("满" + productsBean.getPresent().getMinimumQuantity() + "件赠");
                                        break;
                                }
                                // A fresh adapter is set each time so the gift grid shows this
                                // product's presents.
                                zenpinAdapter = new ZenpinAdapter(this, productsBean.getPresent().getPresents());
                                zengpinGird.setAdapter(zenpinAdapter);
                                break;
                            case "price":
                                zengpinGird.setVisibility(View.GONE);
                                statusTv.setText("满减");
                                switch (productsBean.getPresent().getPresentType()) {
                                    case "price":
                                        manjianTv.setText("满¥" + productsBean.getPresent().getMinimumPrice() + "减¥" + productsBean
                                                .getPresent().getDiscountPrice());
                                        break;
                                    case "quantity":
                                        manjianTv.setText("满" + productsBean.getPresent().getMinimumQuantity() + "件减¥" + productsBean
                                                .getPresent().getDiscountPrice());
                                        break;
                                }
                                break;
                            case "percentage":
                                zengpinGird.setVisibility(View.GONE);
                                statusTv.setText("打折");
                                switch (productsBean.getPresent().getPresentType()) {
                                    case "price":
                                        manjianTv.setText("满¥" + productsBean.getPresent().getMinimumPrice() + "打" + productsBean
                                                .getPresent().getDiscountPercent() + "折");
                                        break;
                                    case "quantity":
                                        manjianTv.setText("满" + productsBean.getPresent().getMinimumQuantity() + "件打" + productsBean
                                                .getPresent().getDiscountPercent() + "折");
                                        break;
                                }
                                break;
                        }
                    } else {
                        cuxiaoLayout.setVisibility(View.GONE);
                    }
                    // Returning here skips the summed-stock write below, which would otherwise
                    // overwrite the exact product's stock.
                    return;
                } else if (equNums > 0 && equNums == selIds.size() && equNums < valueList.size()) {
                    totalNums += productsBean.getStock();
                }

            }

            // Example: only colour 10 chosen, with products [10, 20] stock 3 and [10, 21] stock 5,
            // shows 8. With no selection nothing matches and 0 is shown.
            stcckNumsTv.setText("库存 " + totalNums + unit);

            goodKuCunNum = totalNums;
        } else {
            // Goods with products but no specification items show the default product; without a
            // default product the price is blank and the stock 0.
            GoodsTypeBean.ProductsBean selProduct = getDefaultProduct();
            if (selProduct == null) {
                priceTv.setText("");
                stcckNumsTv.setText("库存 0" + unit);
                goodKuCunNum = 0;
                return;
            }
            priceTv.setText(goodsTypeBean.getPresellFlag() == 1 ? "￥ " + selProduct.getPresellPrice() : "￥ " + selProduct.getPrice());
            stcckNumsTv.setText("库存 " + selProduct.getStock() + unit);

            goodKuCunNum = selProduct.getStock();
        }
    }

    //获取选项的产品
    private GoodsTypeBean.ProductsBean getSelectedProduct() {
        // Returns the product whose spec values are exactly the checked ids, or null when a group
        // is unchecked or no product matches.
        List<Long> selIds = new ArrayList<>();
        for (FlowRadioGroup radioGroup : typeRadioGroupList) {
            if (radioGroup.getCheckedRadioButtonId() >= 0) {
                selIds.add((long) radioGroup.getCheckedRadioButtonId());
            }
        }

        GoodsTypeBean.ProductsBean selProduct = null;
        // Requires every group to be checked; with no groups at all equNums stays 0, so null is
        // returned and the caller may fall back to the default product.
        if (selIds.size() >= typeRadioGroupList.size()) {
            List<GoodsTypeBean.ProductsBean> productList = goodsTypeBean.getProducts();
            for (GoodsTypeBean.ProductsBean productsBean : productList) {
                int equNums = 0;
                List<GoodsTypeBean.ProductsBean.SpecificationValuesBean> valueList = productsBean.getSpecificationValues();
                for (Long selid : selIds) {
                    for (GoodsTypeBean.ProductsBean.SpecificationValuesBean valuesBean : valueList) {
                        if (selid == valuesBean.getId()) {
                            equNums += 1;
                            break;
                        }
                    }
                }

                // Same exact-match rule as updateStockAndPrice, so the submitted product is the
                // one whose price and stock were shown.
                if (equNums > 0 && equNums == selIds.size() && equNums == valueList.size()) {
                    selProduct = productsBean;
                    break;
                }
            }
        }

        return selProduct;
    }

    //获取默认产品
    private GoodsTypeBean.ProductsBean getDefaultProduct() {
        // Returns the first product flagged default, or null when there is none or the list is
        // empty.
        GoodsTypeBean.ProductsBean defaultProduct = null;
        List<GoodsTypeBean.ProductsBean> productsList = goodsTypeBean.getProducts();
        if (productsList != null && productsList.size() > 0) {
            for (GoodsTypeBean.ProductsBean tmpProduct : productsList) {
                if (tmpProduct.isIsDefault()) {
                    defaultProduct = tmpProduct;
                    break;
                }
            }
        }

        return defaultProduct;
    }

    //立即购买
    private void intoShopOrder(GoodsTypeBean.ProductsBean productsBean, int buyNums, String orderType, String ydDate) {
        // Builds a one-shop, one-item order list for OrderSureActivity from the selected product
        // and buy count; a null product does nothing.
        if (productsBean != null) {
            orderSureIntent = new Intent(mContext, OrderSureActivity.class);

            ShopCartBean.ShopsBean tmpShopBean = new ShopCartBean.ShopsBean();
            tmpShopBean.setId(shopId);
            // A missing shop name is replaced by the placeholder shop name so the order screen
            // always has one.
            if (!TextUtils.isEmpty(shopName)) {
                tmpShopBean.setName(shopName);
            } else {
                tmpShopBean.setName("店家");
            }
            tmpShopBean.setChecked(true);
            ShopCartBean.ShopsBean.CartItemsBean cartItemBean = new ShopCartBean.ShopsBean.CartItemsBean();
            cartItemBean.setGoodsName(goodsTypeBean.getName());
            // The item price follows the same presell rule as the price shown in the dialog.
            cartItemBean.setPrice(goodsTypeBean.getPresellFlag() == 1 ? productsBean.getPresellPrice() : productsBean.getPrice());
            cartItemBean.setQuantity(buyNums);
            cartItemBean.setChecked(true);
            cartItemBean.setGoodsImage(goodsTypeBean.getImage());
            cartItemBean.setGoodsId(goodsTypeBean.getId());
            cartItemBean.setProductId(productsBean.getId());

            // Joins "item:value" pairs with ";", e.g. "Color:Red;Size:L"; a value whose item is
            // not found adds an empty piece but keeps its separator.
            StringBuffer strBuf = new StringBuffer();
            List<GoodsTypeBean.ProductsBean.SpecificationValuesBean> valuesBeanList = productsBean.getSpecificationValues();
            if (valuesBeanList != null) {
                for (int i = 0; i < valuesBeanList.size(); i++) {
                    GoodsTypeBean.ProductsBean.SpecificationValuesBean valuesBean = valuesBeanList.get(i);

                    if (i > 0) {
                        strBuf.append(";");
                    }
                    String typeNameStr = getSpecificationTypeName(valuesBean);
                    strBuf.append(typeNameStr);
                }
            }
            cartItemBean.setSpecificationValue(strBuf.toString());
            ArrayList<ShopCartBean.ShopsBean.CartItemsBean> cartItemList = new ArrayList<ShopCartBean.ShopsBean.CartItemsBean>();
            cartItemList.add(cartItemBean);

            tmpShopBean.setCartItems(cartItemList);
            ArrayList<ShopCartBean.ShopsBean> selList = new ArrayList<>();
            selList.add(tmpShopBean);

            // The order list, order type, reserve date, category type and self-pick flag all
            // travel as extras.
            orderSureIntent.putExtra("orderList", selList);
            orderSureIntent.putExtra("orderType", orderType);
            orderSureIntent.putExtra("reserveDate", ydDate);
            orderSureIntent.putExtra("categoryType", categoryType);
            orderSureIntent.putExtra("selfSupport", isSelfSupport);

            // A product with a present first asks the server for the discount that applies to this
            // count; that callback starts the order screen.
            if (productsBean.getPresent() != null) {
                getPresentInfoByProduct(productsBean, buyNums);
            } else {
                startActivity(orderSureIntent);
            }
        }
    }

    //获取产品类型名称代号
    private String getSpecificationTypeName(GoodsTypeBean.ProductsBean.SpecificationValuesBean valuesBean) {
        // Finds the specification item whose entries contain the value's id and returns
        // "name:value"; returns an empty string when no item matches or the goods have no items.
        String retStr = "";
        List<GoodsTypeBean.SpecificationItemsBean> itemList = goodsTypeBean.getSpecificationItems();
        if (itemList != null) {
            GoodsTypeBean.SpecificationItemsBean spciBean = null;
            for (GoodsTypeBean.SpecificationItemsBean itemsBean : itemList) {
                List<GoodsTypeBean.SpecificationItemsBean.EntriesBean> subEntrys = itemsBean.getEntries();
                if (subEntrys != null) {
                    for (GoodsTypeBean.SpecificationItemsBean.EntriesBean subBean : subEntrys) {
                        if (subBean.getId() == valuesBean.getId()) {
                            spciBean = itemsBean;
                            break;
                        }
                    }
                }

                if (spciBean != null) {
                    break;
                }
            }

            if (spciBean != null) {
                retStr = spciBean.getName() + ":" + valuesBean.getValue();
            }
        }

        return retStr;
    }

    /**
     * Opens the dialog in cart mode for a logged-in user once specification data exists, or for
     * reserve goods once the date list has loaded.
     */
    @OnClick(R.id.intoCarTv)
    public void addToCar(View view) {
        boolean isLogined = NetRequestUtils.checkIsLogined();
        if (!isLogined) {
            intoLogin();
            return;
        } else {
            if (isReserveGoods || goodsTypeBean != null) {
                // Reserve goods need the date list, because the dialog's date picker and submit
                // check both read it.
                if (isReserveGoods && reserveProductList == null) {
                    return;
                }
                showShopAttrSelectPopWindow(true);
            }
        }
    }

    /**
     * Same gate as addToCar but opens the dialog in buy-now mode.
     */
    @OnClick(R.id.buyTv)
    public void doBuyGoods(View view) {
        boolean isLogined = NetRequestUtils.checkIsLogined();
        if (!isLogined) {
            intoLogin();
            return;
        } else {
            if (isReserveGoods || goodsTypeBean != null) {
                if (isReserveGoods && reserveProductList == null) {
                    return;
                }
                showShopAttrSelectPopWindow(false);
            }
        }
    }

    /**
     * The label text decides the action: the plain 收藏 label adds a favourite, any other label
     * removes it; nothing happens without a goods id.
     */
    @OnClick(R.id.collectTv)
    public void doCollect(View view) {
        if (goodsId != null) {
            if ("收藏".equals(collectTv.getText().toString())) {
                collectTheGood();
            } else {
                cancelCollect();
            }
        }
    }

    /**
     * The cart screen needs a login; otherwise the user is sent to login.
     */
    @OnClick(R.id.gouwucheckLayout)
    public void intoGoodsCart(View view) {
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
            return;
        } else {
            Intent it = new Intent(this, ShoppingCartActivity.class);
            startActivity(it);
        }
    }

    @OnClick(R.id.homePageLayout)
    public void goHomePage(View view) {
        // The static flag is set before MainActivity starts so that it can tell it was opened from
        // this page.
        MainActivity.fromLastPage = true;
        Intent it = new Intent(this, MainActivity.class);
        startActivity(it);
    }

    /**
     * DianPuActivity expects a shop list and an index, so the current shop is wrapped in a
     * one-element list with index 0.
     */
    @OnClick(R.id.u_photo)
    public void intoShop(View v) {
        if (shopId != null) {
            Intent it = new Intent(this, DianPuActivity.class);

            ArrayList<ServiceZoneBean> tmpList = new ArrayList<>();
            ServiceZoneBean bean = new ServiceZoneBean();
            bean.setShopId(shopId);
            bean.setName("店铺");
            tmpList.add(bean);
            it.putExtra("shopList", tmpList);
            it.putExtra("shopInx", 0);

            startActivity(it);
        }
    }

    /**
     * Opens the chat with the customer-service user name from getGoodsCustomer; does nothing
     * before that request has succeeded.
     */
    @OnClick(R.id.customerLayout)
    public void callCustomer(View view) {
        if (customerInfo != null) {
            Intent intent = new Intent(this, EcChatActivity.class);
            intent.putExtra("userId", customerInfo.getUsername());
            startActivity(intent);
        }
    }

    /**
     * Shares the detail URL with the goods logo as thumbnail and the goods name as description,
     * offering the three platforms listed.
     */
    @OnClick(R.id.backImgv)
    public void doShare(View view) {
        if (goodsDetailUrl == null) {
            showToast("商品信息获取失败，无法分享！");
            return;
        }
        UMImage thumb = new UMImage(this, goodsLogoUrl);
        UMWeb web = new UMWeb(goodsDetailUrl);
        dpf.getStringSharedDatas("nickname", "");
        dpf.getStringSharedDatas("mobile", "");

        web.setThumb(thumb);  //缩略图
        web.setDescription(goodsName);//描述
        web.setTitle("示例APP内容分享");//标题

        new ShareAction(this).withMedia(web).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener).open();
    }

    /**
     * Converts dp to pixels with rounding, e.g. 24dp at density 3.0 gives 24 × 3 + 0.5 = 72.5,
     * truncated to 72.
     */
    public int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //分享平台接口实现
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Each share outcome is reported by a toast naming the platform; failures also log the
            // throwable's message.
            Log.d("plat", "platform" + platform);
            Toast.makeText(ShopHtmlActivity.this, platform + " 分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShopHtmlActivity.this, platform + " 分享失败", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShopHtmlActivity.this, platform + " 分享取消", Toast.LENGTH_SHORT).show();
        }
    };

    //收藏该商品
    private void collectTheGood() {
        // Adds the goods as a favourite of type goods; a user who is not logged in is sent to
        // login.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseActivity) mContext).intoLogin();
            return;
        } else if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }

        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.shop.example/api/concern/v1/addConcernByType");
        Map<String, Object> map = new HashMap<>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("concernType", "goods");
        map.put("contentId", goodsId);
        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                String resultCode = "";
                String collectionId = "";
                String errorMsg = "";
                try {
                    JSONObject responObj = new JSONObject(result);
                    resultCode = responObj.getString("resultCode");
                    if (resultCode.equals("SUCCESS")) {
                        JSONObject contentObj = responObj.getJSONObject("resultObject");
                        // The returned concern id is stored in the label's tag; cancelCollect
                        // later sends it to remove this favourite.
                        collectionId = contentObj.optString("concernId");
                    } else {
                        errorMsg = responObj.optString("errorMsg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorMsg = "数据异常，请重试";
                }

                // Any parse failure leaves resultCode empty, so the fallback error message is
                // shown instead of the success state.
                if (resultCode.equals("SUCCESS")) {
                    collectTv.setText("已收藏");
                    collectTv.setTag(collectionId);
                    showToast("收藏成功！");
                } else {
                    showToast(errorMsg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    // A null result code or an error that is not an HttpException throws inside
                    // the try, and the catch shows the same no-response toast.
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

    //取消收藏
    private void cancelCollect() {
        // Removes the favourite identified by the concern id kept in the label's tag.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseActivity) mContext).intoLogin();
            return;
        } else if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }

        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.shop.example/api/concern/v1/deleteConcern");
        Map<String, Object> map = new HashMap<>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        List<String> cIdList = new ArrayList<>();
        // Without a stored concern id an empty id list is sent.
        if (collectTv.getTag() != null) {
            cIdList.add(collectTv.getTag().toString());
        }
        map.put("concernIds", cIdList);

        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                // On success the label returns to the plain 收藏 text, so the next tap adds the
                // favourite again.
                if (response.getResultCode().equals("SUCCESS")) {
                    collectTv.setText("收藏");
                    showToast("收藏取消成功！");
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

    //检查商品是否已收藏
    private void checkGoodIsCollected() {
        // Sets the favourite label from the server on start; no toast is shown on success, and a
        // failed reply leaves the label as laid out.
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }

        RequestParams params = new RequestParams("https://m.shop.example/api/concern/v1/isConcern");
        Map<String, String> map = new HashMap<>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("contentId", goodsId);
        map.put("concernType", "goods");

        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                boolean isCollected = false;
                String resultCode = "";
                String collectionId = "";
                try {
                    JSONObject responObj = new JSONObject(result);
                    resultCode = responObj.getString("resultCode");
                    if (resultCode.equals("SUCCESS")) {
                        JSONObject contentObj = responObj.getJSONObject("resultObject");
                        isCollected = contentObj.getBoolean("isConcern");
                        collectionId = contentObj.optString("concernId");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A favoured goods item also gets its concern id stored in the tag so that it can
                // be removed without another query.
                if (resultCode.equals("SUCCESS")) {
                    if (isCollected) {
                        collectTv.setText("已收藏");
                        collectTv.setTag(collectionId);
                    } else {
                        collectTv.setText("收藏");
                    }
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

    //获取商品详情信息
    private void getGoodsInfoById() {
        // Fetches the full goods record by id when the extras were incomplete, then continues with
        // the date or specification request.
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }
        RequestParams params = new RequestParams("https://m.shop.example/api/goods/v1/getGoodsById");
        Map<String, String> map = new HashMap<>();
        map.put("goodsId", goodsId);

        String body = new Gson().toJson(map);
        Log.i("saomao", body);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("saomao sucess", result);
                BaseBeanResponse<ShopGoodsResponBean.ShopGoodsBean> response = new Gson().fromJson(result, new TypeToken<BaseBeanResponse<ShopGoodsResponBean.ShopGoodsBean>>() {
                }.getType());
                if (response.getResultCode().equals("SUCCESS")) {
                    ShopGoodsResponBean.ShopGoodsBean tmpBean = response.getResultObject();
                    if (tmpBean != null) {
                        // Every goods field is overwritten from the server, replacing whatever the
                        // extras supplied.
                        isSelfSupport = tmpBean.isSupportSelfPick();
                        goodsId = tmpBean.getId();
                        goodsName = tmpBean.getName();
                        goodsDetailUrl = tmpBean.getUrl();
                        shopId = tmpBean.getShopId();
                        shopName = tmpBean.getShopName();
                        isReserveGoods = tmpBean.getIsReserve();
                        categoryType = tmpBean.getCategoryType();
                        goodsLogoUrl = tmpBean.getImage();
                        isLimited = tmpBean.isLimited();
                        limitedCount = tmpBean.getLimitedCount();

                        // Repeats the cart-button rule and page load of initView with the server's
                        // values.
                        intoCarTv.setEnabled(isReserveGoods ? false : true);
                        webView.loadUrl(goodsDetailUrl + "&source=app");

                        // This chaining is what starts the data load on the incomplete-extras path
                        // of onCreate.
                        if (isReserveGoods) {
                            getGoodsReserveDate();
                        } else {
                            getGoodsTypes();
                        }
                    }
                } else if (response.getResultCode().equals("NO_DATA")) {
                    showToast("暂无数据");
                } else {
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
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

    //查询商家客服信息
    private void getGoodsCustomer() {
        // Loads the shop's customer-service contact into customerInfo; a network error is only
        // printed, leaving the chat button inactive.
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }
        RequestParams params = new RequestParams("https://m.shop.example/api/goods/v1/getCustomerService");
        Map<String, String> map = new HashMap<>();
        map.put("goodsId", goodsId);

        String body = new Gson().toJson(map);
        Logger.d(body);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                BaseBeanResponse<ContactsDetail> response = new Gson().fromJson(result, new TypeToken<BaseBeanResponse<ContactsDetail>>() {
                }.getType());
                if (response.getResultCode().equals("SUCCESS")) {
                    customerInfo = response.getResultObject();
                } else {
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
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

    //查询当天的产品信息
    private void getGoodsTypeByDate(final String dateStr) {
        // Loads the products bookable on one date and redraws the open dialog from them.
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("正在请求...");
        getLoadingProgressDialog().show();

        RequestParams params = new RequestParams("https://m.shop.example/api/reserve/v1/getProduct");
        Map<String, String> map = new HashMap<>();
        map.put("goodsId", goodsId);
        map.put("reserveDate", dateStr);
        String body = new Gson().toJson(map);
        Logger.d(body);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                BaseBeanResponse<GoodsTypeBean> response = new Gson().fromJson(result, new TypeToken<BaseBeanResponse<GoodsTypeBean>>() {
                }.getType());
                if (response.getResultCode().equals("SUCCESS")) {
                    GoodsTypeBean tmpBean = response.getResultObject();
                    // Success caches the result on that date's entry and marks it fetched before
                    // goodsTypeBean is replaced and the attributes redrawn.
                    addGoodDateProduct(dateStr, tmpBean);

                    goodsTypeBean = tmpBean;
                    addAttrsToView(goodArrtrLayout);
                } else if (response.getResultCode().equals("NO_DATA")) {
                    // NO_DATA and other failures clear the data and blank the dialog but cache
                    // nothing, so choosing the date again repeats the request.
                    goodsTypeBean = null;
                    addAttrsToView(goodArrtrLayout);
                    showToast("暂无数据");
                } else {
                    goodsTypeBean = null;
                    addAttrsToView(goodArrtrLayout);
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
                    if (!TextUtils.isEmpty(response.getResultCode()) && response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(ShopHtmlActivity.this, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        } else {
                            // Only error codes -67 and -607 cache an empty, fetched result for the
                            // date; later picks of that date skip the request, and submit then
                            // shows the no-product toast.
                            if (response.getErrorCode() == -67 || response.getErrorCode() == -607) {
                                addGoodDateProduct(dateStr, null);
                            }
                            goodsTypeBean = null;
                            addAttrsToView(goodArrtrLayout);
                            showToast(response.getErrorMsg());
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

    /**
     * Stores product data on the first entry whose date equals dateStr and marks it fetched; a
     * null list or an unknown date changes nothing.
     */
    private void addGoodDateProduct(String dateStr, GoodsTypeBean typeBean) {
        if (reserveProductList != null) {
            for (ReserveProductBean pdBean : reserveProductList) {
                if (dateStr.equals(pdBean.getReserveDate())) {
                    pdBean.setProductInfo(typeBean);
                    pdBean.setHavePDInfo(true);
                    break;
                }
            }
        }
    }

    //日期点击
    @Override
    public void onItemSelected(View v, int position, String content, String id) {
        // v is the date text view handed to PopSelectUtil, so the picked date is written into the
        // dialog directly.
        TextView tagtv = (TextView) v;
        tagtv.setText(content);

        // The position indexes reserveProductList because the picker was filled from it in order;
        // an out-of-range position only updates the text.
        if (position < reserveProductList.size()) {
            GoodsTypeBean tmpTypeBean = reserveProductList.get(position).getProductInfo();
            // A date not yet fetched is requested; otherwise the cached result, possibly null, is
            // drawn at once without a request.
            if (tmpTypeBean == null && !reserveProductList.get(position).isHavePDInfo()) {
                getGoodsTypeByDate(content);
            } else {
                goodsTypeBean = tmpTypeBean;
                addAttrsToView(goodArrtrLayout);
            }
        }
    }

    /**
     * Asks the server which present applies to this product and buy count before the order screen
     * opens; orderSureIntent must already have been built by intoShopOrder.
     */
    private void getPresentInfoByProduct(final GoodsTypeBean.ProductsBean productsBean, int buynumber) {
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseActivity) mContext).intoLogin();
            return;
        } else if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }

        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.shop.example/api/order/v1/getPresentInfoByProduct");
        Map<String, Object> map = new HashMap<>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("productId", productsBean.getId());
        map.put("num", buynumber);

        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i(" lijian", result);
                GetProductPresentInfoBean response = new Gson().fromJson(result, GetProductPresentInfoBean.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    // Only price and gift discounts add extras; any other type, or no present,
                    // starts the order screen with the extras already set.
                    if (response.getResultObject().isIfPresent()) {
                        switch (response.getResultObject().getDiscountType()) {
                            case "price":
                                //满减
                                orderSureIntent.putExtra("discountType", "price");
                                orderSureIntent.putExtra("discountPrice", response.getResultObject().getDiscountPrice());
                                break;
                            case "gift":
                                //满赠
                                orderSureIntent.putExtra("discountType", "gift");
                                orderSureIntent.putExtra("gift", response.getResultObject().getGift());
                                break;
                        }
                    }
                    // The order screen starts only on SUCCESS; a failure shows the message and
                    // leaves the user on this page.
                    startActivity(orderSureIntent);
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
