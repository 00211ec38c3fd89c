/*
 * Asks for a supplier name. On confirm it returns the name to the calling activity with RESULT_OK;
 * back closes without a result.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;

/**
 * 供应商：填写入库商品的供应商，名称以 supplierName 返回给入库页面。
 */
public class SupplierActivity extends BaseActivity {

    @BindView(R.id.et_supplier)
    EditText etSupplier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.backBtn, R.id.btn_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.btn_sure:
                // The input is trimmed first, so spaces alone count as empty.
                String name = etSupplier.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入供应商名称");
                    // Returns without finishing so the user can correct the input.
                    return;
                }
                Intent it = new Intent();
                it.putExtra("supplierName", name);
                // setResult must come before finish for the caller's onActivityResult to receive
                // the name.
                setResult(RESULT_OK, it);
                finish();
                break;
        }
    }
}
