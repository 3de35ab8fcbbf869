/*
 * Backs an expandable list in which each question record is a group row showing its title and an
 * arrow, and the one child row under it shows that record's content. getGroupCount and
 * getChildrenCount set the shape: one group per list entry and exactly one child for each.
 * getGroupView and getChildView inflate a row only when no recycled view is passed in. Otherwise
 * they reuse the holder stored in the view's tag, then rebind the text from the list. The arrow's
 * angle follows the expansion flag through updateArrow.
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
import com.example.scwlyd.cth_wycgg.view.modle.QuestBean;

import java.util.List;

public class GeneralQuestAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<QuestBean.QuestDataBean.QuestDetailBean> mList;
    private LayoutInflater mInflater;

    public GeneralQuestAdapter(Context context, List<QuestBean.QuestDataBean.QuestDetailBean>list) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups, so the list shows empty instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, so childPosition is always 0 in the child methods.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child object is the content itself, the same text that getChildView displays.
        return mList.get(groupPosition).getContent();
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
        // Ids are plain positions, so they are reported as not stable across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        QuestGroupViewHolder holder;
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
        // The rotation is set on every bind so that a recycled group view does not keep another
        // group's arrow angle.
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

        holder.tv_first.setText(mList.get(groupPosition).getContent());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answer rows are display-only, so taps on them are not treated as selections.
        return false;
    }

    /**
     * Rotates the arrow 90 degrees when the group is expanded and back to 0 when it is collapsed.
     * A null view is ignored.
     */
    public void updateArrow(ImageView iv, boolean isExpanded) {
        if (iv != null) {
            if (isExpanded) {
                iv.setRotation(90);
            } else {
                iv.setRotation(0);
            }
        }
    }

    /**
     * Cached in the group view's tag so the findViewById lookups run once per inflated row.
     */
    private class QuestGroupViewHolder {
        private TextView tv_title;
        private ImageView cb_first;
    }

    private class QuestChildViewHolder {
        private TextView tv_first;
    }
}
