package com.calrovel.live.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Even gaps (3 dp each side) around the cells of a three-column grid.
 */
public class GridThreeItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int gap = DensityUtil.dp2px(3);
        outRect.set(gap, gap, gap, gap);
    }
}
