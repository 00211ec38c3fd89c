/*
 * Shows one help question with its paged answers, both read from a single answer-list endpoint,
 * and lets the user follow the question, play its attachments, chat with its author or add an
 * answer. A successful page-1 response clears and rebuilds the question header, the attachment
 * grid and the answer list; later pages only append answers. The fields dataBean, helpAttachments,
 * answerBeanList, pageNumber and player are shared between the network callbacks, the refresh
 * listener and the grid click handler. Adding an answer starts HelpAddAnswerActivity with request
 * code 101, and a RESULT_OK result reloads everything from page 1.
 */
package com.ly.mycode.birdslife.circle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.foamtrace.photopicker.intent.PhotoPreviewIntent;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.AnswerAdapter;
import com.ly.mycode.birdslife.dataBean.HelpAnswer;
import com.ly.mycode.birdslife.dataBean.HelpAttachment;
import com.ly.mycode.birdslife.dataBean.HelpDetail;
import com.ly.mycode.birdslife.im.EcChatActivity;
import com.ly.mycode.birdslife.network.CollectResponse;
import com.ly.mycode.birdslife.network.HelpAnswerResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.Player;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.view.NoScrollGridView;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * mContext, dpf, showToast, getLoadingProgressDialog and intoLogin are used here but not declared,
 * so they come from the base activity classes.
 */
public class QuestionDetailActivity extends BaseActivity {


    @BindView(R.id.cb_collect)
    CheckBox cbCollect;
    /**
     * Question id taken from the launching intent and sent as helpId on every detail request.
     */
    private String id;
    /**
     * Audio player that is playing now; replaced on each audio tap and set back to null once its
     * own end message arrives.
     */
    private Player player;
    /**
     * Pictures, then videos, then audio, each tagged with a type string; the grid adapter and the
     * click handler both index into this same list by grid position.
     */
    private ArrayList<HelpAttachment> helpAttachments = new ArrayList<>();
    @BindView(R.id.head_img)
    SimpleDraweeView headImg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.gridView)
    NoScrollGridView gridView;
    /**
     * Question from the latest successful page-1 response; it stays null until then, so the chat
     * and answer buttons check for null first.
     */
    private HelpDetail dataBean;
    @BindView(R.id.lv_answer)
    ListView conListView;
    @BindView(R.id.custom_view)
    com.andview.refreshview.XRefreshView refreshView;
    private AnswerAdapter answerAdapter;
    /**
     * Passed to AnswerAdapter as the same list object, so clearing or appending here followed by
     * notifyDataSetChanged updates the answer list.
     */
    private List<HelpAnswer> answerBeanList = new ArrayList<>();
    /**
     * Static so that a new instance of this screen can restore the refresh view's last refresh
     * time in initView.
     */
    public static long lastRefreshTime;

    /**
     * Next page to request; it moves forward only after a successful response that held a full
     * page of 10 answers.
     */
    int pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        // initView must run first, because getDetail's callbacks use answerAdapter and the refresh
        // view's listener is set there.
        initView();
        getDetail(pageNumber);
    }

    /**
     * Runs only for page-1 successes, after the caller has cleared helpAttachments; without that
     * clear each reload would append the same attachments again.
     */
    private void setData(HelpDetail helpBean) {

        if (helpBean != null) {
            // The question title is shown in tvContent, and tvTitle is always hidden.
            tvTitle.setVisibility(View.GONE);
            tvName.setText(helpBean.getMemberNickname());
            if (TextUtils.isEmpty(helpBean.getTitle())) {
                tvContent.setVisibility(View.GONE);
            } else {
                tvContent.setText(helpBean.getTitle());
            }

            headImg.setImageURI(helpBean.getMemberLogo());
            // SimpleDateFormat uses the device's default locale and time zone.
            SimpleDateFormat myFmt1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            // askTime must be a string of epoch milliseconds; Long.parseLong throws
            // NumberFormatException for null or non-numeric text.
            String timeStr = myFmt1.format(new Date(Long.parseLong(helpBean.getAskTime())));
            time.setText(timeStr);


            // The order of these three loops puts every picture before any video or audio, which
            // the picture branch of the grid click handler relies on.
            if (helpBean.getPicList() != null && helpBean.getPicList().size() > 0) {

                for (HelpAttachment attachment : helpBean.getPicList()) {
                    attachment.setType("picture");
                    helpAttachments.add(attachment);
                }
            }

            if (helpBean.getVideoList() != null && helpBean.getVideoList().size() > 0) {
                for (HelpAttachment attachment : helpBean.getVideoList()) {
                    attachment.setType("video");
                    helpAttachments.add(attachment);
                }
            }

            if (helpBean.getAudioList() != null && helpBean.getAudioList().size() > 0) {
                for (HelpAttachment attachment : helpBean.getAudioList()) {
                    attachment.setType("audio");
                    helpAttachments.add(attachment);
                }
            }

            // helpAttachments is created when the field is declared and is never reassigned, so
            // only its size decides whether the grid is shown.
            if (helpAttachments != null && helpAttachments.size() > 0) {
                gridView.setVisibility(View.VISIBLE);

                GridImageAdapter ia = new GridImageAdapter(mContext, helpAttachments);
                gridView.setAdapter(ia);

            } else {
                gridView.setVisibility(View.GONE);
            }


            // On the first load no listener is attached yet, so restoring the server's follow
            // state sends no request; on later reloads the listener from the earlier call is still
            // attached and runs if the state changes.
            cbCollect.setChecked(helpBean.isConcern());
            cbCollect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        collect(dataBean.getId());
                    } else {
                        // Unchecking sends a delete only when a concernId is known, either from
                        // the server's detail or from a successful collect; otherwise nothing is
                        // sent and only the box changes.
                        if (!TextUtils.isEmpty(dataBean.getConcernId())) {
                            delcollect(dataBean.getConcernId());
                        }
                    }
                }
            });

        }
    }

    /**
     * Called after the box is already checked; it posts {token, concernType "help", contentId} as
     * JSON, and a failure does not uncheck the box.
     */
    private void collect(String id) {

        // When the user is not logged in, no request is sent and the login screen is opened
        // instead.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) mContext).intoLogin();
        } else {
            if (!CommonUtils.checkNetWorkStatus(mContext)) {
                showToast("请检查网络");
            } else {
                getLoadingProgressDialog().setLoadingText("请稍后...");
                getLoadingProgressDialog().show();
                RequestParams params = new RequestParams("https://m.app.example/api/concern/v1/addConcernByType"
                );
                Map<String, String> map = new HashMap<String, String>();

                // The token comes from shared preferences, with an empty string if none is stored.
                map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));

                map.put("concernType", "help");
                map.put("contentId", id);
                String body = new Gson().toJson(
                        map);
                Logger.d(body);
                params.setBodyContent(body);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.i(result);
                        CollectResponse responseMoudle = new Gson().fromJson(result, CollectResponse.class);

                        if (responseMoudle.getResultCode().equals("SUCCESS")) {

                            // Keeping the returned concernId lets a later uncheck pass it to
                            // delcollect.
                            dataBean.setConcernId(responseMoudle.getResultObject().getConcernId());
                            showToast("收藏成功");
                        } else {

                            showToast(responseMoudle.getErrorMsg());
                        }


                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
                        showToast("请求无响应，请检查网络");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        // onFinished runs after success, error or cancel alike, so the loading
                        // dialog is closed on every path.
                        getLoadingProgressDialog().dismiss();
                    }
                });
            }
        }

    }

    /**
     * One request returns both the question ("help") and one page of answers; page is captured by
     * the callback so it can tell a first-page reload from a load-more.
     */
    private void getDetail(int page) {
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            // Without network, no request is made, so both refresh indicators are stopped here
            // because onFinished will not run.
            refreshView.stopRefresh();
            refreshView.stopLoadMore();
        } else {
            getLoadingProgressDialog().setLoadingText("请稍后...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.app.example/api/help/v1/getHelpAnswerList"
            );
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("helpId", id);
            map.put("pageNumber", page);
            map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
            map.put("pageSize", "10");

            String body = new Gson().toJson(
                    map);
            Logger.d(body);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    HelpAnswerResponse response = new Gson().fromJson(result, HelpAnswerResponse.class);
                    // A page-1 success resets both lists before setData and the addAll below
                    // refill them; a failed page-1 response leaves the current screen as it was.
                    if (page == 1 && response.getResultCode().equals("SUCCESS")) {
                        helpAttachments.clear();

                        answerBeanList.clear();
                        dataBean = response.getResultObject().getHelp();

                        setData(dataBean);

                    }
                    if (response.getResultCode().equals("SUCCESS")) {
                        answerBeanList.addAll(response.getResultObject().getAnswers());
                        answerAdapter.notifyDataSetChanged();
                        // Fewer than 10 answers means the last page has been reached, so load-more
                        // is turned off. For example, page 1 returns 10 answers, so pageNumber
                        // becomes 2; page 2 returns 4, so pageNumber stays 2 and load-more stops.
                        // A failed load-more does not advance pageNumber, so the next pull asks
                        // for the same page again.
                        if (response.getResultObject().getAnswers().size() < 10) {

                            refreshView.setPullLoadEnable(false);
                        } else {
                            pageNumber++;
                            refreshView.setPullLoadEnable(true);
                        }
                    } else {
                        showToast(response.getErrorMsg());

                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    showToast("请求无响应，请检查网络");

                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    refreshView.stopRefresh();
                    refreshView.stopLoadMore();
                    // Saved into the static field so the next instance can restore the time.
                    lastRefreshTime = refreshView.getLastRefreshTime();
                    refreshView.restoreLastRefreshTime(lastRefreshTime);

                    getLoadingProgressDialog().dismiss();
                }
            });

        }

    }

    /**
     * Posts {token, concernIds} with a one-element list; a success does not clear dataBean's
     * concernId, and checking the box again calls collect, which replaces it.
     */
    private void delcollect(String id) {

        if (!NetRequestUtils.checkIsLogined()) {

            ((BaseCompatActivity) mContext).intoLogin();
        } else if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");

        } else {

            getLoadingProgressDialog().setLoadingText("请稍后...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.app.example/api/concern/v1/deleteConcern"
            );
            Map<String, Object> map = new HashMap<String, Object>();


            map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token",""));

            List<String> ids = new ArrayList<>();
            ids.add(id);
            map.put("concernIds", ids);


            String body = new Gson().toJson(
                    map);
            Logger.d(body);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    ResponseMoudle responseMoudle = new Gson().fromJson(result, ResponseMoudle.class);

                    if (responseMoudle.getResultCode().equals("SUCCESS")) {
                        showToast("取消成功");
                    } else {
                        showToast(responseMoudle.getErrorMsg());

                    }


                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    showToast("请求无响应，请检查网络");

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

    /**
     * Pull-to-refresh resets to page 1, while load-more requests pageNumber, which the previous
     * successful response has already moved forward.
     */
    private void initView() {

        answerAdapter = new AnswerAdapter(mContext, conListView, answerBeanList);
        conListView.setAdapter(answerAdapter);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        // Auto refresh is off because onCreate already requests page 1.
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setXRefreshViewListener(new com.andview.refreshview.XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                pageNumber = 1;
                getDetail(pageNumber);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                getDetail(pageNumber);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);

            }


        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int gridPosition, long id) {

                // Player state messages: 0 while playing, 1 when playback has ended
                final Player[] own = new Player[1];
                // The Handler is created on the UI thread inside the click callback, so its
                // messages are handled there and can change the clicked cell's icon.
                @SuppressLint("HandlerLeak") final Handler playHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {

                        ImageView play = (ImageView) view.findViewById(R.id.iv_play);
                        switch (msg.what) {
                            case 0:
                                play.setImageResource(R.drawable.img_pause);
                                break;

                            case 1:
                                play.setImageResource(R.drawable.img_play);

                                // An end message from a player that a newer tap has already
                                // replaced does not stop the newer one.
                                if (player != null && player == own[0]) {
                                    player.stop();
                                    player = null;

                                }
                                break;
                        }
                    }
                };

                // Gathers every picture source for the previewer. Because pictures come first in
                // helpAttachments, index i there equals the picture's index in pics. With sources
                // A, B, A, tapping either A matches at i=0 and then i=2, so the preview opens at
                // 2.
                if (helpAttachments.get(gridPosition).getType().equals("picture")) {

                    int selectPosition = 0;
                    ArrayList<String> pics = new ArrayList<String>();

                    for (int i = 0; i < helpAttachments.size(); i++) {
                        if (helpAttachments.get(i).getType().equals("picture")) {

                            pics.add(helpAttachments.get(i).getSource());

                            if (helpAttachments.get(gridPosition).getSource().equals(helpAttachments.get(i).getSource())) {

                                selectPosition = i;
                            }

                        }


                    }
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext);
                    intent.setCurrentItem(selectPosition);
                    intent.setPhotoPaths(pics);
                    intent.setShowdel(false);
                    mContext.startActivity(intent);
                } else if (helpAttachments.get(gridPosition).getType().equals("video")) {
                    String url = helpAttachments.get(gridPosition).getSource();
                    Uri uri = Uri.parse(url);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Log.v("URI:::::::::", uri.toString());
                    intent.setDataAndType(uri, "video/*");

                    mContext.startActivity(intent);
                } else if (helpAttachments.get(gridPosition).getType().equals("audio")) {


                    // The previous player is stopped before a new one is created, and own[0] is
                    // set before the thread starts, so run always sees this tap's player.
                    if (player != null) {
                        player.stop();
                    }
                    player = own[0] = new Player(playHandler);

                    // playUrl runs on a new background thread, so the UI thread is not held while
                    // the stream is prepared.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            own[0].playUrl(helpAttachments.get(gridPosition).getSource());

                        }
                    }).start();
                }
            }
        });
    }

    @OnClick({R.id.ll_chat, R.id.ll_answer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_chat:

                // Chat needs a loaded question whose author username is not empty and differs from
                // the username stored in preferences.
                if (dataBean == null || dataBean.getUsername().isEmpty()) {
                    showToast("暂无聊天id");
                } else if (dataBean.getUsername().equals(dpf.getStringSharedDatas("username", ""))) {
                    showToast("不能和自己聊天");
                } else {
                    Intent intent = new Intent(mContext, EcChatActivity.class);
                    intent.putExtra("userId", dataBean.getUsername());
                    startActivity(intent);
                }

                break;
            case R.id.ll_answer:
                if (dataBean == null) {
                    break;
                }
                Intent intent = new Intent(mContext, HelpAddAnswerActivity.class);
                intent.putExtra("data", dataBean);
                // 101 is matched in onActivityResult, which reloads once an answer has been added.
                startActivityForResult(intent, 101);

                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            pageNumber = 1;
            getDetail(pageNumber);
        }
    }

    /**
     * Non-static inner class, so it shares the activity's mContext; getItem and getItemId both
     * return the position, not the attachment.
     */
    public class GridImageAdapter extends BaseAdapter {

        private ArrayList<HelpAttachment> imgurls;


        public GridImageAdapter(Context c, ArrayList<HelpAttachment> imgurls) {
            c.getResources();

            this.imgurls = imgurls;
        }

        public int getCount() {
            return imgurls.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        Drawable btnDrawable;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            GridHolder holder = null;
            // Reuses the recycled cell's holder so the two child views are looked up only once per
            // inflated cell.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.img_grid_item_small, null);

                holder = new GridHolder();
                holder.contentImg = (ImageView) convertView.findViewById(R.id.contentImg);
                holder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
                convertView.setTag(holder);
            } else {
                holder = (GridHolder) convertView.getTag();
            }

            // Pictures are loaded through Glide with a placeholder and no overlay; audio uses a
            // fixed icon and video a black background, and both show the play overlay.
            if (imgurls.get(position).getType().equals("picture")) {

                Glide.with(mContext).load(imgurls.get(position).getSource())
                        .placeholder(R.drawable.btn_picture)
                        .into(holder.contentImg);

                holder.iv_play.setVisibility(View.GONE);

            } else if (imgurls.get(position).getType().equals("audio")) {
                holder.contentImg.setImageResource(R.drawable.img_sound_recording);
                holder.iv_play.setVisibility(View.VISIBLE);
            } else if (imgurls.get(position).getType().equals("video")) {

                holder.contentImg.setBackgroundColor(Color.BLACK);
                holder.iv_play.setVisibility(View.VISIBLE);
            }


            return convertView;
        }

        private class GridHolder {
            ImageView contentImg;
            ImageView iv_play;
        }


    }

}
