/*
 * Shows the user's coupons as a paged list, loading ten per page from a coupon endpoint.
 * onCreateView inflates the view once and keeps it, and either onCreateView or setUserVisibleHint
 * starts the first load, gated by isRequested. initData sends a first load, a pull refresh or a
 * load-more. Its callback replaces or extends dataList, advances curPageIndex and turns load-more
 * on or off. The inner adapter draws dataList rows, marking expired and used coupons with an image
 * and unused ones with a label.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.andview.refreshview.XRefreshView;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.BaseResponseBean;
import com.ly.mycode.birdslife.dataBean.login.ShowCouponBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.shopping.ShoppingActivity;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;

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
 * A simple {@link Fragment} subclass.
 */
public class AllCouponFragment extends Fragment {
    private static final String TAG = "AllCouponFragment";
    @BindView(R.id.conLv)
    SwipeMenuListView conLv;
    Unbinder unbinder;
    @BindView(R.id.custom_view)
    XRefreshView customView;
    /**
     * Kept across view recreations, so onCreateView inflates, binds and starts a load only when
     * this is still null, and later calls return the same view.
     */
    View rootView;
    private AllCouponAdapter allCouponAdapter;
    /**
     * Backs the adapter directly. First loads, refreshes and NO_DATA answers to them clear it, and
     * load-more appends to it.
     */
    private List<ShowCouponBean> dataList = new ArrayList<>();
    public SharedPreferencesHelper dpf;
    /**
     * Set after the first onCreateView, so setUserVisibleHint only starts loads once the views are
     * bound.
     */
    private boolean isRequested = false;
    /**
     * The type of the most recent request sent. The callbacks act on their own rType and use this
     * field only to spot a stale load-more.
     */
    private int requestType = 0;//0--first,1--refresh,2--loadmore
    /**
     * Number of pages loaded so far, so the next load-more asks for page curPageIndex + 1.
     */
    private int curPageIndex = 0;
    /**
     * Static, so the refresh time shown by the pull header carries over to new instances of the
     * fragment.
     */
    public static long lastRefreshTime;

    public AllCouponFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fetched on each call because initData reads the token through it.
        dpf = SharedPreferencesHelper.getInstance();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_all_coupon, container, false);
            ButterKnife.bind(this, rootView);
            initView();
            curPageIndex = 0;
            // Loads at once only if the fragment is already visible; otherwise the load waits for
            // setUserVisibleHint.
            if (getUserVisibleHint() && !isRequested) {
                initData(0);
            }
            isRequested = true;
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists isRequested is false, so nothing is sent to unbound views.
        // Afterwards, each time the fragment becomes visible it reloads from page 1.
        if (isVisibleToUser && isRequested) {
            //需要在此处初始化数据
            curPageIndex = 0;
            initData(0);
        }
    }

    private void initView() {
        // The adapter reads the fragment's dataList itself, so calling notifyDataSetChanged after
        // changing the list is enough to redraw.
        allCouponAdapter = new AllCouponAdapter(getActivity());
        conLv.setAdapter(allCouponAdapter);
        //盒子刷新
        customView.setPullRefreshEnable(true);//设置对下拉刷新的支持
        customView.setPullLoadEnable(true);//设置加载更多可用
        customView.restoreLastRefreshTime(lastRefreshTime);
        customView.setAutoRefresh(false);//关闭自动刷新
        customView.setAutoLoadMore(false);//关闭自动加载更多
        customView.setDampingRatio(2.3f);//实际移动比例,类似于极限拉力

        // Pull-down refreshes as type 1 and pull-up loads the next page as type 2. Each gesture is
        // ended either in onFinished or, when no request is sent, in stopPulling.
        customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                initData(1);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                initData(2);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
        customView.setMoveForHorizontal(true);//设置x轴的移动是否有效
        // Every row opens the shopping screen. The tapped position is not used.
        conLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(getActivity(), ShoppingActivity.class));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Ends the pull gesture for a refresh or load-more that sends no request. A first load (type
     * 0) has no gesture to stop.
     */
    private void stopPulling(int type) {
        if (type == 1) {
            customView.stopRefresh();
        } else if (type == 2) {
            customView.stopLoadMore();
        }
    }

    private void initData(final int rType) {
        // Login and network checks come first. If either fails, nothing is sent and requestType
        // keeps its old value.
        if (!NetRequestUtils.checkIsLogined()) {
            stopPulling(rType);
            ((BaseCompatActivity) getActivity()).intoLogin();
        } else if (!CommonUtils.checkNetWorkStatus(getActivity())) {
            stopPulling(rType);
            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
        } else {

            // Recorded before sending, so a later request can mark a load-more that is still in
            // flight as stale.
            requestType = rType;

            RequestParams params = new RequestParams("https://m.shop.example/api/coupon/v1/myCoupon");
            Map<String, Object> map = new HashMap<>();
            map.put("token", dpf.getStringSharedDatas("token", ""));
            map.put("type", "");
            // Example: first load with curPageIndex 0 sends 1, and a load-more after it sends 2. A
            // refresh always sends 1 and then sets curPageIndex to 1.
            int tmpInx = curPageIndex + 1;
            if (requestType == 1) {
                tmpInx = 1;
            }
            map.put("pageNumber", tmpInx);
            // Page size 10 matches the check in the callback, where a page with fewer than 10
            // items turns load-more off.
            map.put("pageSize", 10);
            // The parameters are sent as a JSON body rather than as form fields.
            String body = new Gson().toJson(map);
            params.setBodyContent(body);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i(TAG, result);
                    // A load-more answered after a newer first load or refresh started is dropped.
                    if (rType == 2 && requestType != 2) {
                        return;
                    }
                    Gson gson = new Gson();
                    BaseResponseBean<ShowCouponBean> response = gson.fromJson(result, new TypeToken<BaseResponseBean<ShowCouponBean>>() {
                    }.getType());
                    // A SUCCESS answer with a null resultObject still counts as a page: nothing is
                    // appended, curPageIndex still advances and load-more is turned off.
                    if (response.getResultCode().equals("SUCCESS")) {
                        List<ShowCouponBean> tmpList = response.getResultObject();
                        // First loads and refreshes replace the list, while load-more appends to
                        // it.
                        if (rType != 2) {
                            dataList.clear();
                        }
                        if (tmpList != null) {
                            dataList.addAll(tmpList);
                        }
                        allCouponAdapter.notifyDataSetChanged();
                        // Example: after a refresh curPageIndex is 1, and after a first load from
                        // 0 it also becomes 1, so the next load-more asks for page 2.
                        if (rType == 1) {
                            curPageIndex = 1;
                        } else {
                            curPageIndex++;
                        }
                        // Example: a full page of 10 keeps load-more on, while 7 items mark the
                        // last page and turn it off.
                        if (tmpList == null || tmpList.size() < 10) {
                            customView.setPullLoadEnable(false);//关闭加载更多
                        } else {
                            customView.setPullLoadEnable(true);
                        }
                    } else if (response.getResultCode().equals("NO_DATA")) {
                        customView.setPullLoadEnable(false);//关闭加载更多
                        if (rType != 2) {
                            dataList.clear();
                            allCouponAdapter.notifyDataSetChanged();
                        }
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "无数据", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Any other result code shows the server's error message.
                        Toast.makeText(getActivity(), response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i(TAG + "error", ex.toString());
                    try {
                        // Only HttpException carries a server body. Any other error, or an
                        // unparsable body, ends in the catch, which prints it and shows a network message.
                        String result = ((HttpException) ex).getResult();
                        Gson gson = new Gson();
                        ResponseMoudle response = gson.fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        if (response.getResultCode().equals("ERROR")) {
                            // Error code -1 shows a message asking the user to log in again, then
                            // opens login with request code 901 and passes 901 as the from extra.
                            if (response.getErrorCode() == -1) {
                                Toast.makeText(getActivity(), "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                                Intent relogin = new Intent(getActivity(), LoginActivity.class);
                                relogin.putExtra("from", 901);
                                relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(relogin, 901);
                            } else {
                                Toast.makeText(getActivity(), "" + response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "请求无响应，请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "请求无响应，请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                // Runs after either success or error, so the pull gesture is always stopped. A
                // first load stops nothing.
                @Override
                public void onFinished() {
                    if (rType == 1) {
                        customView.stopRefresh();
                        // Saves the header's refresh time in the static field so later instances
                        // can restore it.
                        lastRefreshTime = customView.getLastRefreshTime();
                        customView.restoreLastRefreshTime(lastRefreshTime);
                    } else if (rType == 2) {
                        customView.stopLoadMore();
                    }
                }
            });
        }
    }

    public class AllCouponAdapter extends BaseAdapter {
        private Context mContext;

        public AllCouponAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so ids change whenever the list is reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. A row is inflated and its holder stored as the tag only when no
            // reusable view is passed in.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.allcoupon_listitem, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ShowCouponBean showCouponBean = dataList.get(position);
            // The shop name and coupon name share one text view, split by a line break.
            holder.couponType.setText(showCouponBean.getShopName() + "\n" + showCouponBean.getCouponName());
            holder.couponPrice.setText("¥" + showCouponBean.getDiscountPrice());
            holder.couponFullSize.setText("满" + showCouponBean.getMinimumPrice() + "可用");

            // Dates arrive as strings of epoch milliseconds parsed with Long.valueOf, so a
            // non-numeric value throws NumberFormatException. They are formatted as year-month-day
            // in the default time zone.
            SimpleDateFormat formater = new SimpleDateFormat();
            formater.applyPattern("yyyy-MM-dd");
            holder.couponTime.setText(formater.format(Long.valueOf(showCouponBean.getBeginDate())) + "至" + formater.format(Long.valueOf(showCouponBean.getEndDate())));
            String type = showCouponBean.getType();
            // The type picks the badge. Expired and used coupons show an image and hide the label,
            // while notUser clears the image and shows the label.
            if (type.equals("abandoned")) {
                holder.couponIc.setImageResource(R.mipmap.pic_coupon_expired);
                holder.couponTv.setVisibility(View.GONE);
            } else if (type.equals("used")) {
                holder.couponIc.setImageResource(R.mipmap.pic_coupon_used);
                holder.couponTv.setVisibility(View.GONE);
            } else if (type.equals("notUser")) {
                holder.couponIc.setImageDrawable(null);
                holder.couponTv.setVisibility(View.VISIBLE);
                holder.couponTv.setText("去使用");
            }
            return convertView;
        }

        /**
         * Holds one row's views. They are bound once in the constructor and reused each time the
         * row is recycled.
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
            @BindView(R.id.coupon_ic)
            ImageView couponIc;
            @BindView(R.id.coupon_tv)
            TextView couponTv;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

}
