/*
 * Shows one after-sales return record and lets the user submit the return shipment's carrier,
 * tracking number, remark and proof photos. onCreate reads the return type and id from the intent
 * and starts two posts: one fills the read-only detail views and keeps the return record id, the
 * other builds the carrier name list for the selection popup. Picking a carrier stores its code,
 * and the finish button checks for a carrier and a tracking number before dofinish posts
 * everything as a form. All three requests share the same login and network checks, loading dialog
 * and error handling, which sends an expired session to the login screen with request code 901.
 */
package com.ly.mycode.birdslife.refund;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.foamtrace.photopicker.intent.PhotoPreviewIntent;
import com.google.gson.Gson;
import com.luck.picture.lib.model.FunctionConfig;
import com.luck.picture.lib.model.PictureConfig;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.FullyGridLayoutManager;
import com.ly.mycode.birdslife.adapter.GridImageAdapter;
import com.ly.mycode.birdslife.adapter.RefundImageAdapter;
import com.ly.mycode.birdslife.dataBean.GetWlListBean;
import com.ly.mycode.birdslife.dataBean.GetsalesreturnBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.PopSelectUtil;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.view.NoScrollGridView;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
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
 * description : 编辑物流信息
 */

public class EditLogisticsActivity extends BaseActivity
{


    @BindView(R.id.tv_apply_time)
    TextView tvApplyTime;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.tv_buy_person)
    TextView tvBuyPerson;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_cash)
    TextView tvCash;
    @BindView(R.id.refundLeixinTv)
    TextView refundLeixinTv;
    @BindView(R.id.et_beizhu)
    EditText etBeizhu;
    @BindView(R.id.recycler_pic)
    NoScrollGridView recyclerPic;
    @BindView(R.id.et_logistics_number)
    EditText etLogisticsNumber;
    @BindView(R.id.recyclerview_pinzheng)
    RecyclerView recyclerviewPinzheng;
    /**
     * Compared against ACTION_REFUND and ACTION_REFUND_ALL in getInfo and dofinish and also sent
     * as "sign"; it decides whether id goes out as orderItemId or orderId, and any other value
     * sends neither key.
     */
    private String action_type; //售后的类型
    private String id;  //售后订单号
    /**
     * This list belongs to this instance of the activity. getWLCompany clears it
     * before refilling, so reloading never duplicates names.
     */
    private ArrayList<String> wllist = new ArrayList<>();
    /**
     * Kept after getWLCompany so that a popup position can be mapped back to a carrier code;
     * wllist is built by walking its result list in order, so the same index points to the same
     * carrier in both.
     */
    private GetWlListBean getWlListBean;
    /**
     * Carrier code from the last popup pick; it stays null until the user picks, and it is set in
     * the same callback that changes the carrier label that the finish button checks.
     */
    private String code;
    /**
     * Return record id taken from a successful getInfo reply and sent as salesReturnId by
     * dofinish; it is null until that reply arrives.
     */
    private String resoponID;
    /**
     * Used as the case labels when choosing the request key: "other" sends id as orderItemId and
     * "all" (the next constant) sends it as orderId.
     */
    public final static String ACTION_REFUND = "other";
    public final static String ACTION_REFUND_ALL = "all";
    /**
     * Photos picked for the proof grid, shared by the add and delete listener, the preview,
     * resultCallback (which replaces the whole list) and dofinish, which uploads each entry's
     * compressed file.
     */
    private List<LocalMedia> selectMedia = new ArrayList<>();
    private RefundImageAdapter buyerImageAdapter;  //买家提交的图片
    private GridImageAdapter adapter;



    /**
     * ButterKnife.bind must run before the two requests because their callbacks write into the
     * bound views. getInfo and getWLCompany only start their posts here; their replies fill views
     * and adapters, including buyerImageAdapter, which initviews creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_logistics);
        ButterKnife.bind(this);
        action_type = getIntent().getStringExtra("actionType");
        id = getIntent().getStringExtra("refundId");
        getInfo();
        getWLCompany();
        initviews();

    }

    /**
     * Sets up two image grids: a five-column grid for the proof photos the user adds, whose
     * adapter is capped with setSelectMax(1), and a grid of the pictures already submitted with
     * the return, filled later by getInfo.
     */
    private void initviews()
    {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(EditLogisticsActivity.this, 5, GridLayoutManager.VERTICAL, false);
        recyclerviewPinzheng.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setSelectMax(1);
        recyclerviewPinzheng.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position, View v)
            {
                //预览图片
                PictureConfig.getPictureConfig().externalPicturePreview(EditLogisticsActivity.this, position, selectMedia);
            }
        });
        buyerImageAdapter = new RefundImageAdapter(this);
        recyclerPic.setAdapter(buyerImageAdapter);
        recyclerPic.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The submitted pictures open in a preview with setShowdel(false), so they are
                // viewed but not removed from this screen.
                PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext);
                intent.setCurrentItem(position);
                intent.setPhotoPaths(buyerImageAdapter.getDataList());
                intent.setShowdel(false);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Handles the two actions of the proof grid: type 0 opens the photo picker, and type 1 removes
     * the photo at the given position from selectMedia.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener()
    {
        @Override
        public void onAddPicClick(int type, int position)
        {//0新增照片,1删除照片
            switch (type)
            {
                case 0:
                    // 进入相册
                    FunctionConfig config = new FunctionConfig();
                    config.setType(1);
                    config.setCopyMode(0);
                    config.setCompress(true);
                    config.setCompressFlag(2);
                    config.setEnablePixelCompress(true);
                    config.setEnableQualityCompress(true);
                    config.setMaxSelectNum(3);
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
                    // Seeding the picker with selectMedia makes it open with the current picks
                    // already selected; its result list then replaces selectMedia through
                    // resultCallback.
                    config.setSelectMedia(selectMedia);
                    PictureConfig.init(config);
                    PictureConfig.getPictureConfig().openPhoto(EditLogisticsActivity.this, resultCallback);
                    break;
                case 1:
                    // 删除图片
                    selectMedia.remove(position);
                    adapter.notifyItemRemoved(position);
                    break;
            }
        }
    };

    /**
     * Receives the picker's final list, makes it the new selectMedia and gives that same list to
     * the grid adapter, so the preview, the grid and the upload all use one list.
     */
    private PictureConfig.OnSelectResultCallback resultCallback = new PictureConfig.OnSelectResultCallback()
    {
        @Override
        public void onSelectSuccess(List<LocalMedia> resultList)
        {
            selectMedia = resultList;
            Log.i("callBack_result", selectMedia.size() + "");
            if (selectMedia != null)
            {
                adapter.setList(selectMedia);
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Despite its name, it opens the carrier list. It passes wllist as it stands, so before
     * getWLCompany succeeds the list is empty. ids are null, so the pick is mapped through
     * position and not through the id argument.
     */
    private void showRefundTypePopwindow()
    {

        new PopSelectUtil(EditLogisticsActivity.this).setDatas(wllist)
                .setIds(null)
                .setTitle("请选择物流公司")
                .setTargV(refundLeixinTv).setSelectedLintener(new PopSelectUtil.PopselectedLintener()
        {
            @Override
            public void onItemSelected(View v, int position, String content, String id)
            {
                refundLeixinTv.setText(content);
                // Position indexes getWlListBean's result list, which holds the same order as
                // wllist; for example, picking the third name reads the code of the third result
                // object.
                code = getWlListBean.getResultObject().get(position).getCode();
            }
        }).showPopWindow();


    }

    /**
     * Handles back, finish and carrier-row taps; finish runs dofinish only after both required
     * inputs pass their checks.
     */
    @OnClick({R.id.backBtn, R.id.finishedTv, R.id.typeSelLayout})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.backBtn:
                finish();
                break;
            case R.id.finishedTv:
                // The label still showing 暂未选择 means no carrier was picked, which also means code
                // has not been set.
                if (refundLeixinTv.getText().toString().equals("暂未选择"))
                {
                    showToast("请选择物流公司~");
                    return;
                }
                if (TextUtils.isEmpty(etLogisticsNumber.getText().toString()))
                {
                    showToast("请填写运单号~");
                    return;
                }
                dofinish();
                break;
            case R.id.typeSelLayout:
                showRefundTypePopwindow();
                break;
        }
    }


    /**
     * Loads the return record for this screen. If the user is not logged in it goes to login; if
     * there is no network it closes the activity, because the page has nothing to show without
     * this data. The body is sent as a JSON string built by Gson, unlike dofinish, which sends
     * form fields.
     */
    private void getInfo()
    {
        if (!NetRequestUtils.checkIsLogined())
        {
            intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(EditLogisticsActivity.this))
        {
            showToast("请检查网络");
            finish();
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.shop.example/api/salesReturn/v1/getSalesReturn");
        Map<String, Object> map = new HashMap<>();
        // The token saved in shared data is sent; an empty string is sent when none is stored.
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("sign", action_type);
        switch (action_type)
        {
            case ACTION_REFUND:
                map.put("orderItemId", id);
                break;
            case ACTION_REFUND_ALL:
                map.put("orderId", id);
                break;
        }
        String s = new Gson().toJson(map);
        params.setBodyContent(s);
        x.http().post(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                Log.i("shshs", result);
                GetsalesreturnBean response = new Gson().fromJson(result, GetsalesreturnBean.class);
                if (response.getResultCode().equals("SUCCESS"))
                {
                    // createDate is parsed as a millisecond count since the epoch; for example
                    // "1000" gives one second after the epoch, which is then formatted in the
                    // device's time zone.
                    Date d = new Date(Long.valueOf(response.getResultObject().getCreateDate()));
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    tvApplyTime.setText(sdf.format(d));
                    // Status and type are fixed texts on this screen and are not read from the
                    // reply.
                    tvStatus.setText("审核通过");
                    tvType.setText("退货退款");
                    tvReason.setText(response.getResultObject().getReason());
                    tvBuyPerson.setText(response.getResultObject().getBuyName());
                    tvCash.setText("￥ " + response.getResultObject().getPrice());
                    buyerImageAdapter.setDataList(response.getResultObject().getPic());
                    // Stored for dofinish, which sends it as salesReturnId.
                    resoponID = response.getResultObject().getId();
                }
                else
                {
                    // Any result code other than SUCCESS closes the page, since the submission
                    // needs this record.
                    showToast("未找到!");
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                // Error replies are read as ResponseMoudle. errorCode -1 is treated as an expired
                // login and opens LoginActivity for result 901; REORDER_TO_FRONT brings a login
                // screen that is already in the task to the front instead of stacking a new one.
                Log.i("shshs", ex.toString());
                try
                {
                    // Non-HTTP errors fail this cast, and a missing body makes response null. Both
                    // land in the catch below, which shows the network toast.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (response.getResultCode().equals("ERROR"))
                    {
                        if (response.getErrorCode() == -1)
                        {
                            showToast("登录失效，请重新登录");
                            //未登录
                            Intent relogin = new Intent(getApplicationContext(), LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        }
                        else
                        {
                            showToast("" + response.getErrorMsg());
                        }
                    }
                    else
                    {
                        showToast("请求无响应，请检查网络");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    showToast("请求无响应，请检查网络");
                }
            }

            @Override
            public void onCancelled(CancelledException cex)
            {

            }

            // Runs after success, error or cancel, so the loading dialog shown above is always
            // dismissed once the request ends.
            @Override
            public void onFinished()
            {
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    /**
     * Loads the list of carriers. The request carries no parameters, not even the token. On
     * success it rebuilds wllist and keeps the parsed reply for code lookup; any other result
     * closes the page, because a carrier is required to submit.
     */
    private void getWLCompany()
    {
        if (!NetRequestUtils.checkIsLogined())
        {
            intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(EditLogisticsActivity.this))
        {
            showToast("请检查网络");
            finish();
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.shop.example/api/salesReturn/v1/getWLCompany");
        x.http().post(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                Log.i("shshs", result);
                // Replaced on every successful reply, so popup positions always map into the list
                // that wllist was last built from.
                getWlListBean = new Gson().fromJson(result, GetWlListBean.class);
                if (getWlListBean.getResultCode().equals("SUCCESS"))
                {
                    wllist.clear();

                    // Only names go into wllist; codes stay in getWlListBean and are looked up by
                    // position when the user picks.
                    for (GetWlListBean.ResultObjectBean bean : getWlListBean.getResultObject())
                    {
                        wllist.add(bean.getName());
                    }
                }
                else
                {
                    showToast("未找到!");
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                Log.i("shshs", ex.toString());
                try
                {
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (response.getResultCode().equals("ERROR"))
                    {
                        if (response.getErrorCode() == -1)
                        {
                            showToast("登录失效，请重新登录");
                            //未登录
                            Intent relogin = new Intent(getApplicationContext(), LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        }
                        else
                        {
                            showToast("" + response.getErrorMsg());
                        }
                    }
                    else
                    {
                        showToast("请求无响应，请检查网络");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    showToast("请求无响应，请检查网络");
                }
            }

            @Override
            public void onCancelled(CancelledException cex)
            {

            }

            @Override
            public void onFinished()
            {
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    /**
     * Sends the logistics details. Unlike the two loaders, a missing network only shows a toast
     * and keeps the page, so the user's input stays. Fields go out as form parameters: the remark,
     * the carrier label text as wlName, the tracking number, the carrier code, the return record
     * id and the type, plus one part per photo.
     */
    private void dofinish()
    {
        if (!NetRequestUtils.checkIsLogined())
        {
            intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(EditLogisticsActivity.this))
        {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.shop.example/api/salesReturn/v1/salesReturnLogisticsApply");
        params.addBodyParameter("token", dpf.getStringSharedDatas("token", ""));
        params.addBodyParameter("renake", etBeizhu.getText().toString());
        params.addBodyParameter("wlName", refundLeixinTv.getText().toString());
        params.addBodyParameter("wlNum", etLogisticsNumber.getText().toString());
        params.addBodyParameter("code", code);
        params.addBodyParameter("salesReturnId", resoponID);
        params.addBodyParameter("sign", action_type);
        switch (action_type)
        {
            // These literals equal ACTION_REFUND and ACTION_REFUND_ALL, so the key chosen here
            // matches the one getInfo used for the same id.
            case "other":
                params.addBodyParameter("orderItemId", id);
                break;
            case "all":
                params.addBodyParameter("orderId", id);
                break;
        }
        // Each photo becomes its own "picture" part under the same name, in selection order; with
        // no photos selected, no picture part is sent.
        for (int i = 0; i < selectMedia.size(); i++)
        {
            // Uses the compressed file path, which the picker fills because compression is enabled
            // in its config.
            params.addBodyParameter("picture", new File(selectMedia.get(i).getCompressPath()));
        }
        x.http().post(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                Log.i("提交", result);
                ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                if (response.getResultCode().equals("SUCCESS"))
                {
                    showToast("提交成功！");
                    Intent it = getIntent();
                    // -1 is Activity.RESULT_OK; the intent that started this screen is returned so
                    // the caller gets its own extras back along with the success result.
                    EditLogisticsActivity.this.setResult(-1, it);
                    EditLogisticsActivity.this.finish();

                }
                else
                {
                    // A failure with an empty message shows nothing and leaves the page open, so
                    // the user can submit again.
                    if (!TextUtils.isEmpty(response.getErrorMsg()))
                    {
                        showToast(response.getErrorMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                Log.i("提交", ex.toString());
                try
                {
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (response.getResultCode().equals("ERROR"))
                    {
                        if (response.getErrorCode() == -1)
                        {
                            showToast("登录失效，请重新登录");
                            //未登录
                            Intent relogin = new Intent(getApplicationContext(), LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        }
                        else
                        {
                            showToast("" + response.getErrorMsg());
                        }
                    }
                    else
                    {
                        showToast("请求无响应，请检查网络");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    showToast("请求无响应，请检查网络");
                }
            }

            @Override
            public void onCancelled(CancelledException cex)
            {

            }

            @Override
            public void onFinished()
            {
                // Dismisses the submit dialog on every outcome; on success the activity is already
                // finishing.
                getLoadingProgressDialog().dismiss();
            }
        });
    }
}
