/*
 * Fills a grid of labelled icons for a service section. Labels come from the tables array in
 * order. The icon set and text colour are chosen by position and by serviceTag: positions 0, 1 and
 * 2 each have their own style, and every later position shares a fourth. setServiceTag swaps the
 * tag and asks the grid to redraw, so each visible cell picks up its new icon. Cells are recycled
 * through a ViewHolder stored as the view's tag.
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

public class ServiceJiuGongAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Cell labels. The array's length sets the number of cells, and a null array gives an empty
     * grid.
     */
    private String[] tables;
    /**
     * Chooses the icon family. It is compared with equals called on literal values, so a null or
     * unknown tag falls through to the public icons.
     */
    private String serviceTag;

    public ServiceJiuGongAdapter(Context mContext, String[] tables, String serviceTag) {
        this.mContext = mContext;
        this.tables = tables;
        this.serviceTag = serviceTag;
    }

    public void setServiceTag(String serviceTag) {
        this.serviceTag = serviceTag;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tables == null ? 0 : tables.length;
    }

    @Override
    public Object getItem(int position) {
        return tables[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new cell is inflated and bound once, and a recycled cell reuses the holder from its
        // tag. Because of this reuse, every branch below sets both the text colour and the icon,
        // overwriting the previous cell's look.
        if (convertView == null) {
            convertView = View.inflate(mContext,R.layout.service_griditem,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTv.setText(tables[position]);
        // Example: with serviceTag "nongye", position 1 gets the shop colour and the agriculture
        // shop icon. Position 5 falls to the last branch and gets the service colour and the
        // agriculture service icon.
        if(position == 0) {
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.service_zhuye));
            if("jiankang".equals(serviceTag)) {
                holder.logoImgv.setImageResource(R.mipmap.img_healthy_index);
            }else if("旅居".equals(serviceTag)) {
                holder.logoImgv.setImageResource(R.mipmap.img_living_index);
            }else if("wenchuang".equals(serviceTag)) {
                holder.logoImgv.setImageResource(R.mipmap.img_winchance_index);
            }else if("nongye".equals(serviceTag)) {
                holder.logoImgv.setImageResource(R.mipmap.img_agriculture_index);
            }else {
                holder.logoImgv.setImageResource(R.mipmap.img_public_index);
            }
        }else if(position == 1) {
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.service_dianpu));
            if("jiankang".equals(serviceTag)) {
                holder.logoImgv.setImageResource(R.mipmap.img_healthy_shop);
            }else if("旅居".equals(serviceTag)) {
                holder.logoImgv.setImageResource(R.mipmap.img_living_shop);
            }else if("wenchuang".equals(serviceTag)) {
                holder.logoImgv.setImageResource(R.mipmap.img_winchance_shop);
            }else if("nongye".equals(serviceTag)) {
                holder.logoImgv.setImageResource(R.mipmap.img_agriculture_shop);
            }else {
                holder.logoImgv.setImageResource(R.mipmap.img_public_shop);
            }
        }else if(position == 2) {
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.service_quanzi));
            if("jiankang".equals(serviceTag)) {
                holder.logoImgv.setImageResource(R.mipmap.img_healthy_quanzi);
            }else if("旅居".equals(serviceTag)) {
                holder.logoImgv.setImageResource(R.mipmap.img_living_quanzi);
            }else if("wenchuang".equals(serviceTag)) {
                holder.logoImgv.setImageResource(R.mipmap.img_winchance_quanzi);
            }else if("nongye".equals(serviceTag)) {
                holder.logoImgv.setImageResource(R.mipmap.img_agriculture_quanzi);
            }else {
                holder.logoImgv.setImageResource(R.mipmap.img_public_quanzi);
            }
        }else {
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.service_fuwu));
            if("jiankang".equals(serviceTag)) {
                holder.logoImgv.setImageResource(R.mipmap.img_healthy_service);
            }else if("旅居".equals(serviceTag)) {
                holder.logoImgv.setImageResource(R.mipmap.img_living_service);
            }else if("wenchuang".equals(serviceTag)) {
                holder.logoImgv.setImageResource(R.mipmap.img_winchance_service);
            }else if("nongye".equals(serviceTag)) {
                holder.logoImgv.setImageResource(R.mipmap.img_agriculture_service);
            }else {
                holder.logoImgv.setImageResource(R.mipmap.img_public_service);
            }
        }

        return convertView;
    }

    /**
     * ButterKnife.bind fills the two annotated fields through the generated binding class. It
     * throws if either id is missing from the cell layout.
     */
    class ViewHolder {
        @BindView(R.id.logoImgV)ImageView logoImgv;
        @BindView(R.id.nameTv)TextView nameTv;
        public ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
