/*
 * Lists bank cards, each row showing the bank name, the last four characters of the card number
 * and a bank icon, and opens WithDrawalActivity for the tapped card. getView reuses tagged rows,
 * binds the card at the position, and either loads the icon through Picasso or falls back to
 * R.mipmap.icon. The adapter keeps the list it was given rather than a copy of it.
 */
package com.example.scwlyd.cth_wycgg.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.utils.StrUtils;
import com.example.scwlyd.cth_wycgg.view.WithDrawalActivity;
import com.example.scwlyd.cth_wycgg.view.modle.BankCardBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BankCardAdapter extends BaseAdapter {
    private Context mContext;
    private List<BankCardBean.BankCardDetailBean> mDataList;
    private LayoutInflater mInflater;

    public BankCardAdapter(Context mContext, List<BankCardBean.BankCardDetailBean> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        mInflater = LayoutInflater.from(this.mContext);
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
            // Inflating against parent without attaching gives the row layout params from the
            // list, while the list still adds the row itself.
            currentview = mInflater.inflate(R.layout.item_bank_card_list, parent, false);
            viewHolder.iv_bank_icon = currentview.findViewById(R.id.iv_bank_icon);
            viewHolder.tv_bank_name = currentview.findViewById(R.id.tv_bank_name);
            viewHolder.tv_end_four = currentview.findViewById(R.id.tv_end_four);
            viewHolder.ll_item = currentview.findViewById(R.id.ll_item);
            currentview.setTag(viewHolder);
        }
        // Final so the click listener below can capture this card.
        final BankCardBean.BankCardDetailBean bankCardDetailBean = mDataList.get(position);

        viewHolder.tv_bank_name.setText(bankCardDetailBean.getBankName());
        // Takes the last four characters: for "12345678", length 8 gives substring(4, 8) = "5678".
        // The number must have at least four characters.
        viewHolder.tv_end_four.setText(bankCardDetailBean.getCardNumber().substring(bankCardDetailBean.getCardNumber().length() - 4, bankCardDetailBean.getCardNumber().length()));
        // The icon is loaded only for a non-empty URL. With an empty URL the row shows the
        // layout's icon, not a recycled row's earlier card.
        if (StrUtils.isNotEmpty(mDataList.get(position).getImgBankCard())) {
            Picasso.with(mContext).load(mDataList.get(position).getImgBankCard()).into(viewHolder.iv_bank_icon);
        } else {
            Picasso.with(mContext).cancelRequest(viewHolder.iv_bank_icon);
            viewHolder.iv_bank_icon.setImageResource(R.mipmap.icon);
        }

        // A new listener is set on every bind, so a reused row opens the card now at this
        // position, not the card it showed before.
        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WithDrawalActivity.class);
                // The card goes in as an extra under "card", which needs the bean to be
                // Serializable or Parcelable for this putExtra call to compile.
                intent.putExtra("card", bankCardDetailBean);
                mContext.startActivity(intent);
            }
        });

        return currentview;
    }

    public class ViewHolder {
        private ImageView iv_bank_icon;
        private TextView tv_bank_name;
        private TextView tv_end_four;
        private LinearLayout ll_item;
    }
}
