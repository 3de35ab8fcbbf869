/*
 * Shows new tasks in a flat list, each row giving the ad title, the number of cars needed and a
 * start-to-end time range. getView reuses a recycled row when its tag holds a ViewHolder, and
 * otherwise inflates one and caches four text views. The time range is built by turning each date
 * string into a timestamp and formatting it back through TimeUtils.
 */
package com.example.scwlyd.cth_wycgg.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.utils.TimeUtils;
import com.example.scwlyd.cth_wycgg.view.modle.NewTaskListBean;

import java.util.List;

public class TaskInAdapter extends BaseAdapter {
    private Context mContext;
    private List<NewTaskListBean.DataBean> mDataList;

    public TaskInAdapter(Context context,List<NewTaskListBean.DataBean>mDataList){
        this.mContext = context;
        this.mDataList =mDataList;
    }

    @Override
    public int getCount() {
        // The list must be non-null, because its size is read without a fallback.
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
        TextView tv_task_item_name;
        TextView tv_car_need_num;
        TextView tv_start_time;
        TextView tv_task_money;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a view whose tag holds a holder is reused. Otherwise a new row is inflated.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            // The layout used is item_live_list, which must contain the four ids looked up below.
            convertView = View.inflate(mContext, R.layout.item_live_list, null);
            holder.tv_task_item_name = (TextView) convertView.findViewById(R.id.tv_task_item_name);
            holder.tv_car_need_num = (TextView) convertView.findViewById(R.id.tv_car_need_num);
            holder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
            holder.tv_task_money = (TextView) convertView.findViewById(R.id.tv_task_money);

            convertView.setTag(holder);
        }

        holder.tv_task_item_name.setText(mDataList.get(position).getAdTitle());
        // Concatenating with "" passes text to setText. If the car count is an int, setText would
        // otherwise take it as a resource id.
        holder.tv_car_need_num.setText(""+mDataList.get(position).getNeedCarNum());
        // Each date has its "T" separator replaced by a space so it matches the "yyyy-MM-dd
        // HH:mm:ss" pattern. It is then turned into a timestamp and back into display text, and
        // start and end are joined by a hyphen. Both dates must be non-null.
        holder.tv_start_time.setText(TimeUtils.getStrTime(""+TimeUtils.getTimeStamp(mDataList.get(position).getSDate().replace("T"," "),"yyyy-MM-dd HH:mm:ss"))+"-"+TimeUtils.getStrTime(""+TimeUtils.getTimeStamp(mDataList.get(position).getEDate().replace("T"," "),"yyyy-MM-dd HH:mm:ss")));

        return convertView;
    }
}
