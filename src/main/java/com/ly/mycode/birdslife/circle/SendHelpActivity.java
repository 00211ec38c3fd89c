/*
 * Builds the screen for posting a help request for a chosen site: the user types text, picks a
 * help type, attaches up to nine pictures, one video and voice recordings, then submits them as
 * one multipart upload. onCreate reads the site and a preselected type from the intent, binds
 * views, sets up three grids and fetches the site's help types. iniType turns those types into
 * radio buttons, and the selected button is kept in selectTypeId. The picker callbacks replace
 * selectMedia and selectVideo, the recorder dialog appends to voicePaths, and send reads all three
 * lists at submit time.
 */
package com.ly.mycode.birdslife.circle;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.ly.mycode.birdslife.dataBean.ShowClassifyBean;
import com.ly.mycode.birdslife.dataBean.StationResponseBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.mainPage.NearStationActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.network.ShowClassifyResponse;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.FileHelper;
import com.ly.mycode.birdslife.utils.Player;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.utils.record.RecorderDialog;
import com.ly.mycode.birdslife.view.FlowRadioGroup;
import com.ly.mycode.birdslife.view.HelpTypeRadioButton;
import com.orhanobut.logger.Logger;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class SendHelpActivity extends BaseActivity {

    /**
     * Picture grid adapter; its items come from selectMedia through setList in resultCallback.
     */
    private GridImageAdapter adapter;
    private GridVideoAdapter videoAdapter;
    private GridVoiceAdapter voiceAdapter;
    /**
     * Absolute paths of recorded audio files, in recording order. Tapping a voice item plays the
     * path at that index, and send uploads each path as an "audio" part.
     */
    private ArrayList<String> voicePaths = new ArrayList<>();
    @BindView(R.id.recycler_pic)
    RecyclerView recyclerPic;
    @BindView(R.id.recycler_video)
    RecyclerView recycler_video;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.recycler_voice)
    RecyclerView recycler_voice;
    /**
     * Type id sent as helpClassifyId. It is set when a button matching help_classifyId is built or
     * when a button is checked, and reset to an empty string after a site switch. It stays null if
     * nothing matches and nothing is picked.
     */
    private String selectTypeId;
    private static final int REQUEST_CAMERA_CODE = 11;
    private static final int REQUEST_PREVIEW_CODE = 22;
    /**
     * Pictures chosen in the picker. The list is passed back into the picker config so earlier
     * picks show as selected, and resultCallback replaces it as a whole.
     */
    private List<LocalMedia> selectMedia = new ArrayList<>();
    /**
     * Video chosen in the picker, handled the same way as selectMedia but through
     * videoresultCallback.
     */
    private List<LocalMedia> selectVideo = new ArrayList<>();
    @BindView(R.id.tv_siteName)
    TextView tv_siteName;
    @BindView(R.id.tv_switch)
    TextView tv_switch;
    @BindView(R.id.icon_map)
    ImageView icon_map;
    private String siteName;
    private String siteId;
    /**
     * Player for the recording now playing, or null. It is shared by the voice click handler and
     * that handler's playback Handler, which clears it when playback ends.
     */
    private Player player;
    /**
     * Help types for the current site, refilled on each successful fetch and read by iniType.
     */
    List<ShowClassifyBean> helpClassify = new ArrayList<>();
    /**
     * Type id passed in by the caller; used only to pre-check the matching button.
     */
    private String help_classifyId;
    /**
     * Request code for the site picker, handled in onActivityResult.
     */
    public static final int REQUEST_LOCATION = 112;
    /**
     * Request code for the combined audio and storage permission request.
     */
    private int ACCESS_COARSE_AUDIO_REQUEST_CODE = 10005;
    /**
     * Read from the intent, defaulting to true; false hides the site-switch controls so the site
     * cannot be changed.
     */
    private boolean isNormalSite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_help);
        // siteId is later sent as shopId when the help types are fetched.
        siteId = getIntent().getStringExtra("siteId");
        siteName = getIntent().getStringExtra("siteName");
        help_classifyId = getIntent().getStringExtra("help_classifyId");
        isNormalSite = getIntent().getBooleanExtra("isNormalSite",true);
        // Binding must come before initView and initData, because both use the bound views.
        ButterKnife.bind(this);
        initView();
        initData();
        // Only RECORD_AUDIO is checked, but when it is missing both permissions are requested
        // together.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE}, ACCESS_COARSE_AUDIO_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ACCESS_COARSE_AUDIO_REQUEST_CODE) {
            // Only the first result, audio, is inspected. A denial just shows a toast and the
            // screen stays usable.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "访问被拒绝！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initView() {
        if(!isNormalSite){
            tv_switch.setVisibility(View.GONE);
            icon_map.setVisibility(View.GONE);
        }
        // Each RecyclerView needs its own layout manager instance, so three five-column managers
        // are made.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false);
        FullyGridLayoutManager videoManger = new FullyGridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false);
        FullyGridLayoutManager voiceManger = new FullyGridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false);
        recycler_voice.setLayoutManager(voiceManger);
        recyclerPic.setLayoutManager(manager);
        recycler_video.setLayoutManager(videoManger);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        videoAdapter = new GridVideoAdapter(this, onAddVideoClickListener);
        voiceAdapter = new GridVoiceAdapter(this, onAddVoiceClickListener);
        // Grid limits are 9 pictures, 1 video and 1 voice item; the picker configs repeat the
        // picture and video limits.
        adapter.setSelectMax(9);
        videoAdapter.setSelectMax(1);
        voiceAdapter.setSelectMax(1);
        recyclerPic.setAdapter(adapter);
        recycler_video.setAdapter(videoAdapter);
        recycler_voice.setAdapter(voiceAdapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // 预览图片
                PictureConfig.getPictureConfig().externalPicturePreview(mContext, position, selectMedia);
            }
        });
        videoAdapter.setOnItemClickListener(new GridVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // 预览视频
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Passes the tapped video's path and the static picker config, as last set by
                // PictureConfig.init, to the player screen.
                bundle.putString("video_path", selectVideo.get(position).getPath());
                bundle.putSerializable("function_config", PictureConfig.config);
                intent.setClass(mContext, PictureVideoPlayActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        voiceAdapter.setOnItemClickListener(new GridVoiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, final View v) {
                // 预览音频
                final Player[] current = new Player[1];
                Handler playHandler  = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        ImageView play = (ImageView) v.findViewById(R.id.iv_play);
                        // Message 0 switches the icon to pause. Message 1 switches it back to play
                        // and releases the player.
                        switch (msg.what) {
                            case 0:
                                play.setImageResource(R.drawable.img_pause);
                                break;
                            case 1:
                                play.setImageResource(R.drawable.img_play);
                                // 关闭player对象
                                if (player != null && player == current[0]) {
                                    player.stop();
                                    player = null;
                                }
                                break;
                        }

                    }
                };
                // Each tap stops any earlier Player, then makes a new Player and a new Handler
                // and stores it in the field. The
                // Handler is built inside the click callback, on the UI thread, so the icon
                // changes in handleMessage run there.
                if (player != null) {
                    player.stop();
                }
                final Player newPlayer = new Player(playHandler);
                current[0] = newPlayer;
                player = newPlayer;
                // playUrl runs on a worker thread instead of the UI thread. It reads voicePaths at
                // the tapped position when the thread runs.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        newPlayer.playUrl(voicePaths.get(position));
                    }
                }).start();
            }
        });
    }

    private void initData() {
        // Starts with an empty list; the voice adapter receives this list through setList when the
        // first recording is added.
        voicePaths = new ArrayList<>();
        tv_siteName.setText(siteName);
        // Types are fetched on open; the radio buttons appear only after the response arrives.
        gethelpClassify();
    }

    private void send() {
        // If the user is not logged in, the base activity opens login and nothing is uploaded. If
        // there is no network, only a toast is shown.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) mContext).intoLogin();
        } else if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
        } else {
            getLoadingProgressDialog().setLoadingText("请稍后...");
            getLoadingProgressDialog().show();
            org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://m.service.example/api/help/v1/addHelp");
            // Each file is added as its own part under a shared name, so three pictures give three
            // "picture" parts.
            params.setMultipart(true);
            // The token comes from shared preferences; it is an empty string if none is stored.
            params.addBodyParameter("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
            params.addBodyParameter("title", et_content.getText().toString());
            params.addBodyParameter("helpClassifyId", selectTypeId);
            for (int i = 0; i < selectMedia.size(); i++) {
                // Pictures upload from their compressed path, since the picker compresses them.
                // Videos and recordings upload from their original paths.
                params.addBodyParameter("picture", new File(selectMedia.get(i).getCompressPath()));//使用压缩文件上传
            }
            for (int i = 0; i < selectVideo.size(); i++) {
                params.addBodyParameter("video", new File(selectVideo.get(i).getPath()));
            }
            for (int i = 0; i < voicePaths.size(); i++) {
                params.addBodyParameter("audio", new File(voicePaths.get(i)));
            }
            Logger.d(params.getUri());
            // onFinished runs after success, error or cancel, so the loading dialog is dismissed
            // whichever way the request ends.
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    ResponseMoudle responseMoudle = new Gson().fromJson(result, ResponseMoudle.class);
                    // Only "SUCCESS" closes the screen. Any other code shows the server's message
                    // and keeps the form so the user can retry.
                    if (responseMoudle.getResultCode().equals("SUCCESS")) {
                        showToast("发布求助成功");
                        finish();
                    } else {
                        showToast(responseMoudle.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    // The cast and parsing sit inside the try. A non-HTTP failure, or a body that
                    // is not the expected JSON, ends in the catch, which shows the no-response
                    // toast.
                    try {
                        String result = ((org.xutils.ex.HttpException) ex).getResult();
                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        // Within an "ERROR" response, error code -1 means the login has expired:
                        // it opens login with request code 901, and REORDER_TO_FRONT brings an
                        // existing login activity forward instead of stacking a new one.
                        if (response.getResultCode().equals("ERROR")) {
                            if (response.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent relogin = new Intent(mContext, LoginActivity.class);
                                relogin.putExtra("from", 901);
                                relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(relogin, 901);
                            } else {
                                showToast(response.getErrorMsg() + "");
                            }
                        } else {
                            showToast("请求无响应，请检查网络");
                        }
                    } catch (Exception e) {
                        showToast("请求无响应，请检查网络");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    getLoadingProgressDialog().dismiss();
                }
            });
        }
    }

    /**
     * Fetches the help types for the current siteId. It is called on open and again after a site
     * switch.
     */
    private void gethelpClassify() {
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
        } else {
            getLoadingProgressDialog().setLoadingText("请稍后...");
            getLoadingProgressDialog().show();
            org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://m.service.example/api/helpClassify/v1/getHelpClassifyList");
            Map<String, String> map = new HashMap<>();
            map.put("shopId", siteId);
            // For example, siteId "12" gives the body {"shopId":"12"}.
            String body = new Gson().toJson(map);
            Logger.d(body);
            params.setBodyContent(body);
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    ShowClassifyResponse response = new Gson().fromJson(result, ShowClassifyResponse.class);
                    if (response.getResultCode().equals("SUCCESS")) {
                        // The list is cleared before addAll so types from a previous site do not
                        // remain after a switch.
                        helpClassify.clear();
                        helpClassify.addAll(response.getResultObject());
                        iniType();
                    } else {
                        showToast(response.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Every failure shows the same toast and leaves any existing buttons in place.
                    showToast("请求无响应，请检查网络");
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    getLoadingProgressDialog().dismiss();
                }
            });
        }

    }

    /**
     * Rebuilds the type buttons from helpClassify, one per entry, in list order.
     */
    private void iniType() {
        final FlowRadioGroup radioGroup = (FlowRadioGroup) findViewById(R.id.radioGroup);
        // 删除所有的RadioButton
        radioGroup.removeAllViews();
        for (int i = 0; i < helpClassify.size(); i++) {
            HelpTypeRadioButton radioBtn = new HelpTypeRadioButton(this);
            setRaidBtnAttribute(radioBtn, helpClassify.get(i));
            radioGroup.addView(radioBtn);
            // The cast works because setRaidBtnAttribute gave the button
            // LinearLayout.LayoutParams. Margins are 10dp on each side and 7dp below.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) radioBtn.getLayoutParams();
            layoutParams.setMargins(dp2px(10), 0, dp2px(10), dp2px(7));
            radioBtn.setLayoutParams(layoutParams);
            // 默认选中传入的求助类型
            if (radioBtn.getTypeId().equals(help_classifyId)) {
                radioBtn.setChecked(true);
                selectTypeId = help_classifyId;
            }

        }
        // Maps the checked view id back to a type id by scanning the children in order.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // If no child matches, for example when checkedId is -1 after clearing,
                // selectTypeId keeps its previous value.
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    HelpTypeRadioButton radioBtn = (HelpTypeRadioButton) radioGroup.getChildAt(i);
                    if (checkedId == radioBtn.getId()) {
                        selectTypeId = radioBtn.getTypeId();
                        break;
                    }
                }
            }
        });

    }

    /**
     * Converts dp to pixels with round-half-up. At density 1.5, 10 dp gives 10*1.5+0.5 = 15.5,
     * which truncates to 15.
     */
    public int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void setRaidBtnAttribute(HelpTypeRadioButton codeBtn, ShowClassifyBean entriesBean) {
        if (codeBtn != null) {
            codeBtn.setBackgroundResource(R.drawable.help_type_item_bg);
            codeBtn.setTextColor(getResources().getColorStateList(
                    R.color.help_type_item_text_color));
            // With the button drawable removed, only the background and the color state list text
            // show whether the button is checked.
            codeBtn.setButtonDrawable(null);
            // The type id stored on the button is what the checked-change listener reads back.
            codeBtn.setTypeId(entriesBean.getId());
            codeBtn.setName(entriesBean.getName());
            codeBtn.setText(entriesBean.getName());
            // getDimension already returns pixels, so the PX unit keeps the size from being scaled
            // a second time.
            codeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_small));
            codeBtn.setPadding(dp2px(15), dp2px(3), dp2px(15), dp2px(2));
            codeBtn.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            codeBtn.setLayoutParams(rlp);
            // Minimum width is 72dp, converted through CommonUtils.
            codeBtn.setMinWidth(CommonUtils.dip2px(this, 72));

        }
    }

    /**
     * 录音
     */
    private void recorderDialog() {
        // When the dialog's select listener fires, the recorded file's path is appended and the
        // voice grid is refreshed.
        final RecorderDialog builder = new RecorderDialog(this).builder();
        builder.show();
        builder.setOnSeletListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String voicePath = builder.file.getAbsolutePath();
                voicePaths.add(voicePath);
                // The adapter gets the same list object, then the whole grid is redrawn.
                voiceAdapter.setList(voicePaths);
                voiceAdapter.notifyDataSetChanged();
                builder.dismiss();
            }
        });

    }

    /*
   上传图片
    */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick(int type, int position) {
            // Type 0 comes from the add tile and opens the picker; type 1 deletes the item at
            // position.
            switch (type) {
                case 0:
                    // Configures the shared picker for pictures: up to nine, compressed with
                    // quality 100, camera shown and crop off. Passing selectMedia marks the
                    // earlier picks as selected.
                    FunctionConfig config = new FunctionConfig();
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
                    config.setCompressQuality(100);
                    config.setImageSpanCount(4);
                    config.setSelectMedia(selectMedia);
                    // init replaces the static config, so each grid installs its own config before
                    // opening the picker. The video preview also reads this static config.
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

    };

    private GridVoiceAdapter.onAddPicClickListener onAddVoiceClickListener = new GridVoiceAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick(int type, int position) {
            switch (type) {
                case 0:
                    // The add tile opens the recorder dialog.
                    recorderDialog();
                    break;
                case 1:
                    // 删除录音
                    voicePaths.remove(position);
                    voiceAdapter.notifyItemRemoved(position);
                    break;
            }
        }

    };

    /*
   上传视频
    */
    private GridVideoAdapter.onAddPicClickListener onAddVideoClickListener = new GridVideoAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick(int type, int position) {
            switch (type) {
                case 0:
                    // Same picker setup as for pictures, but with one item, compress quality 60
                    // and 10-second recordings, backed by selectVideo.
                    FunctionConfig config = new FunctionConfig();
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
                    config.setCompressQuality(60);
                    config.setImageSpanCount(4);
                    config.setSelectMedia(selectVideo);
                    PictureConfig.init(config);
                    PictureConfig.getPictureConfig().openPhoto(mContext, videoresultCallback);
                    break;
                case 1:
                    // 删除视频
                    selectVideo.remove(position);
                    videoAdapter.notifyItemRemoved(position);
                    break;
            }
        }

    };
    /**
     * The title-right button validates and submits; the switch button opens the site picker.
     */
    @OnClick({R.id.tv_title_right, R.id.tv_switch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_right:
                // Each chosen video's size is compared with 2*1024*1024 = 2,097,152. A larger
                // video stops submission with a toast before any request is made.
                for (int i=0;i<selectVideo.size();i++){
                    if (FileHelper.getFileSize(selectVideo.get(i).getPath())>2*1024*1024){
                        showToast("视频大于2M，请重新选择");
                        return;
                    }
                }
                send();
                break;
            case R.id.tv_switch:
                Intent intent = new Intent(mContext, NearStationActivity.class);
                startActivityForResult(intent, REQUEST_LOCATION);
                break;
        }
    }

    private PictureConfig.OnSelectResultCallback resultCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(List<LocalMedia> resultList) {
            // Replaces the list with the picker result, so later deletions and uploads act on this
            // new list.
            selectMedia = resultList;
            Log.i("callBack_result", selectMedia.size() + "");
            if (selectMedia != null) {
                adapter.setList(selectMedia);
                adapter.notifyDataSetChanged();
            }
        }
    };
    private PictureConfig.OnSelectResultCallback videoresultCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(List<LocalMedia> resultList) {
            // Replaces the video list the same way, for deletion, preview and upload.
            selectVideo = resultList;
            Log.i("callBack_result", selectVideo.size() + "");
            if (selectVideo != null) {
                videoAdapter.setList(selectVideo);
                videoAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick from the site picker is handled; cancelling keeps the current
        // site.
        if (requestCode == REQUEST_LOCATION && resultCode == RESULT_OK) {
            // The "siteInfo" extra carries the chosen station, which becomes the new siteId and
            // siteName.
            StationResponseBean.StationDetailBean siteBean = (StationResponseBean.StationDetailBean) data.getSerializableExtra("siteInfo");
            siteId = siteBean.getId();
            siteName = siteBean.getName();
            tv_siteName.setText(siteName);
            // Old type ids belong to the previous site. The fetch is asynchronous, so this reset
            // runs before iniType rebuilds the buttons, where a button matching help_classifyId
            // can set selectTypeId again.
            gethelpClassify();
            selectTypeId = "";
        }
    }
}
