/*
 * Shows one shop's goods in a grid and opens a goods detail screen when an item is tapped. The
 * goods are fetched by posting the shop id, an optional category id and an optional search keyword
 * as JSON, then replacing the shared list in place. A fetch runs when the view is first built and
 * the fragment is visible, each time it becomes visible again afterwards, and on category or
 * keyword changes from outside. The host activity must be a BaseCompatActivity, which supplies the
 * network check, the toasts and the loading dialog.
 */
package com.ly.mycode.birdslife.mainPage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.ShopDeatilAdapter;
import com.ly.mycode.birdslife.dataBean.DianPuGoodsBean;
import com.ly.mycode.birdslife.shopping.ShopHtmlActivity;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShopDetailFragment extends Fragment {

    @BindView(R.id.gridview)
    GridView gridView;
    private String shopId;
    private String typeId;
    private String searchKeyWords; // 搜索结果关键值

    /**
     * Set to true at the end of the first onCreateView whether or not a fetch ran there. Until
     * then setUserVisibleHint does not fetch, so hints that arrive before gridView and adapter
     * exist start no request.
     */
    private boolean isRequested = false;

    private ShopDeatilAdapter adapter;
    /**
     * The adapter and the click handler both read this same list, so its order is the grid order.
     * Refreshes change it in place and never swap it for another list.
     */
    private List<DianPuGoodsBean> dataList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootV = inflater.inflate(R.layout.shop_detail_fragment, container, false);
        ButterKnife.bind(this, rootV);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            shopId = bundle.getString("shopId");
            typeId = bundle.getString("typeId");
        }
        // Each new view starts with no keyword, so its first load is unfiltered.
        searchKeyWords = null;
        initView();
        // A hidden fragment does not fetch here. Its first load waits for
        // setUserVisibleHint(true).
        if (getUserVisibleHint() && !isRequested) { // 加载网络数据
            getGoodsOfShop();
        }
        isRequested = true;
        return rootV;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads every time the fragment becomes visible after its view exists. Any search
        // keyword is dropped, but typeId is kept.
        if (isVisibleToUser && isRequested) {
            searchKeyWords = null;
            getGoodsOfShop(); // 选中的时候要刷新数据，加载网络数据
        }
    }

    private void initView() {
        adapter = new ShopDeatilAdapter(getActivity());
        adapter.setDataList(dataList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                DianPuGoodsBean dpBean = dataList.get(position);
                Intent it = new Intent(getActivity(), ShopHtmlActivity.class);
                it.putExtra("goodsId", dpBean.getId());
                it.putExtra("goodsName", dpBean.getName());
                it.putExtra("detailUrl", dpBean.getUrl());
                it.putExtra("shopId", dpBean.getShopId());
                it.putExtra("shopName", dpBean.getShopName());
                it.putExtra("image", dpBean.getImage());
                // 是不是预约的标记
                it.putExtra("isReserve", dpBean.isReserve());
                it.putExtra("categoryType", dpBean.getCategoryType());
                // With the constant first, a null manage type does not throw. Goods of any other
                // manage type get no "selfSupport" extra at all.
                if ("selfSupport".equals(dpBean.getManageType())) { // 自营商品
                    it.putExtra("selfSupport", true);
                }
                it.putExtra("isLimited", dataList.get(position).isLimited());
                it.putExtra("limitedCount", dataList.get(position).getLimitedCount());
                startActivity(it);
            }
        });
    }

    private void getGoodsOfShop() {
        // The cast assumes the host is a BaseCompatActivity and throws ClassCastException
        // otherwise.
        final BaseCompatActivity parent = ((BaseCompatActivity) getActivity());
        if (!CommonUtils.checkNetWorkStatus(parent)) {
            parent.showToast("请检查网络");
            return;
        }
        parent.getLoadingProgressDialog().setLoadingText("请稍候...");
        parent.getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.shopapp.example/api/shop/v1/getShopGoods");
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", shopId);
        // Optional filters are sent only when non-empty. For example, typeId null and keyword
        // "tea" gives a body with shopId, pageNumber, pageSize and search only.
        if (!TextUtils.isEmpty(typeId)) {
            map.put("shopProductCategoryId", typeId);
        }
        // Only page 0 is requested, at 10 per page. No later pages are fetched anywhere in this
        // class.
        map.put("pageNumber", 0);
        map.put("pageSize", 10);
        if (!TextUtils.isEmpty(searchKeyWords)) {
            map.put("search", searchKeyWords);
        }
        String body = new Gson().toJson(map);
        Logger.d(body);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject rootObj = new JSONObject(result);
                    if (rootObj.getString("resultCode").equals("SUCCESS")) {
                        // optString returns empty text when "goods" is missing. If Gson then
                        // yields null, the list shown stays as it was.
                        String tmpStr = rootObj.getJSONObject("resultObject").optString("goods");
                        List<DianPuGoodsBean> responseDataList = new Gson().fromJson(tmpStr, new TypeToken<List<DianPuGoodsBean>>() {
                        }.getType());
                        Log.i("我擦", String.valueOf(responseDataList));
                        if (responseDataList != null) {
                            // Clear and addAll keep the same list object, which the adapter and
                            // the click handler still hold.
                            dataList.clear();
                            dataList.addAll(responseDataList);
                            adapter.setDataList(dataList);
                        }
                    } else {
                        String errorMsg = rootObj.getString("errorMsg");
                        parent.showToast(errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    parent.showToast("数据解析出错！");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                parent.showToast("网络不给力，请稍后再试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Closes the dialog opened before the post.
                parent.getLoadingProgressDialog().dismiss();
            }
        });
    }

    // 联动选择商品类型，刷新餐点数据
    public void reSetShopTypes(String typeId, boolean refresh) {
        // The id is stored even without a refresh, so the next fetch from any trigger uses it. The
        // search keyword is left unchanged.
        this.typeId = typeId;
        if (refresh) {
            getGoodsOfShop(); // 选中的时候要刷新数据，加载网络数据
        }
    }

    public void updateSearchWords(String keyWord) {
        // The keyword stays in effect until a visibility change or a rebuilt view clears it. Null
        // or empty sends no search field.
        searchKeyWords = keyWord;
        getGoodsOfShop(); // 刷新数据，加载网络数据
    }
}
