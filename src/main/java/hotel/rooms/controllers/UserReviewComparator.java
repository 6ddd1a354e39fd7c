/*
 * Orders Reviewable items for sorting by a mode set before use; compare casts both arguments and
 * calls compareReviews.
 */
package hotel.rooms.controllers;

import java.util.Comparator;

public class UserReviewComparator implements Comparator{
    private int sortMode;

    // 0: newest first, 1: highest rating first, 2: lowest rating first; ties fall back to newest first
    public int compareReviews(Reviewable currentReview, Reviewable compared){
        switch(sortMode){
            case 1:
                if(currentReview.getRating() != compared.getRating()){
                    // Negated so higher ratings come first, 5 before 3; equal ratings fall through
                    // case 2, whose check also fails, into the date order.
                    return Integer.compare(currentReview.getRating(), compared.getRating())*-1;
                }
            case 2:
                if(currentReview.getRating() != compared.getRating()){
                    return Integer.compare(currentReview.getRating(), compared.getRating());
                }
            case 0:
                // compareTo on the submission dates, negated, puts later dates first; both reviews
                // need a non-null date here.
                return currentReview.getSubmissionDate().compareTo(compared.getSubmissionDate())*-1;
            default:
                return 0;
        }
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareReviews((Reviewable)lhs, (Reviewable)rhs);
    }
}
