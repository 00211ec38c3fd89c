/*
 * Queries the traffic violations of one car and lists them with totals of fines and points.
 * onCreate builds the list and its empty view before getData, because the response callbacks write
 * to both. getData posts the car number, type, code and engine code taken from the Intent and
 * keeps the parsed reply in a field. Item taps pass that reply, with the tapped record, to
 * ViolationDetailActivity. On a network error the empty view switches to a failure message, and an
 * expired login sends the user to LoginActivity.
 */
package com.ly.mycode.birdslife.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.ViolationInfodapter;
import com.ly.mycode.birdslife.dataBean.violationInfoBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.shopping.OrderSureActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ViolationInfoActivity extends BaseCompatActivity {


    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_weizhang)
    TextView tvWeizhang;
    @BindView(R.id.tv_fakuan)
    TextView tvFakuan;
    @BindView(R.id.tv_koufen)
    TextView tvKoufen;
    @BindView(R.id.recyclerview)
    ListView recyclerview;

    private ViolationInfodapter violationInfodapter;
    private View emptyView;
    /**
     * Set in onSuccess and passed whole to the detail screen, which reads the car number from it;
     * it stays null until a reply is parsed.
     */
    private violationInfoBean response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_info);

        ButterKnife.bind(this);

        initViews();

        getData();

    }


    private void initViews() {

        tvCode.setText(getIntent().getStringExtra("carNumber"));


        violationInfodapter = new ViolationInfodapter(this);
        recyclerview.setAdapter(violationInfodapter);
        recyclerview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(ViolationInfoActivity.this, ViolationDetailActivity.class)
                        .putExtra("recordsBean", (Serializable) violationInfodapter.getDataList().get(position))
                        .putExtra("response", response));
            }

        });


        // The empty view is added to the ListView's parent because setEmptyView only toggles
        // visibility, so the view must already be in the layout. It shows the no-violations
        // message while the adapter has no rows.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        ((TextView) emptyView.findViewById(R.id.text)).setText("恭喜您,您的爱车没有违章");
        ((ImageView) emptyView.findViewById(R.id.image)).setImageResource(R.drawable.none_violation);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) recyclerview.getParent()).addView(emptyView);
        recyclerview.setEmptyView(emptyView);


    }

    @OnClick(R.id.backBtn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
        }
    }


    /**
     * Sends the four car fields taken from the starting Intent as a JSON body; no loading dialog
     * is shown for this request.
     */
    private void getData() {

        RequestParams params = new RequestParams("https://m.service.example/api/lifeServe/v1/trafficViolationItemList");

        Map<String, Object> map = new HashMap<>();

        map.put("carNumber", getIntent().getStringExtra("carNumber"));
        map.put("carType", getIntent().getStringExtra("carType"));
        map.put("carCode", getIntent().getStringExtra("carCode"));
        map.put("carEngineCode", getIntent().getStringExtra("carEngineCode"));

        String json = new Gson().toJson(map);
        Log.i("获取列表请求", json);
        params.setBodyContent(json);


        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("获取列表请求", result);
                // 服务端把 resultObject 作为转义的字符串返回，这里还原成 JSON 对象
                String replace = result.replace("\\", "");
                String replace1 = replace.replace("\"resultObject\":\"", "\"resultObject\":");
                StringBuilder stringBuilder = new StringBuilder(replace1);
                // Uses the same unescaping as SelectMechaismActivity: this blanks the closing
                // quote left after the nested object, which relies on resultObject being the last
                // field.
                stringBuilder.setCharAt(stringBuilder.length() - 2, ' ');
                Log.i("获取列表请求", stringBuilder.toString());

                response = new Gson().fromJson(stringBuilder.toString(), violationInfoBean.class);

                if (response.getResultCode().equals("SUCCESS")) {
                    // An errorCode of 0 inside resultObject is the only case that fills the list;
                    // any other code shows its msg and closes the screen.
                    if (response.getResultObject().getErrorCode() == 0) {
                        violationInfodapter.setDataList(response.getResultObject().getRecords());
                        // The count label uses the server's count field, while the fine and point
                        // totals are summed from the records themselves.
                        tvWeizhang.setText("违章" + response.getResultObject().getCount() + "条");
                        double fakuan = 0.0;
                        double koufen = 0.0;
                        // Each record's money and degree strings are parsed with
                        // Double.parseDouble and folded in through OrderSureActivity.add; as
                        // doubles, the totals print with a fraction, e.g. 300.0.
                        for (violationInfoBean.ResultObjectBean.RecordsBean r : response.getResultObject().getRecords()) {
                            fakuan = OrderSureActivity.add(fakuan, Double.parseDouble(r.getMoney()));
                            koufen = OrderSureActivity.add(koufen, Double.parseDouble(r.getDegree()));
                        }
                        tvFakuan.setText("罚款" + fakuan + "元");
                        tvKoufen.setText("扣分" + koufen + "分");
                    } else {
                        showToast(response.getResultObject().getMsg());
                        finish();
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("获取列表失败", ex.toString());
                ((TextView) emptyView.findViewById(R.id.text)).setText("查询失败，请稍后重试");
                // The empty view becomes the failure notice: its text changes and the image is
                // hidden, so the list area shows the failure while no rows are loaded.
                emptyView.findViewById(R.id.image).setVisibility(View.GONE);
                try {
                    // An error that is not an HttpException fails this cast and is logged in
                    // the catch below.
                    HttpException he = (HttpException) ex;
                    String result = he.getResult();
                    // This local response is the parsed error body, not the response field, which
                    // keeps its previous value.
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (!TextUtils.isEmpty(response.getResultCode()) && response.getResultCode().equals("ERROR")) {
                        // An ERROR with errorCode -1 means the login expired. LoginActivity opens
                        // for result 901, and an existing instance is brought to the front; other
                        // errors only toast errorMsg.
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent intent = new Intent(ViolationInfoActivity.this, LoginActivity.class);
                            intent.putExtra("from", 901);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(intent, 901);
                        } else
                            showToast("" + response.getErrorMsg());
                    }
                } catch (Exception e) {
                    // Any failure while reading the error body is swallowed; the empty view
                    // still shows that the query failed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
