/*
 * Drives an expandable list in which each ChooseCarBean is a group titled by getTitle, and the
 * characters of its getNum string are its children, one per row. Group rows rotate an arrow image
 * to show whether the group is expanded; child rows show one character each. getChildrenCount and
 * getChildView both read getNum, so they agree on the children only while that string stays the
 * same between calls.
 */
package com.example.scwlyd.cth_wycgg.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.view.modle.ChooseCarBean;

import java.util.List;

public class ChooseCarAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mInflater;
    private List<ChooseCarBean> mList;
    private Context mContext;

    public ChooseCarAdapter(Context mContext, List<ChooseCarBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getGroupCount() {
        // A null list counts as no groups; the other methods assume the list is non-null.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child per character: a getNum of "A12" gives three children.
        return mList.get(groupPosition).getNum().length();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the whole getNum string, not the single character the child row shows.
        return mList.get(groupPosition).getNum();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // False because the ids are positions, which change when the list does.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        QuestGroupViewHolder holder;

        // A non-null convertView is assumed to carry the holder that was set when it was inflated
        // here.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_general_quest, parent, false);
            holder = new QuestGroupViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.cb_first = (ImageView) convertView.findViewById(R.id.cb_first);
            convertView.setTag(holder);
        } else {
            holder = (QuestGroupViewHolder) convertView.getTag();
        }

        holder.tv_title.setText(mList.get(groupPosition).getTitle());
        // Set on every bind, because a reused group row keeps the rotation of the group it showed
        // before.
        updateArrow(holder.cb_first, isExpanded);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        QuestChildViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_quest_child, parent, false);
            holder = new QuestChildViewHolder();
            holder.tv_first = (TextView) convertView.findViewById(R.id.tv_first);
            convertView.setTag(holder);
        } else {
            holder = (QuestChildViewHolder) convertView.getTag();
        }

        // Shows the character at childPosition: for "A12" and child 1, substring(1, 2) gives "1".
        holder.tv_first.setText(mList.get(groupPosition).getNum().substring(childPosition, childPosition + 1));

        return convertView;
    }


    public void updateArrow(ImageView view, boolean isExpanded) {
        if (view != null) {
            if (isExpanded) {
                // 90 degrees marks an expanded group and 0 a collapsed one; a null view is left
                // alone.
                view.setRotation(90);
            } else {
                view.setRotation(0);
            }
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;//设置为true，否则item不能点击
    }

    private class QuestGroupViewHolder {
        private TextView tv_title;
        private ImageView cb_first;
    }

    private class QuestChildViewHolder {
        private TextView tv_first;
    }
}
