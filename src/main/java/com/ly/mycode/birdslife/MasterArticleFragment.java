/*
 * Shows a banner carousel. Once the activity exists, it posts the stored token to one of three
 * banner endpoints, chosen by the "type" argument, and turns the reply into a list that backs a
 * ViewPager with one dot per item and a title line. A Timer thread moves the carousel every five
 * seconds. It does not touch views itself: it posts a message to a Handler, and the Handler moves
 * the pager. autoCurrIndex is shared by the page listener and the timer task. Error replies may
 * send the user to the login screen. reRreshBanners lets callers refetch now, or only when nothing
 * has loaded yet.
 */
package com.ly.mycode.birdslife;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ly.mycode.birdslife.dataBean.BannerBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MasterArticleFragment extends Fragment {
    @BindView(R.id.vp_hottest)
    ViewPager vpHottest;
    @BindView(R.id.ll_hottest_indicator)
    LinearLayout llHottestIndicator;
    @BindView(R.id.headTipTv)
    TextView picTipTv;

    private Activity mAct;
    private ImageView[] mBottomImages;
    // viewpager当前页
    int type=1;
    /**
     * Index of the page on screen. onPageSelected writes it on the UI thread, and the timer task
     * reads it and wraps it on the Timer's own thread.
     */
    private int autoCurrIndex = 0;
    /**
     * The list the adapter shows. A successful fetch clears and refills this same instance, so the
     * adapter and reRreshBanners always see one list.
     */
    private List<ItemArticle> aitrList = new ArrayList<ItemArticle>();

    // 自动轮播启动开关
    private static final int UPTATE_VIEWPAGER = 0;
    /**
     * One Timer per fragment; its background thread runs the carousel task.
     */
    private Timer timer = new Timer();
    /**
     * Ensures the carousel task is scheduled at most once, even when a refresh calls
     * setUpViewPager again.
     */
    private boolean firstStart = true;
    /**
     * A Handler made without a Looper argument binds to the creating thread's looper, so timer
     * messages are handled on the thread that built the fragment, where the pager may be changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 更新loop的位置
            switch (msg.what) {
                case UPTATE_VIEWPAGER: {
                    // A nonzero target is reached with animation. Target 0 means the timer wrapped
                    // from the last page, so the pager jumps straight back instead of scrolling
                    // across every page.
                    if (msg.arg1 != 0) {
                        vpHottest.setCurrentItem(msg.arg1);
                    } else {
                        vpHottest.setCurrentItem(msg.arg1, false);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_one_master, container, false);
        mAct = getActivity();
        // Fills the @BindView fields from this view; they are null until this call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fetch starts only after the view exists, because the success path writes into the
        // bound views.
        getBanners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A cancelled Timer rejects any new schedule, so firstStart is cleared too (it is still set
        // when no banners had come); this timer only runs once per fragment instance.
        timer.cancel();
        firstStart = false;
    }

    /**
     * 滑动viewpager
     *
     * @param pics 图片url
     */
    private void setUpViewPager(final List<ItemArticle> pics) {
        // Each call builds a fresh adapter over pics, replacing any earlier one.
        final HeaderAdapter mAdapter = new HeaderAdapter(mAct, pics);
        vpHottest.setAdapter(mAdapter);
        // With an empty list the title line keeps its old text.
        if (pics.size() > 0) {
            picTipTv.setText(pics.get(0).getTitle());
        }
        mBottomImages = new ImageView[pics.size()];
        // Old dots are removed so a refresh does not add a second row. autoCurrIndex is reset so
        // the timer counts from the first item again.
        llHottestIndicator.removeAllViews();
        autoCurrIndex = 0;
        for (int i = 0; i < mBottomImages.length; i++) {

            ImageView mImageView = new ImageView(mAct);
            // Each dot is 30 by 30 pixels with 10 pixels on each side, so every banner takes 50
            // pixels of width; five banners need 250.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(30, 30);
            layoutParams.setMargins(10, 0, 10, 0);
            mImageView.setLayoutParams(layoutParams);
            if (i == 0) {
                mImageView.setBackgroundResource(R.mipmap.dot_s);
            } else {
                mImageView.setBackgroundResource(R.mipmap.dot);
            }
            mBottomImages[i] = mImageView;
            llHottestIndicator.addView(mBottomImages[i]);
        }

        // Keeps the dots, the title and autoCurrIndex in step with the shown page, whether a swipe
        // or the timer moved it.
        vpHottest.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reads the field when the page changes, so after a refresh it uses the newest dot
                // array.
                final int size = mBottomImages.length;
                for (int i = 0; i < size; i++) {
                    if (i == position) {
                        mBottomImages[i].setBackgroundResource(R.mipmap.dot_s);
                    } else {
                        mBottomImages[i].setBackgroundResource(R.mipmap.dot);
                    }
                }
                autoCurrIndex = position;
                // position comes from the adapter built over pics, so it is within the list.
                picTipTv.setText(pics.get(position).getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // 只在activity第一开始执行
        if (firstStart) {
            // 定时切换轮播图
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = UPTATE_VIEWPAGER;
                    // Example with 4 banners: at index 1 the message asks for page 2; at index 3
                    // autoCurrIndex becomes -1, so arg1 is 0 and the handler jumps to the first
                    // page. onPageSelected then stores the real position.
                    if (autoCurrIndex == pics.size() - 1) {
                        autoCurrIndex = -1;
                    }
                    msg.arg1 = autoCurrIndex + 1;
                    // Only the message crosses threads; the pager is moved on the Handler's
                    // thread.
                    mHandler.sendMessage(msg);
                }
            }, 5000, 5000);
            firstStart = false;
        }
    }

    /**
     * Without network nothing is sent and no message is shown, so the current banners stay.
     */
    private void getBanners() {

        //判断是否有网络
        if (CommonUtils.checkNetWorkStatus(getActivity())) {
            // Assumes the host activity is a BaseCompatActivity. A missing token is sent as the
            // default empty value.
            final String token = ((BaseCompatActivity) getActivity()).dpf.getStringSharedDatas("token", "");
            String url = "";
            // getArguments() must carry "type". Values other than 1 to 3 leave url empty.
            switch (getArguments().getInt("type")) {
                case 1:
                    url = "https://m.shop.example/api/ad/v1/banner";
                    break;
                case 2:
                    url = "https://m.shop.example/api/ad/v1/banner2";
                    break;
                case 3:
                    url = "https://m.shop.example/api/ad/v1/shopBanner";
                    break;
            }
            RequestParams requestParams = new RequestParams(url);
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", token);
            // The body is a JSON object with one field, e.g. {"token":"abc"}.
            String json = new Gson().toJson(map);
            Logger.d(json);
            requestParams.setBodyContent(json);
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i("banner" + result);
                    BannerBean ob = new Gson().fromJson(result, BannerBean.class);
                    // Only resultCode "SUCCESS" replaces the banners; any other code keeps the old
                    // ones and only logs.
                    if (ob.getResultCode().equals("SUCCESS")) {
                        List<ItemArticle> itemArticleModels = ob.getResultObject();
                        // Refilled in place rather than reassigned, so the list keeps its
                        // identity.
                        aitrList.clear();
                        aitrList.addAll(itemArticleModels);
                        setUpViewPager(aitrList);
                    } else {
                        Logger.i("广告图片获取失败");
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Returns when the fragment has no activity, because the toasts and the login
                    // Intent need one.
                    if (getActivity() == null) return;
                    Logger.i("广告图片获取错误");
                    ex.printStackTrace();
                    // Only an HttpException carries a server body worth parsing. Other failures
                    // get the no-response toast.
                    if (ex instanceof HttpException) {
                        String result = ((HttpException) ex).getResult();
                        //开始解析
                        ResponseMoudle ob = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        if (ob != null && ob.getResultCode() != null) {
                            if (ob.getResultCode().equals("ERROR")) {
                                // errorCode -1 means the login has expired. The user is sent to
                                // LoginActivity with 901 as both the "from" extra and the request
                                // code. REORDER_TO_FRONT brings an existing LoginActivity forward
                                // instead of stacking a new one.
                                if (ob.getErrorCode() == -1) {
                                    showToast("登录失效，请重新登录");
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    intent.putExtra("from", 901);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivityForResult(intent, 901);
                                } else {
                                    showToast("" + ob.getErrorMsg());
                                }
                            } else {
                                showToast("请求无响应，请检查网络");
                            }
                        }
                    } else {
                        showToast("请求无响应，请检查网络");
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }


    /**
     * toast提示
     */
    public void showToast(String text) {
        // String concatenation turns a null text into the literal "null" instead of passing null
        // on.
        Toast.makeText(getActivity(), "" + text, Toast.LENGTH_SHORT).show();
    }

    /**
     * toast提示
     */
    public void showToast(int resId) {
        Toast.makeText(getActivity(), getResources().getText(resId),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * true always refetches. false refetches only while no banner is loaded, for example after an
     * earlier failure.
     */
    public void reRreshBanners(boolean isRefreshNow) {
        if (isRefreshNow) {
            getBanners();
        } else {
            if (aitrList == null || aitrList.isEmpty()) {
                getBanners();
            }
        }
    }

}
