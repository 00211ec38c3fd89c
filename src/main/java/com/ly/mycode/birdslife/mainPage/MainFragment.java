/*
 * Builds the home page from a banner child fragment, a four-entry service zone grid, and three
 * lists that start empty. When the host activity is ready it starts a countdown to local midnight
 * in tvDaojishi, refreshed once a second by a Handler. It also sends three independent POST
 * requests: one fills the three lists, one loads the service zones that the grid opens, and one
 * shows a gift dialog for logged-in users. The grid reads zoneList and the 秒杀 more entry reads
 * time, both of which this state keeps current.
 */
package com.ly.mycode.birdslife.mainPage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.MasterArticleFragment;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.HouniaoLvjuAdapter;
import com.ly.mycode.birdslife.adapter.HouniaoLvyouAdapter;
import com.ly.mycode.birdslife.adapter.MiaoshaRecycleAdapter;
import com.ly.mycode.birdslife.adapter.ServiceJiuGongAdapter;
import com.ly.mycode.birdslife.dataBean.BaseResponseBean;
import com.ly.mycode.birdslife.dataBean.ChecknewGiftBean;
import com.ly.mycode.birdslife.dataBean.MainPlateBean;
import com.ly.mycode.birdslife.dataBean.ServiceZoneBean;
import com.ly.mycode.birdslife.dialog.Coupondialog;
import com.ly.mycode.birdslife.shopping.AllClassShopActivity;
import com.ly.mycode.birdslife.shopping.ShopHtmlActivity;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.view.NoScrollGridView;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 首页：轮播图、各功能入口、服务专区、限时秒杀、候鸟旅游和候鸟旅居板块，登录后检查新人礼包。
 */
public class MainFragment extends Fragment {

    @BindView(R.id.zoneGridView)
    NoScrollGridView zoneGridView;
    @BindView(R.id.tv_daojishi)
    TextView tvDaojishi;
    @BindView(R.id.miaoshaRv)
    RecyclerView miaoshaRv;
    @BindView(R.id.lvyouRv)
    RecyclerView lvyouRv;
    @BindView(R.id.lvjuRv)
    RecyclerView lvjuRv;

    /**
     * Created and attached in initViews; kept so onHiddenChanged can ask it to refresh.
     */
    private MasterArticleFragment bannerFragment;
    private MiaoshaRecycleAdapter miaoshaAdapter;
    private HouniaoLvyouAdapter lvyouAdapter;
    private HouniaoLvjuAdapter lvjuAdapter;
    private ServiceJiuGongAdapter zoneAdapter;
    /**
     * 服务专区的店铺，进入站点页时整个列表作为 shopList 传过去
     */
    private ArrayList<ServiceZoneBean> zoneList = new ArrayList<>();
    /**
     * 服务专区的四个入口，依次对应站点页的 主页(0)、店铺(2)、圈子(1)、服务(3) 页
     */
    private final String[] zoneLables = {"主页", "店铺", "圈子", "服务"};
    /**
     * Must keep the same length and order as zoneLables, because the grid click looks it up by the
     * tapped position.
     */
    private final int[] zonePageTags = {0, 2, 1, 3};

    /**
     * 秒杀剩余秒数，每秒减一
     */
    private long time = 0;
    /**
     * Created with the fragment, so it posts to the looper of the thread that built the fragment;
     * the runnable touches views and relies on that being the main thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The value is decreased before it is shown, which is why startCountDown adds one
            // second. With time at 3, the runs show 2, 1 and 0, and stop after 0.
            time--;
            // The split depends on the full-width colon that formatLongToTimeStr puts between its
            // four parts.
            String[] strings = formatLongToTimeStr(time).split("：");
            tvDaojishi.setText("距结束 " + strings[0] + "天" + strings[1] + "时" + strings[2] + "分" + strings[3] + "秒");
            if (time > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Within the fragment's lifecycle, this comes after onCreateView, so the bound views and
        // adapters already exist.
        super.onActivityCreated(savedInstanceState);
        // The requests read the token through the host activity, so they start once it exists.
        startCountDown();
        // The three requests do not depend on each other, and their replies may arrive in any
        // order.
        getMainPlate();
        getServiceZoneList();
        checkNewGiftPackage();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back to the home tab reloads the banners only when none has loaded yet.
        if (!hidden && bannerFragment != null) {
            bannerFragment.reRreshBanners(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the pending countdown tick so it stops writing into a view that is gone;
        // startCountDown reposts it.
        handler.removeCallbacksAndMessages(null);
    }

    private void initViews() {
        // 首页轮播图
        bannerFragment = new MasterArticleFragment();
        Bundle args = new Bundle();
        args.putInt("type", 1);
        bannerFragment.setArguments(args);
        // A child fragment manager ties the banner's lifecycle to this fragment; replace avoids
        // stacking two banners in bannerLayout.
        getChildFragmentManager().beginTransaction().replace(R.id.bannerLayout, bannerFragment).commit();

        // The grid shows the four labels at once; the zone theme arrives later through
        // setServiceTag.
        zoneAdapter = new ServiceJiuGongAdapter(getActivity(), zoneLables, null);
        zoneGridView.setAdapter(zoneAdapter);
        zoneGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Empty until getServiceZoneList succeeds, so an early tap or a failed load ends
                // here.
                if (zoneList.isEmpty()) {
                    showToast("暂无服务专区");
                    return;
                }
                // The first zone is opened; the site page lets the user switch to the others.
                ServiceZoneBean zone = zoneList.get(0);
                Intent it = new Intent(getActivity(), SiteActivity.class);
                it.putExtra("siteId", zone.getShopId());
                it.putExtra("siteName", zone.getName());
                it.putExtra("siteUrl", zone.getUrl());
                // Maps the tapped label to the site page index, for example "店铺" at position 1
                // opens page 2.
                it.putExtra("pageTag", zonePageTags[position]);
                it.putExtra("isNormalSite", false);
                // The whole ArrayList is put in as a Serializable extra.
                it.putExtra("shopList", zoneList);
                startActivity(it);
            }
        });

        // Every list starts with an empty data list and is filled by setNewData when the plate
        // request succeeds.
        miaoshaAdapter = new MiaoshaRecycleAdapter(getActivity(), new ArrayList<MainPlateBean.ResultObjectBean.ActivitylistBean>());
        miaoshaRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Turned off so the inner lists do not take part in nested scrolling with a scrolling
        // parent.
        miaoshaRv.setNestedScrollingEnabled(false);
        miaoshaRv.setAdapter(miaoshaAdapter);

        lvyouAdapter = new HouniaoLvyouAdapter(new ArrayList<MainPlateBean.ResultObjectBean.LtlistBean>());
        lvyouRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        lvyouRv.setNestedScrollingEnabled(false);
        lvyouRv.setAdapter(lvyouAdapter);
        lvyouAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Intent it = new Intent(getActivity(), ShopHtmlActivity.class);
                // Adding "" turns the id into a String, the type ShopHtmlActivity gets from the
                // Dianpu goods list too.
                it.putExtra("goodsId", lvyouAdapter.getData().get(i).getId() + "");
                startActivity(it);
            }
        });

        lvjuAdapter = new HouniaoLvjuAdapter(new ArrayList<MainPlateBean.ResultObjectBean.LjlistBean>());
        lvjuRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        lvjuRv.setNestedScrollingEnabled(false);
        lvjuRv.setAdapter(lvjuAdapter);
        lvjuAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Each 旅居 entry is a plate; its list opens the shops of that plate.
                Intent it = new Intent(getActivity(), PlateListActivity.class);
                it.putExtra("id", lvjuAdapter.getData().get(i).getId());
                it.putExtra("title", "旅游旅居");
                startActivity(it);
            }
        });
    }

    @OnClick({R.id.searchTv, R.id.allClassTv, R.id.couponCenterTv, R.id.toutiaoTv, R.id.callHelpTv,
            R.id.serviceMadeTv, R.id.gongsheTv, R.id.gongyiTv, R.id.healthTaocanTv, R.id.distributionTv,
            R.id.tribeTv, R.id.miaoshaMoreTv, R.id.contactTv, R.id.noticeHistoryTv, R.id.stationInfoTv})
    public void onViewClicked(View view) {
        // Stays null only for an id with no case below; every id in the annotation has one, so the
        // null check guards ids added later.
        Intent it = null;
        switch (view.getId()) {
            case R.id.searchTv:
                it = new Intent(getActivity(), SearchActivity.class);
                break;
            case R.id.allClassTv:
                it = new Intent(getActivity(), AllClassShopActivity.class);
                break;
            case R.id.couponCenterTv:
                it = new Intent(getActivity(), GetCouponCenterActivity.class);
                break;
            case R.id.toutiaoTv:
                it = new Intent(getActivity(), ToutiaoListActivity.class);
                break;
            case R.id.callHelpTv:
                it = new Intent(getActivity(), CallForHelpActivity.class);
                break;
            case R.id.serviceMadeTv:
                it = new Intent(getActivity(), ServiceMadeActivity.class);
                break;
            case R.id.gongsheTv:
                it = new Intent(getActivity(), GongsheServiceActivity.class);
                break;
            case R.id.gongyiTv:
                it = new Intent(getActivity(), GongyiListActivity.class);
                break;
            case R.id.healthTaocanTv:
                it = new Intent(getActivity(), HealthTaocanListActivity.class);
                break;
            case R.id.distributionTv:
                it = new Intent(getActivity(), DistributionListActivity.class);
                break;
            case R.id.tribeTv:
                it = new Intent(getActivity(), InterestTribeListActivity.class);
                it.putExtra("type", 0);
                break;
            case R.id.contactTv:
                it = new Intent(getActivity(), ContactActivity.class);
                break;
            case R.id.noticeHistoryTv:
                it = new Intent(getActivity(), NoticeHistoryActivity.class);
                break;
            case R.id.stationInfoTv:
                it = new Intent(getActivity(), StationInfoActivity.class);
                break;
            case R.id.miaoshaMoreTv:
                // The list page counts down from the seconds left now.
                it = new Intent(getActivity(), MiaoshaListActivity.class);
                // A long in seconds, taken at the moment of the click.
                it.putExtra("time", time);
                break;
        }
        if (it != null) {
            startActivity(it);
        }
    }

    /**
     * 秒数转成 "天：时：分：秒"，用全角冒号分隔，例如 90061 秒为 "1：1：1：1"
     */
    public static String formatLongToTimeStr(long l) {
        // Example: 86399 gives 0 days, 86399 % 86400 / 3600 = 23 hours, 86399 % 3600 / 60 = 59
        // minutes and 59 seconds, so "0：23：59：59".
        long day = l / (24 * 3600);
        long hour = l % (24 * 3600) / 3600;
        long minute = l % 3600 / 60;
        long second = l % 60;
        return day + "：" + hour + "：" + minute + "：" + second;
    }

    /**
     * 今日秒杀到当天 24 点结束，倒计时从现在到 24 点的秒数开始
     */
    private void startCountDown() {
        Calendar end = Calendar.getInstance();
        // Moves to the next day and then zeroes the time fields, which gives the coming local
        // midnight.
        end.add(Calendar.DAY_OF_MONTH, 1);
        end.set(Calendar.HOUR_OF_DAY, 0);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        // Example: at 23:59:30.400 the difference is 29600 ms, which is 29 s after integer
        // division. Adding 1 gives 30, and the first tick shows 29.
        time = (end.getTimeInMillis() - System.currentTimeMillis()) / 1000 + 1;
        // Clears any earlier chain so repeated calls never run two countdowns at once.
        handler.removeCallbacksAndMessages(null);
        // A reply that comes after the view is gone starts no countdown.
        if (getView() != null) {
            handler.post(runnable);
        }
    }

    /**
     * 首页板块：秒杀、旅游、旅居
     */
    private void getMainPlate() {
        // Offline, the lists stay empty and no retry is scheduled.
        if (!CommonUtils.checkNetWorkStatus(getActivity())) {
            showToast("请检查网络");
            return;
        }
        RequestParams params = new RequestParams("https://m.shop.example/api/v1/content/mainPlate");
        Map<String, Object> map = new HashMap<>();
        // Gson writes an empty map as "{}", so the request sends an empty JSON object.
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("首页板块", result);
                MainPlateBean response = new Gson().fromJson(result, MainPlateBean.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    MainPlateBean.ResultObjectBean plate = response.getResultObject();
                    // A missing list leaves that section's previous data in place.
                    if (plate.getActivitylist() != null) {
                        miaoshaAdapter.setNewData(plate.getActivitylist());
                    }
                    if (plate.getLtlist() != null) {
                        lvyouAdapter.setNewData(plate.getLtlist());
                    }
                    if (plate.getLjlist() != null) {
                        lvjuAdapter.setNewData(plate.getLjlist());
                    }
                } else if (!response.getResultCode().equals("NO_DATA")) {
                    showToast("" + response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("首页板块", ex.toString());
                showToast("网络不给力，请稍后再试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 服务专区（专题店铺）列表
     */
    private void getServiceZoneList() {
        // Unlike getMainPlate, this gives no toast when offline; the grid click reports the empty
        // list instead.
        if (!CommonUtils.checkNetWorkStatus(getActivity())) {
            return;
        }
        RequestParams params = new RequestParams("https://m.mall.example/api/shop/v1/getServicePrefecture");
        Map<String, Object> map = new HashMap<>();
        String json = new Gson().toJson(map);
        params.setBodyContent(json);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                Type type = new TypeToken<BaseResponseBean<ServiceZoneBean>>() {
                }.getType();
                BaseResponseBean<ServiceZoneBean> response = new Gson().fromJson(result, type);
                if (response.getResultCode().equals("SUCCESS")) {
                    // The list is refilled in place, so the click handler and the shopList extra
                    // always see the latest reply.
                    zoneList.clear();
                    zoneList.addAll(response.getResultObject());
                    if (!zoneList.isEmpty()) {
                        // The icons follow the theme of the zone the entries open.
                        zoneAdapter.setServiceTag(zoneList.get(0).getName());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("服务专区", ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 登录用户是新人时弹出新人礼包
     */
    private void checkNewGiftPackage() {
        // Logged-out users and offline devices get no request and no dialog.
        if (!NetRequestUtils.checkIsLogined() || !CommonUtils.checkNetWorkStatus(getActivity())) {
            return;
        }
        RequestParams params = new RequestParams("https://m.shop.example/api/event/v1/checkNewGiftPackage");
        Map<String, String> map = new HashMap<>();
        // The host activity must be a BaseCompatActivity; the token defaults to "" when none is
        // stored.
        map.put("token", ((BaseCompatActivity) getActivity()).dpf.getStringSharedDatas("token", ""));
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("新人礼包", result);
                ChecknewGiftBean response = new Gson().fromJson(result, ChecknewGiftBean.class);
                // The constant goes first so a null result code fails the test instead of
                // throwing. The activity check skips the dialog when the fragment is no longer
                // attached.
                if ("SUCCESS".equals(response.getResultCode()) && response.getResultObject() != null
                        && response.getResultObject().isSign() && getActivity() != null) {
                    new Coupondialog(getActivity(), response.getResultObject().getMainPic(),
                            response.getResultObject().getEventUrl(), "新人礼包").show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("新人礼包", ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void showToast(String text) {
        // Replies can arrive after the fragment is detached; without an activity there is no
        // context for the toast.
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), "" + text, Toast.LENGTH_SHORT).show();
    }
}
