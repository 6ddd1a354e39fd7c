/*
 * One option of a CDR, built either by Gson (the key "id" maps to optionId) or from an Android
 * Parcel. writeToParcel writes displayOrder, optionId, then data, and the Parcel constructor must
 * read them in that same order, or values land in the wrong fields.
 */
package beldezo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.utils.common.utils.download.LoadedInRuntime;

public class BookingCdrOptions implements LoadedInRuntime, Parcelable {
    public static final Creator<BookingCdrOptions> CREATOR = new Creator<BookingCdrOptions>() {
        public BookingCdrOptions createFromParcel(Parcel source) {
            return new BookingCdrOptions(source);
        }

        public BookingCdrOptions[] newArray(int size) {
            return new BookingCdrOptions[size];
        }
    };
    public BookingCdrResolvedData data;
    public int displayOrder;
    @SerializedName("id")
    public String optionId;

    /**
     * A no-argument constructor for building an instance without a Parcel.
     */
    public BookingCdrOptions() {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Returns data's label for display, or "" when data is null. The label itself can still be
     * null.
     */
    public String toString() {
        if (this.data != null) {
            return this.data.label;
        }
        return "";
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.displayOrder);
        dest.writeString(this.optionId);
        dest.writeParcelable(this.data, flags);
    }

    protected BookingCdrOptions(Parcel in) {
        this.displayOrder = in.readInt();
        this.optionId = in.readString();
        // Passes BookingCdrResolvedData's class loader so the nested parcelable can be rebuilt
        // when it is read back.
        this.data = (BookingCdrResolvedData) in.readParcelable(BookingCdrResolvedData.class.getClassLoader());
    }
}
