/*
 * Backs a city picker in which two fixed rows each hold a nested vertical list built with
 * LocationAdapter, and below them every city gets a row and a letter-keyed sticky header. Tapping
 * a city whose getIsOpen is 2 hands it back to the calling activity as the result and finishes
 * that activity; any other city opens NoOpenActivity. The row methods subtract 2 before reading
 * mLists, getPositionForSection adds 2 back, and getItem alone takes a city index.
 */
package com.example.scwlyd.cth_wycgg.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.view.NoOpenActivity;
import com.example.scwlyd.cth_wycgg.view.modle.CityBean;
import com.example.scwlyd.cth_wycgg.view.slidebar.StickyRecyclerHeadersAdapter;

import java.util.List;

/**
 * Position 0 holds a nested list built from mkaitongList and position 1 one built from
 * jijiangList. From position 2 on, each row is the city at mLists[position - 2], with a sticky
 * header keyed by getChar.
 */
public class ChooseCityAdapter extends RecyclerView.Adapter<ChooseCityAdapter.ContactViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private List<CityBean.DataBean> mLists;
    private Context mContext;
    private List<CityBean.DataBean> mkaitongList;
    private List<CityBean.DataBean> jijiangList;

    private LayoutInflater mInflater;

    /**
     * list fills the letter-indexed rows and must be non-null, since getItemCount reads its size;
     * the other two lists feed the nested lists in rows 0 and 1.
     */
    public ChooseCityAdapter(Context mContext, @NonNull List<CityBean.DataBean> list, List<CityBean.DataBean> kaitongList, List<CityBean.DataBean> jijiangKaitongList) {
        this.mContext = mContext;
        this.mLists = list;
        this.mInflater = LayoutInflater.from(mContext);
        this.mkaitongList = kaitongList;
        this.jijiangList = jijiangKaitongList;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Types 0 and 1 get the layouts that hold the nested lists; every other type, which
        // getItemViewType makes unique per position, gets the plain city row.
        if (viewType == 0) {
            return new ContactViewHolder(mInflater.inflate(
                    R.layout.item_choose_city_second, parent, false));
        } else if (viewType == 1) {
            return new ContactViewHolder(mInflater.inflate(
                    R.layout.item_choose_city_third, parent, false));
        } else {
            return new ContactViewHolder(mInflater.inflate(R.layout.item_city, parent, false));
        }


    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, final int position) {
        // Each bind builds a fresh LocationAdapter and layout manager for the nested list; the
        // third argument is 2 for this row and 3 for the next.
        if (position == 0) {
            LocationAdapter adapter = new LocationAdapter(mContext, mkaitongList, 2);
            holder.rec_kaitong.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            holder.rec_kaitong.setHasFixedSize(true);
            holder.rec_kaitong.setAdapter(adapter);
        } else if (position == 1) {
            LocationAdapter adapter = new LocationAdapter(mContext, jijiangList, 3);
            holder.rec_jijiangkaitong.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            holder.rec_jijiangkaitong.setHasFixedSize(true);
            holder.rec_jijiangkaitong.setAdapter(adapter);
        } else {
            // Row 2 shows mLists[0], row 3 shows mLists[1], and so on.
            holder.tv_city_name.setText(mLists.get(position - 2).getName());

            holder.tv_city_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast to Activity means this adapter must be created with the hosting
                    // activity, not an application context.
                    if (mLists.get(position - 2).getIsOpen() == 2) {
                        Intent intent = new Intent();
                        // DataBean is Serializable, so this goes in as a Serializable extra.
                        intent.putExtra("intentData", mLists.get(position - 2));
                        ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                        ((Activity) mContext).finish();
                    } else {
                        Intent intent = new Intent(mContext, NoOpenActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * 通过字母得到 在数组集合中的位置,用于滑动
     */
    public int getPositionForSection(char firstLetter) {
        // Returns the row of the first city whose getChar matches (its index plus the two fixed
        // rows), or -1.
        for (int i = 0; i < mLists.size(); i++) {
            if (mLists.get(i).getChar(mLists.get(i).getName()) == firstLetter) {
                // Adds the two fixed rows back: a first match at index 0 is row 2.
                return i + 2;
            }
        }
        return -1;
    }

    public CityBean.DataBean getItem(int position) {
        // An index equal to the size yields null instead of an out-of-range error; any other index
        // must lie within the list.
        if (position == mLists.size()) {
            return null;
        } else {
            return mLists.get(position);
        }
    }

    @Override
    public long getHeaderId(int position) {

        if (position == getItemCount())// 最后一个是空白的
            return -1;
        // Rows 0 and 1 get -1, a value no letter produces, so they never share a header with a
        // city.
        if (position < 2 || getItem(position - 2) == null) {
            return -1;        // 最后一个是空白
        }

        if (position < 2) {
            return -1;
        } else {
            int realPos = position - 2;
            // The id is the letter's char code, so neighbouring cities with the same letter share
            // one header: 'B' gives 66.
            char headerChar = getItem(realPos).getChar(mLists.get(realPos).getName());
            return headerChar;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // The cast in onBindHeaderViewHolder requires the root view of contact_header to be a
        // TextView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.contact_header, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= 2) {
            TextView textView = (TextView) holder.itemView;
            int realPos = position - 2;
            char headerChar = getItem(realPos).getChar(mLists.get(realPos).getName());
            textView.setText(String.valueOf(headerChar));
            // The letter is set and the header view is then set to GONE; for rows 0 and 1 the
            // holder is left as it is.
            holder.itemView.setVisibility(View.GONE);
        }

    }

    /**
     * The two fixed rows come before the cities, so the count is mLists.size() plus two.
     */
    @Override
    public int getItemCount() {
        return mLists.size() + 2;

    }

    @Override
    public int getItemViewType(int position) {//用于决定使用哪个view初始化ViewHolder

        switch (position) {

            case 0:
                return 0;
            case 1:
                return 1;
        }
        // Returning the position gives each city row its own view type, so RecyclerView reuses a
        // city row's holder only at that same position.
        return position;

    }

    /**
     * Each holder looks up all three views, but only those present in the inflated layout are
     * found, so each row type uses just its own field and the other fields stay null.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_city_name;
        private RecyclerView rec_kaitong;
        private RecyclerView rec_jijiangkaitong;


        public ContactViewHolder(View itemView) {
            super(itemView);

            rec_kaitong = (RecyclerView) itemView.findViewById(R.id.rec_kaitong);
            rec_jijiangkaitong = (RecyclerView) itemView.findViewById(R.id.rec_jijiangkaitong);
            tv_city_name = (TextView) itemView.findViewById(R.id.tv_city_name);

        }
    }
}
