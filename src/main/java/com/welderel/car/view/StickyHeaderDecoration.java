/*
 * Draws the header of the section at the top of a RecyclerView over the list, and reports touches
 * on that header to the adapter. On each onDrawOver it takes the adapter position of the first
 * visible child, gets that section's header view from a cache keyed by header id, and measures it
 * against the list width. It then draws the header at the top, or shifts it up so that the next
 * header pushes it off. headerHeight is reset to 0 at the start of each draw and set during
 * measuring; it is shared with the touch listener, which consumes touches inside that height.
 */
package com.welderel.car.view;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Objects;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private StickyHeaderAdapter headerAdapter;
    /**
     * Starts at -1 so the first draw always looks up a header. While the top item stays in the
     * same section, the current view is reused.
     */
    private int currentHeaderPosition = -1;
    /**
     * Touches with y at or below this value are treated as header touches.
     */
    private int headerHeight;
    private View stickyHeaderView;
    /**
     * Maps header id strings to header views. Entries are added but never removed here.
     */
    private HashMap headerViewCache;

    public StickyHeaderDecoration(final StickyHeaderAdapter headerAdapter, final RecyclerView recyclerView) {
        this.headerAdapter = headerAdapter;
        headerViewCache = new HashMap();

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // For example, with a 48px header, a touch at y=30 is consumed while a touch at
                // y=60 goes on to the list.
                if (e.getY() <= headerHeight) {
                    if (e.getAction() == MotionEvent.ACTION_DOWN) {
                        // Only ACTION_DOWN counts as a click, yet every event inside the band is
                        // consumed, including moves and ups.
                        headerAdapter.onHeaderClick(stickyHeaderView);
                    }
                    // Consume the event if the touch point is within header view
                    return true;
                }

                // Returning false does not consume the event and passes it on to the RecyclerView
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                // Unused
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {
                // Unused
            }

        });
    }

    private void drawHeaderView(Canvas canvas, View header) {
        canvas.save();
        // A zero offset draws the header flush with the top of the list.
        canvas.translate(0, 0);

        header.draw(canvas);
        canvas.restore();
    }

    private void measureAndLayout(final ViewGroup parent, View header) {
        // Width is fixed to the list width minus padding. Height is unspecified, so the header
        // takes the height its layout params ask for.
        final int parentWidth = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        final int parentHeight = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        final int childWidth = ViewGroup.getChildMeasureSpec(parentWidth,
                parent.getPaddingLeft() + parent.getPaddingRight(),
                header.getLayoutParams().width);

        final int childHeight = ViewGroup.getChildMeasureSpec(parentHeight,
                parent.getPaddingTop() + parent.getPaddingBottom(),
                header.getLayoutParams().height);

        header.measure(childWidth, childHeight);

        // Lays the header out at the origin and stores its measured height in headerHeight, in the
        // same call.
        header.layout(0, 0, header.getMeasuredWidth(), headerHeight = header.getMeasuredHeight());
    }

    /**
     * Returns the first child whose span, including its bottom margin, contains the given y. For
     * example, for y=48, a child with top 40 and bottom 100 matches. Returns null when no child
     * spans y.
     */
    private View findHeaderViewAt(final RecyclerView parent, int bottom) {
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int childBottom = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            int childTop = child.getTop();

            // Child spans the given bottom position
            if (childBottom >= bottom && childTop <= bottom) {
                return child;
            }
        }

        return null;
    }

    private View getOrCreateHeaderView(int position, final RecyclerView parent) {
        // The cache key comes from getHeaderId for the item position, while new views are created
        // from the section's header position.
        int headerPosition = headerAdapter.getHeaderPositionForItem(position);

        if (headerPosition != currentHeaderPosition) {
            currentHeaderPosition = headerPosition;
            String headerId = headerAdapter.getHeaderId(position);

            if (headerViewCache.containsKey(headerId)) {
                stickyHeaderView = (View) headerViewCache.get(headerId);
            } else {
                stickyHeaderView = headerAdapter.createHeaderView(parent, headerPosition);
                headerViewCache.put(headerId, stickyHeaderView);
            }
        }

        return stickyHeaderView;
    }

    private void drawPushedHeader(final Canvas canvas, final View stickyHeaderView, View nextHeaderView) {
        canvas.save();
        // For example, with the next header's top at 30 and a sticky height of 48, the offset is
        // -18, so the header is drawn 18px above the list top.
        int offsetY = nextHeaderView.getTop() - stickyHeaderView.getHeight();
        canvas.translate(0, offsetY);

        stickyHeaderView.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onDrawOver(final Canvas canvas, final RecyclerView parent, final RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        // Reset before every draw so that a skipped or cut-short draw leaves no stale touch band.
        headerHeight = 0;

        if (!headerAdapter.isStickyEnabled()) {
            return;
        }
        View topChild = parent.getChildAt(0);

        if (Objects.isNull(topChild)) {
            // No child views
            return;
        }

        // The position can be NO_POSITION, for example while the adapter data is changing, and
        // then nothing is drawn.
        int topChildPosition = parent.getChildAdapterPosition(topChild);
        if (topChildPosition == RecyclerView.NO_POSITION) {
            // No adapter item found
            return;
        }

        View currentHeader = getOrCreateHeaderView(topChildPosition, parent);
        measureAndLayout(parent, currentHeader);
        // This finds the child under the bottom edge of the current header, which is the one that
        // could push it.
        View nextHeader = findHeaderViewAt(parent, currentHeader.getBottom());

        // Nothing lies under the header, so it is not drawn and touches pass through.
        if (Objects.isNull(nextHeader)) {
            headerHeight = 0;
            return;
        }

        // The header is pushed only when the child under it is itself a header item. Otherwise it
        // is drawn at the top.
        boolean isHeaderPosition = headerAdapter.isHeaderPosition(parent.getChildAdapterPosition(nextHeader));
        if (isHeaderPosition) {
            // next header pushes the current header up
            drawPushedHeader(canvas, currentHeader, nextHeader);
        } else {
            // no next header, draw current header
            drawHeaderView(canvas, currentHeader);
        }
    }

    /**
     * Implemented by the list adapter. Header positions, ids and views are all derived from item
     * positions.
     */
    public interface StickyHeaderAdapter {
        boolean isHeaderPosition(int index);

        View createHeaderView(final RecyclerView parent, final int position);

        void onHeaderClick(View view);

        String getHeaderId(int itemPosition);

        boolean isStickyEnabled();

        int getHeaderPositionForItem(int itemPosition);
    }
}
