/*
 * Shows express companies in a list whose rows are inflated from item_select_express_co and set
 * only the name text. The adapter starts with an empty list, so rows appear only after data is
 * supplied through BaseQuickAdapter's data methods.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.queryExpressCorpBean;

import java.util.ArrayList;

public class ExpressCoAdapter extends BaseQuickAdapter<queryExpressCorpBean.ResultObjectBean> {
    Context ctx;
    SimpleDraweeView image;
    TextView price;

    public ExpressCoAdapter(Context ctx) {
        super(R.layout.item_select_express_co, new ArrayList<queryExpressCorpBean.ResultObjectBean>());
        this.ctx = ctx;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, queryExpressCorpBean.ResultObjectBean bean) {
        // Each row is bound from the company's name alone; the bean's other data is not shown.
        baseViewHolder.setText(R.id.tv_name, bean.getName());

    }
}
