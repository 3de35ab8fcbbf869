/*
 * Binds ongoing advertising tasks into list rows, showing price, title, date range, status,
 * address details and an ad image. A status code decides the status label, the upload button's
 * wording and colour, and what a tap on that button does. Statuses 0 and 3 open
 * UploadImageActivity with the task's tid. The remaining handled statuses grey the button and show
 * only a toast. The navigation button sends the row's address text to invokingBD, which builds a
 * Baidu Map directions intent. It launches that intent only if isInstalled finds the map package
 * through the package manager.
 */
package com.example.scwlyd.cth_wycgg.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.utils.AppToastMgr;
import com.example.scwlyd.cth_wycgg.utils.DateUtils;
import com.example.scwlyd.cth_wycgg.utils.StrUtils;
import com.example.scwlyd.cth_wycgg.view.UploadImageActivity;
import com.example.scwlyd.cth_wycgg.view.modle.OnGoingTaskBean;
import com.squareup.picasso.Picasso;

import java.net.URISyntaxException;
import java.util.List;

public class OngoingAdapter extends BaseAdapter {
    private Context mContext;
    private List<OnGoingTaskBean.DataBean.DataListBean> mDataList;

    public OngoingAdapter(Context context, List<OnGoingTaskBean.DataBean.DataListBean> DataList) {
        this.mContext = context;
        this.mDataList = DataList;
    }

    @Override
    public int getCount() {
        // The list must be non-null, because its size is read without a null fallback.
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

    /**
     * Caches the eleven child views of a row so that rebinding skips the findViewById calls.
     */
    public class ViewHolder {
        LinearLayout ll_upload_image;
        TextView tv_task_money;
        TextView tv_ongoing_title_name;
        TextView tv_title_ongoing_start_end;
        TextView tv_status_ongoing;
        TextView tv_service_name;
        TextView tv_phone_task;
        TextView tv_add_task;
        ImageView iv_ongoing_item;
        LinearLayout ll_navigation;
        TextView tv_shangchuan;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Reuse depends on the tag holding a holder. Any other view is replaced by a fresh
        // inflation.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_ongoing_list, null);
            holder.ll_upload_image = (LinearLayout) convertView.findViewById(R.id.ll_upload_image);
            holder.tv_task_money = (TextView) convertView.findViewById(R.id.tv_task_money);
            holder.tv_ongoing_title_name = (TextView) convertView.findViewById(R.id.tv_ongoing_title_name);
            holder.tv_title_ongoing_start_end = (TextView) convertView.findViewById(R.id.tv_title_ongoing_start_end);
            holder.tv_status_ongoing = (TextView) convertView.findViewById(R.id.tv_status_ongoing);
            holder.tv_service_name = (TextView) convertView.findViewById(R.id.tv_service_name);
            holder.tv_phone_task = (TextView) convertView.findViewById(R.id.tv_phone_task);
            holder.tv_add_task = (TextView) convertView.findViewById(R.id.tv_add_task);
            holder.iv_ongoing_item = (ImageView) convertView.findViewById(R.id.iv_ongoing_item);
            holder.ll_navigation = (LinearLayout) convertView.findViewById(R.id.ll_navigation);
            holder.tv_shangchuan = (TextView) convertView.findViewById(R.id.tv_shangchuan);
            convertView.setTag(holder);
        }

        // Prefixing "" turns the price into a String. If the price is an int, setText would
        // otherwise read it as a string resource id.
        holder.tv_task_money.setText("" + mDataList.get(position).getPriceTotal());
        holder.tv_ongoing_title_name.setText(mDataList.get(position).getAdTitle());
        // Start and end dates are each parsed with DateUtils.getDate, formatted as month-day, and
        // joined with a hyphen.
        holder.tv_title_ongoing_start_end.setText(DateUtils.getMMddString(DateUtils.getDate(mDataList.get(position).getSDate())) + "-" + DateUtils.getMMddString(DateUtils.getDate(mDataList.get(position).getEDate())));
        // Reset on every bind because status 3 replaces this label and the other statuses grey the
        // button. Without the reset, a recycled row would keep the removal-photo wording or the
        // grey background.
        holder.tv_shangchuan.setText("上传上刊照图片");
        // The default red background is restored here. The branches below that grey the button
        // override it.
        holder.ll_upload_image.setBackground(mContext.getResources().getDrawable(R.drawable.bg_button_red));
        // Status 0 waits for the posting photo, so tapping opens the upload screen with this
        // task's tid. Statuses 0 and 3 open that screen, and 1, 2, 4, 5 and 9 grey the button and
        // show only a toast. Any other value sets neither the label nor the listener here.
        if (mDataList.get(position).getStatus() == 0) {
            holder.tv_status_ongoing.setText("待上传上刊照");
            holder.ll_upload_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UploadImageActivity.class);
                    intent.putExtra("tid",mDataList.get(position).getTId());
                    mContext.startActivity(intent);
                }
            });
        } else if (mDataList.get(position).getStatus() == 1) {
            // Status 1 means the posting photo is uploaded. The button is greyed and a tap only
            // shows an "already uploaded" toast.
            holder.tv_status_ongoing.setText("已上传上刊照");
            holder.ll_upload_image.setBackground(mContext.getResources().getDrawable(R.drawable.button_unclick));
            holder.ll_upload_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppToastMgr.ToastShortCenter(mContext,"已经上传");
                }
            });
        } else if (mDataList.get(position).getStatus() == 2) {
            // Status 2 means the photo was reviewed and the task is running. The behaviour is the
            // same greyed, toast-only button.
            holder.tv_status_ongoing.setText("已审核，进行中");
            holder.ll_upload_image.setBackground(mContext.getResources().getDrawable(R.drawable.button_unclick));
            holder.ll_upload_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppToastMgr.ToastShortCenter(mContext,"已经上传");
                }
            });
        } else if (mDataList.get(position).getStatus() == 3) {
            // Status 3 keeps the red button but changes its wording to the removal-photo upload.
            // It opens the same upload screen with the tid.
            holder.tv_status_ongoing.setText("已完成，未上传");
            holder.tv_shangchuan.setText("上传下刊照图片");
            holder.ll_upload_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UploadImageActivity.class);
                    intent.putExtra("tid",mDataList.get(position).getTId());
                    mContext.startActivity(intent);
                }
            });
        } else if (mDataList.get(position).getStatus() == 4) {
            // Statuses 4 and 5 cover the removal photo being uploaded and then reviewed. Both grey
            // the button and only show a toast.
            holder.tv_status_ongoing.setText("已上传下刊照");
            holder.ll_upload_image.setBackground(mContext.getResources().getDrawable(R.drawable.button_unclick));
            holder.ll_upload_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppToastMgr.ToastShortCenter(mContext,"已经上传");
                }
            });
        } else if (mDataList.get(position).getStatus() == 5) {
            holder.tv_status_ongoing.setText("已审核下刊照");
            holder.ll_upload_image.setBackground(mContext.getResources().getDrawable(R.drawable.button_unclick));
            holder.ll_upload_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppToastMgr.ToastShortCenter(mContext,"已经上传");
                }
            });
        } else if (mDataList.get(position).getStatus() == 9) {
            // Status 9 means the task was revoked. The button is greyed and a tap only shows a
            // toast.
            holder.tv_status_ongoing.setText("已撤销");
            holder.ll_upload_image.setBackground(mContext.getResources().getDrawable(R.drawable.button_unclick));
            holder.ll_upload_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppToastMgr.ToastShortCenter(mContext,"已经上传");
                }
            });
        }

        // Address content, phone and address name are copied from the entry into their text views.
        holder.tv_service_name.setText(mDataList.get(position).getAddContent());
        holder.tv_phone_task.setText(mDataList.get(position).getAddTel());
        holder.tv_add_task.setText(mDataList.get(position).getAddName());

        // The image is loaded only when the picture URL is non-empty; otherwise a recycled row's
        // earlier picture is cleared.
        if (StrUtils.isNotEmpty(mDataList.get(position).getAdPic())){
            // Picasso loads the image asynchronously into the row's ImageView.
            Picasso.with(mContext).load(mDataList.get(position).getAdPic()).into(holder.iv_ongoing_item);
        } else {
            // Cancelling first stops a pending load from an earlier binding of this recycled view
            // from arriving after the view is cleared.
            Picasso.with(mContext).cancelRequest(holder.iv_ongoing_item);
            holder.iv_ongoing_item.setImageDrawable(null);
        }


        holder.ll_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's address content becomes the navigation destination.
                invokingBD(mDataList.get(position).getAddContent());
            }
        });
        return convertView;
    }

    /**
     * Builds a driving-directions intent to the given destination text, with a fixed placeholder
     * origin, and starts it only if the Baidu Map package is present.
     */
    public void invokingBD(String end) {
        Intent intent = null;
        try {
            // Intent.getIntent parses the "intent:...#Intent;...;end" URI form. The scheme and
            // package segments direct it to the Baidu Map app. end is encoded into the URI text.
            intent = Intent.getIntent("intent://map/direction?" +
                    "origin=latlng:0,0|name:我的位置&" +   //起点
                    "destination=" + Uri.encode(end) + "&" +   //终点
                    "mode=driving&" +          //导航路线方式
                    "region=" + "" + "&" +
                    "referer=Autohome|GasStation#Intent;" +
                    "scheme=bdapp;" +
                    "package=com.baidu.BaiduMap;" +
                    "end");
        } catch (URISyntaxException e) {
            // On a parse failure the stack trace is printed and intent stays null.
            e.printStackTrace();
        }
        // Installation is judged by isInstalled, which asks the package manager.
        if (isInstalled("com.baidu.BaiduMap")) {
            mContext.startActivity(intent);
        } else {
            // A short toast tells the user the map client is not installed.
            Toast.makeText(mContext, "没有安装百度地图客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a view intent aimed at the Amap package. The later setData replaces the navigation
     * URI with a fixed keyword-search URI, so only that search is sent.
     */
    public void invokingGD() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication=应用名称&lat=&dev=0"));//开始导航
        intent.setPackage("com.autonavi.minimap");//包名
        intent.setData(Uri.parse("androidamap://poi?sourceApplication=softname&keywords=南新逸苑"));//关键字搜索
        //访问
        if (isInstalled("com.autonavi.minimap")) {
            // The intent is started only when isInstalled reports the package as present.
            mContext.startActivity(intent);
        } else {
            Toast.makeText(mContext, "没有安装高德地图客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Treats a package as installed when the package manager knows it.
     */
    private boolean isInstalled(String packageName) {
        try {
            // Flag 0 asks for no extra package details. Only the presence or absence of the
            // package matters.
            mContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is the package manager's signal that the package is not
            // installed.
            return false;
        }
    }

    /**
     * Starts the given Activity from mContext and attaches the bundle's extras only when a bundle
     * is supplied.
     */
    private void gotoActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        if (bundle != null)
            intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

}
