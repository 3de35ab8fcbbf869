/*
 * Lists task entries, each row showing price, title, a start–end date range, a status label, an
 * address, a phone number and an ad image. Tapping a row's navigation area passes the address text
 * to invokingBD, which builds a driving-route intent for the com.baidu.BaiduMap app and starts it
 * when isInstalled finds that package; otherwise it shows a toast. Rows are reused through a
 * ViewHolder tag, so every field a bind sets has to be set again on the next bind.
 */
package com.example.scwlyd.cth_wycgg.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.utils.DateUtils;
import com.example.scwlyd.cth_wycgg.utils.StrUtils;
import com.example.scwlyd.cth_wycgg.view.modle.EndTaskBean;
import com.squareup.picasso.Picasso;

import java.net.URISyntaxException;
import java.util.List;

public class EndTaskAdapter extends BaseAdapter {

    private Context mContext;
    private List<EndTaskBean.DataBean.DataListBean> mDataList;

    public EndTaskAdapter(Context mContext, List<EndTaskBean.DataBean.DataListBean> mDataList) {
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
            // View.inflate with a null root returns the layout's root view itself, which becomes
            // the reusable row.
            currentview = View.inflate(mContext, R.layout.item_end_task_list, null);
            viewHolder.tv_s_e_time = currentview.findViewById(R.id.tv_s_e_time);
            viewHolder.tv_task_name = currentview.findViewById(R.id.tv_task_name);
            viewHolder.tv_task_status_item = currentview.findViewById(R.id.tv_task_status_item);
            viewHolder.tv_end_task_money = currentview.findViewById(R.id.tv_end_task_money);
            viewHolder.tv_end_service_task = currentview.findViewById(R.id.tv_end_service_task);
            viewHolder.tv_end_phone_task = currentview.findViewById(R.id.tv_end_phone_task);
            viewHolder.tv_add_end_task = currentview.findViewById(R.id.tv_add_end_task);
            viewHolder.iv_end_task = currentview.findViewById(R.id.iv_end_task);
            viewHolder.ll_navigation = currentview.findViewById(R.id.ll_navigation);
            currentview.setTag(viewHolder);
        }
        // Appending "" makes a String, so setText takes the value as text rather than through the
        // int overload that treats a number as a resource id.
        viewHolder.tv_end_task_money.setText(mDataList.get(position).getPriceTotal() + "");
        viewHolder.tv_task_name.setText(mDataList.get(position).getAdTitle());
        // Each of the two dates is parsed with DateUtils.getDate, formatted by
        // DateUtils.getMMddString, and the two results are joined by a hyphen.
        viewHolder.tv_s_e_time.setText(DateUtils.getMMddString(DateUtils.getDate(mDataList.get(position).getSDate())) + "-" + DateUtils.getMMddString(DateUtils.getDate(mDataList.get(position).getEDate())));
        // Statuses 0 to 3 each have a label; any other value leaves whatever text a reused row had
        // before.
        if (mDataList.get(position).getStatus() == 0) {
            viewHolder.tv_task_status_item.setText("未贴膜");
        } else if (mDataList.get(position).getStatus() == 1) {
            viewHolder.tv_task_status_item.setText("进行中");
        } else if (mDataList.get(position).getStatus() == 2) {
            viewHolder.tv_task_status_item.setText("已完成");
        } else if (mDataList.get(position).getStatus() == 3) {
            viewHolder.tv_task_status_item.setText("已撤销");
        }
        viewHolder.tv_end_service_task.setText(mDataList.get(position).getAddContent());
        viewHolder.tv_end_phone_task.setText(mDataList.get(position).getAddTel());
        // The image is loaded only for a non-empty URL. With an empty URL a recycled row's earlier
        // picture is cleared.
        if (StrUtils.isNotEmpty(mDataList.get(position).getAdPic())) {
            Picasso.with(mContext).load(mDataList.get(position).getAdPic()).into(viewHolder.iv_end_task);
        } else {
            Picasso.with(mContext).cancelRequest(viewHolder.iv_end_task);
            viewHolder.iv_end_task.setImageDrawable(null);
        }
        // Reset on every bind so a reused row navigates to its current entry's address.
        viewHolder.ll_navigation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The same address text shown in tv_end_service_task becomes the route
                // destination.
                invokingBD(mDataList.get(position).getAddContent());
            }
        });

        return currentview;
    }

    public void invokingBD(String info) {
        //调用启动导航的方法
        Intent intent = null;
        try {
            // Builds an intent URI with scheme bdapp for package com.baidu.BaiduMap, origin latlng
            // 0,0 labelled 我的位置, and info encoded as the destination. If parsing fails, intent
            // stays null.
            intent = Intent.getIntent("intent://map/direction?" +
                    "origin=latlng:0,0|name:我的位置&" +   //起点
                    "destination=" + Uri.encode(info) + "&" +   //终点
                    "mode=driving&" +
                    "region=&referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // When the package is present the intent built above is started; otherwise a short toast
        // is shown and nothing is launched.
        if (isInstalled("com.baidu.BaiduMap")) {
            mContext.startActivity(intent);
        } else {
            Toast.makeText(mContext, "没有安装百度地图客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 检测地图应用是否安装
     */
    private boolean isInstalled(String packagename) {
        // Counts an app as installed when the package manager knows the package.
        try {
            // Flags 0 asks for the basic package info only; all that matters is whether the call
            // throws.
            mContext.getPackageManager().getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    public class ViewHolder {
        TextView tv_s_e_time;
        TextView tv_task_name;
        TextView tv_task_status_item;
        TextView tv_end_task_money;
        TextView tv_end_service_task;
        TextView tv_end_phone_task;
        TextView tv_add_end_task;
        ImageView iv_end_task;
        LinearLayout ll_navigation;
    }
}
