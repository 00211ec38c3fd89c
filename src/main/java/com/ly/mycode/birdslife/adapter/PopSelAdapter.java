/*
 * Shows a set of text options in a popup list, optionally with icons from a parallel array. The
 * constructor takes the labels, the icons and the currently selected label. getView gives the
 * label matching that selection the blue_text_color colour and all others the white colour. It
 * shows an icon only when one exists for that position, and hides the divider under the last row.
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

public class PopSelAdapter extends BaseAdapter{
    private Context mContext;
    private String[] dataArys;
    private int[] iconArys;
    private String selText;
    public PopSelAdapter(Context context,String[] dataArys,int[] iconArys, String selText){
        this.mContext = context;
        this.dataArys = dataArys;
        this.iconArys = iconArys;
        this.selText = selText;
    }
    /**
     * Only the labels change here. The icon array and selected label stay as given to the
     * constructor, and icons keep pairing with labels by position.
     */
    public void setDatas(String[] dataArys){
        this.dataArys = dataArys;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return dataArys == null ? 0 : dataArys.length;
    }

    @Override
    public Object getItem(int i) {
        return dataArys[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view == null){
            view = View.inflate(mContext, R.layout.pop_sel_listitem,null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }
        holder.itemNameTv.setText(dataArys[i]);
        // Labels are compared with equals, so each entry must be non-null. A null selText simply
        // highlights nothing.
        if(dataArys[i].equals(selText)){
            holder.itemNameTv.setTextColor(mContext.getResources().getColor(R.color.blue_text_color));
        }else{
            holder.itemNameTv.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        // A missing or shorter icon array hides the icon for positions past its end. For example,
        // three labels with two icons leave the third row without an icon.
        if(iconArys == null || iconArys.length <=i){
            holder.iconImgv.setVisibility(View.GONE);
        }else{
            // -9999 marks an entry without an icon
            if(iconArys[i] != -9999){
                holder.iconImgv.setVisibility(View.VISIBLE);
                holder.iconImgv.setImageResource(iconArys[i]);
            }else{
                holder.iconImgv.setVisibility(View.GONE);
            }

        }
        // Visibility is set in both branches because a recycled row keeps the divider state it had
        // before.
        if(i == getCount() - 1){
            holder.linev.setVisibility(View.GONE);
        }else{
            holder.linev.setVisibility(View.VISIBLE);
        }
        return view;
    }

    class ViewHolder {
        @BindView(R.id.itemNameTv)
        TextView itemNameTv;
        @BindView(R.id.iconImgv)
        ImageView iconImgv;
        @BindView(R.id.linev)
        View linev;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
