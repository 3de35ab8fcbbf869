package com.example.scwlyd.cth_wycgg.view.slidebar;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Supplies the headers that StickyRecyclerHeadersDecoration draws. Consecutive positions with the
 * same header id share one header; -1 means the position has no header.
 */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
