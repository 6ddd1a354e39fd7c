/*
 * Feeds a RecyclerView with user reviews, turning each UserReview into a row with a bold rating, a
 * reviewer name and date line, an optional description and a comment that can collapse. Rows are
 * read from an internal copy of the list, which sortReviews reorders, while the item count comes
 * from the list passed in. After each bind, the comment's line count is checked once the view has
 * laid out, and long comments get a read-more toggle.
 */
package hotel.rooms.controllers;

import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galletix.cwttogo.R;
import com.utils.common.utils.StringUtils;

import hotel.pojo.data.HotelBookingDataCwt;
import hotel.rooms.ui.HotelReviewsCwtActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewHolder> {

    private List reviews;
    public Handler handler = new Handler();
    private HotelBookingDataCwt hotelBooking;
    /**
     * Wraps a separate ArrayList copied from reviews; sorting reorders only this copy.
     */
    private ReviewList reviewList;
    private HotelReviewsCwtActivity activity;

    public ReviewAdapter(HotelReviewsCwtActivity activity, List reviews, HotelBookingDataCwt hotelBooking, String location ) {
        this.activity = activity;
        this.reviews = reviews;
        this.reviewList = new ReviewList(reviews);
        this.hotelBooking = hotelBooking;
    }

    private String formatDate(Date date){
        // The pattern uses the default locale, giving a short month name, a two-digit day and a
        // four-digit year.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy");
        return simpleDateFormat.format(date);
    }

    private void setRatingText(TextView rateView, int rating, int maxRate){
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append(Integer.toString(rating));
        // end marks where the rating digits stop, so for rating 4 and maxRate 5 the text is "4/5"
        // with only "4" in bold.
        int end = text.length();
        text.append("/"+maxRate);
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rateView.setText(text);
    }

    private void updateReadMore(final ReviewHolder item) {
        // A comment of exactly three lines gets no button; only a fourth line triggers the cap.
        if (item.commentView.getLineCount() > 3) {
            // Capping here and creating a new listener, which starts collapsed, keeps label, cap
            // and toggle state in step after each bind.
            item.commentView.setMaxLines(3);
            item.readMoreButton.setVisibility(View.VISIBLE);
            com.appdynamics.eumagent.runtime.c.B(item.readMoreButton, new ReadMoreListener(this, item));
        } else {
            item.readMoreButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return reviews!=null? reviews.size() : 0;
    }

    @Override
    public void onBindViewHolder(final ReviewHolder holder, int position) {
        bindReview(holder, position);
    }

    public void bindReview(ReviewHolder holder, int reviewNum){
       // getReview returns null for positions past the end of the copy, and the holder then keeps
       // whatever it showed before.
       UserReview review = reviewList.getReview(reviewNum);
        if(review!=null) {
            setRatingText(holder.rateView, review.getRating(), 5);
            UserReview.Reviewer entry = review.getReviewer();
            // With no reviewer, an empty string is passed in place of the name.
            String name = StringUtils.defaultIfEmpty(entry!=null? entry.getName() : "", "Traveler");
            String date = formatDate(review.getSubmissionDate());
            String nameDate = name + " | " + date;
            // Exactly one of the two name/date views stays visible: below the description when
            // there is one, otherwise at the top in its place.
            if(com.welderel.common.utils.StringUtils.isNotBlank(review.getDescription())) {
                holder.rateTextView.setText(review.getDescription());
                holder.rateTextView.setVisibility(View.VISIBLE);
                holder.nameDateDownView.setText(nameDate);
                holder.nameDateDownView.setVisibility(View.VISIBLE);
                holder.nameDateUpView.setVisibility(View.GONE);
            }else{
                holder.nameDateUpView.setText(nameDate);
                holder.rateTextView.setVisibility(View.GONE);
                holder.nameDateUpView.setVisibility(View.VISIBLE);
                holder.nameDateDownView.setVisibility(View.GONE);
            }

            if(com.welderel.common.utils.StringUtils.isNotBlank(review.getComment())){
                // Lifting any cap left over from a recycled holder lets the posted line count
                // measure the full comment.
                holder.commentView.setMaxLines(Integer.MAX_VALUE);
                holder.commentView.setText(review.getComment());
                holder.commentView.setVisibility(View.VISIBLE);
            }else{
                // An empty comment has at most one line, so updateReadMore hides the button.
                holder.commentView.setText("");
                holder.commentView.setVisibility(View.GONE);
            }

            // Line count is only known after layout
            holder.commentView.post(() -> updateReadMore(holder));
        }
    }
    @Override
    public ReviewHolder onCreateViewHolder(ViewGroup viewGroup, int layoutResId) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        ViewGroup view = (ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hotel_review_item, viewGroup, false);
        return new ReviewHolder(view);
    }

    public void sortReviews(int sort){
        // Only reorders the internal copy; nothing here tells the RecyclerView to redraw its rows.
        reviewList.sort(sort);
    }

    public static class ReviewHolder extends RecyclerView.ViewHolder {
        public TextView rateView;
        public TextView rateTextView;
        public TextView nameDateUpView;
        public TextView nameDateDownView;
        public TextView commentView;
        public TextView readMoreButton;
        public ReviewHolder(View view) {
            super(view);
            rateView = view.findViewById(R.id.review_rate);
            rateTextView = view.findViewById(R.id.review_rate_txt);
            nameDateUpView = view.findViewById(R.id.reviewer_name_date_up);
            nameDateDownView = view.findViewById(R.id.reviewer_name_date_down);
            commentView = view.findViewById(R.id.txt_room_review);
            readMoreButton = view.findViewById(R.id.read_more_button);
            // The tag lets code holding just the row view get its holder back.
            view.setTag(this);
        }

    }

    private class ReviewList{
        public ArrayList reviews;

        public ReviewList( List reviews){
            // Copying keeps sorting from reordering the caller's list.
            this.reviews = new ArrayList(reviews);
        }

        public UserReview getReview(int reviewNum){
            if(reviews!=null && reviews.size() > reviewNum) {
                return (UserReview) reviews.get(reviewNum);
            }
            return null;
        }

        public void sort( int sortMode){
            // A fresh comparator takes the requested mode; Collections.sort is stable, so reviews
            // that compare equal keep their relative order.
            UserReviewComparator comparator = new UserReviewComparator();
            comparator.setSortMode(sortMode);
            Collections.sort(reviews, comparator);
        }
    }
}
