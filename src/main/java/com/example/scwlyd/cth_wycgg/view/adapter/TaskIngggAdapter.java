/*
 * Binds a flat list of NewTaskListBean.DataBean tasks to rows of R.layout.item_live_list. The user
 * info is read once in the constructor and decides, for every row, whether the fee text or the
 * tv_can_see view is shown. getView reuses rows through the ViewHolder kept as the row's tag and
 * rewrites each field on every call, so a recycled row never keeps another position's values.
 */
package com.example.scwlyd.cth_wycgg.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.StoreLocal.SharePreferenceObjectSaveUtil;
import com.example.scwlyd.cth_wycgg.utils.DateUtils;
import com.example.scwlyd.cth_wycgg.view.modle.NewTaskListBean;
import com.example.scwlyd.cth_wycgg.view.modle.UserInfoBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TaskIngggAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, and getCount reads its size on each call, so changes to the
     * caller's list show after notifyDataSetChanged.
     */
    private List<NewTaskListBean.DataBean> mDataList;
    private Context mContext;
   private final UserInfoBean userInfoBean ;

    public TaskIngggAdapter(Context context, List<NewTaskListBean.DataBean> list) {
        this.mContext = context;
        this.mDataList = list;
        // Read only here, so a status saved later is not seen until a new adapter is built; a null
        // result falls into the hidden-fee branch in getView.
        userInfoBean = (UserInfoBean) SharePreferenceObjectSaveUtil.readObject(mContext) ;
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
        // A view without a tag is inflated anew instead of being cast, so only rows built by this
        // method are reused.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_live_list, null);
            holder.tv_task_item_name =  convertView.findViewById(R.id.tv_task_item_name);
            holder.tv_car_need_num =  convertView.findViewById(R.id.tv_car_need_num);
            holder.tv_start_time =  convertView.findViewById(R.id.tv_start_time);
            holder.tv_task_money =  convertView.findViewById(R.id.tv_task_money);
            holder.tv_line_defaut =  convertView.findViewById(R.id.tv_line_defaut);
            holder.iv_task =  convertView.findViewById(R.id.iv_task);
            holder.ll_task_money =  convertView.findViewById(R.id.ll_task_money);
            holder.tv_can_see =  convertView.findViewById(R.id.tv_can_see);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // Picasso shows the placeholder in the reused ImageView until the getAdPic1 image has
        // loaded.
        Picasso.with(mContext).load(mDataList.get(position).getAdPic1()).placeholder(R.mipmap.load_list).into(holder.iv_task);
        holder.tv_task_item_name.setText(mDataList.get(position).getAdTitle());
        holder.tv_car_need_num.setText(mDataList.get(position).getNeedCarNum() + "辆");
        String  startDate = DateUtils.getMMddString(DateUtils.getDate(mDataList.get(position).getSDate()));
        String  endDate = DateUtils.getMMddString(DateUtils.getDate(mDataList.get(position).getEDate()));
        holder.tv_start_time.setText(startDate+"-"+endDate);

        //未认证,任务金额后面的区间要隐藏
        if(userInfoBean!=null && userInfoBean.getStatus()==2){
            holder.tv_task_money.setText(mDataList.get(position).getFeePerCar()+mDataList.get(position).getFeeComPay()+"");
            holder.ll_task_money.setVisibility(View.VISIBLE);
            holder.tv_task_money.setVisibility(View.VISIBLE);
            holder.tv_can_see.setVisibility(View.GONE);
        }else {
            holder.ll_task_money.setVisibility(View.VISIBLE);
            holder.tv_task_money.setVisibility(View.GONE);
            holder.tv_can_see.setVisibility(View.VISIBLE);
        }

        // Only the last row hides its divider; with 4 tasks, position 3 gets GONE and positions 0
        // to 2 get VISIBLE.
        if (position == mDataList.size() - 1) {
            holder.tv_line_defaut.setVisibility(View.GONE);
        } else {
            holder.tv_line_defaut.setVisibility(View.VISIBLE);
        }


        return convertView;
    }


    public class ViewHolder {
        TextView tv_task_item_name, tv_car_need_num, tv_start_time, tv_task_money,tv_line_defaut,tv_can_see;
        ImageView iv_task;
        LinearLayout ll_task_money;
    }
}
