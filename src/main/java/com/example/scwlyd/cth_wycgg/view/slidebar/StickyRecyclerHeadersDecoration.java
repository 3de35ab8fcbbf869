/*
 * Draws section headers for a RecyclerView as decorations instead of list items. getItemOffsets
 * reserves a header's height above each item that starts a new header id. onDrawOver then paints
 * those headers, plus one sticky header for the topmost visible group, which is pushed up as the
 * next group's header reaches it. Header views come from the adapter, are cached by header id in
 * mHeaderViews, and are measured to the list's inner width in getHeaderView before they are used.
 */
package com.example.scwlyd.cth_wycgg.view.slidebar;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws a header above the first item of each header-id group, and keeps the header of the group
 * at the top of the list stuck there until the next group's header pushes it up. Headers that the
 * adapter sets GONE take no space and are not drawn. It acts only while its own adapter is the
 * list's adapter, since a list may keep decorations of earlier adapters.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {
    private final StickyRecyclerHeadersAdapter mAdapter;
    /**
     * Header views keyed by header id. Each one is created and bound only once, for the first
     * position that asks for that id, and is reused after that.
     */
    private final LongSparseArray<View> mHeaderViews = new LongSparseArray<>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reset first because outRect may hold values from an earlier call; items that don't start
        // a group get no offset.
        outRect.set(0, 0, 0, 0);
        int position = parent.getChildAdapterPosition(view);
        if (!isActive(parent, position) || !hasNewHeader(position)) {
            return;
        }
        View header = getHeaderView(parent, position);
        if (header.getVisibility() != View.GONE) {
            // getHeaderView has already measured and laid out the header, so its height is valid
            // even on the first layout pass.
            outRect.top = header.getHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Children are visited in child order. The first one with a header id takes the sticky
        // slot, whether or not it starts its group.
        boolean stickyDrawn = false;
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!isActive(parent, position) || mAdapter.getHeaderId(position) < 0) {
                continue;
            }
            // Every later child draws only if it starts a new group; its header then sits in the
            // gap that getItemOffsets reserved directly above it.
            boolean sticky = !stickyDrawn;
            if (!sticky && !hasNewHeader(position)) {
                continue;
            }
            // Set before the visibility check, so a header that isn't VISIBLE still uses up the
            // sticky slot for this frame.
            stickyDrawn = true;
            View header = getHeaderView(parent, position);
            if (header.getVisibility() != View.VISIBLE) {
                continue;
            }
            // A child at top 300 with a 60px header gives top 240.
            int top = child.getTop() - header.getHeight();
            if (sticky) {
                // Keeps the sticky header from going above the padding edge: once its item scrolls
                // off, top stays pinned at paddingTop.
                top = Math.max(parent.getPaddingTop(), top);
                int next = nextHeaderTop(parent, i, mAdapter.getHeaderId(position));
                // Push-up step: with a pinned top of 0, a 60px header and the next header at 40,
                // top becomes -20, so the two headers don't overlap.
                if (next < top + header.getHeight()) {
                    top = next - header.getHeight();
                }
            }
            canvas.save();
            // The header is never attached to the list, so it is drawn by translating the canvas
            // to the left padding and the computed top.
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Top of the next visible header of another group below child i, or Integer.MAX_VALUE.
     */
    private int nextHeaderTop(RecyclerView parent, int i, long headerId) {
        // Scans only the children after i, so only headers below the sticky one can push it.
        for (int j = i + 1; j < parent.getChildCount(); j++) {
            View child = parent.getChildAt(j);
            int position = parent.getChildAdapterPosition(child);
            if (isActive(parent, position) && hasNewHeader(position) && mAdapter.getHeaderId(position) != headerId) {
                View header = getHeaderView(parent, position);
                if (header.getVisibility() == View.VISIBLE) {
                    return child.getTop() - header.getHeight();
                }
            }
        }
        // MAX_VALUE makes the push-up comparison fail, which leaves the sticky header where it is.
        return Integer.MAX_VALUE;
    }

    private boolean isActive(RecyclerView parent, int position) {
        // Skips lists that now hold another adapter, and positions outside 0..getItemCount()-1,
        // such as items being removed.
        return parent.getAdapter() == mAdapter && position != RecyclerView.NO_POSITION
                && position >= 0 && position < mAdapter.getItemCount();
    }

    private boolean hasNewHeader(int position) {
        long headerId = mAdapter.getHeaderId(position);
        if (headerId < 0) {
            return false;
        }
        // Position 0 always starts a group. Elsewhere a header starts wherever the id differs from
        // the previous item's, so ids 1,1,2 put headers at positions 0 and 2.
        return position == 0 || mAdapter.getHeaderId(position - 1) != headerId;
    }

    @SuppressWarnings("unchecked")
    private View getHeaderView(RecyclerView parent, int position) {
        long headerId = mAdapter.getHeaderId(position);
        View header = mHeaderViews.get(headerId);
        if (header == null) {
            RecyclerView.ViewHolder holder = mAdapter.onCreateHeaderViewHolder(parent);
            // Bound with whichever position first asked for this id; for the sticky header in
            // onDrawOver that can be a position in the middle of its group.
            mAdapter.onBindHeaderViewHolder(holder, position);
            header = holder.itemView;
            mHeaderViews.put(headerId, header);
        }
        // The layout manager knows the width already while the list measures itself.
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Inner width: 1080 wide with 16px padding on each side gives 1048. Math.max below keeps
        // it from going negative.
        int width = (lm != null ? lm.getWidth() : parent.getWidth()) - parent.getPaddingLeft() - parent.getPaddingRight();
        // Re-measures only when the width changed or the header requested layout, so cached
        // headers are not measured on every frame.
        if (header.getWidth() != width || header.isLayoutRequested()) {
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            // Missing layout params default to full width and wrapped height. The header is laid
            // out at 0,0 because its position comes from the canvas translation.
            int widthSpec = ViewGroup.getChildMeasureSpec(
                    View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY), 0,
                    lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width);
            int heightSpec = ViewGroup.getChildMeasureSpec(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0,
                    lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height);
            header.measure(widthSpec, heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        return header;
    }
}
