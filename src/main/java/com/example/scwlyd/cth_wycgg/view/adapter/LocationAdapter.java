/*
 * Shows a RecyclerView list of city names whose empty text and tap behaviour depend on the type
 * passed to the constructor. When the list is empty, getItemCount reports one row and
 * onBindViewHolder fills it with a type-specific "none" message. When the list has entries, each
 * row shows a city name. Tapping a row in type 2 returns that city to the calling Activity and
 * closes it, and in type 3 opens NoOpenActivity.
 */
package com.example.scwlyd.cth_wycgg.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.view.NoOpenActivity;
import com.example.scwlyd.cth_wycgg.view.modle.CityBean;

import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.LocationViewHolder>{

    private Context mContext;
    private List<CityBean.DataBean> mList;
    private LayoutInflater mInflater;
    // mType==2 开通城市
    private int mType;

    public LocationAdapter(Context context,List<CityBean.DataBean>list,int type){
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(mContext);
        this.mType = type;
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_single_city, parent, false);

        return new LocationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LocationViewHolder holder, final int position) {
        // 列表为空时显示一条占位提示
        if (mList.size() == 0) {
            // Type 1 shows a generic "none" text, type 2 a "no opened cities" text, and any other
            // type a "no cities opening soon" text.
            if (mType == 1) {
                holder.tv_city.setText("暂无");
            }else if (mType == 2){
                holder.tv_city.setText("暂无开通城市");
            }else {
                holder.tv_city.setText("暂无即将开通城市");
            }

        } else {
            holder.tv_city.setText(mList.get(position).getName());
            // The click listener is attached only to real city rows, so the placeholder row gets
            // none. A tap in type 1 does nothing.
            holder.tv_city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 选择地址界面
                    if (mType == 2) {
                        Intent intent = new Intent();
                        // The selected city is returned under the key "intentData" with RESULT_OK.
                        // This requires mContext to be an Activity and the bean to be Serializable
                        // or Parcelable for putExtra.
                        intent.putExtra("intentData", mList.get(position));
                        ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                        ((Activity) mContext).finish();
                    }else if (mType ==3) {
                        // Type 3 opens NoOpenActivity instead of returning a selection.
                        Intent intent = new Intent(mContext, NoOpenActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row so the placeholder can be bound. For example, 0
        // cities gives 1 row and 5 cities gives 5. The list must be non-null.
        return mList.size() == 0 ? 1 : mList.size();
    }

    public class LocationViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_city;

        public LocationViewHolder(View itemView) {
            super(itemView);

            tv_city = (TextView) itemView.findViewById(R.id.tv_city);
        }
    }
}
