/*
 * Adds a fixed bottom gap under every RecyclerView item except the last, so items are spaced
 * without padding the end of the list.
 */
package com.utils.recycleview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BottomSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int bottomSpacing;

    public BottomSpacingItemDecoration(final int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(final Rect outRect,
                  final View view,
                  final RecyclerView parent,
                  final RecyclerView.State state) {
        // Positions start at 0, so with 5 items positions 0 to 3 get the gap and 4 does not.
        if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = bottomSpacing;
        }
    }

}
