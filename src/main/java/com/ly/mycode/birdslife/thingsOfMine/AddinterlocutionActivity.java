/*
 * Builds a question-posting form whose category choices come from the server. onCreate requests
 * the category list for the stored default shop, and a SUCCESS reply fills classifyList and
 * rebuilds one HelpTypeRadioButton per entry in the FlowRadioGroup. Checking a button copies its
 * type id into selectTypeId. doSubmit requires a category, title and content, then posts them with
 * the token and shop id, and a SUCCESS reply finishes with RESULT_OK. Both requests show the
 * loading dialog, dismiss it in onFinished and share the same error mapping to a login redirect or
 * a toast.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.ShowClassifyBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.network.ShowClassifyResponse;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.view.FlowRadioGroup;
import com.ly.mycode.birdslife.view.HelpTypeRadioButton;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddinterlocutionActivity extends BaseActivity {

    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.wdTitleTv)
    EditText wdTitleTv;
    @BindView(R.id.wdcontentTv)
    EditText wdcontentTv;
    @BindView(R.id.radioGroup)
    FlowRadioGroup radioGroup;
    /**
     * Stays null until the user checks a category, and it is written only by the check listener
     * set in iniType. doSubmit refuses to post while it is empty.
     */
    private String selectTypeId;
    /**
     * Cleared and refilled on each successful category reply, so it holds only the latest server
     * list, in server order.
     */
    public List<ShowClassifyBean> classifyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addinterlocution);
        ButterKnife.bind(this);
        // Categories are requested once per creation. Until they arrive, the form can be filled
        // but submit stops at the category check.
        getClassify();
    }

    /**
     * 初始化问答类别
     */
    private void iniType() {
        // Clearing first keeps a second rebuild from appending duplicate buttons.
        radioGroup.removeAllViews();
        for (int i = 0; i < classifyList.size(); i++) {
            HelpTypeRadioButton radioBtn = new HelpTypeRadioButton(this);
            setRaidBtnAttribute(radioBtn, classifyList.get(i));
            radioGroup.addView(radioBtn);
            // The cast holds because setRaidBtnAttribute gave the button
            // LinearLayout.LayoutParams. Those params are read back after addView and overwritten
            // with 6dp side margins and a 10dp bottom margin, which is 12px and 20px at density
            // 2.0.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) radioBtn.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.setMargins(dp2px(6), 0, dp2px(6), dp2px(10));
            radioBtn.setLayoutParams(layoutParams);
        }
        // The checked button is found by matching its view id, and its type id is copied. If no
        // child matches, as with checkedId -1 when the check is cleared, selectTypeId keeps its
        // previous value.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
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
     * 动态设置某一个问答类别按钮的属性
     */
    private void setRaidBtnAttribute(HelpTypeRadioButton codeBtn,
                                     ShowClassifyBean entriesBean) {
        // A null button is skipped silently and is left without a type id or text.
        if (codeBtn != null) {
            codeBtn.setBackgroundResource(R.drawable.help_type_item_bg);
            codeBtn.setTextColor(getResources().getColorStateList(
                    R.color.help_type_item_text_color));
            // Removing the radio drawable leaves the background and the color state list as the
            // only sign of the checked state.
            codeBtn.setButtonDrawable(null);
            codeBtn.setTypeId(entriesBean.getId());
            codeBtn.setName(entriesBean.getName());
            codeBtn.setText(entriesBean.getName());
            // getDimension already returns pixels, so the PX unit is passed to keep the size from
            // being scaled a second time.
            codeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_small));
            codeBtn.setPadding(dp2px(10),
                    dp2px(3),
                    dp2px(10), dp2px(3));
            codeBtn.setGravity(Gravity.CENTER);
            // These WRAP_CONTENT params are what iniType later reads back to add margins.
            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            codeBtn.setLayoutParams(rlp);
            // The minimum width is 72dp, converted by CommonUtils.dip2px. At density 2.0 that is
            // 144px.
            codeBtn.setMinWidth(CommonUtils.dip2px(this, 72f));
        }
    }

    /**
     * 获取问答类别
     */
    private void getClassify() {
        if (CommonUtils.checkNetWorkStatus(this)) {
            getLoadingProgressDialog().setLoadingText("请稍候...");
            getLoadingProgressDialog().show();
            String url = "https://m.app.example/api/helpClassify/v1/getAnswerClassifyList";
            RequestParams params = new RequestParams(url);
            Map<String, String> map = new HashMap<>();

            // Only the shop id is sent. This call carries no token.
            map.put("shopId", dpf.getStringSharedDatas("default_shop_id", ""));
            String json = new Gson().toJson(map);
            Logger.d(json);
            params.setBodyContent(json);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    ShowClassifyResponse response = new Gson().fromJson(result, ShowClassifyResponse.class);
                    if (response.getResultCode().equals("SUCCESS")) {
                        classifyList.clear();
                        classifyList.addAll(response.getResultObject());
                        // An empty SUCCESS list skips iniType, so buttons from an earlier load
                        // stay on screen even though classifyList is now empty.
                        if (classifyList.size() > 0) {
                            iniType();
                        }
                    } else if (response.getResultCode().equals("NO_DATA")) {
                        showToast("无问答类别");
                    } else {
                        showToast(response.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    try {
                        String result = ((HttpException) ex).getResult();
                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        String name = response.getResultCode();
                        // The isEmpty guard sends a reply without a resultCode to the no-response
                        // toast instead of calling equals on null.
                        if (!TextUtils.isEmpty(name) && name.equals("ERROR")) {
                            if (response.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent intent = new Intent(AddinterlocutionActivity.this, LoginActivity.class);
                                intent.putExtra("from", 901);
                                intent.addFlags(0x00020000);
                                // Request code 901 has no onActivityResult handler here, so
                                // returning from login leaves this form as it was.
                                startActivityForResult(intent, 901);
                            } else {
                                showToast("" + response.getErrorMsg());
                            }
                        } else {
                            showToast("请求无响应，请检查网络");
                        }
                    } catch (Exception e2) {
                        // Any exception while reading the error body, including a failure that is
                        // not an HttpException, is printed and reported with the no-response toast.
                        e2.printStackTrace();
                        showToast("请求无响应，请检查网络");
                    }
                }

                public void onFinished() {
                    getLoadingProgressDialog().dismiss();
                }

                public void onCancelled(Callback.CancelledException cex) {
                }

            });
        } else {
            showToast("请检查网络");
        }
    }

    /**
     * 发送问答
     */
    private void sendInterlocutionInfo() {
        if (CommonUtils.checkNetWorkStatus(this)) {
            getLoadingProgressDialog().setLoadingText("请稍候...");
            getLoadingProgressDialog().show();
            String url = "https://m.app.example/api/help/v1/releaseQuestions";
            RequestParams params = new RequestParams(url);
            Map<String, String> map = new HashMap<>();
            map.put("token", dpf.getStringSharedDatas("token", ""));
            // doSubmit is the only caller, so selectTypeId is non-empty here, and title and
            // content are non-empty as well.
            map.put("helpClassifyId", selectTypeId);
            map.put("title", wdTitleTv.getText().toString());
            map.put("content", wdcontentTv.getText().toString());
            map.put("shopId", dpf.getStringSharedDatas("default_shop_id", ""));
            String json = new Gson().toJson(map);
            params.setBodyContent(json);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    if (response.getResultCode().equals("SUCCESS")) {
                        showToast("问答发布成功！");
                        Intent it = getIntent();
                        // The intent that started this screen is handed back, so the caller gets
                        // RESULT_OK along with its own extras.
                        setResult(RESULT_OK, it);
                        finish();
                    } else {
                        showToast(response.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    try {
                        String result = ((HttpException) ex).getResult();
                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        String name = response.getResultCode();
                        // This error mapping is the same as in getClassify: ERROR with errorCode
                        // -1 opens login, any other ERROR shows its message, and anything else, or
                        // a body that cannot be read, shows the no-response toast.
                        if (!TextUtils.isEmpty(name) && name.equals("ERROR")) {
                            if (response.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent intent = new Intent(AddinterlocutionActivity.this, LoginActivity.class);
                                intent.putExtra("from", 901);
                                intent.addFlags(0x00020000);
                                startActivityForResult(intent, 901);
                            } else {
                                showToast("" + response.getErrorMsg());
                            }
                        } else {
                            showToast("请求无响应，请检查网络");
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        showToast("请求无响应，请检查网络");
                    }
                }

                public void onFinished() {
                    getLoadingProgressDialog().dismiss();
                }

                public void onCancelled(Callback.CancelledException cex) {
                }

            });
        } else {
            showToast("请检查网络");
        }
    }

    /**
     * Checks run in the order category, title, content, and the first empty one shows its toast
     * and stops. Text is not trimmed.
     */
    @OnClick(R.id.bt_right_ok)
    public void doSubmit(View targv) {
        if (TextUtils.isEmpty(selectTypeId)) {
            showToast("请选择问答类别！");
            return;
        }
        if (TextUtils.isEmpty(wdTitleTv.getText().toString())) {
            showToast("请输入您的问题标题！");
            return;
        }
        if (TextUtils.isEmpty(wdcontentTv.getText().toString())) {
            showToast("请输入您的问题内容详细信息！");
            return;
        }
        sendInterlocutionInfo();
    }

    /**
     * dp转px
     */
    public int dp2px(float dpValue) {
        // The value is rounded to the nearest pixel by adding 0.5 before truncating. For 6dp at
        // density 3.0, 18 + 0.5 = 18.5 gives 18. For 2.75dp at density 2.0, 5.5 + 0.5 = 6.0 gives
        // 6.
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
