/*
 * Lists all cities as plain rows, one per entry of mList, with sticky headers keyed by the letter
 * getChar gives for each name. Row positions and list indexes are the same here, and getItem
 * returns null only for an index equal to the list size. getPositionForSection finds the first row
 * whose letter matches, for scrolling to a section.
 */
package com.example.scwlyd.cth_wycgg.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.view.modle.CityBean;
import com.example.scwlyd.cth_wycgg.view.slidebar.StickyRecyclerHeadersAdapter;

import java.util.List;

public class CityAllAdatper extends RecyclerView.Adapter<CityAllAdatper.CityViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<CityBean.DataBean> mList;

    public CityAllAdatper(Context mContext, List<CityBean.DataBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(this.mContext);

    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses item_city.
        return new CityViewHolder(mInflater.inflate(R.layout.item_city, parent, false));
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        if (mList.size() == 0) {
            holder.tv_city.setText("暂无城市");
        }else{
            holder.tv_city.setText(mList.get(position).getName());
        }

    }

    public int getPositionForSection(char firstLetter) {
        // Checks indexes 0 through size minus 2 and returns the first match, or -1.
        for (int i = 0; i < getItemCount() - 1; i++) {
            if (mList.get(i).getChar(mList.get(i).getName()) == firstLetter) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public long getHeaderId(int position) {
        // The last row gets -1 instead of a letter.
        if (position == getItemCount() - 1)// 最后一个是空白的
            return -1;
        if (getItem(position) == null) {
            return -1;        // 最后一个是空白
        } else {
            // The id is the letter's char code, so neighbouring cities with the same letter share
            // a header: 'S' gives 83.
            char headerChar = getItem(position).getChar(mList.get(position).getName());
            return headerChar;
        }
    }

    public CityBean.DataBean getItem(int position) {
        if (position == mList.size()) {
            return null;
        } else {
            return mList.get(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.contact_header, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Assumes the root view of contact_header is a TextView.
        TextView textView = (TextView) holder.itemView;
        char headerChar = getItem(position).getChar(mList.get(position).getName());
        textView.setText(String.valueOf(headerChar));

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {//用于决定使用哪个view初始化ViewHolder

        // Returning the position gives each row its own view type, so a row's holder is reused
        // only at the same position.
        return position;
    }

    public class CityViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found by the id tv_city_name in item_city.
         */
        private TextView tv_city;

        public CityViewHolder(View itemView) {
            super(itemView);
            tv_city = (TextView) itemView.findViewById(R.id.tv_city_name);
        }
    }
}
