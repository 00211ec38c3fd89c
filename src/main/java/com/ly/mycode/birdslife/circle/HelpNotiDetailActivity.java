/*
 * Shows one help request, identified by the id passed in the launching intent, with its paged list
 * of answers, and lets the user bookmark it, open its attachments, chat with the poster or add an
 * answer. onCreate binds the views and reads the intent extras, then initView wires the answer
 * list, the refresh view and grid tap handling, then getDetail loads page 1. Page 1 responses
 * rebuild the header through setData, and every successful response appends answers to the list
 * shared with AnswerAdapter. The bookmark checkbox drives collect and delcollect, which share
 * dataBean's concern id: adding a bookmark stores it and removing one sends it. Pictures, videos
 * and audio are merged into one attachment list that both the grid adapter and the grid click
 * handler index by position.
 */
package com.ly.mycode.birdslife.circle;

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
import com.ly.mycode.birdslife.mainPage.SiteActivity;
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

public class HelpNotiDetailActivity extends BaseActivity {


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.gridView)
    NoScrollGridView gridView;
    @BindView(R.id.lv_answer)
    ListView conListView;
    @BindView(R.id.cb_collect)
    CheckBox cbCollect;
    @BindView(R.id.head_img)
    SimpleDraweeView headImg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.custom_view)
    XRefreshView refreshView;
    /**
     * Id of the help request from the launching intent; sent as helpId when loading answers.
     */
    private String id;
    /**
     * Station name, id and URL from the intent; the name fills the title bar and all three are
     * forwarded to SiteActivity.
     */
    private String stationName;
    private String stationId;
    private String stationUrl;

    /**
     * Help request taken from the page 1 response; null until it arrives, so the chat and answer
     * buttons do nothing before then, and the bookmark listener reads its ids.
     */
    private HelpDetail dataBean;
    /**
     * Attachments of all three kinds in picture, video, audio order, each tagged with its type;
     * cleared on each page 1 reload and shared by the grid adapter and the grid click handler.
     */
    private ArrayList<HelpAttachment> helpAttachments = new ArrayList<>();
    /**
     * Answers across all loaded pages, backing AnswerAdapter; a page 1 load clears it and later
     * pages append.
     */
    private List<HelpAnswer> answerBeanList = new ArrayList<>();
    /**
     * Holds the clip that is playing, if any; it is replaced when another audio tile is tapped and
     * cleared when its own playback ends.
     */
    private Player player;//播放器
    private AnswerAdapter answerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_detail);
        ButterKnife.bind(this);
        // The extras are read before initView and getDetail because getDetail sends id in its
        // request.
        id = getIntent().getStringExtra("id");
        stationName = getIntent().getStringExtra("stationName");
        stationId = getIntent().getStringExtra("stationId");
        stationUrl = getIntent().getStringExtra("stationUrl");
        title.setText(stationName);
        initView();
        // pageNumber is still 1 here, so this first load also fills the header.
        getDetail(pageNumber);

    }


    /**
     * Fills the header and attachment grid from the help request and binds the bookmark checkbox;
     * does nothing when helpBean is null.
     */
    private void setData(HelpDetail helpBean) {
        if (helpBean != null) {
            // The separate title view is always hidden; the request's title goes into the content
            // view, and the content view is hidden when the title is empty.
            tvTitle.setVisibility(View.GONE);
            tvName.setText(helpBean.getMemberNickname());
            if (TextUtils.isEmpty(helpBean.getTitle())) {
                tvContent.setVisibility(View.GONE);
            } else {
                tvContent.setText(helpBean.getTitle());
            }
            headImg.setImageURI(helpBean.getMemberLogo());
            SimpleDateFormat myFmt1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            // getAskTime must hold epoch milliseconds as digits; parseLong throws on anything
            // else, including null.
            String timeStr = myFmt1.format(new Date(Long.parseLong(helpBean.getAskTime())));
            time.setText(timeStr);

            // Attachments are appended rather than replaced, which is why the page 1 handler
            // clears the list before calling this method.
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
            // The grid is shown only when at least one attachment exists, and a new adapter is
            // created on each call.
            if (helpAttachments != null && helpAttachments.size() > 0) {
                gridView.setVisibility(View.VISIBLE);
                GridImageAdapter ia = new GridImageAdapter(mContext, helpAttachments);
                gridView.setAdapter(ia);
            } else {
                gridView.setVisibility(View.GONE);
            }

            // On the first load the checked state is applied before any listener is attached, so
            // restoring it sends no request.
            cbCollect.setChecked(helpBean.isConcern());
            cbCollect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        collect(dataBean.getId());
                    } else {
                        // Unchecking sends a delete only when a concern id is known, either from
                        // the loaded request or from a successful collect; otherwise nothing is
                        // sent.
                        if (!TextUtils.isEmpty(dataBean.getConcernId())) {
                            delcollect(dataBean.getConcernId());
                        }
                    }
                }
            });

        }

    }

    /**
     * Adds the help request with this id to the user's bookmarks with concern type help; without
     * login it redirects to the login screen, and without network it shows a toast and returns.
     */
    private void collect(String id) {
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) mContext).intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.service-host.example/api/concern/v1/addConcernByType");

        // The body is JSON built by Gson from the stored token (an empty string if none is saved),
        // the concern type and the content id.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
        map.put("concernType", "help");
        map.put("contentId", id);
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                CollectResponse responseMoudle = new Gson().fromJson(result, CollectResponse.class);
                if (responseMoudle.getResultCode().equals("SUCCESS")) {
                    // The returned concern id is kept on dataBean so that unchecking later can
                    // delete this exact bookmark.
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error, so the loading dialog is closed either way.
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    /**
     * Next page to request; reset to 1 on pull-to-refresh and advanced only after a full page of
     * 10 answers arrives.
     */
    int pageNumber = 1;

    /**
     * Loads one page of answers, and page 1 also refreshes the help request itself. Without
     * network it stops both refresh animations and returns, so the pulled view does not keep
     * spinning.
     */
    private void getDetail(final int page) {
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            refreshView.stopRefresh();
            refreshView.stopLoadMore();
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.service-host.example/api/help/v1/getHelpAnswerList");

        // pageNumber is sent as a number while pageSize is sent as the string 10.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("helpId", id);
        map.put("pageNumber", page);
        map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
        // The page size of 10 must match the threshold below that decides whether more pages
        // exist.
        map.put("pageSize", "10");
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                HelpAnswerResponse response = new Gson().fromJson(result, HelpAnswerResponse.class);
                // Page 1 resets both lists before rebuilding the header, so a pull-to-refresh does
                // not duplicate attachments or answers; this happens whenever a result object is
                // present, before the result code is checked.
                if (page == 1 && response.getResultObject() != null) {
                    helpAttachments.clear();
                    answerBeanList.clear();
                    dataBean = response.getResultObject().getHelp();
                    setData(dataBean);
                }

                if (response.getResultCode().equals("SUCCESS")) {
                    answerBeanList.addAll(response.getResultObject().getAnswers());
                    answerAdapter.notifyDataSetChanged();
                    // A short page ends paging. For example, 10 answers on page 1 move pageNumber
                    // to 2 and keep load-more on, while 4 answers leave it at 1 and turn load-more
                    // off.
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                refreshView.stopRefresh();
                refreshView.stopLoadMore();
                // The refresh view's last refresh time is saved to the static field so the next
                // instance of this screen restores it in initView.
                lastRefreshTime = refreshView.getLastRefreshTime();
                refreshView.restoreLastRefreshTime(lastRefreshTime);
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    /**
     * Removes a bookmark by its concern id, not the help id, after the same login and network
     * checks as collect.
     */
    private void delcollect(String id) {
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) mContext).intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.service-host.example/api/concern/v1/deleteConcern");

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));

        // The endpoint takes a list of concern ids, so the single id is wrapped in a one-element
        // list.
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    /**
     * Static, so the value outlives this activity and is shared by every instance.
     */
    public static long lastRefreshTime;

    /**
     * Connects the answer list to its adapter, sets up pull-to-refresh and load-more, and decides
     * how tapping an attachment tile opens or plays it.
     */
    private void initView() {
        answerAdapter = new AnswerAdapter(mContext, conListView, answerBeanList);
        conListView.setAdapter(answerAdapter);
        refreshView.setPullRefreshEnable(true);
        // 设置是否可以上拉加载
        refreshView.setPullLoadEnable(true);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        // Automatic refresh and load-more are off, so loads come only from onCreate and the user's
        // pull gestures.
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Pull-down restarts from page 1, which also clears and reloads the header and
                // attachments.
                pageNumber = 1;
                getDetail(pageNumber);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more requests pageNumber as it was left by the last full page.
                getDetail(pageNumber);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);

            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int gridPosition, long id) {
                // A one-slot array lets the handler and the playback thread created here refer to
                // the player made for this tap, while the player field may later point to a newer
                // one.
                final Player[] own = new Player[1];
                // Each tap gets its own handler bound to the tapped tile's view, so icon changes
                // go to that tile.
                Handler playHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        ImageView play = (ImageView) view.findViewById(R.id.iv_play);
                        switch (msg.what) {
                            // Start播放
                            case 0:
                                play.setImageResource(R.drawable.img_pause);
                                break;

                            // 播放结束
                            case 1:
                                play.setImageResource(R.drawable.img_play);
                                // Clears the field only if it still holds this tap's player, so an
                                // older clip finishing does not stop one started later.
                                if (player != null && player == own[0]) {
                                    player.stop();
                                    player = null;
                                }
                                break;

                            default:
                                break;
                        }
                    }
                };
                // The type was set in setData; picture, video and audio each open differently, and
                // any other type does nothing.
                if (helpAttachments.get(gridPosition).getType().equals("picture")) {
                    int selectPosition = 0;
                    ArrayList<String> pics = new ArrayList<>();
                    for (int i = 0; i < helpAttachments.size(); i++) {
                        if (helpAttachments.get(i).getType().equals("picture")) {
                            pics.add(helpAttachments.get(i).getSource());
                            // Pictures are added to the list first in setData, so the index i
                            // among all attachments equals the picture's index in pics; matching
                            // is done by source URL.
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
                    // Any clip already playing is stopped first, so only one plays at a time.
                    if (player != null) {
                        player.stop();
                    }
                    // The player is created on the UI thread with the handler, and playUrl runs on
                    // a new thread so loading the URL happens off the UI thread.
                    player = own[0] = new Player(playHandler);
                    // 播放声音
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

    /**
     * The title-bar right button opens the station's SiteActivity with the intent's station
     * extras; the chat and answer buttons both need the loaded help request.
     */
    @OnClick({R.id.tv_title_right, R.id.ll_chat, R.id.ll_answer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_title_right:
                Intent it = new Intent(mContext, SiteActivity.class);
                it.putExtra("siteId", stationId);
                it.putExtra("siteUrl", stationUrl);
                it.putExtra("siteName", stationName);
                it.putExtra("pageTag", 0);
                it.putExtra("isNormalSite", true);
                startActivity(it);
                break;
            case R.id.ll_chat:
                if (dataBean == null) {
                    break;
                }
                // Chat uses the poster's username as the chat user id; an empty one shows a toast
                // instead.
                if (dataBean.getUsername().isEmpty()) {
                    showToast("暂无聊天id");
                    return;
                }
                Intent intent2 = new Intent(mContext, EcChatActivity.class);
                intent2.putExtra("userId", dataBean.getUsername());
                startActivity(intent2);
                break;
            case R.id.ll_answer:
                if (dataBean == null) {
                    break;
                }
                // The whole help request is passed to the add-answer screen as the data extra.
                Intent intent = new Intent(mContext, HelpAddAnswerActivity.class);
                intent.putExtra("data", dataBean);
                startActivity(intent);
                break;
        }
    }


    /**
     * 网格显示缩略图
     */
    public class GridImageAdapter extends BaseAdapter {
        /**
         * The same list instance as helpAttachments, so clearing and refilling that list changes
         * what the grid shows.
         */
        private ArrayList<HelpAttachment> imgurls;
        Drawable btnDrawable;

        public GridImageAdapter(Context c, ArrayList<HelpAttachment> imgurls) {

            c.getResources();
            this.imgurls = imgurls;
        }

        public int getCount() {

            return imgurls.size();
        }

        /**
         * Returns the position itself rather than the attachment; the click handler indexes
         * helpAttachments directly.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled tile and its holder when one is given. It then shows a loaded image
         * for pictures, a fixed sound icon for audio and a black background for video, with the
         * play overlay shown for audio and video only.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            GridHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.img_grid_item_small, null);
                holder = new GridHolder();
                holder.contentImg = (ImageView) convertView.findViewById(R.id.contentImg);
                holder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
                convertView.setTag(holder);
            } else {
                holder = (GridHolder) convertView.getTag();
            }

            if (imgurls.get(position).getType().equals("picture")) {
                Glide.with(mContext).load(imgurls.get(position).getSource()).placeholder(R.drawable.btn_picture)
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

        /**
         * Caches the tile's two image views on the tile's tag so a recycled tile needs no new view
         * lookups.
         */
        private class GridHolder {
            ImageView contentImg;
            ImageView iv_play;

        }
    }

}
