/*
 * Holds one policy entry as strings: type, product, description, behavior, cabin, field reference
 * and global. The entry is carried through a Parcel, and reading mirrors writing field by field.
 */
package flight.dorrovik.apigateway;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.download.LoadedInRuntime;

public class DorroVikPolicy implements LoadedInRuntime, Parcelable {
    public static final Creator<DorroVikPolicy> CREATOR = new Creator<DorroVikPolicy>() {
        @Override
        public DorroVikPolicy createFromParcel(Parcel in) {
            return new DorroVikPolicy(in);
        }

        @Override
        public DorroVikPolicy[] newArray(int size) {
            return new DorroVikPolicy[size];
        }
    };
    public String type;
    public String product;
    public String description;
    public String behavior;
    public String cabin;
    public String fieldReferenceId;
    public String global;

    /**
     * In the shown code this class is built only from a Parcel, and the constructor is protected.
     */
    protected DorroVikPolicy(Parcel in) {
        type = in.readString();
        product = in.readString();
        description = in.readString();
        behavior = in.readString();
        cabin = in.readString();
        fieldReferenceId = in.readString();
        global = in.readString();
        // product is read a second time to consume the second copy that writeToParcel writes after
        // global. Both copies hold the same value, so the field ends as written. Removing only the
        // second write or only this read would leave the streams out of step for anything parceled
        // after this object.
        product = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(product);
        dest.writeString(description);
        dest.writeString(behavior);
        dest.writeString(cabin);
        dest.writeString(fieldReferenceId);
        dest.writeString(global);
        dest.writeString(product);
    }
}
