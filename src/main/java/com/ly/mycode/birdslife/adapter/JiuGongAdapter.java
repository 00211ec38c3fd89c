/*
 * Fills a grid with one cell per label, each showing the label and the drawable resource from
 * icons at the same index. Both arrays are fixed at construction. The cell count follows the
 * labels only, so icons must be at least as long as the labels.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ly.mycode.birdslife.R;

/**
 * 九宫格: one cell per label, with the icon at the same index of icons.
 */
public class JiuGongAdapter extends BaseAdapter {
    private Context mContext;
    private String[] lables;
    private int[] icons;

    public JiuGongAdapter(Context mContext, String[] lables, int[] icons) {
        this.mContext = mContext;
        this.lables = lables;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        // A null lables array gives an empty grid, even if icons is set.
        return lables == null ? 0 : lables.length;
    }

    @Override
    public Object getItem(int position) {
        return lables[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.service_griditem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTv.setText(lables[position]);
        // icons[position] must exist for every label index, or an ArrayIndexOutOfBoundsException
        // is thrown. For example, 9 labels need at least 9 icons.
        holder.logoImgv.setImageResource(icons[position]);
        return convertView;
    }

    /**
     * This holder is an inner (non-static) class, so each holder keeps a reference to its adapter
     * instance.
     */
    class ViewHolder {
        @BindView(R.id.logoImgV)
        ImageView logoImgv;
        @BindView(R.id.nameTv)
        TextView nameTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
