/*
 * Shows income records in a flat list, one row each with a title, a formatted creation time and
 * the fee with a plus sign. getView reuses a recycled row when its tag already holds a ViewHolder.
 * Otherwise it inflates a new row and caches the three text views in a new holder.
 */
package com.example.scwlyd.cth_wycgg.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.utils.DateUtils;
import com.example.scwlyd.cth_wycgg.view.modle.IncomDetailGeneralBean;

import java.util.List;

public class IncomDetailAdapter extends BaseAdapter {
    private Context mContext;
    private List<IncomDetailGeneralBean.DataBean.DataListBean> mDataList;

    public IncomDetailAdapter(Context context,List<IncomDetailGeneralBean.DataBean.DataListBean>mDataList){
        this.mContext =context;
        this.mDataList =mDataList;
    }

    @Override
    public int getCount() {
        // The list must be non-null, because its size is read directly with no empty fallback.
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder{
        TextView tv_title;
        TextView tv_creat_time;
        TextView tv_money;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A view is reused only if its tag holds a holder. A view without one is treated like no
        // view and is inflated fresh.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            // Inflated with no parent, so layout parameters come from the list when the row is
            // attached.
            convertView = View.inflate(mContext, R.layout.item_incom_detail_list, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_creat_time = (TextView) convertView.findViewById(R.id.tv_creat_time);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        }

        holder.tv_title.setText(mDataList.get(position).getTitle());
        // The raw creation time is first converted by DateUtils.getDate and then formatted by
        // DateUtils.getDateString.
        holder.tv_creat_time.setText(DateUtils.getDateString(DateUtils.getDate(mDataList.get(position).getCreateTime())));
        // String concatenation puts a plus sign before the fee, so a fee of 30 displays as "+30".
        holder.tv_money.setText("+"+mDataList.get(position).getFee());
        return convertView;
    }
}
