/*
 * One tax line with code, amount and description, held in a DorroVikPrice taxes list and parceled
 * by its owner through writeTypedList.
 */
package flight.dorrovik.apigateway;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.download.LoadedInRuntime;

import java.io.Serializable;

/**
 * Serializable because instances sit in DorroVikPrice.taxes, which is serialized with its owner.
 */
public class DorroVikPriceTaxes implements LoadedInRuntime, Parcelable, Serializable {
    public static final Creator<DorroVikPriceTaxes> CREATOR = new Creator<DorroVikPriceTaxes>() {
        @Override
        public DorroVikPriceTaxes createFromParcel(Parcel in) {
            return new DorroVikPriceTaxes(in);
        }

        @Override
        public DorroVikPriceTaxes[] newArray(int size) {
            return new DorroVikPriceTaxes[size];
        }
    };
    public String code;
    public double amount;
    public String desc;

    protected DorroVikPriceTaxes(Parcel in) {
        // The order code, amount, desc must match writeToParcel. Because amount is a double
        // between two strings, any mismatch misreads both the string data and the double data.
        code = in.readString();
        amount = in.readDouble();
        desc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeDouble(amount);
        dest.writeString(desc);
    }
}
