/*
 * Feeds a stock list whose rows change by page mode, and in the specification mode lets the user
 * enter a stock change in a dialog. getView picks which parts of the row to show from pageTag. In
 * that mode the update button opens showModifyDialog for its row, which checks the amount against
 * the row's stock in dataList and, when it passes, reports it to the listener set by
 * setStockModifyLinstener. The adapter only reports the change; updating the list and redrawing
 * are left to whoever holds it.
 */
package com.ly.mycode.birdslife.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.StockBean;

import java.util.List;

/**
 * 库存列表. pageTag chooses what a row shows: "1" goods stock (name and stock), "2" reservation
 * goods (name), "3" the specifications of one good (values, allocated and stock) with a
 * 修改库存 button whose dialog hands the change to OnStockModifyLinstener.
 */
public class StockAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Compared as a string to "1" and "3"; any other value, including null, gets the name-only
     * layout.
     */
    private String pageTag;
    private List<StockBean> dataList;
    /**
     * May stay null; the dialog then still closes on a valid amount but reports it nowhere.
     */
    private OnStockModifyLinstener stockModifyLinstener;

    public StockAdapter(Context context, String tag) {
        this.mContext = context;
        this.pageTag = tag;
    }

    /**
     * Kept by reference: the callers refill the same list and call notifyDataSetChanged.
     */
    public void setDataList(List<StockBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setStockModifyLinstener(OnStockModifyLinstener linstener) {
        this.stockModifyLinstener = linstener;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.stock_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StockBean bean = dataList.get(position);
        // Every branch sets the visibility of each optional view, because a recycled row may come
        // from the other mode and would otherwise keep its button or counts.
        if ("3".equals(pageTag)) {
            // Specification values joined with ';', e.g. ["红", "L"] gives "红;L".
            StringBuffer ggStrbuf = new StringBuffer();
            List<String> ggList = bean.getSpecificationValues();
            // A null list of specification values leaves the name empty rather than failing.
            if (ggList != null) {
                for (int i = 0; i < ggList.size(); i++) {
                    if (i > 0)
                        ggStrbuf.append(";");
                    ggStrbuf.append(ggList.get(i));
                }
            }
            holder.nameTv.setText(ggStrbuf.toString());
            holder.fixNumTv.setVisibility(View.VISIBLE);
            holder.fixNumTv.setText("已分配：" + bean.getAllocatedStock());
            holder.stockNumTv.setVisibility(View.VISIBLE);
            holder.stockNumTv.setText("库存：" + bean.getStock());
            holder.updateStockTv.setVisibility(View.VISIBLE);
            // The listener is replaced on each bind, so a recycled row opens the dialog for its
            // current position, not the one it was first drawn for.
            holder.updateStockTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showModifyDialog(position);
                }
            });
        } else {
            holder.nameTv.setText(bean.getName());
            holder.fixNumTv.setVisibility(View.GONE);
            holder.updateStockTv.setVisibility(View.GONE);
            if ("1".equals(pageTag)) {
                holder.stockNumTv.setVisibility(View.VISIBLE);
                holder.stockNumTv.setText("库存：" + bean.getStock());
            } else {
                holder.stockNumTv.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * 入库 / 出库 dialog for one row. An empty amount and a stock-out larger than the stock are
     * refused; otherwise the listener gets the row, the amount and whether it is a stock-out.
     */
    private void showModifyDialog(final int position) {
        final Dialog mDialog = new Dialog(mContext, R.style.DialogStyleHalf);
        LinearLayout root = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.stock_pop_bg, null);
        final EditText kucunEditv = (EditText) root.findViewById(R.id.kucunEditv);
        Button cancelBtn = (Button) root.findViewById(R.id.cancelBtn);
        Button okBtn = (Button) root.findViewById(R.id.okBtn);
        final RadioGroup actionRadioGroup = (RadioGroup) root.findViewById(R.id.actionRadioGroup);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input keeps the dialog open with a toast.
                if (TextUtils.isEmpty(kucunEditv.getText().toString().trim())) {
                    Toast.makeText(mContext, "库存量不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                int modifyNum;
                try {
                    // Text that is not an integer, or one beyond int range such as 99999999999,
                    // throws NumberFormatException and is refused here instead of crashing.
                    modifyNum = Integer.valueOf(kucunEditv.getText().toString().trim());
                } catch (NumberFormatException e) {
                    Toast.makeText(mContext, "库存量无效！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Any checked button other than the out button counts as stock-in.
                boolean isOutStock = R.id.outRadioBtn == actionRadioGroup.getCheckedRadioButtonId();
                // Only stock-out is bounded: with a stock of 10, taking out 12 is refused and
                // taking out 10 passes; stock-in has no upper limit.
                if (isOutStock && modifyNum > dataList.get(position).getStock()) {
                    Toast.makeText(mContext, "余量不足！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (stockModifyLinstener != null) {
                    stockModifyLinstener.onStockModify(position, modifyNum, isOutStock);
                }
                // Dismissed only after a change passes every check; each refusal above returns
                // with the dialog still open so the user can correct the amount.
                mDialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(root);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The context must be an Activity, as the cast requires; the dialog is sized to 80% of the
        // screen width, so a width of 1080 pixels gives 864.
        int widthTmp = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        lp.width = (int) (widthTmp * 0.8);
        dialogWindow.setAttributes(lp);
        mDialog.show();
    }

    class ViewHolder {
        @BindView(R.id.nameTv)
        TextView nameTv;
        @BindView(R.id.fixNumTv)
        TextView fixNumTv;
        @BindView(R.id.stockNumTv)
        TextView stockNumTv;
        @BindView(R.id.updateStockTv)
        TextView updateStockTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the row position, the entered amount and whether it is taken out; for a stock-out
     * the amount has already been checked against the row's stock.
     */
    public interface OnStockModifyLinstener {
        void onStockModify(int position, int modifyNum, boolean isOutStock);
    }
}
