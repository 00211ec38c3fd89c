/*
 * Screen for composing and posting a show entry for a station: up to nine pictures, one video, one
 * voice recording, a description of at most 140 characters, and a classification. onCreate reads
 * the station and a preselected classification from the intent and builds three grid lists. It
 * then loads the station's classifications over the network, and iniType turns them into radio
 * buttons. Picker and recorder callbacks fill selectMedia, selectVideo and voicePaths; the grids
 * show these lists, and send() uploads them in one multipart post. Choosing another station
 * through NearStationActivity returns in onActivityResult, which reloads the classifications and
 * clears the chosen one.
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

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SendShowActivity extends BaseActivity {
	private static final int REQUEST_CAMERA_CODE = 11;
	private static final int REQUEST_PREVIEW_CODE = 22;
	/**
	 * Request code for NearStationActivity; onActivityResult acts only on this code, and only with
	 * RESULT_OK.
	 */
	public static final int REQUEST_LOCATION=112;
	@BindView(R.id.icon_map)
	ImageView icon_map;
	@BindView(R.id.tv_switch)
	TextView tv_switch;
	@BindView(R.id.tv_siteName)
	TextView tv_siteName;
	@BindView(R.id.recycler_pic)
	RecyclerView recyclerPic;
	@BindView(R.id.recycler_video)
	RecyclerView recycler_video;
	@BindView(R.id.recycler_voice)
	RecyclerView recycler_voice;
	@BindView(R.id.et_description)
	EditText et_description;


	/**
	 * Playback started by the last tap on a voice item; null when nothing has been started or
	 * after it was stopped.
	 */
	private Player player;
	/**
	 * Absolute paths of recorded audio files, shown by voiceAdapter and uploaded as "audio"; the
	 * add handler keeps it at one entry at most.
	 */
	private ArrayList<String> voicePaths = new ArrayList<>();
	private GridImageAdapter adapter;
	private GridVideoAdapter videoAdapter;
	private GridVoiceAdapter voiceAdapter;
	/**
	 * Pictures chosen in the picker; resultCallback replaces the whole list, and each picture is
	 * uploaded by its compressed path.
	 */
	private List<LocalMedia> selectMedia = new ArrayList<>();
	/**
	 * Chosen video; videoresultCallback replaces the list, and the video is uploaded by its
	 * original path after the size check in onClick.
	 */
	private List<LocalMedia> selectVideo = new ArrayList<>();

	/**
	 * Classification id passed in by the caller; iniType checks the matching button once the list
	 * arrives.
	 */
	private String showClassifyId;

	/**
	 * Classification sent with the post: set by the preselect in iniType or by the radio listener,
	 * and cleared when the station changes.
	 */
	private String selectTypeId;
	private String siteId, siteName;
	/**
	 * Read from the intent, default true; false hides the controls for switching station.
	 */
	private boolean isNormalSite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_show);
		// Views must be bound before initView and initData touch them.
		ButterKnife.bind(this);
		siteId = getIntent().getStringExtra("siteId");
		siteName = getIntent().getStringExtra("siteName");
		showClassifyId = getIntent().getStringExtra("showClassifyId");
		isNormalSite = getIntent().getBooleanExtra("isNormalSite", true);
		initView();
		initData();
		// Loading runs after the views exist because its callback rebuilds the radio group.
		getshowClassify();
		//申请录音权限
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.RECORD_AUDIO)!= PackageManager.PERMISSION_GRANTED) {
			// Only RECORD_AUDIO is checked, but both permissions are requested together; the
			// answer arrives in onRequestPermissionsResult under the code below.
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE}, ACCESS_COARSE_AUDIO_REQUEST_CODE);
		}
	}

	/**
	 * As an instance field it is already set when onCreate reads it, even though it is declared
	 * later.
	 */
	private int ACCESS_COARSE_AUDIO_REQUEST_CODE = 10005;
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == ACCESS_COARSE_AUDIO_REQUEST_CODE) {
			// PERMISSION_GRANTED is 0, so any other value in the first slot means RECORD_AUDIO,
			// the first requested permission, was refused; an empty array shows nothing.
			if (grantResults.length > 0 && grantResults[0] != 0) {
				Toast.makeText(this, "访问被拒绝！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Classifications of the current station, filled by getshowClassify and read by iniType.
	 */
	public List<ShowClassifyBean> showClassify=new ArrayList<>();

	/**
	 * Posts {"shopId": siteId} as a JSON body and rebuilds the classification buttons from the
	 * answer.
	 */
	private void getshowClassify() {
		if (!CommonUtils.checkNetWorkStatus(mContext)) {
			showToast("请检查网络");
		} else {
			RequestParams params = new RequestParams("https://m.shop-api.example/api/showClassify/v1/getShowClassifyList");
			Map<String, String> map=new HashMap<>();
			map.put("shopId", siteId);
			String auth = new Gson().toJson(map);
			Logger.d(auth);
			params.setBodyContent(auth);
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					Logger.i(result);
					ShowClassifyResponse response = new Gson().fromJson(result, ShowClassifyResponse.class);
					// SUCCESS replaces the list; NO_DATA empties it so buttons from a previous
					// station disappear; any other code keeps the old buttons and shows the server
					// message.
					if (response.getResultCode().equals("SUCCESS")) {
						showClassify.clear();
						showClassify.addAll(response.getResultObject());
						iniType();
					} else if (response.getResultCode().equals("NO_DATA")) {
						showClassify.clear();
						iniType();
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
					// Runs after success or error alike, so the dialog is dismissed whatever the
					// outcome.
					getLoadingProgressDialog().dismiss();
				}
			});
		}
	}
	/*
	 * 根据dp的值转成px
	 */
	public int dp2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest: at density 1.5, 15 dp gives 22.5 + 0.5 =
		// 23 px; at density 3, 10 dp gives 30.5, truncated to 30.
		return (int) (dpValue * scale + 0.5f);
	}

	private void iniType() {
		final FlowRadioGroup radioGroup = (FlowRadioGroup) findViewById(R.id.radioGroup);
		// Clearing first lets this run again after a station change without duplicating buttons.
		radioGroup.removeAllViews();
		for (int i = 0; i < showClassify.size(); i++) {
			HelpTypeRadioButton radioBtn = new HelpTypeRadioButton(this);
			setRaidBtnAttribute(radioBtn, showClassify.get(i));
			radioGroup.addView(radioBtn);
			// The cast relies on setRaidBtnAttribute having assigned LinearLayout.LayoutParams;
			// the margins are changed after addView and then set again so they apply.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) radioBtn.getLayoutParams();
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			layoutParams.setMargins(dp2px(10), 0, dp2px(10), dp2px(7));
			radioBtn.setLayoutParams(layoutParams);
			// Checks the button whose id equals the caller's showClassifyId; if none matches,
			// selectTypeId keeps its value. The listener is attached after this loop, so the
			// preselect does not trigger it.
			if (radioBtn.getTypeId().equals(showClassifyId)) {
				radioBtn.setChecked(true);
				selectTypeId = showClassifyId;
			}
		}
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked view id back to its classification id; if no child matches,
				// such as checkedId -1 when the group is cleared, selectTypeId stays as it was.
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
	 * Styles a fresh button and stores the bean's id and name on it; a null button is left
	 * untouched.
	 */
	private void setRaidBtnAttribute(HelpTypeRadioButton codeBtn,
									 ShowClassifyBean entriesBean) {
		if (codeBtn != null) {
			codeBtn.setBackgroundResource(R.drawable.help_type_item_bg);
			codeBtn.setTextColor(this.getResources().getColorStateList(
					R.color.help_type_item_text_color));
			codeBtn.setButtonDrawable(null);
			codeBtn.setTypeId(entriesBean.getId());
			codeBtn.setName(entriesBean.getName());
			codeBtn.setText(entriesBean.getName());
			// Unit 0 is pixels, which matches getDimension, since getDimension already returns
			// pixels.
			codeBtn.setTextSize(0, getResources().getDimension(R.dimen.text_size_small));
			codeBtn.setPadding(dp2px(15), dp2px(3), dp2px(15), dp2px(2));
			codeBtn.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			codeBtn.setLayoutParams(rlp);
			codeBtn.setMinWidth(CommonUtils.dip2px(this, 72));
		}
	}

	private void initView() {
		// Without these controls NearStationActivity cannot be opened, so the station from the
		// intent stays fixed.
		if (!isNormalSite){
			tv_switch.setVisibility(View.GONE);
			icon_map.setVisibility(View.GONE);
		}
		// Each grid has five columns; the select limits below (9, 1, 1) match the picker and
		// recorder limits.
		FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 5,
				GridLayoutManager.VERTICAL, false);
		FullyGridLayoutManager videoManger = new FullyGridLayoutManager(this, 5,
				GridLayoutManager.VERTICAL, false);
		FullyGridLayoutManager voiceManger= new FullyGridLayoutManager(this, 5,
				GridLayoutManager.VERTICAL, false);
		recycler_voice.setLayoutManager(voiceManger);
		recyclerPic.setLayoutManager(manager);
		recycler_video.setLayoutManager(videoManger);
		adapter = new GridImageAdapter(this, onAddPicClickListener);
		videoAdapter= new GridVideoAdapter(this,onAddVideoClickListener);
		voiceAdapter= new GridVoiceAdapter(this,onAddVoiceClickListener);
		adapter.setSelectMax(9);
		videoAdapter.setSelectMax(1);
		voiceAdapter.setSelectMax(1);
		recyclerPic.setAdapter(adapter);
		recycler_video.setAdapter(videoAdapter);
		recycler_voice.setAdapter(voiceAdapter);
		adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, View v) {
				// Reads the field at tap time, so the preview sees the list most recently set by
				// resultCallback.
				PictureConfig.getPictureConfig().externalPicturePreview(mContext,position,selectMedia);
			}
		});
		videoAdapter.setOnItemClickListener(new GridVideoAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Opens the chosen video in the picker library's player and passes along its
				// current config.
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
				// Stops playback from an earlier tap before starting a new one, so only one
				// recording plays.
				if (player != null) {
					player.stop();
					player = null;
				}
				// One-slot array so the handler, created before the Player, can still reach it.
				final Player[] current = new Player[1];
				// Created on the main thread, so messages are handled there and may change the
				// icon on the tapped item view v.
				Handler playHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						ImageView play = (ImageView) v.findViewById(R.id.iv_play);
						switch (msg.what) {
							// what 0 shows the pause icon; what 1 restores the play icon and stops
							// this tap's player, clearing the field only if no newer tap has
							// replaced it.
							case 0:
								play.setImageResource(R.drawable.img_pause);
								break;
							case 1:
								play.setImageResource(R.drawable.img_play);
								if (current[0] != null) {
									current[0].stop();
									if (player == current[0]) {
										player = null;
									}
								}
								break;
						}
					}
				};
				// Each tap stops the previous Player and creates a new one; case 1 stops only the
				// player of its own tap.
				current[0] = new Player(playHandler);
				player = current[0];
				final Player playing = current[0];
				final String path = voicePaths.get(position);
				// playUrl runs on a new thread to keep the main thread free; the Player was given
				// playHandler for its messages.
				new Thread(new Runnable() {
					@Override
					public void run() {
						playing.playUrl(path);
					}
				}).start();
			}
		});
	}

	private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
		@Override
		public void onAddPicClick(int type, int position) {
			// type 0 opens the picker in image mode with up to nine items; type 1 deletes the item
			// at position.
			switch (type) {
				case 0:
					// 上传图片
					FunctionConfig config = new FunctionConfig();
					config.setType(1);
					config.setCopyMode(0);
					config.setCompress(true);
					config.setCompressFlag(2);
					config.setEnablePixelCompress(true);//是否启用像素压缩
					config.setEnableQualityCompress(true);//是否启用质量压缩
					config.setMaxSelectNum(9);
					config.setSelectMode(1);
					config.setShowCamera(true);
					config.setEnablePreview(true);
					config.setEnableCrop(false);
					config.setPreviewVideo(true);
					config.setRecordVideoDefinition(0);//视频质量
					config.setRecordVideoSecond(10);//视频秒数
					config.setCheckNumMode(false);
					config.setCompressQuality(100);
					config.setImageSpanCount(4);
					// Hands the current selection over before opening the picker; resultCallback
					// receives the outcome.
					config.setSelectMedia(selectMedia);
					PictureConfig.init(config);
					PictureConfig.getPictureConfig().openPhoto(mContext, resultCallback);
					break;
				case 1:
					// 删除图片或者视频
					selectMedia.remove(position);
					adapter.notifyItemRemoved(position);
					break;
			}
		}
	};

	private GridVideoAdapter.onAddPicClickListener onAddVideoClickListener = new GridVideoAdapter.onAddPicClickListener() {
		@Override
		public void onAddPicClick(int type, int position) {
			switch (type) {
				case 0:
					// 上传视频
					FunctionConfig config = new FunctionConfig();
					// Same picker settings as for pictures, but type 2 and a limit of one video.
					config.setType(2);
					config.setCopyMode(0);
					config.setCompress(true);
					config.setCompressFlag(2);
					config.setEnablePixelCompress(true);//是否启用像素压缩
					config.setEnableQualityCompress(true);//是否启用质量压缩
					config.setMaxSelectNum(1);
					config.setSelectMode(1);
					config.setShowCamera(true);
					config.setEnablePreview(true);
					config.setEnableCrop(false);
					config.setPreviewVideo(true);
					config.setRecordVideoDefinition(0);//视频质量
					config.setRecordVideoSecond(10);//视频秒数
					config.setCheckNumMode(false);
					config.setCompressQuality(100);
					config.setImageSpanCount(4);
					config.setSelectMedia(selectVideo);
					PictureConfig.init(config);
					PictureConfig.getPictureConfig().openPhoto(mContext, videoresultCallback);
					break;
				case 1:
					// 删除图片或者视频
					selectVideo.remove(position);
					videoAdapter.notifyItemRemoved(position);
					break;
			}
		}
	};

	private GridVoiceAdapter.onAddPicClickListener onAddVoiceClickListener = new GridVoiceAdapter.onAddPicClickListener() {
		@Override
		public void onAddPicClick(int type, int position) {
			switch (type) {
				case 0:
					// 上传录音
					if (voicePaths.size()>0){
						showToast("只能发送一条录音");
						break;
					}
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

	/**
	 * 图片回调方法
	 */
	private PictureConfig.OnSelectResultCallback resultCallback =
			new PictureConfig.OnSelectResultCallback() {
				@Override
				public void onSelectSuccess(List<LocalMedia> resultList) {
					// Replaces the list reference, so send() and the item preview use the picker's
					// result.
					selectMedia = resultList;
					Log.i("callBack_result", selectMedia.size() + "");
					if (selectMedia != null) {
						adapter.setList(selectMedia);
						adapter.notifyDataSetChanged();
					}
				}
			};
	/**
	 * 视频回调方法
	 */
	private PictureConfig.OnSelectResultCallback videoresultCallback =
			new PictureConfig.OnSelectResultCallback() {
				@Override
				public void onSelectSuccess(List<LocalMedia> resultList) {
					selectVideo = resultList;
					Log.i("callBack_result", selectVideo.size() + "");
					if (selectVideo != null) {
						videoAdapter.setList(selectVideo);
						videoAdapter.notifyDataSetChanged();
					}
				}
			};

	private void send() {
		// Checks login, then network, then uploads everything as one multipart post; on SUCCESS
		// the screen closes.
		if (!NetRequestUtils.checkIsLogined()) {
			((BaseCompatActivity) mContext).intoLogin();
		} else if (!CommonUtils.checkNetWorkStatus(mContext)) {
			showToast("请检查网络");
		} else {
			getLoadingProgressDialog().setLoadingText("请稍后...");
			getLoadingProgressDialog().show();
			RequestParams params = new RequestParams("https://m.shop-api.example/api/showStation/v1/addShowStation");
			params.setMultipart(true);
			// Token from shared preferences, with an empty string when none is saved.
			params.addBodyParameter("token",SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
			params.addBodyParameter("description",et_description.getText().toString());
			params.addBodyParameter("showClassifyId",selectTypeId);

			// Repeating a name adds several file parts, so three pictures produce three "picture"
			// parts. Pictures use the compressed file, while video and audio use the original.
			for (int i=0;i<selectMedia.size();i++){
				params.addBodyParameter("picture",new File(selectMedia.get(i).getCompressPath()));
			}
			for (int i=0;i<selectVideo.size();i++){
				params.addBodyParameter("video",new File(selectVideo.get(i).getPath()));
			}
			for (int i=0;i<voicePaths.size();i++){
				params.addBodyParameter("audio",new File(voicePaths.get(i)));
			}
			Logger.d(params.toString());
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					Logger.i(result);
					ResponseMoudle responseMoudle = new Gson().fromJson(result, ResponseMoudle.class);
					if (responseMoudle.getResultCode().equals("SUCCESS")) {
						showToast("发布成功");
						finish();
					} else {
						showToast(responseMoudle.getErrorMsg());
					}
				}
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					ex.printStackTrace();
					try {
						// Only an HttpException carries a server body. Any other error fails this
						// cast, and the catch below shows the network toast.
						String result=((HttpException) ex).getResult();
						ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
						Log.w("HttpException+----",result);
						// An ERROR body with errorCode -1 means the login expired, and the login
						// screen opens with request code 901, which onActivityResult here does not
						// handle. Other ERROR codes show the server message; any other result code
						// shows the network toast.
						if (response.getResultCode().equals("ERROR")){
							if (response.getErrorCode()==-1){//登录失效
								showToast("登录失效，请重新登录");
								Intent relogin=new Intent(mContext, LoginActivity.class);
								relogin.putExtra("from",901);
								// Brings an existing LoginActivity instance forward instead of
								// stacking a new one.
								relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								startActivityForResult(relogin,901);
							}else {
								showToast(""+response.getErrorMsg());
							}
						}else {
							showToast("请求无响应，请检查网络");
						}
					}catch (Exception e){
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
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the last started playback as the screen goes away.
		if (player != null) {
			player.stop();
			player = null;
		}
		super.onDestroy();
	}

	private void initData() {
		// Replaces the list made by the field initializer with a fresh empty one.
		voicePaths = new ArrayList<>();
		tv_siteName.setText(siteName);
	}

	private void recorderDialog() {
		final RecorderDialog builder = new RecorderDialog(this).builder();
		builder.show();
		builder.setOnSeletListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adds the file the dialog recorded into; the dialog closes only after the list
				// and grid are updated.
				String voicePath = builder.file.getAbsolutePath();
				voicePaths.add(voicePath);
				voiceAdapter.setList(voicePaths);
				voiceAdapter.notifyDataSetChanged();
				builder.dismiss();
			}
		});
	}

	@OnClick({R.id.tv_title_right, R.id.tv_switch})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_title_right:
				// Any video over 2*1024*1024 = 2,097,152 bytes blocks sending; a 2.5 MB file stops
				// here with a toast.
				for (int i=0;i<selectVideo.size();i++){
					if (FileHelper.getFileSize(selectVideo.get(i).getPath())>2*1024*1024){
						showToast("视频大于2M，请重新选择");
						return;
					}
				}
				// More than 140 characters also blocks sending, because break leaves the switch
				// before send().
				if (et_description.getText().toString().length()>140){
					showToast("最多只能输入140个字");
					break;
				}
				send();
				break;
			case R.id.tv_switch:
				Intent intent=new Intent(mContext,NearStationActivity.class);
				startActivityForResult(intent,REQUEST_LOCATION);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_LOCATION && resultCode == RESULT_OK) {
			// siteInfo is the StationDetailBean returned by NearStationActivity; its id and name
			// replace the current station.
			StationResponseBean.StationDetailBean siteBean = (StationResponseBean.StationDetailBean) data.getSerializableExtra("siteInfo");
			siteId=siteBean.getId();siteName=siteBean.getName();
			tv_siteName.setText(siteName);
			// getshowClassify is asynchronous, so selectTypeId is cleared at once. When the new
			// list arrives, iniType may set it again if a button matches showClassifyId.
			getshowClassify();
			selectTypeId = "";
		}
	}
}
