/*
 * Shows one station post in detail and lets the signed-in user praise it, collect it, comment on
 * it and open its media. onCreate reads the post id and station data from the launching intent.
 * getDetail then posts a JSON request and stores the first returned TopicBean in detailBean, which
 * setData renders. Checkbox and icon taps are routed through onGridClickListener by a numeric
 * type, which calls collect, delcollect, praise, cancelPraise or comment. Each of these posts to
 * the server and, apart from comment, updates detailBean on success and calls setData again when
 * the call ends; a successful comment reloads the whole post through getDetail instead.
 */
package com.ly.mycode.birdslife.circle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.foamtrace.photopicker.intent.PhotoPreviewIntent;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.CommentsAdapter;
import com.ly.mycode.birdslife.adapter.ShowAdapter;
import com.ly.mycode.birdslife.dataBean.Attachment;
import com.ly.mycode.birdslife.dataBean.Praise;
import com.ly.mycode.birdslife.dataBean.TopicBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.mainPage.SiteActivity;
import com.ly.mycode.birdslife.network.CollectResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.network.ShowDetailResponse;
import com.ly.mycode.birdslife.network.ShowPraiseResponse;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.Player;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.view.CollapsibleTextView;
import com.ly.mycode.birdslife.view.NOScollListView;
import com.ly.mycode.birdslife.view.NoScrollGridView;
import com.ly.mycode.birdslife.view.RichText;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 晒一晒详情页
 */
public class ShowDetailActivity extends BaseActivity {


    /**
     * These views are injected by ButterKnife.bind in onCreate, so none of them may be touched
     * before that call.
     */
    @BindView(R.id.activity_question_detail)
    LinearLayout activityQuestionDetail;
    @BindView(R.id.topic_commentlist)
    NOScollListView topicCommentlist;
    @BindView(R.id.head_img)
    SimpleDraweeView headImg;//头像
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.time)
    TextView tvTime;//发布日期
    @BindView(R.id.content)
    CollapsibleTextView content;//描述
    @BindView(R.id.gridView)
    NoScrollGridView gridView;//图片附件
    @BindView(R.id.cb_fllow)
    CheckBox cbFllow;//关注
    @BindView(R.id.cb_prise)
    CheckBox cbPrise;//点赞
    @BindView(R.id.iv_chat)
    RichText ivChat;//评论
    @BindView(R.id.cb_collect)
    CheckBox cbCollect;//收藏
    @BindView(R.id.tv_intoSite)
    TextView tv_intoSite;//进入站点
    @BindView(R.id.tv_priseName)
    TextView tvPriseName;//点赞名字
    @BindView(R.id.ll_praise)
    LinearLayout llPraise;
    @BindView(R.id.ll_date)
    LinearLayout llDate;
    @BindView(R.id.shopNameTv)
    TextView shopNameTv;
    @BindView(R.id.ll_comt)
    LinearLayout llComt;//评论列表
    @BindView(R.id.title)
    TextView title;


    /**
     * Post id from the intent; getDetail sends it to load the post, while the later actions use
     * the id stored inside detailBean.
     */
    private String id;
    private CommentsAdapter commentsAdapter;
    /**
     * Current model of the post, set only by a successful getDetail. setData renders it, the
     * action callbacks edit it in place, and onGridClickListener reads it. The views that reach
     * that listener get their click handlers in setData, which runs only once this field is set.
     */
    private TopicBean detailBean;
    private InputMethodManager imm;
    /**
     * The audio Player that is playing now, if any. A new audio click stops it before replacing
     * it, and the handler of the owning click clears it when it receives what 1.
     */
    private Player player;

    /**
     * Station data from the intent, passed on to SiteActivity by the enter-site label.
     * getStringExtra returns null for a missing extra, which replaces these empty defaults.
     */
    private String stationName = "";//站点名称
    private String stationId = "";//站点
    private String stationUrl = "";//站点的url


    /**
     * Order matters here: the views must be bound before shopNameTv is set, and imm must exist
     * before the comment field's focus listener or closeKeyboard can use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_detail);
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        stationName = getIntent().getStringExtra("stationName");
        stationId = getIntent().getStringExtra("stationId");
        stationUrl = getIntent().getStringExtra("stationUrl");
        shopNameTv.setText(stationName);
        // imm is used by closeKeyboard and by the comment field's focus listener to choose the
        // dialog's bottom margin.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
        // Loads the post; all other widgets stay empty until this request succeeds and setData
        // runs.
        getDetail();
    }
    /**
     * Only the enter-site label gets a listener here; the other listeners are attached in setData
     * once the post is loaded.
     */
    private void initView() {
        tv_intoSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入站点
                Intent it = new Intent(mContext, SiteActivity.class);

                // The station values received in onCreate are forwarded under new key names:
                // stationId becomes siteId, stationUrl becomes siteUrl and stationName becomes
                // siteName.
                it.putExtra("siteId", stationId);
                it.putExtra("siteUrl", stationUrl);
                it.putExtra("siteName", stationName);

                it.putExtra("pageTag", 0);
                it.putExtra("isNormalSite", true);
                startActivity(it);
            }
        });
    }

    //获取详情
    private void getDetail() {
        // Same guard order as the action methods: a user who is not logged in is sent to login and
        // no request is made; with no network only a toast is shown.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseActivity)mContext).intoLogin();
        } else if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
        } else {
            // The loading dialog is dismissed in onFinished, which xUtils calls once the request
            // ends in any way, so success and failure both close it.
            getLoadingProgressDialog().setLoadingText("请稍后...");
            getLoadingProgressDialog().show();
            final RequestParams params = new RequestParams("https://m.shop.example/api/showStation/v1/getShowStationById");
            Map<String, Object> map = new HashMap<>();
            map.put("id", id);
            map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
            // The body is a JSON object with the post id and the stored login token, such as
            // {"id":"12","token":"abc"}; the token falls back to an empty string when none is
            // stored.
            String body = new Gson().toJson(map);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    ShowDetailResponse response = new Gson().fromJson(result, ShowDetailResponse.class);
                    // Only the first element of resultObject is taken as the post; any other
                    // result code shows the server's error message and leaves detailBean
                    // unchanged.
                    if (response.getResultCode().equals("SUCCESS")) {
                        detailBean = response.getResultObject().get(0);
                        setData(detailBean);
                    } else {
                        showToast(response.getErrorMsg());
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Here any failure just shows the network toast; unlike the action methods, no
                    // HttpException body is inspected.
                    ex.printStackTrace();
                    showToast("请求无响应，请检查网络");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    getLoadingProgressDialog().dismiss();
                }
            });
        }
    }

    /**
     * Renders detailBean into the widgets and re-attaches their click listeners. It runs after the
     * first load and again after every praise, collect, uncollect or cancel request, so changes
     * made to a widget but not to the bean are overwritten by the next call; widget state should
     * come from the bean.
     */
    private void setData(final TopicBean bean) {
        SimpleDateFormat myFmt1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");

        headImg.setImageURI(bean.getLogo());
        if (bean.getNickName() != null) {
            name.setText(bean.getNickName());
        }
        if (bean.getReleaseTime() != null) {
            // releaseTime holds epoch milliseconds as a string; it is parsed to a long and shown
            // in the device's default time zone as year/month/day hour:minute. A non-numeric value
            // makes Long.parseLong throw.
            String time = myFmt1.format((new Date(Long.parseLong(bean.getReleaseTime()))));
            tvTime.setText(time);
        }
        if (!TextUtils.isEmpty(bean.getDescription())) {
            content.setVisibility(View.VISIBLE);
            content.setDesc(bean.getDescription(), TextView.BufferType.NORMAL);
        } else {
            content.setVisibility(View.GONE);
        }
        // The comment icon dispatches type 2, which opens the comment input dialog.
        ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onGridClickListener.onGridClick(0, 2);
            }
        });
        // The stored userId is compared with each praise's memberId to tell whether the current
        // user has praised the post.
        String userId = SharedPreferencesHelper.getInstance().getStringSharedDatas("userId", "");

        //判断是否已赞
        if (bean.getPraises() != null) {
            // The box ends checked when some praise belongs to the current user and unchecked when
            // the list has entries but none match; with a null or empty list the loop body never
            // runs and the box keeps its current state.
            for (int i = 0; i < bean.getPraises().size(); i++) {
                if (bean.getPraises().get(i).getMemberId().equals(userId)) {
                    cbPrise.setChecked(true);
                    break;
                }else cbPrise.setChecked(false);
            }
        }


        // Concatenating with an empty string turns the count into text; passing an int straight to
        // setText would select the resource-id overload instead.
        cbPrise.setText("" + bean.getPraiseHits());
        // commentHits is a string here, shown as 0 when it is null or empty.
        if (TextUtils.isEmpty(bean.getCommentHits())) {
            ivChat.setText("0");
        } else ivChat.setText("" + bean.getCommentHits());
        // The collect box mirrors the bean's concern flag, so after collect or delcollect updates
        // the bean this redraw brings the box in line.
        cbCollect.setChecked(bean.isConcern());

        String prise_name = "";
        //点赞名字
        if (bean.getPraises() != null) {
            // Joins praiser nicknames with commas; for example Ann, Bo and Cy give "Ann,Bo,Cy".
            // The empty check decides whether a comma is needed, so if the first nickname is empty
            // or null the next one starts the list with no leading comma.
            for (int i = 0; i < bean.getPraises().size(); i++) {
                if (TextUtils.isEmpty(prise_name)) {
                    prise_name = bean.getPraises().get(i).getNickName();
                } else prise_name =  prise_name + "," + bean.getPraises().get(i).getNickName();
            }
        }
        // With no names the whole praise row is hidden.
        if (TextUtils.isEmpty(prise_name)) {
            llPraise.setVisibility(View.GONE);
        } else {
            llPraise.setVisibility(View.VISIBLE);
            tvPriseName.setText(prise_name);
        }

        // The media grid appears only when there is at least one attachment; a new adapter is
        // built on every setData call.
        if (bean.getShowAttaches() != null && bean.getShowAttaches().size() > 0) {
            GridImageAdapter ia = new GridImageAdapter(mContext, bean.getShowAttaches());
            gridView.setAdapter(ia);
            gridView.setVisibility(View.VISIBLE);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, final int gridPosition, long id) {
                    // own is a one-slot array so the handler created below can refer to the Player
                    // this click creates, which is assigned only after the handler itself is
                    // built.
                    final Player[] own = new Player[1];
                    @SuppressLint("HandlerLeak")
                    Handler playHandler = new Handler() {
                        public void handleMessage(Message msg) {
                            ImageView play = (ImageView) view.findViewById(R.id.iv_play);
                            switch (msg.what) {
                                case 0:
                                    play.setImageResource(R.drawable.img_pause);
                                    break;
                                case 1:
                                    play.setImageResource(R.drawable.img_play);
                                    // Clears the shared player only if it is still the one this
                                    // click created; if a later click has already replaced it,
                                    // that newer player is left running.
                                    if (player != null && player == own[0]) {
                                        player.stop();
                                        player = null;
                                    }
                                    break;
                            }
                        }
                    };
                    // The attachment type decides the action: picture opens the preview, video
                    // hands off to an external app and audio plays in-app; any other type does
                    // nothing.
                    if (bean.getShowAttaches().get(gridPosition).getType().equals("picture")) {
                        int selectPosition = 0;
                        // Gathers every picture source in grid order so the preview can page
                        // through all images, not only the clicked one; the preview is opened with
                        // its delete option turned off.
                        ArrayList<String> pics = new ArrayList<>();
                        for (int i = 0; i < bean.getShowAttaches().size(); i++) {
                            if (bean.getShowAttaches().get(i).getType().equals("picture")) {
                                pics.add(bean.getShowAttaches().get(i).getSource());
                                if (bean.getShowAttaches().get(gridPosition).getSource().equals(bean.getShowAttaches().get(i).getSource())) {
                                    selectPosition = i;
                                }
                            }
                        }
                        PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext);
                        intent.setCurrentItem(selectPosition);
                        intent.setPhotoPaths(pics);
                        intent.setShowdel(false);
                        mContext.startActivity(intent);
                    } else if (bean.getShowAttaches().get(gridPosition).getType().equals("video")) {

                        String url = bean.getShowAttaches().get(gridPosition).getSource();
                        Uri uri = Uri.parse(url);

                        //调用系统自带的播放器
                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        Log.v("URI:::::::::", uri.toString());
                        intent.setDataAndType(uri, "video/*");
                        mContext.startActivity(intent);
                    } else if (bean.getShowAttaches().get(gridPosition).getType().equals("audio")) {
                        // Only one audio clip plays at a time: the previous Player is stopped
                        // before the new one replaces it in the field.
                        if (player != null) {
                            player.stop();
                        }
                        final Player newPlayer = new Player(playHandler);
                        own[0] = newPlayer;
                        player = newPlayer;
                        // playUrl runs on a new thread so it does not block the UI thread; status
                        // changes come back through playHandler.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                newPlayer.playUrl(bean.getShowAttaches().get(gridPosition).getSource());
                            }
                        }).start();
                    }

                }
            });
        } else {
            gridView.setVisibility(View.GONE);
        }

        // The comments section is shown only when there is at least one comment; a fresh
        // CommentsAdapter is set each time the post is redrawn.
        if (bean.getComments() != null && bean.getComments().size() > 0) {
            llComt.setVisibility(View.VISIBLE);

            commentsAdapter = new CommentsAdapter(mContext, bean.getComments());
            topicCommentlist.setAdapter(commentsAdapter);

        } else {
            llComt.setVisibility(View.GONE);
        }
        headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGridClickListener.onGridClick(0, 6);
            }
        });
        // A CheckBox has already toggled itself when this listener runs, so isChecked is the new
        // state: checked means praise (type 1), unchecked means cancel the praise (type 7).
        cbPrise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLogined = NetRequestUtils.checkIsLogined();
                if (isLogined) {
                    if (((CheckBox) v).isChecked()) {
                        onGridClickListener.onGridClick(0, 1);
                    } else {
                        onGridClickListener.onGridClick(0, 7);
                    }
                } else {
                    // Without a login the toggle is undone before login opens, so the box goes
                    // back to the state it had before the tap.
                    if (((CheckBox) v).isChecked()) {
                        ((CheckBox) v).setChecked(false);
                    } else ((CheckBox) v).setChecked(true);
                    ((BaseCompatActivity) mContext).intoLogin();
                }
            }
        });
        // Same pattern as the praise box: checked requests collect (type 0), unchecked removes the
        // collection (type 3), and a user who is not logged in gets the toggle reverted.
        cbCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLogined = NetRequestUtils.checkIsLogined();
                if (isLogined) {
                    if (((CheckBox) v).isChecked()) {
                        onGridClickListener.onGridClick(0, 0);
                    } else {
                        //取消收藏
                        onGridClickListener.onGridClick(0, 3);
                    }
                } else {
                    if (((CheckBox) v).isChecked()) {
                        ((CheckBox) v).setChecked(false);
                    } else ((CheckBox) v).setChecked(true);
                    ((BaseCompatActivity) mContext).intoLogin();
                }
            }
        });
    }

    /**
     * Called only from the comment dialog's click handler, so etName and mAlertViewExt are already
     * set when it runs. Hiding the keyboard and resetting the bottom margin undo what the field's
     * focus listener did.
     */
    private void closeKeyboard() {
        imm.hideSoftInputFromWindow(etName.getWindowToken(), 0); //强制隐藏键盘
        mAlertViewExt.setMarginBottom(0);//设置底部为0
    }

    /**
     * Removes a praise by its praise id. On success the matching praise is dropped from detailBean
     * and the count lowered; whatever the outcome, onFinished redraws from detailBean, which
     * re-checks the box if the request failed.
     */
    private void cancelPraise(final String praiseId, final int position){
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseActivity)mContext).intoLogin();
            return;
        }
        // The user has already unchecked the box, so redrawing from the unchanged bean re-checks
        // it when no request can be made.
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            setData(detailBean);
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        final RequestParams params = new RequestParams("https://m.shop.example/api/showPraise/v1/cancel");
        Map<String, Object> map = new HashMap<>();
        // Same JSON shape as the other requests, here with the praise id under "id".
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("id", praiseId);
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    showToast("取消成功！");

                    // Only the first praise with this id is removed; praises whose id is null are
                    // skipped rather than compared.
                    if (detailBean.getPraises() != null && detailBean.getPraises().size() > 0) {
                        for(int i=0;i<detailBean.getPraises().size();i++){
                            if(detailBean.getPraises().get(i).getId()!=null&&detailBean.getPraises().get(i).getId().equals(praiseId)){
                                detailBean.getPraises().remove(i);
                                break;
                            }
                        }
                    }
                    // The count is lowered by one but never below zero; for example 3 becomes 2
                    // and 0 stays 0.
                    int praiseHits = detailBean.getPraiseHits();
                    if (praiseHits > 0) {
                        detailBean.setPraiseHits(praiseHits-1);
                    } else detailBean.setPraiseHits(0);

                } else {
                    showToast(response.getErrorMsg());
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    // Only an HttpException carries a response body. Any other error type throws
                    // ClassCastException here, and the catch below shows the network toast.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    // The error body is read as a ResponseMoudle: resultCode ERROR with errorCode
                    // -1 shows the login-expired toast and opens login, other ERROR codes show the
                    // server's message, and anything else shows the network toast.
                    if (!TextUtils.isEmpty(response.getResultCode()) && response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            // LoginActivity is started for a result with 901 both as the request
                            // code and as the "from" extra. FLAG_ACTIVITY_REORDER_TO_FRONT brings
                            // an existing LoginActivity in the task forward instead of stacking
                            // another.
                            Intent relogin = new Intent(mContext, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);//避免重复打开登录页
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
            public void onCancelled(Callback.CancelledException cex) {

            }
            @Override
            public void onFinished() {
                getLoadingProgressDialog().dismiss();
                // Runs after success and failure alike, so the widgets reflect detailBean once the
                // request is over.
                setData(detailBean);
            }
        });
    }

    //收藏
    private void collect(String id) {
        // Collects the post. On success the server's concernId is stored in detailBean, which
        // delcollect later needs, and the concern flag is set so the redraw keeps the box checked.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseActivity)mContext).intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            setData(detailBean);
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();

        final RequestParams params = new RequestParams("https://m.shop.example/api/concern/v1/addConcernByType");
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
        // The server is told what to collect through concernType and contentId; here the type is
        // the fixed value showStation and the content is the post id.
        map.put("concernType", "showStation");
        map.put("contentId", id);
        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                CollectResponse responseMoudle = new Gson().fromJson(result, CollectResponse.class);
                if (responseMoudle.getResultCode().equals("SUCCESS")) {
                    showToast("收藏成功");
                    // Without this stored id the uncollect branch (type 3) finds an empty
                    // concernId and only logs a warning.
                    detailBean.setConcernId(responseMoudle.getResultObject().getConcernId());
                    detailBean.setConcern(true);
                    setData(detailBean);
                } else {
                    showToast(responseMoudle.getErrorMsg());
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    // As in cancelPraise, an error that is not an HttpException fails this cast
                    // and lands in the catch. Here resultCode is compared without an empty check,
                    // so a null code also throws and ends in the network toast.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(mContext, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);//避免重复打开登录页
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
            public void onCancelled(Callback.CancelledException cex) {

            }
            @Override
            public void onFinished() {
                getLoadingProgressDialog().dismiss();
                // setData runs here as well as in onSuccess; this second call is the one that
                // restores the box after an error.
                setData(detailBean);
            }
        });
    }

    /**
     * Deletes a collection by its concern id, sent as a one-element concernIds list. On success
     * the bean's concernId is cleared and the flag reset, so a second uncollect before the next
     * collect only logs a warning; onFinished redraws either way.
     */
    private void delcollect(String id) {
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseActivity)mContext).intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            setData(detailBean);
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();

        final RequestParams params = new RequestParams("https://m.shop.example/api/concern/v1/deleteConcern");
        Map<String, Object> map = new HashMap<>();
        map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
        List<String> ids = new ArrayList<>();
        ids.add(id);
        map.put("concernIds", ids);
        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ResponseMoudle responseMoudle = new Gson().fromJson(result, ResponseMoudle.class);
                if (responseMoudle.getResultCode().equals("SUCCESS")) {
                    // No redraw here; onFinished, which follows, calls setData.
                    detailBean.setConcernId("");
                    detailBean.setConcern(false);
                    showToast("取消成功");
                } else {
                    showToast(responseMoudle.getErrorMsg());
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
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);//避免重复打开登录页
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
            public void onCancelled(Callback.CancelledException cex) {

            }
            @Override
            public void onFinished() {
                getLoadingProgressDialog().dismiss();
                setData(detailBean);
            }
        });
    }

    /**
     * Praises the post for the current user. On success the count rises by one and the Praise the
     * server returns is appended, so the type 7 branch can later find it by member id and pass its
     * id to cancelPraise.
     */
    private void praise(String id) {
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseActivity)mContext).intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            setData(detailBean);
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();

        final RequestParams params = new RequestParams("https://m.shop.example/api/showPraise/v1/showPraise");
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
        // The post is named here by showStationId rather than id.
        map.put("showStationId", id);
        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ShowPraiseResponse responseMoudle = new Gson().fromJson(result, ShowPraiseResponse.class);
                if (responseMoudle.getResultCode().equals("SUCCESS")) {
                    showToast("点赞成功");

                    int hits = detailBean.getPraiseHits();
                    detailBean.setPraiseHits(hits+1);
                    // The list is created when null so the append below cannot fail on a post that
                    // had no praises.
                    if (detailBean.getPraises() == null) {
                        detailBean.setPraises(new ArrayList<Praise>());
                    }
                    detailBean.getPraises().add(responseMoudle.getResultObject());

                } else {
                    showToast(responseMoudle.getErrorMsg());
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
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);//避免重复打开登录页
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                getLoadingProgressDialog().dismiss();
                setData(detailBean);
            }
        });
    }

    /**
     * Input field of the comment dialog, replaced each time the dialog is built; read when the
     * user confirms and by closeKeyboard.
     */
    EditText etName;
    /**
     * Built in the type 2 branch; the dialog's click handler compares its sender with this field
     * to confirm the click came from the current dialog.
     */
    AlertView mAlertViewExt;//评论输入窗口

    /**
     * Posts a comment with the given text. Nothing is toggled beforehand, so a network problem
     * leads to no redraw; on success getDetail reloads the whole post.
     */
    private void comment(String id, String content) {
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseActivity)mContext).intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();

        final RequestParams params = new RequestParams("https://m.shop.example/api/showComment/v1/showComment");
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
        map.put("content", content);
        map.put("showStationId", id);
        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ResponseMoudle responseMoudle = new Gson().fromJson(result, ResponseMoudle.class);
                if (responseMoudle.getResultCode().equals("SUCCESS")) {
                    showToast("评论成功");
                    // Reloading replaces detailBean with the server's copy, which is what brings
                    // the new comment into the list.
                    getDetail();
                } else {
                    showToast(responseMoudle.getErrorMsg());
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
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);//避免重复打开登录页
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Only the dialog is dismissed here; the widgets are redrawn by the getDetail
                // reload on success.
                getLoadingProgressDialog().dismiss();
            }
        });
    }


    //网络图片加载的BaseAdapter；
    public class GridImageAdapter extends BaseAdapter {
        /**
         * Attachments shown in the grid, one cell per entry in list order.
         */
        private ArrayList<Attachment> imgurls;
        Drawable btnDrawable;

        public GridImageAdapter(Context c, ArrayList<Attachment> imgurls) {
            c.getResources();
            this.imgurls = imgurls;
        }

        public int getCount() {
            return imgurls.size();
        }

        /**
         * getItem returns the position itself, not the attachment; the click handler reads
         * attachments from the bean instead.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the view holder pattern: a new cell is inflated only when there is no view to
         * recycle, and its holder is kept in the tag for reuse.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            GridHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.img_grid_item, null);
                holder = new GridHolder();
                holder.contentImg = (ImageView) convertView.findViewById(R.id.contentImg);
                holder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
                convertView.setTag(holder);
            } else holder = (GridHolder) convertView.getTag();
            // Pictures load their source with Glide and hide the play mark; audio shows a fixed
            // recording image and video a black background, both with the play mark visible.
            if (imgurls.get(position).getType().equals("picture")) {
                Glide.with(mContext).load(imgurls.get(position).getSource())
                        .placeholder(R.drawable.btn_picture)//设置显示的图片
                        .into(holder.contentImg);
                holder.iv_play.setVisibility(View.GONE);
            } else if (imgurls.get(position).getType().equals("audio")) {
                Glide.with(mContext).load(R.drawable.img_sound_recording)
                        .placeholder(R.drawable.img_sound_recording)//设置显示的图片
                        .into(holder.contentImg);
                holder.iv_play.setVisibility(View.VISIBLE);
            } else if (imgurls.get(position).getType().equals("video")) {
                holder.contentImg.setBackgroundColor(0xff000000);
                holder.iv_play.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        private class GridHolder {
            ImageView contentImg, iv_play;
        }
    }

    /**
     * Dispatches every action by type: 0 collect, 1 praise, 2 comment dialog, 3 uncollect, 7
     * cancel praise. It always works on detailBean, so it must not be called before getDetail has
     * set it.
     */
    private ShowAdapter.OnGridClickListener onGridClickListener = new ShowAdapter.OnGridClickListener() {
        @Override
        public void onGridClick(int position, int type) {
            final TopicBean bean = detailBean;
            if (type == 0) {
                //收藏
                collect(bean.getId());
            } else if (type == 1) {
                //点赞事件处理
                praise(bean.getId());
            } else if (type == 2) {
                //评论事件处理
                mAlertViewExt = new AlertView("请输入评论内容", null, "取消", null, new String[]{"完成"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        closeKeyboard();
                        // The handler acts only when the event comes from the current dialog and
                        // position is not -1; empty text shows a toast instead of sending.
                        if (o == mAlertViewExt && position != -1) {
                            String name = etName.getText().toString();
                            if (name.isEmpty()) {
                                Toast.makeText(mContext, "请输入评论内容", Toast.LENGTH_SHORT).show();
                            } else {
                                comment(bean.getId(), name);
                            }
                        }
                    }
                });

                // The input field is inflated from its own layout and attached to the alert as an
                // extra view; etName keeps a reference for reading the text later.
                ViewGroup extView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.alertext_form, null);
                etName = (EditText) extView.findViewById(R.id.et_content);
                etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        boolean isOpen = imm.isActive();
                        // When the input method reports it is active and the field has focus, the
                        // dialog gets a bottom margin of 120; otherwise the margin returns to 0.
                        mAlertViewExt.setMarginBottom(isOpen && hasFocus ? 120 : 0);
                        System.out.println(isOpen);
                    }
                });
                mAlertViewExt.addExtView(extView);
                mAlertViewExt.show();

            } else if (type == 3) {
                //取消收藏
                if (!TextUtils.isEmpty(detailBean.getConcernId())) {
                    // Sent only when a concernId is known, as stored by a successful collect or
                    // delivered with the post.
                    delcollect(detailBean.getConcernId());
                } else {
                    Log.w("取消收藏", "收藏id为空");
                }
            } else if (type == 7) {
                //取消赞
                String userId = SharedPreferencesHelper.getInstance().getStringSharedDatas("userId", "");
                // Returns at once when there are no praises. Otherwise the first praise whose
                // memberId equals the current userId supplies the praise id; with no match nothing
                // is sent and the box stays unchecked until the next redraw.
                if (detailBean.getPraises() == null) {
                    return;
                }
                for(int i=0;i<detailBean.getPraises().size();i++){
                    if(detailBean.getPraises().get(i).getMemberId().equals(userId)){
                        String id = detailBean.getPraises().get(i).getId();
                        cancelPraise(id,position);
                        return;
                    }
                }
            }
        }
    };
}
