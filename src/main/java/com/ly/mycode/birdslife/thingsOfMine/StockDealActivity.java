/*
 * Screen for stocking goods in or out, with a counter the user steps up or down. The "tag" extra
 * picks the mode. "in" keeps the supplier row, which opens SupplierActivity for result with
 * request code 100. Any other tag titles the screen for stock out and hides that row. A supplier
 * picked there fills the supplier text, shows the scan result area and enables the action button.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;

/**
 * 该页面是入库，出库的操作页面。
 */
public class StockDealActivity extends BaseActivity {
    /**
     * 当前库存数量
     */
    @BindView(R.id.curKuCunNumTv)
    TextView curKuCunNumTv;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.btn_stock_action)
    Button actionBtn;
    @BindView(R.id.gysTv)
    TextView gysTv;
    @BindView(R.id.gysRLayout)
    RelativeLayout gysRLayout;
    @BindView(R.id.scanRLayout)
    RelativeLayout scanRLayout;
    @BindView(R.id.scanResultLayout)
    LinearLayout scanResultLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_deal);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Without extras, the title and button keep their layout text and the supplier row stays
        // visible. With extras, a missing or unknown tag is treated as stock out.
        if(getIntent().getExtras() != null){
            String tag = getIntent().getStringExtra("tag");
            if("in".equals(tag)){
                titleTv.setText("入库");
                actionBtn.setText("入库");
            }else {
                titleTv.setText("出库");
                actionBtn.setText("出库");
                gysRLayout.setVisibility(View.GONE);
            }
        }
        //供应商
        gysRLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //到供应商界面
                Intent it = new Intent(StockDealActivity.this,SupplierActivity.class);
                // Request code 100 must match the check in onActivityResult, or the picked
                // supplier is never shown.
                startActivityForResult(it,100);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // Only a confirmed pick updates the screen; any other result code leaves the supplier
            // text, the scan area and the button as they were.
            if (resultCode == RESULT_OK) {
                String resultMsg = data.getStringExtra("supplierName");
                gysTv.setText(resultMsg);
                scanResultLayout.setVisibility(View.VISIBLE);
                actionBtn.setEnabled(true);
            }
        }
    }

    /**
     * 减少库存
     * @param view
     */
    @OnClick(R.id.reduceImgv)
    public void reduceKuCun(View view) {
        // The counter text is the only store of the count, so it is parsed again on each click. A
        // decrement stops at zero: "1" becomes "0" and "0" stays "0".
        int nums = Integer.valueOf(curKuCunNumTv.getText().toString());
        if (nums > 0) {
            curKuCunNumTv.setText((nums - 1) + "");
        }
    }

    /**
     * 增加库存
     * @param view
     */
    @OnClick(R.id.addImgv)
    public void addKuCun(View view) {
        // Same parse and write as reduceKuCun, but with no bound check, so "5" simply becomes "6".
        int nums = Integer.valueOf(curKuCunNumTv.getText().toString());
        curKuCunNumTv.setText((nums + 1) + "");
    }
}
