/*
 * Shows each address entry's name as one text row in a list. getView reuses a row only when it
 * carries a ViewHolder tag; otherwise it inflates item_address_select_list and tags the new row
 * with its holder, so later binds skip the view lookup.
 */
package com.example.scwlyd.cth_wycgg.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.view.modle.AddressListBean;

import java.util.List;

public class AddressSelectAdapter extends BaseAdapter {

    private Context mContext;
    private List<AddressListBean.DataBean> mDataList;

    public AddressSelectAdapter(Context mContext, List<AddressListBean.DataBean> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids shift whenever the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View currentview, ViewGroup parent) {

        ViewHolder viewHolder;
        if (currentview != null && currentview.getTag() != null) {
            viewHolder = (ViewHolder) currentview.getTag();
        } else {
            viewHolder = new ViewHolder();
            currentview = View.inflate(mContext, R.layout.item_address_select_list, null);
            viewHolder.tv_address_item = currentview.findViewById(R.id.tv_address_item);
            currentview.setTag(viewHolder);
        }

        // The text is set on every bind, because a reused row still shows the name of the entry it
        // held before.
        viewHolder.tv_address_item.setText(mDataList.get(position).getName());


        return currentview;
    }

    public class ViewHolder {
        TextView tv_address_item;
    }
}
