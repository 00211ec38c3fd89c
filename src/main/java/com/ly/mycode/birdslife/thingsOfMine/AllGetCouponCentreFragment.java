/*
 * Lists coupons a user can claim, loaded page by page from a server with xUtils into a ListView
 * inside an XRefreshView. A tap claims a coupon or, when the server says it is already held, opens
 * a page where it can be used. onCreateView inflates and binds once and keeps rootView; after
 * that, setUserVisibleHint reloads page 1 each time the fragment turns visible, and the pull
 * listeners call initData with type 1 or 2. initData and its callbacks share dataList,
 * curPageIndex and requestType, and each change to dataList is pushed to AllGetCouponAdapter
 * through setData. getCoupon looks up the tapped item in dataList by position and updates its sign
 * so the row restyles.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.andview.refreshview.XRefreshView;
import com.flyco.roundview.RoundTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.BaseResponseBean;
import com.ly.mycode.birdslife.dataBean.CouponGetCenterBean;
import com.ly.mycode.birdslife.dataBean.GetCouponBean;
import com.ly.mycode.birdslife.dataBean.ServiceZoneBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.mainPage.PlateListActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.shopping.DianPuActivity;
import com.ly.mycode.birdslife.shopping.ShoppingActivity;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.view.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 全部优惠券
 *
 */
public class AllGetCouponCentreFragment extends Fragment {
    private static final String TAG = "AllCouponFragment";
    /**
     * Kept across onCreateView calls, so inflation, binding, initView and the first load happen
     * only once; later calls return the same view.
     */
    View rootView;
    Unbinder unbinder;
    @BindView(R.id.conLv)
    ListView conLv;
    @BindView(R.id.custom_view)
    XRefreshView customView;
    /**
     * Category id from the "id" argument. An empty value asks for type "all" and anything else for
     * "other"; either way it is sent as productCategoryId.
     */
    private String Classid = "";
    /**
     * Loaded coupons in display order. Tapped list positions index straight into it, and after
     * each change it is handed to the adapter, which copies it.
     */
    private ArrayList<CouponGetCenterBean> dataList = new ArrayList<>();
    private AllGetCouponAdapter allCouponAdapter;
    private View emptyView;
    public SharedPreferencesHelper dpf;
    /**
     * False until the first onCreateView has bound the views and built the adapter.
     * setUserVisibleHint loads only once it is true, because initData and its callbacks use
     * customView and allCouponAdapter.
     */
    private boolean isRequested = false;
    /**
     * 0 is the first load, 1 is pull-to-refresh and 2 is load more: the type of the latest initData
     * call that got past the login and network checks. The callbacks act on their own rType and use
     * this field only to spot a stale load-more.
     */
    private int requestType = 0;
    /**
     * Pages loaded into the current list. A successful refresh sets it to 1, any other successful
     * page adds 1, and callers reset it to 0 before a first load.
     */
    private int curPageIndex = 0;
    /**
     * Static, so the refresh time shown by XRefreshView carries over to new instances of this
     * fragment; a finished refresh writes it and initView reads it.
     */
    public static long lastRefreshTime;
    AlertDialog alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment needs arguments holding an "id" string. If the key is absent, getString
        // gives null and the Classid.equals call in initData throws.
        Classid = getArguments().getString("id");
        dpf = SharedPreferencesHelper.getInstance();
        //初始化提示框
        alertDialog = new AlertDialog(getContext()).builder();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_all_getcoupon, container, false);
            ButterKnife.bind(this, rootView);
            initView();
            curPageIndex = 0;
            // The first load happens here only if the fragment is already visible. Otherwise it
            // waits for setUserVisibleHint, which may load once isRequested is set just below.
            if (getUserVisibleHint() && !isRequested) {
                initData(0);
            }
            isRequested = true;
        }
        return rootView;
    }

    /**
     * 设置fragment可见时立即请求数据
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each later switch to visible reloads from page 1, and its answer replaces the pages
        // loaded so far. A hint that arrives before the first onCreateView is ignored, because
        // isRequested is still false.
        if (isVisibleToUser && isRequested) {
            curPageIndex = 0;
            initData(0);
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        allCouponAdapter = new AllGetCouponAdapter(getActivity());
        conLv.setAdapter(allCouponAdapter);
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty, null);
        ((TextView) emptyView.findViewById(R.id.text)).setText("暂无优惠券");
        ((ImageView) emptyView.findViewById(R.id.image)).setVisibility(View.GONE);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) conLv.getParent()).addView(emptyView);
        // The empty view sits in the list's parent so that setEmptyView can show it, and hide the
        // list, whenever the adapter has no items.
        conLv.setEmptyView(emptyView);
        //设置刷新动画
        customView.setPullRefreshEnable(true);
        // Load-more starts enabled. initData switches it off once a short or empty page arrives,
        // and back on when a full page arrives.
        customView.setPullLoadEnable(true);
        // Shows the last refresh time kept in the static field, which may have been set by an
        // earlier instance.
        customView.restoreLastRefreshTime(lastRefreshTime);
        customView.setAutoRefresh(false);
        //关闭自动加载更多
        customView.setAutoLoadMore(false);
        //设置刷新与加载更多监听
        customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down always asks for page 1 and replaces the list.
                initData(1);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Asks for the page after curPageIndex and appends it.
                initData(2);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
        customView.setMoveForHorizontal(true);
        //点击获取优惠券请求数据
        conLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every tap sends a claim for that row's coupon, whatever its sign; what follows
                // depends on the server's reply.
                getCoupon(position);
            }
        });
    }

    /**
     * 领取优惠券
     */
    private void getCoupon(final int position) {
        RequestParams params = new RequestParams("https://m.coupon-shop.example/api/coupon/v1/getCoupon");
        Map<String, Object> map = new HashMap<>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("beginDate", dataList.get(position).getBeginDate());
        map.put("endDate", dataList.get(position).getEndDate());
        map.put("name", dataList.get(position).getName());
        map.put("introduction", dataList.get(position).getIntroduction());
        map.put("discountPrice", dataList.get(position).getDiscountPrice());
        map.put("couponPublishId", dataList.get(position).getId());
        // The body is serialized while the map still holds the real token. Masking happens
        // afterwards and affects only the log line.
        String body = new Gson().toJson(map);
        //日志中不输出token
        map.put("token", "***");
        Log.i(TAG + "请求", new Gson().toJson(map));
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, result);
                GetCouponBean response = new Gson().fromJson(result, new TypeToken<GetCouponBean>() {
                }.getType());
                // Only a SUCCESS result does anything. Its resultObject string picks the branch,
                // and an unknown string falls to the empty default.
                if (response.getResultCode().equals("SUCCESS")) {
                    switch (response.getResultObject()) {
                        case "noOne":
                            alertDialog.setMsg("优惠券已经被抢完~");
                            alertDialog.show();
                            // Marking the item and passing dataList again makes the adapter redraw
                            // this row with the grey sold-out label.
                            dataList.get(position).setSign("noOne");
                            allCouponAdapter.setData(dataList);
                            break;
                        case "success":
                            alertDialog.setMsg("领取成功~");
                            alertDialog.show();
                            // The row now shows the use label, but a later tap still sends a
                            // claim; only a reply of isGet opens a usage page.
                            dataList.get(position).setSign("isGet");
                            allCouponAdapter.setData(dataList);
                            break;
                        // The coupon is already held, so the row is left as it is. The item's
                        // jumpType picks the page to open and jumpId is passed to it; a jumpType
                        // other than 0 to 3 opens nothing.
                        case "isGet":
                            //根据跳转类型跳转到可使用的页面
                            switch (dataList.get(position).getJumpType()) {
                                case "0":
                                    // 跳转至购物首页
                                    startActivity(new Intent(getActivity(), ShoppingActivity.class));
                                    break;
                                case "1":
                                    // 跳转至品类展示
                                    startActivity(new Intent(getContext(), PlateListActivity.class).putExtra("id", dataList.get(position).getJumpId()).putExtra("title", "可使用类目"));
                                    break;
                                case "2":
                                    // 跳转至商品列表
                                    startActivity(new Intent(getContext(), CouponUseGoodsListActivity.class).putExtra("ids", dataList.get(position).getJumpId()));
                                    break;
                                case "3":
                                    // 跳转至可使用店铺
                                    Intent it = new Intent(getContext(), DianPuActivity.class);
                                    // DianPuActivity receives a list holding one shop, built from
                                    // jumpId, with index 0 to select it.
                                    ArrayList<ServiceZoneBean> tmpList = new ArrayList<>();
                                    ServiceZoneBean bean = new ServiceZoneBean();
                                    bean.setShopId("" + dataList.get(position).getJumpId());
                                    bean.setName("可使用店铺");
                                    tmpList.add(bean);
                                    it.putExtra("shopList", tmpList);
                                    it.putExtra("shopInx", 0);
                                    startActivity(it);
                                    break;
                            }
                            break;
                        default:

                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed claim is only logged; the user sees no message and the row keeps its
                // style.
                Log.i(TAG + "error", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Ends the animation that a refresh (1) or load more (2) started. Type 0 stops nothing,
     * because a first load starts no pull animation.
     */
    private void stopRefreshAnim(int rType) {
        if (rType == 1) {
            customView.stopRefresh();
        } else if (rType == 2) {
            customView.stopLoadMore();
        }
    }

    /**
     * 初始化数据
     */
    private void initData(final int rType) {
        // When the user is not logged in, or the network is down, no request goes out. The pull
        // animation is stopped here because onFinished, which normally stops it, never runs.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) (getActivity())).intoLogin();
            stopRefreshAnim(rType);
        } else if (!CommonUtils.checkNetWorkStatus(getActivity())) {
            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
            stopRefreshAnim(rType);
        } else {
            // Set only for requests that are actually sent, so a blocked refresh cannot make a
            // pending load more look stale.
            requestType = rType;
            RequestParams params;
            params = new RequestParams("https://m.coupon-shop.example/api/coupon/v1/CouponCenter");
            Map<String, Object> map = new HashMap<>();
            map.put("token", dpf.getStringSharedDatas("token", ""));
            map.put("type", Classid.equals("") ? "all" : "other");
            // Refresh asks for page 1; first load and load more ask for curPageIndex + 1. For
            // example, a first load sends 1 and leaves curPageIndex at 1, and a load more then
            // sends 2 and leaves 2. A refresh sends 1 and resets it to 1, so the next load more
            // sends 2.
            int tmpInx = curPageIndex + 1;
            // 1为下拉刷新，2为加载更多
            if (requestType == 1) {
                tmpInx = 1;
            }
            map.put("productCategoryId", Classid);
            map.put("pageNumber", tmpInx);
            map.put("pageSize", 100);

            //传值
            String body = new Gson().toJson(map);
            //日志中不输出token
            map.put("token", "***");
            Log.i("AllCouponFragment", new Gson().toJson(map));
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i(TAG, result);
                    // A load-more answered after a newer first load or refresh started is dropped.
                    if (rType == 2 && requestType != 2) {
                        return;
                    }

                    BaseResponseBean<CouponGetCenterBean> response = new Gson().fromJson(result, new TypeToken<BaseResponseBean<CouponGetCenterBean>>() {
                    }.getType());
                    if (response.getResultCode().equals("SUCCESS")) {
                        //返回成功
                        List<CouponGetCenterBean> tmpList = response.getResultObject();
                        //判断数据原先需要清空
                        if (rType != 2) {
                            dataList.clear();
                        }
                        if (tmpList != null) {
                            dataList.addAll(tmpList);
                        }
                        // setData copies dataList into the adapter's own list and notifies the
                        // ListView, so tapped positions and rows stay in the same order.
                        allCouponAdapter.setData(dataList);
                        //设置刷新页数
                        if (rType == 1) {
                            curPageIndex = 1;
                        } else {
                            curPageIndex++;
                        }
                        //判断是否要开启加载更多模式
                        if (tmpList == null || tmpList.size() < 10) {
                            customView.setPullLoadEnable(false);
                        } else {
                            customView.setPullLoadEnable(true);
                        }
                    } else if (response.getResultCode().equals("NO_DATA")) {
                        // NO_DATA ends load more. On a first load or refresh it also empties the
                        // list so the empty view appears; on a load more the pages already shown
                        // stay. curPageIndex is not changed.
                        customView.setPullLoadEnable(false);
                        if (rType != 2) {
                            dataList.clear();
                            allCouponAdapter.setData(dataList);
                        }
                    } else {
                        // Any other code shows the server's message and leaves the list, the page
                        // count and the load-more state as they were.
                        Toast.makeText(getActivity(), response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i(TAG, ex.toString());
                    try {
                        // Only an HttpException carries a server body. Any other error fails this
                        // cast, lands in the catch and shows the network toast.
                        String result = ((HttpException) ex).getResult();
                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        // An ERROR body with errorCode -1 is treated as an expired login:
                        // LoginActivity is started for a result with request code 901 and a "from"
                        // extra of 901, and is brought forward if it is already in the task. Other
                        // error codes show the server's message. A body with another resultCode,
                        // or one that fails to parse, gets the network toast.
                        if (response.getResultCode().equals("ERROR")) {
                            if (response.getErrorCode() == -1) {
                                Toast.makeText(getActivity(), "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                                Intent relogin = new Intent(getActivity(), LoginActivity.class);
                                relogin.putExtra("from", 901);
                                relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(relogin, 901);
                            } else {
                                Toast.makeText(getActivity(), response.getErrorMsg() + "", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "请求无响应，请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "请求无响应，请检查网络", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    //控制刷新动画停止
                    if (rType == 1) {
                        customView.stopRefresh();
                        // The new refresh time goes into the static field so that a later instance
                        // shows it from initView.
                        lastRefreshTime = customView.getLastRefreshTime();
                        customView.restoreLastRefreshTime(lastRefreshTime);
                    } else if (rType == 2) {
                        customView.stopLoadMore();

                    }
                }
            });
        }
    }

    /**
     * Draws rows from its own list, which only setData replaces. Changes to the fragment's
     * dataList reach the screen after the next setData call.
     */
    public class AllGetCouponAdapter extends BaseAdapter {
        private ArrayList<CouponGetCenterBean> data = new ArrayList<>();
        private Context mContext;

        public AllGetCouponAdapter(Context context) {
            this.mContext = context;
        }

        /**
         * Clears and refills the same list object instead of keeping the caller's, so the fragment
         * can go on editing dataList without changing what is shown.
         */
        public void setData(ArrayList<CouponGetCenterBean> data) {
            //调用clear()和addAll()来刷新数据
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change when the list is replaced.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CouponGetCenterBean showCouponBean = data.get(position);
            final ViewHolder holder;
            // A new row inflates the item layout and stores its ViewHolder as the tag; a recycled
            // row gets its ViewHolder back from the tag.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.allgetcoupon_listitem, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.couponPrice.setText("¥" + showCouponBean.getDiscountPrice());
            holder.couponFullSize.setText("满" + showCouponBean.getMinimumPrice() + "可用");
            SimpleDateFormat formater = new java.text.SimpleDateFormat();
            formater.applyPattern("yyyy-MM-dd");
            // beginDate and endDate are strings of milliseconds since the epoch. Each is parsed to
            // a Long and formatted as yyyy-MM-dd in the default time zone, and the two dates are
            // joined by 至. Long.valueOf throws on a non-numeric string.
            holder.couponTime.setText(formater.format(Long.valueOf(showCouponBean.getBeginDate())) + "至" + formater.format(Long.valueOf(showCouponBean.getEndDate())));
            // Shop name on the first line, coupon name on the second.
            holder.couponType.setText(showCouponBean.getShopName() + "\n" + showCouponBean.getName());
            // The sign picks the label. An empty or null sign gives the primary-coloured 立即领取,
            // noCoupon or noOne gives the grey outlined 已抢完, and isGet gives the primary-coloured
            // 去使用. Any other value sets no label style.
            String sign = showCouponBean.getSign();
            //根据标志为来设置领取标签的样式
            if (!TextUtils.isEmpty(sign)) {
                if (sign.equals("noCoupon") || sign.equals("noOne")) {//被抢完
                    holder.background.setBackground(mContext.getResources().getDrawable(R.drawable.background_red_packet));
                    holder.couponTv.setVisibility(View.VISIBLE);
                    holder.couponTv.setText("已抢完");
                    holder.couponTv.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    holder.couponTv.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.grey));
                    // Only the sold-out label gets an outline 1 wide; the other two labels set the
                    // width to 0.
                    holder.couponTv.getDelegate().setStrokeWidth(1);
                    holder.couponTv.setTextColor(mContext.getResources().getColor(R.color.grey));
                } else if (sign.equals("isGet")) {//已获取
                    holder.background.setBackground(mContext.getResources().getDrawable(R.drawable.background_red_packet));
                    holder.couponTv.setText("去使用");
                    holder.couponTv.setVisibility(View.VISIBLE);
                    holder.couponTv.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                    holder.couponTv.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.grey));
                    holder.couponTv.getDelegate().setStrokeWidth(0);
                    holder.couponTv.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            } else {
                holder.background.setBackground(mContext.getResources().getDrawable(R.drawable.background_red_packet));
                holder.couponTv.setText("立即领取");
                holder.couponTv.setVisibility(View.VISIBLE);
                holder.couponTv.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                holder.couponTv.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.grey));
                holder.couponTv.getDelegate().setStrokeWidth(0);
                holder.couponTv.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            return convertView;
        }


        /**
         * Holds the six row views. ButterKnife binds them when the row is first inflated, and the
         * holder is kept as that row's tag.
         */
        class ViewHolder {
            @BindView(R.id.coupon_price)
            TextView couponPrice;
            @BindView(R.id.coupon_full_size)
            TextView couponFullSize;
            @BindView(R.id.coupon_type)
            TextView couponType;
            @BindView(R.id.coupon_time)
            TextView couponTime;
            @BindView(R.id.coupon_tv)
            RoundTextView couponTv;
            @BindView(R.id.background)
            RelativeLayout background;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
