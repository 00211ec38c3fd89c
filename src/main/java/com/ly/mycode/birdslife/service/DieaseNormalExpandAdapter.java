/*
 * Feeds an ExpandableListView with disease groups. Each entry of parentList becomes a group row
 * that shows its type name, and that type name is the key into childMap for the group's children.
 * Both collections are held by reference, so the caller changes them and then calls
 * notifyDataSetChanged. Group and child rows reuse recycled views through holders kept in the view
 * tags, and ids are plain positions.
 */
package com.ly.mycode.birdslife.service;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.DieaseQueryBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 常见疾病: each disease type is a group, and its sub list (looked up in childMap by the type
 * name) gives the children. Both collections belong to the caller, who fills them and notifies.
 */
public class DieaseNormalExpandAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private ArrayList<DieaseQueryBean.ResultObjectBean> parentList;
    private Map<String, List<DieaseQueryBean.ResultObjectBean.SubListBean>> childMap;

    public DieaseNormalExpandAdapter(Context context, ArrayList<DieaseQueryBean.ResultObjectBean> parentList,
                                     Map<String, List<DieaseQueryBean.ResultObjectBean.SubListBean>> childMap) {
        this.mContext = context;
        this.parentList = parentList;
        this.childMap = childMap;
    }

    /**
     * Finds a group's children by its type name rather than by position. Two groups with the same
     * type name therefore show the same children, and a name missing from childMap gives null.
     */
    private List<DieaseQueryBean.ResultObjectBean.SubListBean> getChildList(int groupPosition) {
        return childMap.get(parentList.get(groupPosition).getTypeName());
    }

    @Override
    public int getGroupCount() {
        // A null parentList counts as zero groups instead of throwing.
        return parentList == null ? 0 : parentList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<DieaseQueryBean.ResultObjectBean.SubListBean> childList = getChildList(groupPosition);
        // A type name with no entry in childMap gives zero children, so the group expands to
        // nothing.
        return childList == null ? 0 : childList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildList(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, which is why hasStableIds returns false: after the lists change, the
        // same id can point at another item.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // A new row is inflated and bound only when there is no recycled view. A recycled view
        // already carries its GroupHolder in its tag, so the cast relies on this adapter having
        // built that view.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.diease_group_item, null);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        holder.groupNameTv.setText(parentList.get(groupPosition).getTypeName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.diease_menu_listitem, null);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // Looks the child up again through the type name, the same way getChildrenCount counts it.
        holder.nameTv.setText(getChildList(groupPosition).get(childPosition).getSubName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupHolder {
        @BindView(R.id.groupNameTv)
        TextView groupNameTv;

        public GroupHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class ChildHolder {
        @BindView(R.id.nameTv)
        TextView nameTv;

        public ChildHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
