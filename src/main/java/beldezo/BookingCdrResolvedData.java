/*
 * The value attached to a CDR or a CDR option: label, value, client account id and source system
 * code, carried through Android Parcels. writeToParcel writes the four strings in the same order
 * the Parcel constructor reads them, so a change to either order needs the same change in the
 * other.
 */
package beldezo;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.download.LoadedInRuntime;

public class BookingCdrResolvedData implements LoadedInRuntime, Parcelable {
    public static final Creator<BookingCdrResolvedData> CREATOR = new Creator<BookingCdrResolvedData>() {
        public BookingCdrResolvedData createFromParcel(Parcel source) {
            return new BookingCdrResolvedData(source);
        }

        public BookingCdrResolvedData[] newArray(int size) {
            return new BookingCdrResolvedData[size];
        }
    };
    public String clientAccountId;
    public String label;
    public String sourceSystemCode;
    public String value;

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * A null string is written as null by writeString and is read back as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        dest.writeString(this.value);
        dest.writeString(this.clientAccountId);
        dest.writeString(this.sourceSystemCode);
    }

    protected BookingCdrResolvedData(Parcel in) {
        this.label = in.readString();
        this.value = in.readString();
        this.clientAccountId = in.readString();
        this.sourceSystemCode = in.readString();
    }
}
