/*
 * Adapts a list of ISelectAble items into rows inflated from item_area, showing each name and a
 * check mark on the selected entry. The adapter keeps the caller's list rather than a copy, so
 * later changes to that list show up on the next refresh. Selection is a single position, set
 * through setSelectedIndex.
 */
package com.example.scwlyd.cth_wycgg.selector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.R;

import java.util.List;

public class SelectAdapter extends BaseAdapter {

    List<ISelectAble> datas;//数据集

    int selectedIndex = -1;//已选择项的位置，-1表示未选择

    public SelectAdapter(List<ISelectAble> datas){
        this.datas = datas;
    }

    /**
     * getView indexes datas with this value, so it must be -1 or a valid position, and the list
     * needs a refresh before the change shows.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return datas.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder ;
        // Rows are inflated once and then recycled; the Holder stored as the tag saves repeated
        // findViewById lookups.
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area,parent,false);
            holder = new Holder();
            holder.textView =(TextView) convertView.findViewById(R.id.textView);
            holder.imageViewCheckMark = (ImageView) convertView.findViewById(R.id.imageViewCheckMark);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }
        ISelectAble data = (ISelectAble) getItem(position);
        holder.textView.setText(data.getName());
        // Rows are matched by id, not by position. For example, if selectedIndex is 2 and that
        // item's id is 7, every row whose id is 7 shows as checked.
        boolean isChecked = selectedIndex!=-1&&datas.get(selectedIndex).getId()==data.getId();
        // The checked row's text is disabled, so it takes the layout's disabled appearance.
        holder.textView.setEnabled(!isChecked);
        holder.imageViewCheckMark.setVisibility(isChecked?View.VISIBLE:View.GONE);
        return convertView;
    }
    class Holder{
        TextView textView;
        ImageView imageViewCheckMark;
    }
}
