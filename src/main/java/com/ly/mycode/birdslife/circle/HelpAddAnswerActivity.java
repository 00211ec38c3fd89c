/*
 * Screen for writing an answer to a help post. It shows the post passed in the launching intent,
 * lets the user attach up to nine pictures, one video and one voice recording, and uploads them
 * with the text as one multipart POST. onCreate binds the views. initView then connects the three
 * RecyclerView adapters to the picker and recorder callbacks, and initData fills the header and
 * the read-only attachment grid from the post. The lists selectMedia, selectVideo and voicePaths
 * are filled by the picker and recorder callbacks, and send() reads them once the send button
 * passes validation.
 */
package com.ly.mycode.birdslife.circle;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.luck.picture.lib.model.FunctionConfig;
import com.luck.picture.lib.model.PictureConfig;
import com.luck.picture.lib.ui.PictureVideoPlayActivity;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.FullyGridLayoutManager;
import com.ly.mycode.birdslife.adapter.GridImageAdapter;
import com.ly.mycode.birdslife.adapter.GridVideoAdapter;
import com.ly.mycode.birdslife.adapter.GridVoiceAdapter;
import com.ly.mycode.birdslife.dataBean.HelpAttachment;
import com.ly.mycode.birdslife.dataBean.HelpDetail;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.FileHelper;
import com.ly.mycode.birdslife.utils.Player;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.utils.record.RecorderDialog;
import com.ly.mycode.birdslife.view.NoScrollGridView;
import com.orhanobut.logger.Logger;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 *功能描述：圈子发起回答帖子界面
 */
public class HelpAddAnswerActivity extends BaseActivity {
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.head_img)
    SimpleDraweeView headImg;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.gridView)
    NoScrollGridView gridView;
    @BindView(R.id.tv_help_title)
    TextView tv_help_title;
    /**
     * Post being answered, read from the "data" extra in onCreate. initData skips all header work
     * when it is null, and send reads its id for the helpId field.
     */
    private HelpDetail helpBean;
    /**
     * Attachments of the post, gathered in initData from its picture, video and audio lists. Each
     * one is tagged with a type string that GridAdapter compares against to choose how the cell is
     * drawn.
     */
    ArrayList<HelpAttachment> helpAttachments = new ArrayList<>();
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.recycler_voice)
    RecyclerView recycler_voice;
    @BindView(R.id.recycler_video)
    RecyclerView recycler_video;
    @BindView(R.id.recycler_pic)
    RecyclerView recyclerPic;
    private GridImageAdapter adapter;
    private GridVideoAdapter videoAdapter;
    private GridVoiceAdapter voiceAdapter;
    /**
     * Local paths of recorded voice files. After each recording the list is passed to
     * voiceAdapter.setList, and each entry is uploaded as an "audio" part in send. It holds at
     * most one entry because the add callback refuses a second recording.
     */
    private ArrayList<String> voicePaths=new ArrayList<>();
    /**
     * Pictures chosen in the picker. resultCallback replaces the whole list, the picture grid
     * previews by index into it, and send uploads each entry from its compressed path.
     */
    private List<LocalMedia> selectMedia = new ArrayList<>();
    /**
     * Chosen videos, limited to one by the picker config. onClick checks each file's size, and
     * send uploads each one.
     */
    private List<LocalMedia> selectVideo = new ArrayList<>();
    /**
     * Player of the recording now playing, or null. Every voice tap shares this field, so a new
     * tap can stop the previous player; onDestroy clears it.
     */
    private Player player;
    /**
     * Request code that ties the permission result back to the audio and storage request made in
     * onCreate.
     */
    private int ACCESS_COARSE_AUDIO_REQUEST_CODE = 10005;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_help);
        ButterKnife.bind(this);
        // helpBean must be set before initData runs, because initData reads it to fill the header.
        helpBean = (HelpDetail) getIntent().getSerializableExtra("data");
        initView();
        initData();

        //判断是否有录音权限
        if (ContextCompat.checkSelfPermission(HelpAddAnswerActivity.this,
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // Recording and storage access are requested together, but only when recording is not
            // yet granted. The answer arrives in onRequestPermissionsResult under this request
            // code.
            ActivityCompat.requestPermissions(HelpAddAnswerActivity.this, new String[]{
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    ACCESS_COARSE_AUDIO_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Only the first result is checked, which matches RECORD_AUDIO as the first permission
        // requested. The length check handles the empty array Android delivers when a request is
        // interrupted.
        if(requestCode == ACCESS_COARSE_AUDIO_REQUEST_CODE && grantResults.length > 0 &&grantResults[0] != PackageManager.PERMISSION_GRANTED ) {
            Toast.makeText(this,"访问被拒绝！",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a recording that is still playing so it does not keep sounding after the screen
        // closes. Nulling the field also makes a late end message from its handler skip the stop.
        if (player != null) {
            player.stop();
            player = null;
        }
        super.onDestroy();
    }

    private void initView() {
        // Each list gets its own five-column manager, because a layout manager can be attached to
        // only one RecyclerView.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(HelpAddAnswerActivity.this, 5, GridLayoutManager.VERTICAL, false);
        FullyGridLayoutManager videoManger = new FullyGridLayoutManager(HelpAddAnswerActivity.this, 5, GridLayoutManager.VERTICAL, false);
        FullyGridLayoutManager voiceManger = new FullyGridLayoutManager(HelpAddAnswerActivity.this, 5, GridLayoutManager.VERTICAL, false);
        recycler_voice.setLayoutManager(voiceManger);
        recyclerPic.setLayoutManager(manager);
        recycler_video.setLayoutManager(videoManger);

        adapter = new GridImageAdapter(HelpAddAnswerActivity.this, onAddPicClickListener);
        videoAdapter = new GridVideoAdapter(HelpAddAnswerActivity.this, onAddVideoClickListener);
        voiceAdapter = new GridVoiceAdapter(HelpAddAnswerActivity.this, onAddVoiceClickListener);

        // These limits match the picker configs below: nine pictures, one video and one recording.
        adapter.setSelectMax(9);
        videoAdapter.setSelectMax(1);
        voiceAdapter.setSelectMax(1);

        recyclerPic.setAdapter(adapter);
        recycler_video.setAdapter(videoAdapter);
        recycler_voice.setAdapter(voiceAdapter);

        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                //预览图片
                PictureConfig.getPictureConfig().externalPicturePreview(mContext, position, selectMedia);
            }
        });      //图片点击事件

        videoAdapter.setOnItemClickListener(new GridVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                //播放视频
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // position indexes selectVideo directly. The current picker config is passed along
                // with the path to the video player screen.
                bundle.putString("video_path", selectVideo.get(position).getPath());
                bundle.putSerializable("function_config", PictureConfig.config);
                intent.setClass(mContext, PictureVideoPlayActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });      //播放视频

        voiceAdapter.setOnItemClickListener(new GridVoiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, final View v) {
                // A new Handler is created for each tap, on the main thread, so handleMessage can
                // change views. Message 0 shows the pause icon. Message 1 restores the play icon,
                // then stops and clears the shared player if it is still this tap's player.
                final Player[] own = new Player[1];
                final Handler playHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        ImageView play = (ImageView) v.findViewById(R.id.iv_play);
                        switch (msg.what) {
                            //开始播放
                            case 0:
                                play.setImageResource(R.drawable.img_pause);
                                break;
                            //播放结束
                            case 1:
                                play.setImageResource(R.drawable.img_play);
                                // The identity check stops an end message from an earlier tap from
                                // stopping and clearing a newer player that has since taken over
                                // the field.
                                if (player != null && player == own[0]) {
                                    player.stop();
                                    player = null;
                                }
                                break;
                        }
                    }
                };

                // Only one recording plays at a time: the previous player is stopped before this
                // tap's player replaces it in the field.
                if (player != null) {
                    player.stop();
                }
                final Player current = new Player(playHandler);
                own[0] = current;
                player = current;
                // playUrl runs on a worker thread so the main thread is not blocked. playHandler,
                // given to the player, is where messages 0 and 1 are handled back on the main
                // thread.
                new Thread(new Runnable() {
                    public void run() {
                        current.playUrl(voicePaths.get(position));
                    }
                }).start();
            }
        });      //播放录音
    }

    private void initData() {
        // voicePaths starts as a new empty list each time the screen is set up.
        voicePaths = new ArrayList<>();
        if (helpBean != null) {
            tvName.setText(helpBean.getMemberNickname());
            tv_help_title.setText(helpBean.getTitle());
            tvContent.setText(helpBean.getContent());
            headImg.setImageURI(helpBean.getMemberLogo());
            SimpleDateFormat myFmt1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            // askTime is parsed as milliseconds since the epoch and shown as year/month/day
            // hour:minute in the device's default time zone.
            String timeStr = myFmt1.format(new Date(Long.parseLong(helpBean.getAskTime())));
            time.setText(timeStr);
            if (helpBean.getPicList() != null && helpBean.getPicList().size() > 0) {
                for (HelpAttachment helpAttachment : helpBean.getPicList()) {
                    // Attachments are kept in the order pictures, then videos, then audio. The
                    // type strings set here are the ones GridAdapter compares against.
                    helpAttachment.setType("picture");
                    helpAttachments.add(helpAttachment);
                }
            }
            if (helpBean.getVideoList() != null && helpBean.getVideoList().size() > 0) {
                for (HelpAttachment helpAttachment : helpBean.getVideoList()) {
                    helpAttachment.setType("video");
                    helpAttachments.add(helpAttachment);
                }
            }
            if (helpBean.getAudioList() != null && helpBean.getAudioList().size() > 0) {
                for (HelpAttachment helpAttachment : helpBean.getAudioList()) {
                    helpAttachment.setType("audio");
                    helpAttachments.add(helpAttachment);
                }
            }
            // The grid is hidden when the post has no attachments. For example, a post with two
            // pictures and one audio file shows three cells: two pictures followed by a recording
            // icon.
            if (helpAttachments != null && helpAttachments.size() > 0) {
                gridView.setVisibility(View.VISIBLE);
                GridAdapter gridAdapter = new GridAdapter(mContext, helpAttachments);
                gridView.setAdapter(gridAdapter);
            } else {
                gridView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uploads the answer, but only after the login and network checks pass. The token, text and
     * helpId are sent as text parts. Each picture is sent under the repeated name "picture", each
     * video under "video" and each recording under "audio". The loading dialog is shown before the
     * request and dismissed in onFinished, which xUtils calls after success, error or cancel.
     */
    private void send() {
        // 验证用户是否登录
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) mContext).intoLogin();
        } else {
            // 检查网络
            if (!CommonUtils.checkNetWorkStatus(mContext)) {
                showToast("请检查网络");
            } else {
                getLoadingProgressDialog().setLoadingText("请稍后...");
                getLoadingProgressDialog().show();
                String url = "https://app.example/api/answer/v1/addAnswer";
                RequestParams params = new RequestParams(url);
                // Multipart encoding is required for the file parts added below.
                params.setMultipart(true);
                params.addBodyParameter("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
                params.addBodyParameter("content", et_content.getText().toString());
                params.addBodyParameter("helpId", helpBean.getId());
                for (int i = 0; i < selectMedia.size(); i++) {
                    params.addBodyParameter("picture", new File(selectMedia.get(i).getCompressPath()));
                }
                for (int i = 0; i < selectVideo.size(); i++) {
                    params.addBodyParameter("video", new File(selectVideo.get(i).getPath()));
                }
                for (int i = 0; i < voicePaths.size(); i++) {
                    params.addBodyParameter("audio", new File(voicePaths.get(i)));
                }
                Logger.d(url);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.i(result);
                        // Success is decided by the resultCode field equalling "SUCCESS". The
                        // result code -1 is Activity.RESULT_OK, which tells the launching screen
                        // that an answer was posted.
                        ResponseMoudle responseMoudle = new Gson().fromJson(result, ResponseMoudle.class);
                        if (responseMoudle.getResultCode().equals("SUCCESS")) {
                            showToast("回复成功");
                            HelpAddAnswerActivity.this.setResult(-1);
                            HelpAddAnswerActivity.this.finish();
                        } else {
                            // On any other code the server's message is shown and the screen stays
                            // open, so the user can edit the answer and send again.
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

        }
    }

    /**
     * 回复按钮
     * */
    @OnClick(R.id.tv_send)
    public void onClick() {
        // The checks run in this order: non-empty text, each video's size against 2 * 1024 * 1024
        // = 2,097,152, and text length of at most 140 characters. The first failing check shows a
        // toast and returns without sending. For example, a 141-character answer with a small
        // video is stopped at the length check.
        if (!TextUtils.isEmpty(et_content.getText().toString())) {
            for (int i = 0; i < selectVideo.size(); i++) {
                if (FileHelper.getFileSize(selectVideo.get(i).getPath()) > 2 * 1024 * 1024) {
                    showToast("视频大于2M，请重新选择");
                    return;
                }
            }
            if(et_content.getText().toString().length()>140){
                showToast("最多只能输入140个字");
                return;
            }
            send();
        } else {
            showToast("请输入求助内容");
        }
    }

    /**
     * Read-only grid of the post's attachments. Pictures load through Glide with a placeholder,
     * audio shows a recording icon and video a black background. Audio and video cells also show
     * the play overlay.
     */
    public class GridAdapter extends BaseAdapter {
        private ArrayList<HelpAttachment> imgurls;        //图片链接数组
        Drawable btnDrawable;

        public GridAdapter(Context context, ArrayList<HelpAttachment> imgurls) {
            // The context is not kept; cells are inflated with the activity's mContext instead.
            context.getResources();
            this.imgurls = imgurls;
        }

        @Override
        public int getCount() {
            return imgurls.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the attachment object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridHolder holder;
            // A cell is inflated only when no recycled view is given, and its two image views are
            // cached in the tag, so scrolling avoids repeated view lookups.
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

    /**
     * Type 0 comes from the add cell and opens the picker; type 1 deletes the item at position.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick(int type, int position) {
            switch (type) {
                case 0:
                    // 进入相册
                    FunctionConfig config=new FunctionConfig();
                    // The picker opens in image mode (type 1) with up to nine items and
                    // compression quality 60. The current selectMedia is passed in as the starting
                    // selection, and results return through resultCallback.
                    config.setType(1);
                    config.setCopyMode(0);
                    config.setCompress(true);
                    config.setCompressFlag(2);
                    config.setEnablePixelCompress(true);
                    config.setEnableQualityCompress(true);
                    config.setMaxSelectNum(9);
                    config.setSelectMode(1);
                    config.setShowCamera(true);
                    config.setEnablePreview(true);
                    config.setEnableCrop(false);
                    config.setPreviewVideo(true);
                    config.setRecordVideoDefinition(0);
                    config.setRecordVideoSecond(10);
                    config.setCheckNumMode(false);
                    config.setCompressQuality(60);
                    config.setImageSpanCount(4);
                    config.setSelectMedia(selectMedia);
                    PictureConfig.init(config);
                    PictureConfig.getPictureConfig().openPhoto(mContext, resultCallback);
                    break;
                case 1:
                    // 删除图片
                    selectMedia.remove(position);
                    adapter.notifyItemRemoved(position);
                    break;
            }
        }
    };      //图片操作事件

    private GridVoiceAdapter.onAddPicClickListener onAddVoiceClickListener = new GridVoiceAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick(int type, final int position) {
            switch (type) {
                case 0:
                    // 打开录音界面
                    if(voicePaths.size()>0){
                        showToast("只能发送一条录音");
                    } else {
                        recorderDialog();
                    }
                    break;
                case 1:
                    // 删除录音
                    voicePaths.remove(position);
                    voiceAdapter.notifyItemRemoved(position);
                    break;
            }
        }


    };   //录音操作事件

    private GridVideoAdapter.onAddPicClickListener onAddVideoClickListener = new GridVideoAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick(int type, int position) {
            switch (type) {
                case 0:
                    // 进入相册
                    FunctionConfig config=new FunctionConfig() ;
                    // Same picker setup as for pictures, but in type 2 with one item and quality
                    // 100, starting from selectVideo. Results return through videoresultCallback.
                    config.setType(2);
                    config.setCopyMode(0);
                    config.setCompress(true);
                    config.setCompressFlag(2);
                    config.setEnablePixelCompress(true);
                    config.setEnableQualityCompress(true);
                    config.setMaxSelectNum(1);
                    config.setSelectMode(1);
                    config.setShowCamera(true);
                    config.setEnablePreview(true);
                    config.setEnableCrop(false);
                    config.setPreviewVideo(true);
                    config.setRecordVideoDefinition(0);
                    config.setRecordVideoSecond(10);
                    config.setCheckNumMode(false);
                    config.setCompressQuality(100);
                    config.setImageSpanCount(4);
                    config.setSelectMedia(selectVideo);
                    PictureConfig.init(config);
                    PictureConfig.getPictureConfig()
                            .openPhoto(mContext, videoresultCallback);
                    break;
                case 1:
                    // 删除视频
                    selectVideo.remove(position);
                    // The video is removed from the upload list, and only that row is removed from
                    // the grid.
                    videoAdapter.notifyItemRemoved(position);
                    break;
            }
        }
    };      //视频操作事件

    private PictureConfig.OnSelectResultCallback resultCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(List<LocalMedia> resultList) {
            // The picker's list replaces selectMedia. The next add-picture tap then starts from
            // this list, and send uploads exactly these items.
            selectMedia = resultList;
            Log.i("callBack_result", selectMedia.size() + "");
            if (selectMedia != null) {
                adapter.setList(selectMedia);
                adapter.notifyDataSetChanged();
            }
        }
    };      //输出图片

    private PictureConfig.OnSelectResultCallback videoresultCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(List<LocalMedia> resultList) {
            // The picker's list replaces selectVideo, so onClick size-checks and send uploads
            // exactly these videos.
            selectVideo = resultList;
            Log.i("callBack_result", selectVideo.size() + "");
            if (selectVideo != null) {
                videoAdapter.setList(selectVideo);
                videoAdapter.notifyDataSetChanged();
            }
        }
    };      //输出视频

    /**
     * 录音dialog
     */
    private void recorderDialog() {
        // The dialog's file is read only when its select button is clicked. That path is added to
        // voicePaths, shown in the voice grid, and the dialog is closed.
        final RecorderDialog dialog = new RecorderDialog(this).builder();
        dialog.show();
        dialog.setOnSeletListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String voicePath = dialog.file.getAbsolutePath();
                voicePaths.add(voicePath);
                voiceAdapter.setList(voicePaths);
                voiceAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }
}
