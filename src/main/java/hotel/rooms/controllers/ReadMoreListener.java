/*
 * Toggles a review comment between a three-line preview and its full text, flipping the expanded
 * flag on each click and setting the comment's line cap and the button label to match.
 */
package hotel.rooms.controllers;

import android.view.View;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;

class ReadMoreListener implements View.OnClickListener {
    final ReviewAdapter adapter;
    final ReviewAdapter.ReviewHolder holder;
    /**
     * Starts false to match the three-line cap ReviewAdapter sets before creating this listener.
     */
    boolean expanded;

    ReadMoreListener(ReviewAdapter adapter, ReviewAdapter.ReviewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
        this.expanded = false;
    }

    @Override
    public void onClick(View v) {
            expanded = !expanded;
            String buttonText;
            int maxLines;
            if (expanded) {
                buttonText = AppContext.getString(R.string.read_less);
                maxLines = Integer.MAX_VALUE;
            } else {
                buttonText = AppContext.getString(R.string.read_more);
                maxLines = 3;
            }
        holder.commentView.setMaxLines( maxLines);
        holder.readMoreButton.setText( buttonText);
    }
}
