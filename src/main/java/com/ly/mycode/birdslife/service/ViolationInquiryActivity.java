/*
 * Collects vehicle details for a traffic-violation lookup and passes them to
 * ViolationInfoActivity. The plate prefix comes from a bottom dialog that shows the prefixes in an
 * 8-column grid. The vehicle type comes from a single-level wheel picker. On confirm, only the
 * plate number is required. The prefix and the trimmed number are joined into one plate string and
 * sent with the engine code, type and frame number as intent extras. Views must be bound before
 * initViews and setPick run, because both register listeners that write into bound views.
 */
package com.ly.mycode.birdslife.service;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.roundview.RoundTextView;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.ViolationFirstdapter;

import java.util.Arrays;

public class ViolationInquiryActivity extends BaseCompatActivity {
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_violation_coed_first)
    RoundTextView tvViolationCoedFirst;
    @BindView(R.id.et_violation_code)
    EditText etViolationCode;
    @BindView(R.id.et_fadongji_code)
    EditText etFadongjiCode;
    @BindView(R.id.et_chejia_hao)
    EditText etChejiaHao;

    /**
     * 31 one-character plate prefixes, in the order the grid shows them; the adapter gets this
     * same array, so a clicked grid position indexes straight into it.
     */
    private final String[] violations = new String[]{ "京", "沪", "浙", "苏",
            "粤", "鲁", "晋", "冀", "豫", "川", "渝", "辽", "吉", "黑", "皖", "鄂",
            "湘", "赣", "闽", "陕", "甘", "宁", "蒙", "津", "贵", "云", "桂", "琼",
            "青", "新", "藏"};
    /**
     * The picker is fed Arrays.asList(TYPE), so the wheel index options1 maps one-to-one onto this
     * array; reordering it changes both together.
     */
    private   String[] TYPE=new String[]{ "大型汽车", "小型汽车", "使馆汽车", "领馆汽车", "境外汽车", "外籍汽车", "两三轮摩托车", "轻便摩托车", "轻便摩托车",
            "使馆摩托车", "领馆摩托车", "境外摩托车", "外籍摩托车", "农用运输车", "拖拉机", "挂车", "教练汽车", "教练摩托车", "试验汽车", "试验摩托车", "临时入境汽车", "临时入境摩托车", "临时行驶车", "公安警车", "其它车型"};
    private OptionsPickerView pvOptions;
    private Dialog mDialog;
    private ViolationFirstdapter violationFirstdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_inquiry);
        // Binding has to happen before initViews and setPick, whose listeners write into the bound
        // text views.
        ButterKnife.bind(this);
        initViews();
        setPick();
    }

    private void initViews() {
        // The click listener reads mDialog, which is only assigned further down; that works
        // because no item can be clicked until the dialog exists and is shown.
        violationFirstdapter = new ViolationFirstdapter(this,violations);
        violationFirstdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes violations because the adapter was built from the same array.
                tvViolationCoedFirst.setText(violations[position]);
                mDialog.dismiss();

            }
        });
        mDialog = new Dialog(this, R.style.AlertDialogStyle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_violation_quiry_dialog, null);
        RecyclerView recyclerview = (RecyclerView) dialogView.findViewById(R.id.recyclerview);
        // Each cell gets 8 pixels (not dp) on every side, so neighbouring cells end up 16 pixels
        // apart.
        recyclerview.addItemDecoration(new SpacesItemDecoration(8));
        // With 8 columns the 31 prefixes fill four rows: 8 + 8 + 8 + 7.
        GridLayoutManager gridManager = new GridLayoutManager(mContext, 8) {
        };
        recyclerview.setLayoutManager(gridManager);
        recyclerview.setAdapter(violationFirstdapter);
        mDialog.setContentView(dialogView);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // 获取窗口属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = -20; // 新位置Y坐标
        // Forces the dialog window to the full screen width in pixels, so the grid spans edge to
        // edge at the bottom.
        lp.width = getResources().getDisplayMetrics().widthPixels;
        int padding = getResources().getDisplayMetrics().heightPixels;
        // The edited attributes only take effect once they are written back to the window here.
        dialogWindow.setAttributes(lp);
    }

    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = space;
        }
    }

    @OnClick({R.id.layout_select_type, R.id.btn_confirm,R.id.backBtn,R.id.tv_violation_coed_first})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.layout_select_type:
                pvOptions.show();
                break;
            case R.id.btn_confirm:
                // Only the plate number is validated; engine code, frame number and type are sent
                // even when empty.
                if (TextUtils.isEmpty(etViolationCode.getText().toString().trim())) {
                    showToast("车牌号必填!");
                    return;
                }
                // carNumber is the prefix text plus the trimmed number, e.g. prefix "京" and input
                // " A12345 " give "京A12345"; the prefix itself is not trimmed.
                startActivity(new Intent(this, ViolationInfoActivity.class)
                        .putExtra("carNumber", tvViolationCoedFirst.getText().toString()+etViolationCode.getText().toString().trim())
                        .putExtra("carEngineCode", etFadongjiCode.getText().toString().trim())
                        .putExtra("carType", tvType.getText().toString().trim())
                        .putExtra("carCode", etChejiaHao.getText().toString().trim()));
                break;
            case R.id.tv_violation_coed_first:
                mDialog.show();
                break;
        }
    }

    private void setPick() {
        pvOptions= new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Single-level picker, so only options1 is meaningful; options2 and options3 are
                // ignored.
                tvType.setText(TYPE[options1]);

            }
        })

                .setTitleText("车型选择")
                .setDividerType(WheelView.DividerType.WRAP)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .setSelectOptions(0)
                .isDialog(false)
                .setOutSideCancelable(false)
                .build();

        pvOptions.setPicker(Arrays.asList(TYPE));//一级选择器
    }

}
