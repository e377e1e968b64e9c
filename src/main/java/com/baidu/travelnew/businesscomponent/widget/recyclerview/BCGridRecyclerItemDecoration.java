/*
 * Spaces grid items. Every item gets bottomSpace below it. Unless columnNum is DEFAULT_COLUMN,
 * itemSpace is also split between each item's left and right offsets by column, so neighbouring
 * items end up itemSpace apart and the outer edges get nothing. The column is the child's layout
 * position modulo columnNum.
 */
package com.baidu.travelnew.businesscomponent.widget.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BCGridRecyclerItemDecoration extends RecyclerView.ItemDecoration {
    
    private int columnNum;
    private int bottomSpace;
    private int itemSpace;
    
    /**
     * Sentinel column count that skips the horizontal split in getItemOffsets.
     */
    private static final int DEFAULT_COLUMN = Integer.MAX_VALUE;
    
    public BCGridRecyclerItemDecoration(int columnNum, int itemSpace, int bottomSpace){
        this.columnNum = columnNum;
        this.itemSpace = itemSpace;
        this.bottomSpace = bottomSpace;
    }
    
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        
        outRect.bottom = bottomSpace;
        
        int position = parent.getChildLayoutPosition(view);
        
        int itemCount = parent.getChildCount();
        
        if (isFirstRow(position)) {
            outRect.top = 0;
        }
        
        if (isLastRow(position, itemCount)) {
            outRect.bottom = bottomSpace;
        }
        
        if (columnNum == DEFAULT_COLUMN) return;
        
        // Each item gives up (columnNum - 1) * itemSpace / columnNum in total. For example, with 3
        // columns and itemSpace 30 the reservoir is 20, so columns 0, 1 and 2 get left/right
        // offsets of 0/20, 10/10 and 20/0, and each pair of neighbours sums to 30.
        float itemSpaceReservoir = (columnNum - 1) * itemSpace * 1.0f / columnNum;
        
        outRect.left = (int) (position % columnNum * (itemSpace - itemSpaceReservoir));
        outRect.right = (int) (itemSpaceReservoir - (position % columnNum * (itemSpace - itemSpaceReservoir)));
        
    }
    
    boolean isFirstRow(int position) {
        if (position < columnNum) {
            return true;
        }
        return false;
    }
    
    boolean isLastRow(int position, int childCount) {
        if (childCount - position <= columnNum) {
            return true;
        }
        return false;
    }
}
