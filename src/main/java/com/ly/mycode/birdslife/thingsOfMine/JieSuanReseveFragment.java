/*
 * Shows the receiver part of a bill detail: consignee, phone and address, and, when a shipment
 * exists, the carrier code, send time and tracking number. updateViews fills these views and
 * stores the bean. The logistics button row is visible only when there is at least one shipping
 * entry. Tapping the review button copies the first shipping entry into a
 * ShoppOrdersBean.OrderShopBean.ShippingBean and opens LogisticsActivity with it under the key
 * logisticsInfo, which that activity reads back.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.BillsDetailBean;
import com.ly.mycode.birdslife.dataBean.ShoppOrdersBean;
import com.ly.mycode.birdslife.utils.CommonUtils;

/**
 * A simple {@link Fragment} subclass.
 */
public class JieSuanReseveFragment extends Fragment {

    @BindView(R.id.reseveManTv)
    TextView reseveManTv;
    @BindView(R.id.phoneTv)
    TextView phoneTv;
    @BindView(R.id.reseveAddressTv)
    TextView reseveAddressTv;
    @BindView(R.id.logisticsTv)
    TextView logisticsTv;
    @BindView(R.id.sendTimeTv)
    TextView sendTimeTv;
    @BindView(R.id.logisticsNoTv)
    TextView logisticsNoTv;
    @BindView(R.id.btnRaylout)
    RelativeLayout btnRaylout;


    /**
     * Holds the last non-null receiver passed to updateViews. onClick reads its shipping list, so
     * a click before any update does nothing.
     */
    BillsDetailBean.ReceiverBean curReceiverBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_jie_suan_reseve, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    /**
     * A null argument is ignored, leaving the views and curReceiverBean unchanged. Only the first
     * shipping entry is shown. Its logistic time goes through Long.valueOf and is formatted as
     * yyyy-MM-dd HH:mm:ss.
     */
    public void updateViews(BillsDetailBean.ReceiverBean receiverBean) {
        if (receiverBean != null) {
            curReceiverBean = receiverBean;

            reseveManTv.setText(receiverBean.getConsignee());
            phoneTv.setText(receiverBean.getPhone());
            reseveAddressTv.setText(receiverBean.getAddress());

            if (receiverBean.getShipping() != null
                    && receiverBean.getShipping().size() > 0) {
                BillsDetailBean.ReceiverBean.ShippingBean shipBean = receiverBean.getShipping().get(0);

                logisticsTv.setText(shipBean.getShipperCode());
                sendTimeTv.setText(CommonUtils.getFormetDate(Long.valueOf(shipBean.getLogisticTime()),
                        "yyyy-MM-dd HH:mm:ss"));
                logisticsNoTv.setText(shipBean.getLogisticCode());

                btnRaylout.setVisibility(View.VISIBLE);
            } else {
                logisticsTv.setText("");
                sendTimeTv.setText("");
                logisticsNoTv.setText("");

                btnRaylout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies the same non-empty check as updateViews before copying. Only the logistic code,
     * order code and shipper code are carried over, which are the three values LogisticsActivity
     * puts in its request body.
     */
    @OnClick(R.id.reviewLogisticBtn)
    public void onClick() {
        if (curReceiverBean != null
                && curReceiverBean.getShipping() != null
                && curReceiverBean.getShipping().size() > 0) {
            ShoppOrdersBean.OrderShopBean.ShippingBean tmpBean =
                    new ShoppOrdersBean.OrderShopBean.ShippingBean();
            BillsDetailBean.ReceiverBean.ShippingBean shipBean = curReceiverBean.getShipping().get(0);

            tmpBean.setLogisticCode(shipBean.getLogisticCode());
            tmpBean.setOrderCode(shipBean.getOrderCode());
            tmpBean.setShipperCode(shipBean.getShipperCode());

            Intent it = new Intent(getActivity(), LogisticsActivity.class);
            it.putExtra("logisticsInfo", tmpBean);
            startActivity(it);
        }
    }
}
