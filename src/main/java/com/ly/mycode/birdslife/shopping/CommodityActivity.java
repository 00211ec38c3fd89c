/*
 * Shows a paged list of goods and lets the user re-sort it by overall, sales, price or shop; the
 * list can be narrowed by a category id and a search keyword read from the launching Intent. Each
 * sort tap first goes through updatePaiXuViews, which sets the highlight and the paiXuTag order
 * string, and then through getGoodsList(false), which asks for page 0. Pull-to-refresh does the
 * same, while load-more asks for the page after curPageIndex. The POST response is parsed with
 * Gson and merged into dataList, the list the adapter shares, and onFinished hides the loading
 * dialog and stops the refresh view. Tapping an item sends the recharge types and the bill-payment
 * types to their own screens and every other item to the detail page.
 */
package com.ly.mycode.birdslife.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.CommodityAdapter;
import com.ly.mycode.birdslife.dataBean.ShopGoodsResponBean;
import com.ly.mycode.birdslife.dataBean.ShopGoodsResponBean.ShopGoodsBean;
import com.ly.mycode.birdslife.mainPage.SearchActivity;
import com.ly.mycode.birdslife.service.LifePaymentMainActivity;
import com.ly.mycode.birdslife.service.RechargeActivity;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class CommodityActivity extends BaseCompatActivity {

    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.custom_view)
    XRefreshView refreshView;

    //综合、销量、价格、店铺
    @BindView(R.id.zongHeTv)
    TextView zongHeTv;
    @BindView(R.id.xiaoLiangTv)
    TextView xiaoLiangTv;
    @BindView(R.id.priceTv)
    TextView priceTv;
    @BindView(R.id.shopTv)
    TextView shopTv;
    //销量、价格排序升降标识
    @BindView(R.id.xiaoliangImgv)
    ImageView xlImgv;
    @BindView(R.id.priceImgv)
    ImageView priceImgv;
    //顶部view
    @BindView(R.id.conditionLayout)
    LinearLayout conditionLayout;
    @BindView(R.id.topLine)
    View topLine;

    private CommodityAdapter adapter;
    /**
     * Index of the last page that loaded successfully; it is -1 until the first success. Load-more
     * asks for curPageIndex + 1, so once pages 0 and 1 have loaded (value 1) the next request is
     * pageNumber 2.
     */
    private int curPageIndex = -1;
    /**
     * 最近一次刷新时间
     */
    public static long lastRefreshTime;
    /**
     * This same instance is handed to the adapter and read by the item click handler; it is
     * cleared and refilled in place and never reassigned.
     */
    private List<ShopGoodsBean> dataList = new ArrayList<>();
    private String categoryId = "";
    /**
     * Sent as the orderType field of every goods request; only initData and updatePaiXuViews
     * change it.
     */
    private String paiXuTag = "all";  //排序：all(默认)、salesDesc(销量由高到低)、salesAsc(销量由低到高)、 priceDesc(价格由高到低)、priceAsc(价格由低到高)
    /**
     * Stays null unless the Intent carried extras; a null or empty value means no search field is
     * sent.
     */
    private String searchKeyWords;

    /**
     * Order matters: views must be bound before initView builds the adapter, and initView must run
     * before updateContentView(true), which calls adapter.setDataList. The first page is then
     * fetched as a refresh.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity);
        ButterKnife.bind(this);
        initData();
        initView();
        updateContentView(true);
        getGoodsList(false);
    }

    /**
     * Either extra may still be null even when extras exist; getGoodsList treats null like empty
     * and leaves that field out of the request.
     */
    private void initData() {
        if (getIntent().getExtras() != null) {
            categoryId = getIntent().getStringExtra("categoryId");
            searchKeyWords = getIntent().getStringExtra("keyWord");
        }
        paiXuTag = "all";
    }

    /**
     * Overall starts selected, so the call to updatePaiXuViews(0) made by updateContentView(true)
     * finds it already selected and leaves paiXuTag at all.
     */
    private void initView() {
        zongHeTv.setSelected(true);
        adapter = new CommodityAdapter(this);
        adapter.setDataList(dataList);
        listView.setAdapter(adapter);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        // The timestamp is static, so the refresh header shows the time of the last refresh even
        // in a new instance of this screen.
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setDampingRatio(2.1f);
        // Pull-down fetches page 0 again and replaces the list; pull-up appends the next page.
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                getGoodsList(false);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                getGoodsList(true);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Routing depends on the item's type string: the two recharge types open the
                // recharge screen with type and id, the three bill types open the life-payment
                // screen with no extras, and any other type opens the HTML detail page.
                if (dataList.get(position).getType().equals("chongliuliang") ||
                        dataList.get(position).getType().equals("huafeichongzhi")) {
                    //流量或话费充值，进入话费流量充值页面
                    startActivity(new Intent(CommodityActivity.this, RechargeActivity.class)
                            .putExtra("type", dataList.get(position).getType())
                            .putExtra("id", dataList.get(position).getId())
                    );
                } else if (dataList.get(position).getType().equals("dianfeijiaona")
                        || dataList.get(position).getType().equals("shuifeijiaona") ||
                        dataList.get(position).getType().equals("ranqifeijiaona")) {
                    //电费、水费、燃气费缴纳，进入生活缴费界面，其他商品进入商品详情
                    startActivity(new Intent(CommodityActivity.this, LifePaymentMainActivity.class));
                } else {
                    // Every field the detail screen receives is copied from the tapped item into
                    // extras, and pageTag is fixed at 1 here.
                    Intent it = new Intent(CommodityActivity.this, ShopHtmlActivity.class);
                    it.putExtra("pageTag", "1");
                    it.putExtra("detailUrl", dataList.get(position).getUrl());
                    it.putExtra("goodsId", dataList.get(position).getId());
                    it.putExtra("goodsName", dataList.get(position).getName());
                    it.putExtra("shopId", dataList.get(position).getShopId());
                    it.putExtra("shopName", dataList.get(position).getShopName());
                    it.putExtra("image", dataList.get(position).getImage());
                    it.putExtra("isReserve", dataList.get(position).getIsReserve());
                    it.putExtra("categoryType", dataList.get(position).getCategoryType());
                    it.putExtra("isLimited", dataList.get(position).isLimited());
                    it.putExtra("limitedCount", dataList.get(position).getLimitedCount());
                    it.putExtra("selfSupport", dataList.get(position).isSupportSelfPick());
                    startActivity(it);
                }
            }
        });
    }

    /**
     * With true, it resets to the initial state: overall sort, an empty list, and the sort bar and
     * divider hidden. With false, it only shows them once at least one item is loaded and never
     * hides them again, so a later empty result leaves the bar visible.
     */
    private void updateContentView(boolean isPrepared) {
        if (isPrepared) {
            updatePaiXuViews(0);
            dataList.clear();
            adapter.setDataList(dataList);
            conditionLayout.setVisibility(View.GONE);
            topLine.setVisibility(View.GONE);
        } else if (dataList.size() > 0) {
            conditionLayout.setVisibility(View.VISIBLE);
            topLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * typeInx 0 is overall, 1 is sales, 2 is price, and any other value is shop. For sales and
     * price the TextView's tag records the current direction. The first tap on an unselected
     * column sorts descending and each further tap flips it, so tapping price three times gives
     * priceDesc, priceAsc, priceDesc.
     */
    private void updatePaiXuViews(int typeInx) {
        if (typeInx == 0) {
            //综合
            if (!zongHeTv.isSelected()) {
                zongHeTv.setSelected(true);
                xiaoLiangTv.setSelected(false);
                priceTv.setSelected(false);
                shopTv.setSelected(false);
                xlImgv.setImageResource(R.mipmap.img_paixu);
                priceImgv.setImageResource(R.mipmap.img_paixu);
                paiXuTag = "all";
            }
        } else if (typeInx == 1) {
            //销量
            if (xiaoLiangTv.isSelected()) {
                //目前为选中状态，可能是正在排序
                if ("desc".equals(xiaoLiangTv.getTag().toString())) {
                    //当前是降序排列，表示点击后应执行升序排列
                    xiaoLiangTv.setTag("asc");
                    xlImgv.setImageResource(R.mipmap.img_paixu_up);  //升序排列图标
                    paiXuTag = "salesAsc";
                } else {
                    xiaoLiangTv.setTag("desc");
                    xlImgv.setImageResource(R.mipmap.img_paixu_button);  //降序排列图标
                    paiXuTag = "salesDesc";
                }
            } else {
                xiaoLiangTv.setTag("desc");
                xlImgv.setImageResource(R.mipmap.img_paixu_button);  //降序排列图标
                paiXuTag = "salesDesc";
            }
            zongHeTv.setSelected(false);
            xiaoLiangTv.setSelected(true);
            priceTv.setSelected(false);
            shopTv.setSelected(false);
            // Moving to sales returns the price arrow to the neutral icon, so only the active
            // column shows a direction.
            priceImgv.setImageResource(R.mipmap.img_paixu);
        } else if (typeInx == 2) {
            //价格
            if (priceTv.isSelected()) {
                //目前为选中状态，可能是正在排序
                if ("desc".equals(priceTv.getTag().toString())) {
                    //当前是降序排列，表示点击后应执行升序排列
                    priceTv.setTag("asc");
                    priceImgv.setImageResource(R.mipmap.img_paixu_up);  //升序排列图标
                    paiXuTag = "priceAsc";
                } else {
                    priceTv.setTag("desc");
                    priceImgv.setImageResource(R.mipmap.img_paixu_button);  //降序排列图标
                    paiXuTag = "priceDesc";
                }
            } else {
                priceTv.setTag("desc");
                priceImgv.setImageResource(R.mipmap.img_paixu_button);  //降序排列图标
                paiXuTag = "priceDesc";
            }
            zongHeTv.setSelected(false);
            xiaoLiangTv.setSelected(false);
            priceTv.setSelected(true);
            shopTv.setSelected(false);
            xlImgv.setImageResource(R.mipmap.img_paixu);
        } else {
            //店铺
            zongHeTv.setSelected(false);
            xiaoLiangTv.setSelected(false);
            priceTv.setSelected(false);
            shopTv.setSelected(true);
            paiXuTag = "all";
        }
    }

    /**
     * One handler serves the cart, the search and the four sort controls. Each sort control
     * updates the sort state before the request so that the request carries the new orderType, and
     * it always reloads from page 0.
     */
    @OnClick({R.id.carImgv, R.id.searchImgv, R.id.zhLayout, R.id.xlLayout, R.id.priceLayout, R.id.shopLayout})
    public void intoShoppingCart(View v) {
        switch (v.getId()) {
            case R.id.searchImgv:
                Intent it = new Intent(this, SearchActivity.class);
                startActivity(it);
                break;
            case R.id.zhLayout:
                updatePaiXuViews(0);
                getGoodsList(false);
                break;
            case R.id.xlLayout:
                updatePaiXuViews(1);
                getGoodsList(false);
                break;
            case R.id.priceLayout:
                updatePaiXuViews(2);
                getGoodsList(false);
                break;
            case R.id.shopLayout:
                updatePaiXuViews(3);
                getGoodsList(false);
                break;
            case R.id.carImgv:
                // The cart needs a logged-in user; without one the login screen opens instead.
                if (!NetRequestUtils.checkIsLogined()) {
                    intoLogin();
                    return;
                }
                it = new Intent(this, ShoppingCartActivity.class);
                startActivity(it);
                break;
        }
    }

    /**
     * A refresh (isLoadMore false) asks for page 0 and replaces the list, while load-more asks for
     * the next page and appends it. In both cases the matching refresh or load state of the
     * refresh view is ended afterwards.
     */
    private void getGoodsList(boolean isLoadMore) {
        // No request is sent without a network, but the header or footer is still stopped so that
        // it does not keep spinning.
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            if (!isLoadMore)
                refreshView.stopRefresh();
            else
                refreshView.stopLoadMore();
            return;
        }
        getLoadingProgressDialog().setLoadingText("正在请求...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.mall.example/api/productCategory/v1/getGoods");
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(categoryId))
            map.put("productCategoryId", categoryId);
        map.put("orderType", paiXuTag);
        if (!TextUtils.isEmpty(searchKeyWords))
            map.put("search", searchKeyWords);
        // For example, with curPageIndex 2 a load-more sends pageNumber 3, while a refresh sends 0
        // whatever the index is.
        int tmpInx = curPageIndex + 1;
        if (!isLoadMore)
            tmpInx = 0;
        map.put("pageNumber", tmpInx);
        // This size must match the check in onSuccess that turns load-more off when fewer than 15
        // items arrive.
        map.put("pageSize", 15);
        String body = new Gson().toJson(map);
        Logger.d(body);
        params.setBodyContent(body);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                // The result code picks the path: SUCCESS merges the items, NO_DATA ends paging,
                // and any other code only shows the server's error message.
                ShopGoodsResponBean goodResponBean = new Gson().fromJson(result, ShopGoodsResponBean.class);
                if (goodResponBean.getResultCode().equals("SUCCESS")) {
                    List<ShopGoodsBean> menuList = goodResponBean.getResultObject();
                    if (!isLoadMore)
                        dataList.clear();
                    if (menuList != null)
                        dataList.addAll(menuList);
                    adapter.setDataList(dataList);
                    updateContentView(false);
                    // curPageIndex moves only after a SUCCESS response, so a failed or NO_DATA
                    // load-more asks for the same page next time.
                    if (!isLoadMore)
                        curPageIndex = 0;
                    else
                        curPageIndex++;
                    // A short page marks the end: 12 items turns load-more off, while exactly 15
                    // keeps it on, so a final page of exactly 15 costs one more request.
                    if (menuList == null || menuList.size() < 15)
                        refreshView.setPullLoadEnable(false);
                    else
                        refreshView.setPullLoadEnable(true);
                } else if (goodResponBean.getResultCode().equals("NO_DATA")) {
                    // On a refresh the list is also emptied; on a load-more the items already
                    // shown are kept.
                    refreshView.setPullLoadEnable(false);
                    if (!isLoadMore) {
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    showToast("无数据");
                } else {
                    showToast(goodResponBean.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("网络不给力，请稍后再试");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // In xUtils this runs after success, error or cancel alike, so the dialog is dismissed
            // and the refresh view stopped in every case.
            @Override
            public void onFinished() {
                getLoadingProgressDialog().dismiss();
                if (!isLoadMore) {
                    refreshView.stopRefresh();
                    // Only a refresh updates the shared static timestamp, which initView restores
                    // in later instances.
                    lastRefreshTime = refreshView.getLastRefreshTime();
                    refreshView.restoreLastRefreshTime(lastRefreshTime);
                } else
                    refreshView.stopLoadMore();
            }
        });
    }
}
