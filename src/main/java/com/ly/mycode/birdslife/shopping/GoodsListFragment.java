/*
 * Shows a paged, sortable list of goods fetched from a remote endpoint, and sends a tapped item to
 * the screen that fits its type. onCreateView binds the views, reads the category and keyword
 * arguments, sets up the adapter and pull-to-refresh listener, clears the list and requests the
 * first page. Every fetch goes through getGoodsList, whether it comes from refresh, load-more, a
 * sort tab or a search result. getGoodsList builds its JSON body from the shared fields
 * categoryId, paiXuTag, searchKeyWords and curPageIndex, then replaces or extends dataList in its
 * callback. updatePaiXuViews keeps tab selection, arrow icons and paiXuTag in step, so it must run
 * before the request it should affect.
 */
package com.ly.mycode.birdslife.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.ly.mycode.birdslife.service.LifePaymentMainActivity;
import com.ly.mycode.birdslife.service.RechargeActivity;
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
 * 加载商品 Fragment
 */
public class GoodsListFragment extends Fragment {

    @BindView(R.id.conditionLayout)
    LinearLayout conditionLayout;
    @BindView(R.id.topLine)
    View topLine;
    @BindView(R.id.zongHeTv)
    TextView zongHeTv;
    @BindView(R.id.xiaoLiangTv)
    TextView xiaoLiangTv;
    @BindView(R.id.priceTv)
    TextView priceTv;
    @BindView(R.id.shopTv)
    TextView shopTv;
    @BindView(R.id.xiaoliangImgv)
    ImageView xlImgv;
    @BindView(R.id.priceImgv)
    ImageView priceImgv;
    @BindView(R.id.custom_view)
    XRefreshView refreshView;
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.title)
    RelativeLayout title;

    private CommodityAdapter adapter;
    /**
     * Index of the last page loaded, -1 before any. It changes only after a SUCCESS response, so a
     * failed load-more asks for the same page again.
     */
    private int curPageIndex = -1;
    /**
     * Cleared or extended in place by the callbacks and handed to the adapter after each change;
     * row clicks index into it by list position.
     */
    private List<ShopGoodsResponBean.ShopGoodsBean> dataList = new ArrayList<>();
    private String categoryId = "";        //分类
    private String paiXuTag = "all";     //排序规则
    private String searchKeyWords; //搜索关键字
    /**
     * Static, so the last refresh time outlives this fragment instance; it is restored into
     * refreshView here and after every completed refresh.
     */
    public static long lastRefreshTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.activity_commodity, container, false);
        ButterKnife.bind(this, rootview);
        // Order matters: initView creates the adapter that updateContentView(true) uses, and
        // initData sets the category and keyword that getGoodsList sends.
        initData();
        initView();
        updateContentView(true);
        getGoodsList(false);
        return rootview;
    }

    private void initData() {
        if (getArguments() != null) {
            // getString gives null when a key is absent; getGoodsList checks these with
            // TextUtils.isEmpty, so a null or empty value leaves the parameter out of the request.
            categoryId = getArguments().getString("categoryId");
            searchKeyWords = getArguments().getString("keyWord");
        }
        paiXuTag = "all";
    }

    private void initView() {
        title.setVisibility(View.GONE);
        // Preselecting the overall tab means updatePaiXuViews(0), called from
        // updateContentView(true), finds it already selected and changes nothing on first open.
        zongHeTv.setSelected(true);
        adapter = new CommodityAdapter(getContext());
        adapter.setDataList(dataList);
        listView.setAdapter(adapter);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        // Auto refresh and auto load-more are off because onCreateView already issues the first
        // request itself.
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setDampingRatio(2.1f);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down reloads from page 0 and replaces the list.
                getGoodsList(false);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Pull-up asks for the page after curPageIndex and appends it.
                getGoodsList(true);
            }


            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Routes by item type: the two recharge types open RechargeActivity with type and
                // id, the three bill-payment types open LifePaymentMainActivity with no extras,
                // and all others open the detail page with the item's fields.
                if (dataList.get(position).getType().equals("chongliuliang") || dataList.get(position).getType().equals("huafeichongzhi")) {
                    startActivity(new Intent(getContext(), RechargeActivity.class).
                            putExtra("type", dataList.get(position).getType()).putExtra("id", dataList.get(position).getId()));
                } else if (dataList.get(position).getType().equals("dianfeijiaona") ||
                        dataList.get(position).getType().equals("shuifeijiaona") ||
                        dataList.get(position).getType().equals("ranqifeijiaona")) {//缴费
                    startActivity(new Intent(getContext(), LifePaymentMainActivity.class));
                } else {
                    Intent it = new Intent(getContext(), ShopHtmlActivity.class);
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
     * With true, it resets to the overall sort, empties the list and hides the sort bar. With
     * false, it shows the bar only once the list has items; it never hides it.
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
     * typeInx 0 is overall, 1 is sales, 2 is price, and any other value is shop. The tag on each
     * sortable text view holds its current direction. For example, the first tap on sales gives
     * salesDesc with a down arrow, a second gives salesAsc with an up arrow, and a third gives
     * salesDesc again.
     */
    private void updatePaiXuViews(int typeInx) {
        if (typeInx == 0) {      //综合
            //判断该选项是否已选中
            if (!zongHeTv.isSelected()) {
                zongHeTv.setSelected(true);
                xiaoLiangTv.setSelected(false);
                priceTv.setSelected(false);
                shopTv.setSelected(false);
                xlImgv.setImageResource(R.mipmap.img_paixu);
                priceImgv.setImageResource(R.mipmap.img_paixu);
                paiXuTag = "all";
            }
        } else if (typeInx == 1) {  //销量
            // Direction flips only when this tab is already selected; coming from another tab
            // always restarts at descending.
            if (xiaoLiangTv.isSelected()) {
                //判断排序规则
                if ("desc".equals(xiaoLiangTv.getTag().toString())) {
                    xiaoLiangTv.setTag("asc");
                    xlImgv.setImageResource(R.mipmap.img_paixu_up);
                    paiXuTag = "salesAsc";
                } else {
                    xiaoLiangTv.setTag("desc");
                    xlImgv.setImageResource(R.mipmap.img_paixu_button);
                    paiXuTag = "salesDesc";
                }
            } else { //第一次点击
                //默认排序为逆序
                xiaoLiangTv.setTag("desc");
                xlImgv.setImageResource(R.mipmap.img_paixu_button);
                paiXuTag = "salesDesc";
            }

            zongHeTv.setSelected(false);
            xiaoLiangTv.setSelected(true);
            priceTv.setSelected(false);
            shopTv.setSelected(false);
            // The other sortable tab's arrow goes back to neutral, but its tag stays; it is reset
            // to desc the next time that tab is chosen.
            priceImgv.setImageResource(R.mipmap.img_paixu);
        } else if (typeInx == 2) { //价格
            if (priceTv.isSelected()) {
                //判断排序规则
                if ("desc".equals(priceTv.getTag().toString())) {
                    priceTv.setTag("asc");
                    priceImgv.setImageResource(R.mipmap.img_paixu_up);
                    paiXuTag = "priceAsc";
                } else {
                    priceTv.setTag("desc");
                    priceImgv.setImageResource(R.mipmap.img_paixu_button);
                    paiXuTag = "priceDesc";
                }
            } else { //第一次点击
                //默认排序为逆序
                priceTv.setTag("desc");
                priceImgv.setImageResource(R.mipmap.img_paixu_button);
                paiXuTag = "priceDesc";
            }

            zongHeTv.setSelected(false);
            xiaoLiangTv.setSelected(false);
            priceTv.setSelected(true);
            shopTv.setSelected(false);
            xlImgv.setImageResource(R.mipmap.img_paixu);
        } else {      //店铺
            zongHeTv.setSelected(false);
            xiaoLiangTv.setSelected(false);
            priceTv.setSelected(false);
            shopTv.setSelected(true);

            paiXuTag = "all";
        }


    }

    /**
     * Handles the four sort tabs: each updates the sort state first, then reloads from page 0 so
     * the new order applies from the top.
     */
    @OnClick({R.id.zhLayout, R.id.xlLayout, R.id.priceLayout, R.id.shopLayout})
    public void intoShoppingCart(View v) {
        switch (v.getId()) {
            case R.id.zhLayout:
                //综合
                updatePaiXuViews(0);
                getGoodsList(false);
                break;
            case R.id.xlLayout:
                //销量
                updatePaiXuViews(1);
                getGoodsList(false);
                break;
            case R.id.priceLayout:
                //价格
                updatePaiXuViews(2);
                getGoodsList(false);
                break;
            case R.id.shopLayout:
                //店铺
                updatePaiXuViews(3);
                getGoodsList(false);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK carries a new keyword. The new keyword replaces the
        // old one, and the sort resets to overall before the list is refetched.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            //按照搜索条件重新请求信息
            searchKeyWords = data.getStringExtra("keyWord");
            updateContentView(true);
            getGoodsList(false);
        }
    }


    private void getGoodsList(final boolean isLoadMore) {

        // Without a network it stops whichever indicator the caller started and returns; the page
        // index and list are left untouched.
        if (!CommonUtils.checkNetWorkStatus(getContext())) {
            ((BaseCompatActivity) getActivity()).showToast("请检查网络");
            if (!isLoadMore) refreshView.stopRefresh();
            else refreshView.stopLoadMore();
            return;
        }
        ((BaseCompatActivity) getActivity()).getLoadingProgressDialog().setLoadingText("正在请求...");
        ((BaseCompatActivity) getActivity()).getLoadingProgressDialog().show();

        RequestParams params = new RequestParams("https://m.shop.example/api/productCategory/v1/getGoods");
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(categoryId))
            map.put("productCategoryId", categoryId);
        map.put("orderType", paiXuTag);
        if (!TextUtils.isEmpty(searchKeyWords))
            map.put("search", searchKeyWords);
        // For example, after two pages curPageIndex is 1, so load-more asks for page 2, while
        // refresh and sort changes always ask for 0.
        int tmpInx = curPageIndex + 1;
        if (!isLoadMore) {
            tmpInx = 0;
        }
        map.put("pageNumber", tmpInx);
        // Page size 15 is matched by the full-page check that decides whether load-more stays
        // enabled.
        map.put("pageSize", 15);
        String body = new Gson().toJson(map);
        Logger.d(body);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                // The response can arrive after the fragment has left its activity; it is dropped
                // then.
                if (getActivity() == null) return;

                ShopGoodsResponBean goodResponBean = new Gson().fromJson(result, ShopGoodsResponBean.class);
                if (goodResponBean.getResultCode().equals("SUCCESS")) {
                    //成功
                    List<ShopGoodsResponBean.ShopGoodsBean> menuList = goodResponBean.getResultObject();
                    if (!isLoadMore) {
                        dataList.clear();
                    }
                    if (menuList != null)
                        dataList.addAll(menuList);
                    adapter.setDataList(dataList);
                    updateContentView(false);
                    // Refresh resets the index to 0, and load-more advances it by one.
                    if (!isLoadMore) curPageIndex = 0;
                    else curPageIndex++;
                    // Load-more stays on only after a full page: 15 items keep it enabled, while 9
                    // items or a null list turn it off.
                    refreshView.setPullLoadEnable(menuList != null && menuList.size() >= 15);
                } else if (goodResponBean.getResultCode().equals("NO_DATA")) {
                    // NO_DATA turns load-more off. It empties the list only on refresh; on
                    // load-more the items already shown stay.
                    refreshView.setPullLoadEnable(false);
                    if (!isLoadMore) {
                        //刷新
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    ((BaseCompatActivity) getActivity()).showToast("无数据");
                } else {
                    ((BaseCompatActivity) getActivity()).showToast(goodResponBean.getErrorMsg());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (getActivity() == null) return;
                ((BaseCompatActivity) getActivity()).showToast("网络不给力，请稍后再试");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (getActivity() == null) return;
                ((BaseCompatActivity) getActivity()).getLoadingProgressDialog().dismiss();

                if (!isLoadMore) {
                    refreshView.stopRefresh();
                    lastRefreshTime = refreshView.getLastRefreshTime();
                    refreshView.restoreLastRefreshTime(lastRefreshTime);
                } else {
                    refreshView.stopLoadMore();
                }
            }
        });
    }


}
