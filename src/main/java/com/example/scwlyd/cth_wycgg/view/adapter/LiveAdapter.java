/*
 * Lists notice-style items, each row showing a title, its content and a formatted creation time.
 * getView reuses a recycled row when its tag holds a ViewHolder. Otherwise it inflates the notice
 * item layout and caches its three text views. Each bind then copies the fields of the entry at
 * that position into the row.
 */
package com.example.scwlyd.cth_wycgg.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.utils.DateUtils;
import com.example.scwlyd.cth_wycgg.view.modle.LiveBean;

import java.util.List;

public class LiveAdapter extends BaseAdapter {
    private Context mContext;
    private List<LiveBean.LiveDataBean.LiveDetailBean> mDataList;

    public LiveAdapter(Context context, List<LiveBean.LiveDataBean.LiveDetailBean> mDataList){
        this.mContext = context;
        this.mDataList =mDataList;
    }
    @Override
    public int getCount() {
        // A null list gives zero rows rather than an exception.
        return mDataList == null ? 0 : mDataList.size();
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
        private TextView tv_title;
        private TextView tv_content;
        private TextView tv_time;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            // Uses the notice item layout, so that layout must contain tv_title, tv_content and
            // tv_time.
            convertView = View.inflate(mContext, R.layout.item_notice, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        }

        // The entry is fetched once and used for all three fields.
        LiveBean.LiveDataBean.LiveDetailBean liveDetailBean = mDataList.get(position);
        holder.tv_title.setText(liveDetailBean.getTitle());
        holder.tv_content.setText(liveDetailBean.getContent());
        // The creation time goes through DateUtils.getDate and then DateUtils.getDateString before
        // it is shown.
        holder.tv_time.setText(DateUtils.getDateString(DateUtils.getDate(liveDetailBean.getCreateTime())));

        return convertView;
    }
}
