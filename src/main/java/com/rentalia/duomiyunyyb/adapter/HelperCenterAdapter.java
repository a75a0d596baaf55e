/*
 * Adapts a list of HelperCenterInfo to an expandable list. Each top-level entry is a group showing
 * its info text, and the entries in its childs list are the child rows. Ids are plain positions.
 */
package com.rentalia.duomiyunyyb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.rentalia.duomiyunyyb.R;
import com.rentalia.duomiyunyyb.bean.HelperCenterInfo;

import java.util.List;

/**
 * Help-center list: a question row per entry, its answers as children.
 */
public class HelperCenterAdapter extends BaseExpandableListAdapter {
    /**
     * The caller's list, held as it is. The adapter never changes it.
     */
    private List<HelperCenterInfo> data;
    private LayoutInflater inflater;

    public HelperCenterAdapter(Context context, List<HelperCenterInfo> data) {
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null childs list counts as zero answers, so the question still shows but cannot open
        // onto any rows.
        List<HelperCenterInfo> childs = data.get(groupPosition).getChilds();
        return childs == null ? 0 : childs.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Only called for positions below getChildrenCount, which is 0 when childs is null.
        return data.get(groupPosition).getChilds().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat from group to group, which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused, and only its text is rebound.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_help_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_question)).setText(data.get(groupPosition).getInfo());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_help_child, parent, false);
        }
        // getChild is reused here so the child lookup stays in one place.
        HelperCenterInfo child = (HelperCenterInfo) getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tv_answer)).setText(child.getInfo());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answer rows take no clicks.
        return false;
    }
}
