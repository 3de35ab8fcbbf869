/*
 * Shows task groups as rows, each with a title and an inner MyListView filled by a TaskInAdapter
 * holding that group's tasks. Position 0 gets one fixed title and every later group the other.
 * Tapping an inner item opens TaskDetailActivity with that task's ad id in a Bundle.
 */
package com.example.scwlyd.cth_wycgg.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.view.TaskDetailActivity;
import com.example.scwlyd.cth_wycgg.view.modle.NewTaskListBean;
import com.example.scwlyd.cth_wycgg.view.viewUtils.MyListView;

import java.util.List;

public class TaskOutAdapter extends BaseAdapter {
    /**
     * Each inner list is one group; the outer position picks both the group and the title.
     */
    private List<List<NewTaskListBean.DataBean>> mDataList;
    private Context mContext;
    public TaskOutAdapter(Context context, List<List<NewTaskListBean.DataBean>> lists) {
        this.mContext = context;
        mDataList = lists;
    }

    @Override
    public int getCount() {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_task_out_list, null);
            holder.mlv_task_out =(MyListView) convertView.findViewById(R.id.mlv_task_out);
            holder.tv_title_task = (TextView) convertView.findViewById(R.id.tv_title_task);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        if (position == 0) {
            holder.tv_title_task.setText("正在进行");
        }else {
            holder.tv_title_task.setText("已结束");
        }

        // A new TaskInAdapter and click listener are set on every call, so a recycled row always
        // shows the group for its current position.
        TaskInAdapter adapter = new TaskInAdapter(mContext,mDataList.get(position));
        holder.mlv_task_out.setAdapter(adapter);
        // Made final so the listener can capture it; inside onItemClick the parameter named
        // position is the inner row index and shadows the outer one.
        final List<NewTaskListBean.DataBean> taskList = mDataList.get(position);
        holder.mlv_task_out.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("iiiiiiiiiiiikkkk",taskList.get(position).getAdId());
                Bundle bundle = new Bundle();
                bundle.putString("adidtodetail", taskList.get(position).getAdId());
                gotoActivity(TaskDetailActivity.class, bundle);

            }
        });
        return convertView;
    }
    /**
     * Starts desActivity from mContext and adds the bundle's extras only when a bundle is given.
     */
    private void gotoActivity(Class<?> desActivity, Bundle bundle) {
        Intent nextIntent = new Intent(mContext, desActivity);
        if (bundle != null) {
            nextIntent.putExtras(bundle);
        }
        mContext.startActivity(nextIntent);
    }
    public class ViewHolder {
        TextView tv_title_task;
        MyListView mlv_task_out;

    }
}
