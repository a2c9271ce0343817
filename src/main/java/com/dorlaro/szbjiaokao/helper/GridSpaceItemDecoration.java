/*
 * Sets each grid cell's offsets so a RecyclerView grid has equal gaps. The column is the adapter
 * position modulo the span count, and each cell's left and right offsets sum to the same amount,
 * so every column keeps the same width.
 */
package com.dorlaro.szbjiaokao.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格等间距：space 为格子间距（px）；includeEdge 为 true 时四周边缘也留同样的间距
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final boolean includeEdge;

    public GridSpaceItemDecoration(int space, boolean includeEdge) {
        this.space = space;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // The layout manager must be a GridLayoutManager or this cast throws; every item is
        // treated as taking one span.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Each cell gets left + right = the same share, so all columns stay equally wide.
        if (includeEdge) {
            // With spanCount 3 and space 30, columns 0, 1 and 2 get left/right offsets of 30/10,
            // 20/20 and 10/30, so every pair sums to 40 and each inner gap is 30.
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            outRect.top = position < spanCount ? space : 0;
            outRect.bottom = space;
        } else {
            // With the same numbers and no edges, the offsets are 0/20, 10/10 and 20/0, so every
            // pair sums to 20 and inner gaps stay 30.
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            outRect.top = position >= spanCount ? space : 0;
        }
    }
}
