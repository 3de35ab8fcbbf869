/*
 * Fills a dialog list with one row per server location entry, showing its area, name and address.
 * getView reuses a row when it carries a ViewHolder tag; otherwise it inflates
 * item_server_dialog_list and tags the new row, so the three TextViews are looked up once per row.
 */
package com.example.scwlyd.cth_wycgg.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.view.modle.TaskDetailServerListBean;

import java.util.List;

public class DialogServerListAdapter extends BaseAdapter {

    private Context mContext;
    private List<TaskDetailServerListBean.DataBean.DataListBean> mDataList;

    public DialogServerListAdapter(Context mContext, List<TaskDetailServerListBean.DataBean.DataListBean> mDataList) {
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
        return i;
    }

    @Override
    public View getView(final int position, View currentview, ViewGroup parent) {

        ViewHolder viewHolder;
        if (currentview != null && currentview.getTag() != null) {
            viewHolder = (ViewHolder) currentview.getTag();
        } else {
            viewHolder = new ViewHolder();
            // A null root means the layout's root gets no parent layout params at inflation.
            currentview = View.inflate(mContext, R.layout.item_server_dialog_list, null);
            viewHolder.tv_area_name = currentview.findViewById(R.id.tv_area_name);
            viewHolder.tv_store_name = currentview.findViewById(R.id.tv_store_name);
            viewHolder.tv_address_server = currentview.findViewById(R.id.tv_address_server);
            currentview.setTag(viewHolder);
        }

        // All three fields are set on every bind, so a reused row shows nothing from the entry it
        // held before.
        viewHolder.tv_area_name.setText(mDataList.get(position).getArea());
        viewHolder.tv_store_name.setText(mDataList.get(position).getName());
        viewHolder.tv_address_server.setText(mDataList.get(position).getAddress());

        return currentview;
    }

    public class ViewHolder {
        TextView tv_area_name;
        TextView tv_store_name;
        TextView tv_address_server;
    }
}
