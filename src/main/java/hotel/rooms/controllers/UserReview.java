/*
 * Holds one review of a stay: a rating, two texts, stay and submission dates, a reviewer and a
 * recommended flag. It persists two ways: externalize and internalize stream the fields through
 * DataStreams helpers, and writeToParcel with the Parcel constructor carry them between Android
 * components through CREATOR. Within each pair, reads must follow the write order field for field,
 * so adding or moving a field means changing both methods of that pair. Reviewer is a non-static
 * inner class with its own pair of each.
 */
package hotel.rooms.controllers;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

public class UserReview implements  Reviewable, KeepPersistable, Parcelable {
    private int rating;
    private String description;
    private String comment;
    private Date checkInDate;
    private Date checkOutDate;
    private Date submissionDate;
    private Reviewer reviewer;
    private boolean recommended;

    @Keep
    public UserReview() {
    }

    /**
     * Writes rating, description, comment, the three dates, reviewer and recommended, the order
     * internalize reads them back in.
     */
    @Override
    public void externalize(DataOutput output) throws IOException {
        DataStreams.writeNullableInt(output, rating);
        DataStreams.writeNullableString(output, description);
        DataStreams.writeNullableString(output, comment);
        DataStreams.writeDate(output, checkInDate);
        DataStreams.writeDate(output, checkOutDate);
        DataStreams.writeDate(output, submissionDate);
        DataStreams.writeExternalizable(output, reviewer);
        DataStreams.writeNullableBoolean(output, recommended);
    }

    public Date getCheckInDate() {
        return checkInDate;
    }

    public Date getCheckOutDate() {
        return checkOutDate;
    }

    public String getComment() {
        return comment;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int getRating() {
        return rating;
    }

    public Reviewer getReviewer() {
        return reviewer;
    }

    @Override
    public Date getSubmissionDate() {
        return submissionDate;
    }

    /**
     * Must read exactly as externalize wrote; any drift shifts every later field.
     */
    @Override
    public void internalize( DataInput input ) throws IOException{

        rating = DataStreams.readNullableInt(input);
        description = DataStreams.readNullableString(input);
        comment = DataStreams.readNullableString(input);
        checkInDate = DataStreams.readDate(input);
        checkOutDate = DataStreams.readDate(input);
        submissionDate = DataStreams.readDate(input);
        // The reviewer comes back through readNullableInstance with the Reviewer class, paired
        // with writeExternalizable on the write side.
        reviewer = (Reviewer) DataStreams.readNullableInstance(Reviewer.class, input);
        recommended = input.readByte() != 0;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setCheckInDate(Date checkInDate) {
        this.checkInDate = checkInDate;
    }

    public void setCheckOutDate(Date checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public void setReviewer(Reviewer reviewer) {
        this.reviewer = reviewer;
    }

    public void setSubmissionDate(Date submissionDate) {
        this.submissionDate = submissionDate;
    }

    /**
     * Rebuilds a review for CREATOR; Parcel returns null for strings and Serializable values
     * written as null, so missing texts and dates survive the round trip.
     */
    protected UserReview(Parcel in) {
        rating = in.readInt();
        description = in.readString();
        comment = in.readString();
        checkInDate = (Date) in.readSerializable();
        checkOutDate = (Date) in.readSerializable();
        submissionDate = (Date) in.readSerializable();
        // Read in the same order writeToParcel writes
        reviewer = (Reviewer) in.readSerializable();
        // Any non-zero byte counts as recommended; writeToParcel writes only 1 or 0.
        recommended = in.readByte() != 0x00;
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Dates and reviewer go in as Serializable, so they pass through Java serialization rather
     * than field by field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rating);
        dest.writeString(description);
        dest.writeString(comment);
        dest.writeSerializable(checkInDate);
        dest.writeSerializable(checkOutDate);
        dest.writeSerializable(submissionDate);
        dest.writeSerializable(reviewer);
        dest.writeByte((byte) (recommended ? 0x01 : 0x00));
    }

    /**
     * Android looks up this static CREATOR field to rebuild UserReview objects and arrays from a
     * parcel.
     */
    public static final Parcelable.Creator<UserReview> CREATOR = new Parcelable.Creator<UserReview>() {
        @Override
        public UserReview createFromParcel(Parcel in) {
            return new UserReview(in);
        }

        @Override
        public UserReview[] newArray(int size) {
            return new UserReview[size];
        }
    };

    /**
     * Carries the reviewer's name and email, persisted through the same two mechanisms as the
     * outer class; as a non-static inner class, each Reviewer is created within a UserReview
     * instance.
     */
    public class Reviewer implements KeepPersistable, Parcelable, Serializable {
        private String name;
        private String email;

        /**
         * Name then email, the order internalize reads them in.
         */
        @Override
        public void externalize(DataOutput output) throws IOException {
            DataStreams.writeNullableString(output, name);
            DataStreams.writeNullableString(output, email);
        }

        public String getEmail() {
            return email;
        }

        public String getName() {
            return name;
        }

        @Override
        public void internalize(DataInput input) throws IOException {
            name = DataStreams.readNullableString(input);
            email = DataStreams.readNullableString(input);
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Reads name then email, the order writeToParcel writes them.
         */
        protected Reviewer(Parcel in) {
            name = in.readString();
            email = in.readString();
        }
        public Reviewer() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(email);
        }

        public final Parcelable.Creator<Reviewer> CREATOR = new Parcelable.Creator<Reviewer>() {
            @Override
            public Reviewer createFromParcel(Parcel in) {
                return new Reviewer(in);
            }

            @Override
            public Reviewer[] newArray(int size) {
                return new Reviewer[size];
            }
        };
    }
}
