package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.GetSelfLiftBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 自提点列表. Each row shows the station and its distance from the receiver's address, whose
 * coordinates are given at construction.
 */
public class SelfLiftStationAdapter extends BaseAdapter {

    /**
     * 地球半径, 单位米
     */
    private static final double EARTH_RADIUS = 6378137.0;

    private Context mContext;
    private double shouhuoLat;
    private double shouhuoLng;
    private List<GetSelfLiftBean.ResultObjectBean> dataList;
    /**
     * Distance in metres of each station, index for index with dataList.
     */
    private List<Double> distances = new ArrayList<>();

    public SelfLiftStationAdapter(Context context, double lat, double lng) {
        this.mContext = context;
        this.shouhuoLat = lat;
        this.shouhuoLng = lng;
    }

    /**
     * Keeps the list and works out the distance of every station at once; null shows no rows.
     */
    public void setDataList(List<GetSelfLiftBean.ResultObjectBean> dataList) {
        this.dataList = dataList;
        distances.clear();
        if (dataList != null) {
            for (GetSelfLiftBean.ResultObjectBean bean : dataList) {
                distances.add(distanceOfTwoPoints(bean.getLatitude(), bean.getLongitude(), shouhuoLat, shouhuoLng));
            }
        }
        notifyDataSetChanged();
    }

    public List<Double> getDistances() {
        return distances;
    }

    /**
     * 两个经纬度之间的距离 (米, 取整), great-circle distance on a sphere of the earth's radius.
     */
    public static double distanceOfTwoPoints(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        return Math.round(s);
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
            convertView = View.inflate(mContext, R.layout.self_lift_station_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GetSelfLiftBean.ResultObjectBean bean = dataList.get(position);
        holder.stationNameTv.setText(bean.getName());
        holder.addressTv.setText(bean.getAddress());
        // Same format as the screens that read getDistances: metres below 1 km, else km with one
        // decimal.
        double distance = distances.get(position);
        if (distance < 1000) {
            holder.distanceTv.setText((long) distance + "m");
        } else {
            DecimalFormat df = new DecimalFormat("#.0");
            holder.distanceTv.setText(df.format(distance / 1000) + "km");
        }
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.stationNameTv)
        TextView stationNameTv;
        @BindView(R.id.addressTv)
        TextView addressTv;
        @BindView(R.id.distanceTv)
        TextView distanceTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
