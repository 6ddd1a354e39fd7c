/*
 * Holds one page of hotel reviews with paging counters and an average rating, filled through
 * setters and carried between Android components as a Parcelable. writeToParcel and the protected
 * Parcel constructor handle the fields in the same order, and CREATOR connects the framework to
 * that constructor.
 */
package hotel.booking;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.download.LoadedInRuntime;

import hotel.rooms.controllers.UserReview;

import java.util.List;

public class GetHotelReviewsResponse implements Parcelable, LoadedInRuntime {
    private int itemsPerPage;
    private int pageIndex;
    private int totalPages;
    private int totalReviews;
    private double averageRating;
    private List<UserReview> reviews;
    private String hotelId;


    public GetHotelReviewsResponse() {
    }

    public double getAverageRating() {
        return averageRating;
    }

    public String getHotelId() {
        return hotelId;
    }

    public int getItemsPerPage() {
        return itemsPerPage;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public List<UserReview> getReviews() {
        return reviews;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getTotalReviews() {
        return totalReviews;
    }

    public void setAverageRating(double averageRating) {
        this.averageRating = averageRating;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public void setItemsPerPage(int itemsPerPage) {
        this.itemsPerPage = itemsPerPage;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setReviews(List<UserReview> reviews) {
        this.reviews = reviews;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setTotalReviews(int totalReviews) {
        this.totalReviews = totalReviews;
    }

    @Override
    public int describeContents() {return 0;}

    /**
     * Writes the hotel id first, then the four counters, the rating and finally the review list.
     * The Parcel constructor reads them back in exactly this order, so reordering or adding a
     * field here needs the same change there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hotelId);
        dest.writeInt(itemsPerPage);
        dest.writeInt(pageIndex);
        dest.writeInt(totalPages);
        dest.writeInt(totalReviews);
        dest.writeDouble(averageRating);
        // writeTypedList accepts a null list and writes a marker for it, so a reviews list that
        // was never set comes back as null.
        dest.writeTypedList(reviews);
    }

    protected GetHotelReviewsResponse(Parcel in) {
        hotelId = in.readString();
        itemsPerPage = in.readInt();
        pageIndex = in.readInt();
        totalPages = in.readInt();
        totalReviews = in.readInt();
        averageRating = in.readDouble();
        // Rebuilds each UserReview through its CREATOR, so the reviews are read with whatever
        // layout UserReview writes for itself.
        reviews = in.createTypedArrayList(UserReview.CREATOR);
    }

    /**
     * Used by the framework to recreate instances from a Parcel and to size arrays of them.
     */
    public static final Creator<GetHotelReviewsResponse> CREATOR = new Creator<GetHotelReviewsResponse>() {
        @Override
        public GetHotelReviewsResponse createFromParcel(Parcel in) {
            return new GetHotelReviewsResponse(in);
        }

        @Override
        public GetHotelReviewsResponse[] newArray(int size) {
            return new GetHotelReviewsResponse[size];
        }
    };
}
