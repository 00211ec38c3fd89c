/*
 * Lists the payment accounts of one payment group, and each row shows the project, customer, item
 * and account number. The caller supplies rows through setDataList and switches delete mode
 * through setDeletMode, and both redraw the list at once. In delete mode, a row's delete button
 * posts a request that carries the stored token, the group id given at construction and the record
 * id. An accepted result removes the bean from the list the caller passed in.
 */
package com.ly.mycode.birdslife.service;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.constants.RequestUrl;
import com.ly.mycode.birdslife.dataBean.MemLifeListBean;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我家的生活缴费账户 (one payment group). In delete mode every row shows 删除, which removes the
 * record from the group on the server and then from the list.
 */
public class LifeAccountListAdapter extends BaseAdapter {

    private Context mContext;
    private String groupId;
    private List<MemLifeListBean.ResultObjectBean.MemberLifePaymentRecordsBean> dataList;
    /**
     * When true, every row shows its delete button. It is changed only through setDeletMode.
     */
    private boolean deletMode;

    public LifeAccountListAdapter(Context context, String groupId) {
        this.mContext = context;
        this.groupId = groupId;
    }

    public void setDataList(List<MemLifeListBean.ResultObjectBean.MemberLifePaymentRecordsBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setDeletMode(boolean deletMode) {
        this.deletMode = deletMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setDataList is called the list is null, and the adapter shows no rows.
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
            convertView = View.inflate(mContext, R.layout.life_account_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so that the click listener below can capture the bean at this position.
        final MemLifeListBean.ResultObjectBean.MemberLifePaymentRecordsBean bean = dataList.get(position);
        holder.projectNameTv.setText(bean.getProjectName());
        holder.customerNameTv.setText(bean.getCustomerName());
        holder.itemNameTv.setText(bean.getItemName());
        holder.accountTv.setText("户号：" + bean.getAccount());
        // GONE rather than INVISIBLE, so outside delete mode the button takes no room in the row.
        if (deletMode) {
            holder.deleteTv.setVisibility(View.VISIBLE);
        } else {
            holder.deleteTv.setVisibility(View.GONE);
        }
        // The listener is set on every bind, not only on inflation. A recycled row must delete the
        // bean it shows now, not the one it was first built for.
        holder.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteRecord(bean);
            }
        });
        return convertView;
    }

    /**
     * 删除生活缴费账户. The row goes away only after the server answers SUCCESS.
     */
    private void deleteRecord(final MemLifeListBean.ResultObjectBean.MemberLifePaymentRecordsBean bean) {
        RequestParams params = new RequestParams(RequestUrl.deleteMemberLifePaymentRecord);
        Map<String, Object> map = new HashMap<>();
        // An empty token is sent when none is stored. The request body is this map serialized to
        // JSON.
        map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
        map.put("memberLifePaymentGroupId", groupId);
        map.put("id", bean.getId());
        params.setBodyContent(new Gson().toJson(map));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                if ("SUCCESS".equals(response.getResultCode())) {
                    // Removes the bean from the same list object the caller handed to setDataList,
                    // so the caller's list shrinks too.
                    dataList.remove(bean);
                    notifyDataSetChanged();
                    Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                } else {
                    // Prefixing an empty string turns a null error message into the text "null"
                    // instead of passing null to makeText.
                    Toast.makeText(mContext, "" + response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport failure, as opposed to a refused delete, shows this general network
                // message and leaves the list as it was.
                Toast.makeText(mContext, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    class ViewHolder {
        @BindView(R.id.projectNameTv)
        TextView projectNameTv;
        @BindView(R.id.customerNameTv)
        TextView customerNameTv;
        @BindView(R.id.itemNameTv)
        TextView itemNameTv;
        @BindView(R.id.accountTv)
        TextView accountTv;
        @BindView(R.id.deleteTv)
        TextView deleteTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
