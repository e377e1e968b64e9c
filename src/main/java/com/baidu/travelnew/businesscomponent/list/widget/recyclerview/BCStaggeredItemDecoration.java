/*
 * Sets item offsets for a grid of spanCount columns. The first row gets a doubled top gap, while
 * later tops and all bottoms get space minus 2dp. Edge columns keep the full outer space, and
 * inner sides are reduced by 0.5dp.
 */
package com.baidu.travelnew.businesscomponent.list.widget.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.travelnew.corecomponent.utils.CCSizeUtil;

public class BCStaggeredItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int space;

    public BCStaggeredItemDecoration(int spanCount, int space) {
        this.spanCount = spanCount;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Assumes positions fill columns in order; for example, spanCount 2 and position 5 give
        // column 1, the last column, so right equals space.
        int column = position % spanCount;
        // Positions below spanCount form the first row and get the doubled top gap.
        if (position < spanCount) {
            outRect.top = space * 2;
        } else {
            outRect.top = space - CCSizeUtil.dp2px(parent.getContext(), 2f);
        }
        outRect.bottom = space - CCSizeUtil.dp2px(parent.getContext(), 2f);
        // A single-column grid has column 0 on both edges, so only the first branch applies.
        if (column == 0) {
            outRect.left = space;
            outRect.right = space - CCSizeUtil.dp2px(parent.getContext(), 0.5f);
        } else if (column == spanCount - 1) {
            outRect.left = space - CCSizeUtil.dp2px(parent.getContext(), 0.5f);
            outRect.right = space;
        } else {
            outRect.left = space - CCSizeUtil.dp2px(parent.getContext(), 0.5f);
            outRect.right = space - CCSizeUtil.dp2px(parent.getContext(), 0.5f);
        }
    }
}
