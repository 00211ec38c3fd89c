/*
 * Read-only list adapter for BankCard rows: the name and holder go in as given, getCardNoStr
 * spaces the card number, and Phoenix loads the logo. The list arrives via setDataList and stays
 * null, showing no rows, until then. Rows are recycled through a ViewHolder kept in the view's
 * tag.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.BankCard;

import java.util.List;

/**
 * 银行卡列表: bank logo and name, the card number in groups of four, and the holder's name.
 */
public class BankCardAdapter extends BaseAdapter {

    private Context mContext;
    private List<BankCard> dataList;

    public BankCardAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Kept by reference: BankCardActivity refills the same list and calls notifyDataSetChanged.
     */
    public void setDataList(List<BankCard> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.bank_card_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BankCard card = dataList.get(position);
        holder.bankNameTv.setText(card.getBankName());
        holder.cardNoTv.setText(getCardNoStr(card.getAccount()));
        holder.cardNameTv.setText(card.getName());
        // A null or empty logo address loads the bundled card icon, so a recycled row never keeps
        // the previous card's logo.
        if (card.getLogo() == null || card.getLogo().length() == 0) {
            Phoenix.with(holder.bankLogoImgv).load(R.mipmap.bar_btn_card);
        } else {
            Phoenix.with(holder.bankLogoImgv).load(card.getLogo());
        }
        return convertView;
    }

    /**
     * "6222020200112233" gives "6222 0202 0011 2233"; null gives "".
     */
    private String getCardNoStr(String account) {
        StringBuffer strBuf = new StringBuffer();
        if (account != null) {
            // Steps four characters at a time and cuts the last group short: "623456789" gives
            // "6234", then " 5678", then " 9".
            for (int i = 0; i < account.length(); i += 4) {
                // No space goes before the first group, so the result never starts or ends with
                // one; an empty account gives an empty result.
                if (i != 0) {
                    strBuf.append(" ");
                }
                strBuf.append(account.substring(i, Math.min(i + 4, account.length())));
            }
        }
        return strBuf.toString();
    }

    /**
     * Static, so it holds no reference to the adapter; binds the logo and three text views once
     * per inflated row.
     */
    static class ViewHolder {
        @BindView(R.id.bankLogoImgv)
        SimpleDraweeView bankLogoImgv;
        @BindView(R.id.bankNameTv)
        TextView bankNameTv;
        @BindView(R.id.cardNoTv)
        TextView cardNoTv;
        @BindView(R.id.cardNameTv)
        TextView cardNameTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
